/*
 * Stand-in for Oracle's WSDL toolkit class oracle.wsdl.toolkit.WSDLGenerator:
 * writes the WSDL of a Java service class (RPC/encoded or document/literal)
 * or of a JMS document service, built and written with wsdl4j.
 */
package oracle.wsdl.toolkit;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

/**
 * Generates WSDL 1.1 with a SOAP 1.1 HTTP binding. Operations have the
 * SOAPAction <code>urn:oracle:&lt;operation&gt;</code>.
 */
public class WSDLGenerator {
  private static final String XSD = "http://www.w3.org/2001/XMLSchema";
  private static final String SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
  private static final String SOAP_ENC = "http://schemas.xmlsoap.org/soap/encoding/";
  private static final Map<Class, String> XSD_TYPES = new HashMap<Class, String>();
  static {
    XSD_TYPES.put(boolean.class, "boolean"); XSD_TYPES.put(Boolean.class, "boolean");
    XSD_TYPES.put(byte.class, "byte"); XSD_TYPES.put(Byte.class, "byte");
    XSD_TYPES.put(short.class, "short"); XSD_TYPES.put(Short.class, "short");
    XSD_TYPES.put(int.class, "int"); XSD_TYPES.put(Integer.class, "int");
    XSD_TYPES.put(long.class, "long"); XSD_TYPES.put(Long.class, "long");
    XSD_TYPES.put(float.class, "float"); XSD_TYPES.put(Float.class, "float");
    XSD_TYPES.put(double.class, "double"); XSD_TYPES.put(Double.class, "double");
    XSD_TYPES.put(char.class, "string"); XSD_TYPES.put(Character.class, "string");
    XSD_TYPES.put(String.class, "string"); XSD_TYPES.put(BigDecimal.class, "decimal");
    XSD_TYPES.put(Date.class, "dateTime");
  }

  private final Class service;

  public WSDLGenerator(Class service) {
    this.service = service;
  }

  /**
   * Writes the WSDL of the service class's public methods (those not of
   * java.lang.Object): RPC/encoded, or document/literal when isDoc. Message
   * names longer than maxNameLength (when above 0) are cut to it, so that
   * client stubs generated from them fit the file system.
   */
  public void generateWSDL(PrintWriter out, String serviceURL, boolean isDoc, int maxNameLength)
    throws WSDLException {
    String name = service.getName();
    Generation g = new Generation(name.substring(name.lastIndexOf('.') + 1), "urn:" + name, !isDoc);
    Set<String> used = new HashSet<String>();
    Method[] methods = service.getMethods();
    Arrays.sort(methods, new Comparator<Method>() {
      public int compare(Method a, Method b) {
        return a.toString().compareTo(b.toString());
      }
    });
    for (Method m : methods) {
      if (m.getDeclaringClass() == Object.class || m.getDeclaringClass().getName().equals("javax.ejb.EJBObject"))
        continue;
      String op = m.getName();
      String msg = op;
      for (int i = 2; !used.add(msg); i++)
        msg = op + i;
      if (maxNameLength > 0 && msg.length() + "Response".length() > maxNameLength)
        msg = msg.substring(0, Math.max(1, maxNameLength - "Response".length()));
      Message in = g.message(msg + "Request");
      Class[] params = m.getParameterTypes();
      for (int i = 0; i < params.length; i++)
        g.part(in, "p" + i, params[i]);
      Message outMsg = null;
      if (m.getReturnType() != void.class)
        g.part(outMsg = g.message(msg + "Response"), "return", m.getReturnType());
      g.operation(op, in, outMsg);
    }
    g.write(out, serviceURL);
  }

  /**
   * Writes the WSDL of a JMS document service: a <code>send</code> operation
   * taking an XML element and a <code>receive</code> operation returning one.
   */
  public static void generateWSDL(PrintWriter out, String serviceName, String serviceURL,
                                  boolean send, boolean receive) throws WSDLException {
    String simple = serviceName.substring(serviceName.lastIndexOf('.') + 1);
    Generation g = new Generation(simple, "urn:" + serviceName, false);
    if (send) {
      Message in = g.message("sendRequest");
      g.part(in, "body", Object.class);
      g.operation("send", in, null);
    }
    if (receive) {
      Message result = g.message("receiveResponse");
      g.part(result, "body", Object.class);
      g.operation("receive", g.message("receiveRequest"), result);
    }
    g.write(out, serviceURL);
  }

