/*
 * Walks every port of every service in the model. For each port it resolves the service endpoint
 * interface and loads that interface to read its methods. It then builds the tie's Java source in
 * memory and writes it under the source directory. An exception for one port is reported through
 * the environment as an error, and the next port is still processed. Tie class names are
 * remembered across calls on one instance, so a name that has already been generated is skipped.
 */
package oracle.j2ee.ws.common.processor.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mapping.MethodOperationMapping;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.processor.ProcessorAction;
import oracle.j2ee.ws.common.processor.ProcessorEnvironment;
import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.config.WSDLModelInfo;
import oracle.j2ee.ws.common.processor.model.Block;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.tools.util.HandlerInfo;

/**
 * Writes the source of a JAX-RPC tie (a subclass of
 * {@link oracle.j2ee.ws.server.TieBase}) for each port of the model: its SOAP
 * version, its service endpoint interface (from the mapping's interface of
 * the port's binding, else the default one), each operation's request
 * element, interface method and parameter types, response and result
 * elements, and the port's server handler chain. Each file is recorded as a
 * generated file of type "Tie".
 */
public class TieSourceGenerator implements ProcessorAction {
  private final File sourceDir;
  /**
   * Tie class names already generated by this instance. The set grows over every perform call and
   * is not cleared.
   */
  private final Set<String> written = new HashSet<String>();

  public TieSourceGenerator(File sourceDir) {
    this.sourceDir = sourceDir;
  }

  public void perform(Model model, Configuration configuration, Properties options) {
    ProcessorEnvironment environment = configuration.getEnvironment();
    for (Iterator<Service> services = model.getServices(); services.hasNext(); ) {
      for (Iterator<Port> ports = services.next().getPorts(); ports.hasNext(); ) {
        Port port = ports.next();
        // The try covers one port at a time, so an unloadable interface or an unmatched method
        // fails only that port.
        try {
          writeTie(port, configuration.getModelInfo(), environment);
        } catch (Exception e) {
          environment.error("Cannot generate the tie of port " + port.getName() + ": " + e);
        }
      }
    }
  }

