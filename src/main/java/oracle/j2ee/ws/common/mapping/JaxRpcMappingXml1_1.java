/*
 * Parses a mapping document from a URL and fills a JavaWsdlMappingMetadata while constructing. The
 * root's direct children are scanned once: any child that is not a package-mapping clears the
 * simple flag, and each service-endpoint-interface-mapping is turned into a
 * ServiceEndpointInterfaceMapping by readSeiMapping. Within a method mapping, the parameter parts
 * choose the input and output messages, the return mapping may supply the output message, and the
 * presence of a wrapped-element picks the body style. The helpers children, text and qname match
 * on local name alone, ignoring namespace, and take the first match.
 */
package oracle.j2ee.ws.common.mapping;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A JAX-RPC 1.1 mapping file (java-wsdl-mapping, JSR-109), read into a
 * {@link JavaWsdlMappingMetadata}. A mapping file with nothing but
 * package-mapping elements is a "simple" mapping.
 */
public class JaxRpcMappingXml1_1 {
  /**
   * Filled only during construction; the getter hands out this same object.
   */
  private final JavaWsdlMappingMetadata metadata = new JavaWsdlMappingMetadata();
  /**
   * Starts true and stays true only when every element child of the root is a package-mapping,
   * which includes a root with no element children at all.
   */
  private boolean simpleMapping = true;

  /** Reads the mapping file at the given URL. */
  public JaxRpcMappingXml1_1(String url) throws IOException, SAXException, ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness is required: without it getLocalName returns null and no child would
    // match, and prefixes in qname values could not be resolved.
    factory.setNamespaceAware(true);
    Element root;
    InputStream in = new URL(url).openStream();
    try {
      // The URL is passed as the system id, so relative references inside the document resolve
      // against it.
      root = factory.newDocumentBuilder().parse(in, url).getDocumentElement();
    } finally {
      // The stream is closed even when parsing throws.
      in.close();
    }
    for (Element child : children(root, null)) {
      String name = child.getLocalName();
      // Any other root child clears the simple flag, but only SEI mappings add entries to the
      // metadata.
      if (!"package-mapping".equals(name)) {
        simpleMapping = false;
        if ("service-endpoint-interface-mapping".equals(name)) {
          metadata.addServiceEndpointInterfaceMapping(readSeiMapping(child));
        }
      }
    }
  }

  public JavaWsdlMappingMetadata getJavaWsdlMappingMetadata() {
    return metadata;
  }

  public boolean isSimpleMapping() {
    return simpleMapping;
  }

  private static ServiceEndpointInterfaceMapping readSeiMapping(Element element) {
    ServiceEndpointInterfaceMapping sei = new ServiceEndpointInterfaceMapping();
    sei.setServiceEndpointInterface(text(element, "service-endpoint-interface"));
    sei.setWsdlPortType(qname(element, "wsdl-port-type"));
    sei.setWsdlBinding(qname(element, "wsdl-binding"));
    for (Element methodElement : children(element, "service-endpoint-method-mapping")) {
      MethodOperationMapping method = new MethodOperationMapping();
      method.setJavaMethodName(text(methodElement, "java-method-name"));
      method.setWsdlOperation(text(methodElement, "wsdl-operation"));
      // Only the presence of a wrapped-element child matters here; its content is not read.
      boolean wrapped = !children(methodElement, "wrapped-element").isEmpty();
      for (Element paramElement : children(methodElement, "method-param-parts-mapping")) {
        for (Element messageElement : children(paramElement, "wsdl-message-mapping")) {
          QName message = qname(messageElement, "wsdl-message");
          String mode = text(messageElement, "parameter-mode");
          boolean header = !children(messageElement, "soap-header").isEmpty();
          ParamPartMapping param = new ParamPartMapping(
              new QName(text(messageElement, "wsdl-message-part-name")),
              mode == null ? ParamPartMapping.Mode.IN : ParamPartMapping.Mode.valueOf(mode), header);
          method.addParamPartMapping(param);
          // The first IN or INOUT part's message becomes the input message, and the first OUT or
          // INOUT part's message becomes the output message. An INOUT part can therefore set both.
          if (param.isIN() && method.getInputMessage() == null) {
            method.setInputMessage(message);
          }
          if (param.isOUT() && method.getOutputMessage() == null) {
            method.setOutputMessage(message);
          }
        }
      }
      for (Element returnElement : children(methodElement, "wsdl-return-value-mapping")) {
        // Each return value mapping replaces the one before it, so the last one in the document is
        // kept.
        method.setWsdlReturnValueMapping(
            new WsdlReturnValueMapping(new QName(text(returnElement, "wsdl-message-part-name")), false));
        // The return mapping's message becomes the output only when no OUT or INOUT part already
        // set one.
        if (method.getOutputMessage() == null) {
          method.setOutputMessage(qname(returnElement, "wsdl-message"));
        }
      }
      // Only the two document styles are chosen here, and the input and output always get the same
      // style.
      SoapBodyStyle style = wrapped ? SoapBodyStyle.DocumentWrapper : SoapBodyStyle.DocumentBare;
      method.setInputSoapBodyStyle(style);
      method.setOutputSoapBodyStyle(style);
      sei.addMethodOperationMapping(method);
    }
    return sei;
  }

  /**
   * A null localName matches every element child. Only direct children are searched, in document
   * order, and namespace is ignored.
   */
  private static List<Element> children(Element parent, String localName) {
    List<Element> result = new ArrayList<Element>();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE
          && (localName == null || localName.equals(node.getLocalName()))) {
        result.add((Element) node);
      }
    }
    return result;
  }

  private static String text(Element parent, String localName) {
    List<Element> found = children(parent, localName);
    // Returns the trimmed text of the first match, or null when there is none.
    return found.isEmpty() ? null : found.get(0).getTextContent().trim();
  }

  /** A child's prefixed-name content, resolved against the namespaces in scope. */
  private static QName qname(Element parent, String localName) {
    List<Element> found = children(parent, localName);
    if (found.isEmpty()) {
      return null;
    }
    Element element = found.get(0);
    String value = element.getTextContent().trim();
    int colon = value.indexOf(':');
    // A value without a colon resolves against the default namespace in scope, and an unbound
    // prefix gives the empty namespace; for example, "tns:Echo" with tns bound to urn:x gives
    // {urn:x}Echo.
    String namespace = element.lookupNamespaceURI(colon < 0 ? null : value.substring(0, colon));
    return new QName(namespace == null ? XMLConstants.NULL_NS_URI : namespace, value.substring(colon + 1));
  }
}