  /** One WSDL being built: its port type, binding and service. */
  private static class Generation {
    private final WSDLFactory factory;
    private final Definition def;
    private final ExtensionRegistry ext;
    private final String tns;
    private final boolean rpc;
    private final String name;
    private final PortType portType;
    private final Binding binding;

    Generation(String name, String tns, boolean rpc) throws WSDLException {
      this.name = name;
      this.tns = tns;
      this.rpc = rpc;
      factory = WSDLFactory.newInstance();
      def = factory.newDefinition();
      ext = factory.newPopulatedExtensionRegistry();
      def.setExtensionRegistry(ext);
      def.setQName(new QName(tns, name));
      def.setTargetNamespace(tns);
      def.addNamespace("tns", tns);
      def.addNamespace("xsd", XSD);
      def.addNamespace("soap", SOAP);
      def.addNamespace("", "http://schemas.xmlsoap.org/wsdl/");
      portType = def.createPortType();
      portType.setQName(new QName(tns, name + "PortType"));
      portType.setUndefined(false);
      def.addPortType(portType);
      binding = def.createBinding();
      binding.setQName(new QName(tns, name + "Binding"));
      binding.setPortType(portType);
      binding.setUndefined(false);
      SOAPBinding sb = (SOAPBinding)extension(Binding.class, "binding");
      sb.setStyle(rpc ? "rpc" : "document");
      sb.setTransportURI("http://schemas.xmlsoap.org/soap/http");
      binding.addExtensibilityElement(sb);
      def.addBinding(binding);
    }

    private Object extension(Class parent, String element) throws WSDLException {
      return ext.createExtension(parent, new QName(SOAP, element));
    }

    Message message(String messageName) {
      Message m = def.createMessage();
      m.setQName(new QName(tns, messageName));
      m.setUndefined(false);
      def.addMessage(m);
      return m;
    }

    void part(Message m, String partName, Class type) {
      Part p = def.createPart();
      p.setName(partName);
      String xsd = XSD_TYPES.get(type);
      if (rpc && type.isArray())
        p.setTypeName(new QName(SOAP_ENC, "Array"));
      else
        p.setTypeName(new QName(XSD, xsd != null ? xsd : "anyType"));
      m.addPart(p);
    }

    void operation(String opName, Message in, Message out) throws WSDLException {
      Operation op = def.createOperation();
      op.setName(opName);
      op.setUndefined(false);
      Input input = def.createInput();
      input.setMessage(in);
      op.setInput(input);
      BindingOperation bop = def.createBindingOperation();
      bop.setName(opName);
      bop.setOperation(op);
      SOAPOperation so = (SOAPOperation)extension(BindingOperation.class, "operation");
      so.setSoapActionURI("urn:oracle:" + opName);
      bop.addExtensibilityElement(so);
      BindingInput bin = def.createBindingInput();
      bin.addExtensibilityElement(body(BindingInput.class));
      bop.setBindingInput(bin);
      if (out != null) {
        Output output = def.createOutput();
        output.setMessage(out);
        op.setOutput(output);
        BindingOutput bout = def.createBindingOutput();
        bout.addExtensibilityElement(body(BindingOutput.class));
        bop.setBindingOutput(bout);
      }
      portType.addOperation(op);
      binding.addBindingOperation(bop);
    }

    private SOAPBody body(Class parent) throws WSDLException {
      SOAPBody body = (SOAPBody)extension(parent, "body");
      if (rpc) {
        body.setUse("encoded");
        body.setNamespaceURI(tns);
        body.setEncodingStyles(Collections.singletonList(SOAP_ENC));
      } else {
        body.setUse("literal");
      }
      return body;
    }

    void write(PrintWriter out, String serviceURL) throws WSDLException {
      Port port = def.createPort();
      port.setName(name + "Port");
      port.setBinding(binding);
      SOAPAddress address = (SOAPAddress)extension(Port.class, "address");
      address.setLocationURI(serviceURL);
      port.addExtensibilityElement(address);
      Service s = def.createService();
      s.setQName(new QName(tns, name));
      s.addPort(port);
      def.addService(s);
      factory.newWSDLWriter().writeWSDL(def, out);
    }
  }
}