  private void writeTie(Port port, ModelInfo modelInfo, ProcessorEnvironment environment) throws Exception {
    ServiceEndpointInterfaceMapping mapping = null;
    // The scan does not stop at a match, so when several mappings name the port's binding the last
    // one is used.
    for (ServiceEndpointInterfaceMapping m : modelInfo.getJavaWsdlMappingMetadata().getServiceEndpointInterfaceMappings()) {
      if (m.getWsdlBinding() != null && m.getWsdlBinding().equals(port.getProperty(Port.WSDL_BINDING_NAME))) {
        mapping = m;
      }
    }
    // With no mapping, only a model read from WSDL supplies a fallback interface. Any other model
    // info gives null here.
    String sei = mapping != null ? mapping.getServiceEndpointInterface()
        : modelInfo instanceof WSDLModelInfo ? ((WSDLModelInfo) modelInfo).getDefaultServiceEndpointInterface() : null;
    if (sei == null) {
      throw new IllegalStateException("no service endpoint interface is mapped to its binding");
    }
    // Passing false loads the interface through the environment's class loader without running its
    // static initializers; only its name and methods are read.
    Class seiClass = Class.forName(sei, false, environment.getClassLoader());
    // A tie name already set on the port is kept. Otherwise the name is the interface plus "_Tie",
    // so com.acme.Quote gives com.acme.Quote_Tie, and that name is stored back on the port.
    String tieName = (String) port.getProperty(Port.TIE_CLASS_NAME);
    if (tieName == null) {
      tieName = sei + "_Tie";
      port.setProperty(Port.TIE_CLASS_NAME, tieName);
    }
    if (!written.add(tieName)) {
      return; // the ports of one interface share its tie, named after it
    }
    // For com.acme.Quote_Tie, dot is 8, so the package is com.acme and the class is Quote_Tie.
    // With no dot, dot is -1 and substring(dot + 1) is the whole name.
    int dot = tieName.lastIndexOf('.');
    StringBuilder src = new StringBuilder();
    if (dot > 0) {
      src.append("package ").append(tieName, 0, dot).append(";\n\n");
    }
    src.append("/**\n * Tie of the port ").append(port.getName()).append(", generated from its WSDL and mapping.\n */\n");
    src.append("public class ").append(tieName.substring(dot + 1)).append(" extends oracle.j2ee.ws.server.TieBase {\n");
    src.append("  public static final String[] classesToPreload = { ").append(literal(sei)).append(" };\n\n");
    src.append("  public ").append(tieName.substring(dot + 1)).append("() {\n");
    // The interface is passed as a class literal by canonical name, so a nested interface is
    // written with dots.
    src.append("    super(").append(literal(port.getSOAPVersion().toString())).append(", ")
       .append(seiClass.getCanonicalName()).append(".class);\n");
    for (Iterator<Operation> operations = port.getOperations(); operations.hasNext(); ) {
      Operation operation = operations.next();
      // The method is matched by name only. With overloads, the first method in getMethods order
      // that has the name is taken.
      Method method = findMethod(seiClass, methodName(mapping, operation));
      Iterator<Block> request = operation.getRequest().getBodyBlocks();
      // An operation whose request has no body block cannot be registered, so generation of the
      // whole tie fails.
      if (!request.hasNext()) {
        throw new IllegalStateException("operation " + operation.getName() + " has no request body element");
      }
      Iterator<Block> response = operation.getResponse() == null ? null : operation.getResponse().getBodyBlocks();
      src.append("    addOperation(").append(qname(request.next().getName())).append(", ")
         .append(literal(method.getName())).append(", new Class[] {");
      Class[] types = method.getParameterTypes();
      // Writes a class-literal array: for (String, int) this gives { java.lang.String.class,
      // int.class }. The first entry gets a space instead of a comma.
      for (int i = 0; i < types.length; i++) {
        src.append(i == 0 ? " " : ", ").append(types[i].getCanonicalName()).append(".class");
      }
      // The response element is the first response body block, or null for a one-way operation or
      // an empty response. The result element is null when the modeler set no RESULT_NAME.
      src.append(" }, ").append(response != null && response.hasNext() ? qname(response.next().getName()) : "null")
         .append(", ").append(qname((QName) operation.getProperty(Operation.RESULT_NAME))).append(");\n");
    }
    for (Iterator<HandlerInfo> handlers = port.getServerHandlerChainInfo().getHandlers(); handlers.hasNext(); ) {
      HandlerInfo handler = handlers.next();
      src.append("    addHandler(").append(literal(handler.getHandlerClassName())).append(", new String[] {");
      String separator = " ";
      // Init params are flattened into one array of name, value, name, value, such as { "timeout",
      // "30" }, in the order the map's values come.
      for (HandlerInfo.ParamValueType param : handler.getInitParams().values()) {
        src.append(separator).append(literal(param.getName())).append(", ").append(literal(param.getValue()));
        separator = ", ";
      }
      src.append(" }, new javax.xml.namespace.QName[] {");
      separator = " ";
      for (QName header : handler.getHeaderNames()) {
        src.append(separator).append(qname(header));
        separator = ", ";
      }
      src.append(" });\n");
    }
    src.append("  }\n}\n");

    // Dots become directory separators, so com.acme.Quote_Tie is written to
    // com/acme/Quote_Tie.java under the source directory.
    File file = new File(sourceDir, tieName.replace('.', File.separatorChar) + ".java");
    file.getParentFile().mkdirs();
    Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
    // The finally block closes the stream even when the write throws.
    try {
      out.write(src.toString());
    } finally {
      out.close();
    }
    // The file is recorded only after it has been written, so a failed write leaves no
    // generated-file entry.
    GeneratedFileInfo generated = new GeneratedFileInfo(file, "Tie");
    generated.setSourceDir(sourceDir);
    environment.addGeneratedFile(generated);
  }

  /** The Java method of an operation: the mapping's, else the operation's own name. */
  private static String methodName(ServiceEndpointInterfaceMapping mapping, Operation operation) {
    // Finds the mapping entry whose WSDL operation equals the operation's local name. Without a
    // mapping or a match, the local name itself is used as the Java method name.
    if (mapping != null) {
      for (MethodOperationMapping method : mapping.getMethodOperationMapping()) {
        if (operation.getName().getLocalPart().equals(method.getWsdlOperation())) {
          return method.getJavaMethodName();
        }
      }
    }
    return operation.getName().getLocalPart();
  }

  /**
   * Throws when no public method, inherited ones included, has the name.
   */
  private static Method findMethod(Class seiClass, String name) {
    for (Method method : seiClass.getMethods()) {
      if (method.getName().equals(name)) {
        return method;
      }
    }
    throw new IllegalStateException(seiClass.getName() + " has no method " + name);
  }

  /**
   * A null name becomes the literal null. Otherwise the result is a constructor call, such as new
   * javax.xml.namespace.QName("urn:q", "getQuote").
   */
  private static String qname(QName name) {
    return name == null ? "null" : "new javax.xml.namespace.QName(" + literal(name.getNamespaceURI()) + ", "
        + literal(name.getLocalPart()) + ")";
  }

  /**
   * Backslashes are doubled before quotes are escaped, so the backslash added before a quote is
   * not doubled again. For example, a"b becomes "a\"b". A null string becomes the literal null.
   */
  private static String literal(String s) {
    return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
