/*
 * Builds the WSDL naming of an endpoint generated from Java on top of the base endpoint model: the
 * port type and binding names, and one method-to-operation mapping per runtime operation.
 * buildModel first lets the base class model the service and port. It then runs the runtime
 * modeler over the same endpoint info to get the target namespace and the operations. Finally it
 * stores them in a WSDLGeneratorContext, which the getter returns only after buildModel has run.
 */
package oracle.j2ee.ws.common.jaxws.wsdl;

import javax.jws.WebService;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.jaxws.EndpointModeler;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.jaxws.runtime.ParameterMapping;
import oracle.j2ee.ws.common.jaxws.runtime.ServiceEndpointRuntimeMetadata;
import oracle.j2ee.ws.common.jaxws.runtime.ServiceEndpointRuntimeModeler;
import oracle.j2ee.ws.common.mapping.MethodOperationMapping;
import oracle.j2ee.ws.common.mapping.ParamPartMapping;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.mapping.WsdlReturnValueMapping;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.oc4j.deployment.ClassInfo;

/**
 * Models an endpoint whose WSDL is generated from its Java classes: besides
 * the service and port, its port type, binding and the mapping of each
 * method to its WSDL operation. The model is also the context from which
 * the WSDL is generated.
 */
public class WSDLGenerationModeler extends EndpointModeler {
  /**
   * Stays null until buildModel has completed.
   */
  private WSDLGeneratorContext generatorContext;

  public WSDLGenerationModeler(ClassInfo seiClassInfo, ClassInfo implClassInfo, ClassInfo contractClassInfo,
                               ClassLoader classLoader) {
    super(implClassInfo, classLoader);
    // A given endpoint interface is loaded through the module class loader without being
    // initialized. It becomes both the endpoint interface and the contract class, so the port type
    // is named after it. A class that can't be found fails as a WebServiceException.
    if (seiClassInfo != null) {
      try {
        endpointInfo.setEndpointInterfaceClass(Class.forName(seiClassInfo.getName(), false, classLoader));
        endpointInfo.setContractClass(endpointInfo.getEndpointInterfaceClass());
      } catch (ClassNotFoundException e) {
        throw new javax.xml.ws.WebServiceException("Cannot load the class " + seiClassInfo.getName(), e);
      }
    }
  }

  public WSDLGenerationModeler(ServiceEndpointInfo endpointInfo, ClassLoader classLoader) {
    super(endpointInfo, classLoader);
  }

  public ServiceEndpointInterfaceMapping buildModel() throws ValidationException {
    ServiceEndpointInterfaceMapping mapping = super.buildModel();
    ServiceEndpointRuntimeModeler runtimeModeler = new ServiceEndpointRuntimeModeler(endpointInfo, classLoader);
    ServiceEndpointRuntimeMetadata runtime;
    // Runtime failures of the runtime modeler surface as a ValidationException, the one checked
    // error of this method.
    try {
      runtime = runtimeModeler.buildRuntimeModel();
    } catch (RuntimeException e) {
      throw new ValidationException(e);
    }
    String tns = runtimeModeler.getTargetNamespace();
    Class<?> contract = endpointInfo.getContractClass();
    WebService ws = contract.getAnnotation(WebService.class);
    // Uses the @WebService name when it is non-empty, else the contract's simple name: an
    // interface Hello without a name gives {tns}Hello.
    String portTypeName = ws != null && ws.name().length() > 0 ? ws.name() : contract.getSimpleName();
    mapping.setWsdlPortType(new QName(tns, portTypeName));
    // Named after the port, not the port type: port HelloPort gives {tns}HelloPortBinding.
    mapping.setWsdlBinding(new QName(tns, mapping.getPort().getName().getLocalPart() + "Binding"));
    for (OperationMapping operation : runtime.getOperationMappings()) {
      mapping.addMethodOperationMapping(methodMapping(operation, tns));
    }
    // The context gets the same operation list mapped above, so the method mappings and the
    // generated WSDL agree.
    generatorContext = new WSDLGeneratorContext(tns);
    generatorContext.addServiceEndpointInterface(mapping, runtime.getOperationMappings());
    return mapping;
  }

  /** The context to generate the WSDL from, once the model is built. */
  public WSDLGeneratorContext getWSDLGeneratorContext() {
    return generatorContext;
  }

  private static MethodOperationMapping methodMapping(OperationMapping operation, String tns) {
    String name = operation.getOperationName().getLocalPart();
    MethodOperationMapping m = new MethodOperationMapping();
    m.setJavaMethodName(operation.getMethod().getName());
    m.setWsdlOperation(name);
    m.setInputMessage(new QName(tns, name));
    // Operation getQuote gets input message {tns}getQuote and, unless one-way, output
    // {tns}getQuoteResponse.
    if (!operation.isOneWay()) {
      m.setOutputMessage(new QName(tns, name + "Response"));
    }
    m.setInputElementName(operation.getDispatchName());
    m.setInputSoapBodyStyle(operation.getInputSoapBodyStyle());
    m.setOutputSoapBodyStyle(operation.getOutputSoapBodyStyle());
    for (ParameterMapping p : operation.getParameters()) {
      // INOUT is tested before OUT, so an in-out parameter is never recorded as out only.
      ParamPartMapping.Mode mode = p.isINOUT() ? ParamPartMapping.Mode.INOUT
                                   : p.isOUT() ? ParamPartMapping.Mode.OUT : ParamPartMapping.Mode.IN;
      m.addParamPartMapping(new ParamPartMapping(p.getElementName(), mode, p.isSoapHeader()));
    }
    if (operation.getReturnValue() != null) {
      m.setWsdlReturnValueMapping(new WsdlReturnValueMapping(operation.getReturnValue().getElementName(),
                                                             operation.getReturnValue().isSoapHeader()));
    }
    return m;
  }
}
