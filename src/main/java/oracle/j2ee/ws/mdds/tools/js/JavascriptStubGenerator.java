/*
 * Writes two outputs for a port: a JavaScript file with shared helpers and one function per
 * operation, and an HTML page that lists each function's signature. generateStub writes the
 * helpers and the page frame. It then calls generateFunction for each operation whose input
 * carries a MessagePrototypeImpl extension, and that method appends to both writers at once. Each
 * function's SOAP body is a JavaScript string-concatenation expression, assembled here in Java,
 * that joins literal tags with the call's arguments at run time. Operations without such a
 * prototype get neither a function nor a list entry.
 */
package oracle.j2ee.ws.mdds.tools.js;

import java.io.PrintWriter;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;

import oracle.j2ee.ws.mdds.ComplexPrototypeImpl;
import oracle.j2ee.ws.mdds.MessagePrototypeImpl;
import oracle.j2ee.ws.mdds.util.XMLWriter;
import oracle.webservices.mdds.AtomicPrototype;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;
import oracle.webservices.model.soap.SoapOperation;

/**
 * Generates the JavaScript stub of a port: one function per operation that
 * takes the operation's parameters, sends the SOAP request (synchronous
 * XMLHttpRequest) and returns the response document; and the HTML page
 * documenting the functions. A simple parameter is a value; another one is
 * given as its XML. The functions' names start with the prefix.
 */
public class JavascriptStubGenerator {
  private final Model model;
  private final Port port;
  /**
   * Put before every generated global name (endpoint, escapeXml, call and each operation function)
   * and used in the page text as well.
   */
  private final String prefix;
  private final PrintWriter stubWriter;
  private final PrintWriter docWriter;

  public JavascriptStubGenerator(Model model, Port port, String prefix, PrintWriter stubWriter,
                                 PrintWriter docWriter) {
    this.model = model;
    this.port = port;
    this.prefix = prefix;
    this.stubWriter = stubWriter;
    this.docWriter = docWriter;
  }

  public void generateStub() {
    String portName = port.getName().getLocalPart();
    stubWriter.println("// JavaScript stub of the web service port " + portName + ".");
    stubWriter.println("// The requests go to " + prefix + "endpoint, by default the URL of the page (without its query).");
    stubWriter.println("var " + prefix + "endpoint = null;");
    stubWriter.println();
    stubWriter.println("function " + prefix + "escapeXml(value) {");
    // The generated escaping replaces & first, so the entities it adds are not escaped again.
    // Quotes are left alone, since the values go into element content.
    stubWriter.println("    return String(value).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');");
    stubWriter.println("}");
    stubWriter.println();
    stubWriter.println("function " + prefix + "call(soapVersion, soapAction, body) {");
    stubWriter.println("    var envelopeNs = soapVersion == 2 ? '" + SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE + "' : '"
                       + SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE + "';");
    stubWriter.println("    var envelope = '<soap:Envelope xmlns:soap=\"' + envelopeNs + '\"><soap:Body>' + body + '</soap:Body></soap:Envelope>';");
    stubWriter.println("    var request = new XMLHttpRequest();");
    // The third argument, false, makes the request synchronous, so responseXML is ready when send
    // returns. With no endpoint set, the page URL cut at its first '?' is used.
    stubWriter.println("    request.open('POST', " + prefix + "endpoint || window.location.href.split('?')[0], false);");
    // SOAP 1.2 carries the action as a parameter of Content-Type, while SOAP 1.1 carries it in a
    // separate quoted SOAPAction header.
    stubWriter.println("    if (soapVersion == 2) {");
    stubWriter.println("        request.setRequestHeader('Content-Type', 'application/soap+xml; charset=UTF-8; action=\"' + soapAction + '\"');");
    stubWriter.println("    } else {");
    stubWriter.println("        request.setRequestHeader('Content-Type', 'text/xml; charset=UTF-8');");
    stubWriter.println("        request.setRequestHeader('SOAPAction', '\"' + soapAction + '\"');");
    stubWriter.println("    }");
    stubWriter.println("    request.send(envelope);");
    stubWriter.println("    return request.responseXML;");
    stubWriter.println("}");

    docWriter.println("<html><head><title>JavaScript stub of " + XMLWriter.escapeText(portName) + "</title></head><body>");
    docWriter.println("<h2>JavaScript stub of the port " + XMLWriter.escapeText(portName) + serviceOfPort() + "</h2>");
    docWriter.println("<p>Each function sends the request of its operation and returns the response document."
                      + " Set <code>" + prefix + "endpoint</code> to call another URL than the page's.</p><ul>");
    Operation[] operations = port.getOperations();
    for (int i = 0; i < operations.length; i++) {
      MessagePrototype message =
        (MessagePrototype) operations[i].getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE);
      // Only inputs whose prototype extension is the model factory's implementation get a
      // function, since the wrapper and element names are read from it.
      if (message instanceof MessagePrototypeImpl) {
        generateFunction(operations[i], (MessagePrototypeImpl) message);
      }
    }
    docWriter.println("</ul></body></html>");
  }

  private void generateFunction(Operation operation, MessagePrototypeImpl message) {
    // For a document/literal wrapped input, the function's parameters are the parts of the wrapper
    // element, not the single message part.
    ComplexPrototype parameters = message.isDocLitWrapped() ? message.getWrappedParams() : message;
    StringBuilder names = new StringBuilder();
    StringBuilder doc = new StringBuilder();
    for (int i = 0; i < parameters.getNumParts(); i++) {
      String name = jsName(parameters.getPartName(i));
      // Names pass through jsName to become identifiers, so a part named order-id becomes the
      // parameter order_id.
      names.append(i == 0 ? "" : ", ").append(name);
      // An atomic part is listed with its type and any other part as XML, which matches how the
      // body below inserts each one.
      doc.append(i == 0 ? "" : ", ").append(XMLWriter.escapeText(name)).append(" (")
         .append(parameters.getPartPrototype(i) instanceof AtomicPrototype
                 ? ((AtomicPrototype) parameters.getPartPrototype(i)).getType() : "XML").append(')');
    }
    // The body starts as the JavaScript literal '' so that every later piece can be appended with
    // a leading ' + '.
    StringBuilder body = new StringBuilder("''");
    // For a wrapped input the wrapper is the element of the message's single part; otherwise it is
    // the RPC wrapper, which a document input may not have.
    QName wrapper = message.isDocLitWrapped() ? message.getElementName(message.getPartName(0)) : message.getRpcWrapper();
    if (wrapper != null) {
      body.append(" + '").append(startTag(wrapper.getNamespaceURI(), wrapper.getLocalPart())).append('\'');
    }
    for (int i = 0; i < parameters.getNumParts(); i++) {
      String partName = parameters.getPartName(i);
      String namespace;
      String localName = partName;
      // When the parameters are the message itself, a part's element is unqualified inside an RPC
      // wrapper and is otherwise its declared element name. Wrapped parameters keep the part name
      // with the part's namespace URI.
      if (parameters == message) {
        QName element = wrapper != null ? new QName("", partName) : message.getElementName(partName);
        namespace = element.getNamespaceURI();
        localName = element.getLocalPart();
      } else {
        namespace = ((ComplexPrototypeImpl) parameters).getPartNamespaceURI(i);
      }
      // Atomic values are escaped by the generated helper at run time, while XML parameters are
      // inserted as given.
      String value = parameters.getPartPrototype(i) instanceof AtomicPrototype
                     ? prefix + "escapeXml(" + jsName(partName) + ")" : jsName(partName);
      // A null namespace means the parameter's XML is inserted with no enclosing element. For
      // example, an atomic part qty in urn:x with prefix ws_ gives + '<qty xmlns="urn:x">' +
      // ws_escapeXml(qty) + '</qty>'.
      if (namespace == null) {
        body.append(" + ").append(value);
      } else {
        body.append(" + '").append(startTag(namespace, localName)).append("' + ").append(value)
            .append(" + '</").append(localName).append(">'");
      }
    }
    if (wrapper != null) {
      body.append(" + '</").append(wrapper.getLocalPart()).append(">'");
    }
    SoapOperation soapOperation = (SoapOperation) operation.getExtension(SoapOperation.EXTENSION_TYPE);
    // An operation without a SOAP operation extension is called with an empty action.
    String soapAction = soapOperation == null ? "" : soapOperation.getSoapAction();
    String function = prefix + jsName(operation.getOperationName());
    stubWriter.println();
    stubWriter.println("function " + function + "(" + names + ") {");
    // The action is placed inside a single-quoted JavaScript literal, hence jsString. The SOAP
    // version is written as a bare number for the helper's comparison with 2.
    stubWriter.println("    return " + prefix + "call(" + message.getSoapVersion() + ", '" + jsString(soapAction) + "', "
                       + body + ");");
    stubWriter.println("}");
    docWriter.println("<li><code>" + XMLWriter.escapeText(function) + "(" + doc + ")</code></li>");
  }

  /** " of the service S" for the model's service that has the port, or "". */
  private String serviceOfPort() {
    Service[] services = model.getServices();
    for (int i = 0; i < services.length; i++) {
      // A service counts as the port's own only if its port of that local name is this same
      // object, compared by identity.
      if (services[i].getPort(port.getName().getLocalPart()) == port) {
        return " of the service " + XMLWriter.escapeText(services[i].getName().getLocalPart());
      }
    }
    return "";
  }

  /** The start tag of an element of the namespace (declared as default namespace), for a JavaScript string. */
  private static String startTag(String namespaceURI, String localName) {
    return "<" + localName + " xmlns=\"" + jsString(XMLWriter.escapeText(namespaceURI)) + "\">";
  }

  private static String jsString(String text) {
    // Backslashes are doubled first, so the backslashes added before quotes are not doubled again.
    return text.replace("\\", "\\\\").replace("'", "\\'");
  }

  /** The name as a JavaScript identifier. */
  private static String jsName(String name) {
    StringBuilder identifier = new StringBuilder();
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      // Each character not allowed in a Java identifier becomes '_'; for example, get-Price gives
      // get_Price.
      identifier.append(Character.isJavaIdentifierPart(c) ? c : '_');
    }
    return identifier.toString();
  }
}
