/*
 * Builds and runs a management interceptor pipeline for one provider endpoint in OC4J. The
 * package-private constructor fills in a ProviderProcessor and its ProviderPort from a WSDL
 * Definition (binding name, operations, use and style). It then builds a ServerInterceptorPipeline
 * handler from the shared InterceptorContainer and registers port- and operation-level MBeans. The
 * request, response and fault methods pass a message context to that handler, and response and
 * fault use the same fault test with opposite outcomes. unregisterProcessMBeans undoes the
 * registration, removes the port from the container config and destroys the handler.
 */
package oracle.j2ee.ws.server.provider.management;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorPortRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortId;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.ServerInterceptorPipeline;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorPortRuntime;
import oracle.j2ee.ws.server.provider.ProviderOperation;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.oc4j.admin.jmx.server.Oc4jMBeanServerFactory;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;

import org.w3c.dom.Element;

public class OC4JProviderInterceptorPipeline implements ProviderInterceptorPipeline {
  /**
   * Set only by the configuring constructor; the no-argument constructor leaves it null, and
   * methods that read the endpoint dereference it.
   */
  private ProviderProcessor m_processor = null;
  /**
   * Holds the ServerInterceptorPipeline built in the constructor; the execute methods skip the
   * handler while this is null.
   */
  private Handler m_pipeline;
  
  public ProviderProcessor getProcessor() {
    return m_processor;
  }
  
  /**
   * Looks up the runtime for this feature under the PortId of the processor's endpoint and returns
   * false when the container has none, otherwise that runtime's enabled flag.
   */
  public boolean isManagementFeatureEnabled(String feature) {
    InterceptorContainer interceptorContainer = InterceptorContainerFactory.acquireInstance();
    WebServiceEndpointInfo endpoint = m_processor.getEndpoint();
    
    PortId portId = getPortId(endpoint);
    InterceptorPortRuntime portRuntime = interceptorContainer.getRuntime().getInterceptorPort(feature, portId);
    ServerInterceptorPortRuntime serverInterceptorPortRuntime = (ServerInterceptorPortRuntime)portRuntime;
    
    if (serverInterceptorPortRuntime == null)
      return false;
    return serverInterceptorPortRuntime.isenabled();
  }
  
  /**
   * The key is app, module, service, endpoint name and EJB flag; unregisterProcessMBeans rebuilds
   * the same key to remove the port.
   */
  private PortId getPortId(WebServiceEndpointInfo endpoint) {
    return new PortId(m_processor.getAppName(), m_processor.getModuleName(), 
                      endpoint.getWebServiceName(), endpoint.getEndpointName(), endpoint.implementedByEjbComponent());
  }

  /**
   * Empty constructor
   */
  public OC4JProviderInterceptorPipeline() { }

  /**
   * Order matters: the processor is configured first, then m_processor is assigned, because
   * createServerPipeline reads m_processor into the handler config. Any exception escaping MBean
   * registration is rethrown as a JAXRPCException.
   */
  OC4JProviderInterceptorPipeline(PortId portId, String pathInfo, 
                              URL wsdlURL, ProviderProcessor processor, Definition processWsdl, Element config) {
    InterceptorContainer container = InterceptorContainerFactory.acquireInstance();
    
    if (processor == null)
      processor = new ProviderProcessor(portId.getAppName(), portId.getModuleName());
    configureProcessorAndEndpoint(processor, processWsdl, portId, pathInfo, wsdlURL, config);
    m_processor = processor;
    m_pipeline = createServerPipeline(container);
    // Installs this pipeline only when the provider config has none yet, so an existing pipeline
    // is kept.
    if (m_processor.getProviderConfig().getProviderInterceptorPipeline(null) == null)
      m_processor.getProviderConfig().setProviderInterceptorPipeline(this);
    try {
      registerWebServiceMBeans();
    } catch (Exception e) {
      throw new JAXRPCException(e);
    }
  }

  /**
   * Only the first port type returned by the definition's map is used. Its operations are added
   * under its namespace, then every operation on the endpoint gets its use from the matching
   * binding.
   */
  private void addOperationsToEndpoint(Definition processWsdl, ProviderPort endpoint) {
    PortType portType = (PortType)processWsdl.getPortTypes().values().iterator().next();
    List operations = portType.getOperations();
    Iterator iter = operations.iterator();
    while (iter.hasNext()) {
      endpoint.addOperation(portType.getQName().getNamespaceURI(), (Operation)iter.next());
    }
    iter = endpoint.getOperations().iterator();

    Binding binding = getBindingForPortType(processWsdl, portType);

    ProviderOperation providerOp = null;
    while (iter.hasNext()) {
      providerOp  = (ProviderOperation)iter.next();
      providerOp.setUse(getUseAndSetStyleFromBinding(providerOp, binding, endpoint));
    }
  }

  /**
   * Finds the binding operation by local name alone and scans its input extensibility elements
   * until a soap:body supplies the use. Style comes from the first SOAPBinding seen, but the loop
   * stops at the soap:body, so a later SOAPBinding is never read. Returns null when there is no
   * binding operation or no soap:body.
   */
  private String getUseAndSetStyleFromBinding(ProviderOperation providerOp, Binding binding, ProviderPort endpoint) {
    String use = null;
    boolean styleSet = false;
    BindingOperation bop = binding.getBindingOperation(providerOp.getOperationName().getLocalPart(), null, null);
    if (bop != null) {
      List ext = bop.getBindingInput().getExtensibilityElements();
      if (ext != null) {
        Object obj = null;
        for (int i = 0; (i < ext.size()) && (use == null); i++) {
          obj = ext.get(i);
          if (obj instanceof SOAPBody) {
            use = ((SOAPBody)obj).getUse();
          }
          if ((!styleSet) && (obj instanceof SOAPBinding)) {
            endpoint.setStyle(((SOAPBinding)obj).getStyle());
            styleSet = true;
          }
        }
      }
    }
    return use;
  }

  /**
   * Returns the first binding whose port type equals the given one, or null when none matches.
   */
  private Binding getBindingForPortType(Definition processWsdl, PortType portType) {
    Iterator iter = processWsdl.getBindings().values().iterator();
    Binding binding = null;
    while ((binding == null) && (iter.hasNext())) {
      binding = (Binding)iter.next();
      if (!binding.getPortType().equals(portType)) {
        binding = null;
      }
    }
    return binding;
  }

  /**
   * The processor is passed under two keys, as the processor and as the operation resolver. The
   * OWSM config directory goes in a nested attributes map, and init must run before the pipeline
   * is returned.
   */
  private ServerInterceptorPipeline createServerPipeline(InterceptorContainer container) {
    Map handlerConfig = new HashMap();
    handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.processor", m_processor);
    handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.operation-resolver", m_processor);
    
    Map attributes = new HashMap();
    attributes.put("oracle.j2ee.ws.mgmt.interceptor.application.directory", m_processor.getOwsmConfigDir());
    handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.application.attributes", attributes);
    
    HandlerInfo handlerInfo = new HandlerInfo();
    handlerInfo.setHandlerConfig(handlerConfig);
    
    ServerInterceptorPipeline pipeline = new ServerInterceptorPipeline(container);
    pipeline.init(handlerInfo);
    
    return pipeline;
  }
  
  /**
   * An endpoint already on the processor takes the static path; otherwise a new port is built.
   * Either way, the optional descriptor element, the binding name and the operations are then
   * applied to the same endpoint.
   */
  private ProviderPort configureProcessorAndEndpoint(ProviderProcessor processor, Definition definition, PortId portId, 
                                                     String pathInfo, URL wsdlURL, Element config) {
    ProviderPort endpoint = null;
    if (processor.getEndpoint() != null) {
      endpoint = doStaticProviderConfiguration(processor);
    } else {
      endpoint = doDynamicProviderConfiguration(portId, processor, wsdlURL, pathInfo);
    }

    if (config != null) {
      endpoint.setDescriptorElement(config);
    }

    endpoint.setBinding(this.getBindingName(definition, portId));
    // set operation info for the endpoint
    addOperationsToEndpoint(definition, endpoint);

    return endpoint;
  }
  
  /**
   * The port is named after the service, and it is attached to the processor only after its
   * config, path info and provider name are set.
   */
  private ProviderPort doDynamicProviderConfiguration(PortId portId, ProviderProcessor processor,
                                                      URL wsdlURL, String pathInfo) {
    // setup the endpoint
    ProviderPort endpoint = new ProviderPort(portId.getServiceName());
    // set the paths for the ProviderConfig
    processor.getProviderConfig().setWSDLURL(wsdlURL);

    configureDynamicEndpoint(endpoint, processor, pathInfo, portId);
    
    // then we can set the ProviderProcessor to have the endpoint context
    processor.setEndpoint(endpoint);

    return endpoint;
  }
  
  /**
   * Reuses the processor's endpoint and derives its path info from the "oc4j" platform adapter,
   * using the endpoint's servlet link.
   */
  private ProviderPort doStaticProviderConfiguration(ProviderProcessor processor) {
    ProviderPort endpoint = (ProviderPort) processor.getEndpoint();
    endpoint.setPathInfo(ProviderPlatformManager.getProviderPlatformAdapter("oc4j").
                         getPathInfo(processor.getProviderConfig(), endpoint.getServletLink()));
    return endpoint;
  }
  
  private void configureDynamicEndpoint(ProviderPort endpoint, ProviderProcessor processor, String pathInfo, PortId portId) {
    endpoint.setProviderConfig(processor.getProviderConfig());
    endpoint.setPathInfo(pathInfo);
    endpoint.setProviderName(portId.getPortName());
  }
  
  /**
   * Null only when the definition has no services; the binding comes from the service's port named
   * by the PortId.
   */
  private QName getBindingName(Definition definition, PortId portId) {
    Service service = getServiceFromDefinition(definition, portId);
    QName bindingName = null;
    
    if (service != null) {
      bindingName = service.getPort(portId.getPortName()).getBinding().getQName();
    }
    return bindingName;
  }
  
  /**
   * Stops at the first service whose local name equals the PortId's service name; when none
   * matches, the last service visited is returned instead of null.
   */
  private Service getServiceFromDefinition(Definition definition, PortId portId) {
    Collection services = definition.getServices().values();
    Service service = null;
    Iterator itor = services.iterator();
    boolean found = false;
    while (itor.hasNext() && !found) {
      service = (Service)itor.next();
      if(service.getQName().getLocalPart().equals(portId.getServiceName())) {
        found = true;
      }
    }
    return service;
  }
  
  /**
   * The port MBean is built outside the try, so an error there reaches the constructor.
   * Registration errors for the port or its operations are logged at fine level and swallowed.
   */
  private void registerWebServiceMBeans() throws Exception {
    String appCfgName = m_processor.getModuleName();
    String appName = m_processor.getAppName();

    // First get the OC4J MBeanServer
    MBeanServer mbeanServer = Oc4jMBeanServerFactory.getMBeanServer();
    WebServiceEndpointInfo endpoint = m_processor.getEndpoint();

    // Create the endpoint-level MBean for the specified endpoint...
    WebServicePort mbean = new WebServicePort(endpoint.getEndpointName(), appCfgName, appName,
                                              endpoint.implementedByEjbComponent(), endpoint);    
    // The port MBean is registered and recorded before the operations, so a failure there skips
    // all operation MBeans.
    try {
      // Set up mapping between EndPoinfInfo and created MBean key so we can remove it later
      safeRegisterMBean(mbeanServer, mbean);
      WebServicesDescriptorRuntime.setMbean(endpoint, mbean);
      registerWebServiceOperationMBeans();

    } catch (Exception e) {
      // log and ignore any registration problems
      ServerMessages.fineMsgServletRegisterError(endpoint.getWsdlPort(), e);
    }
  }

  /**
   * Register operation-level ModelMBeans for the specified endpoint.
   */
  private void registerWebServiceOperationMBeans() throws Exception {
    // A failure on one operation stops the remaining ones and propagates to the caller.
    WebServiceEndpointInfo endpoint = m_processor.getEndpoint();
    // Create operation-level ModelMBean
    for (Iterator ops = endpoint.getOperations().iterator(); ops.hasNext(); ) {
      WebServiceOperationInfo op = (WebServiceOperationInfo)ops.next();
      registerWebServiceOperationMBean(op);
    }
  }

  /**
   * Register operation-level ModelMBeans for the specified operation.
   */
  private void registerWebServiceOperationMBean(WebServiceOperationInfo op) throws Exception {
    WebServiceEndpointInfo endpoint = m_processor.getEndpoint();
    String appCfgName = m_processor.getModuleName();
    String appName = m_processor.getAppName();

    // We know we're in OC4J
    MBeanServer mbeanServer = Oc4jMBeanServerFactory.getMBeanServer();

    // Built from the operation's local name, input and output names and use, together with the
    // endpoint's identity.
    WebServiceOperation mbean = new WebServiceOperation(op.getOperationName().getLocalPart(),
                                                        op.getInputName(),
                                                        op.getOutputName(),
                                                        op.getUse(),
                                                        endpoint.getEndpointName(),
                                                        appCfgName,
                                                        appName,
                                                        endpoint.implementedByEjbComponent(),
                                                        endpoint);
    safeRegisterMBean(mbeanServer, mbean);
    // Recorded against the endpoint so unregisterProcessMBeans can look it up again by operation
    // local name.
    WebServicesDescriptorRuntime.addMbean(endpoint, mbean);
 }

 /**
  * Passing a null ObjectName to registerMBean means the MBean must supply its own name during
  * registration.
  */
 private void safeRegisterMBean(MBeanServer mbeanServer,
                                ExtendedModelMBean mbean) throws Exception {
   // Lock on the MBeanServer so only one MBean is registered at a time.
   synchronized(mbeanServer) {
     mbeanServer.registerMBean(mbean, null);
   }
 }
 
 /**
  * Unregisters by the name the MBean reports, matching the name it supplied when it was
  * registered.
  */
 private void safeUnregisterMBean(MBeanServer mbeanServer,
                                  ExtendedModelMBean mbean) throws Exception {
   // Lock on the MBeanServer so only one MBean is unregistered at a time.
   synchronized(mbeanServer) {
     mbeanServer.unregisterMBean(mbean.getObjectName());
   }
 }
 
 /**
  * Runs only when hasFault reports a fault; any exception from the handler is discarded.
  */
 public void executeInterceptorFaultChain(SOAPMessageContext msgContext) {
   if ((m_pipeline != null) && (hasFault(msgContext))) {
     try {
       m_pipeline.handleFault(msgContext);
     } catch (Exception e) {
     } // catch
   } // if
 }

 /**
  * Uses the same fault test as the fault chain with the opposite outcome, so a context that shows
  * a fault gets no response processing.
  */
 public void executeResponseInterceptorChain(SOAPMessageContext msgContext) {
   if ((m_pipeline != null) && (!hasFault(msgContext))) {
     m_pipeline.handleResponse(msgContext);
   } // if
 }
 
 /**
  * A fault is reported when the implementation context flags failure, when either fault property
  * is set, or when the SOAP body holds a Fault. The cast requires the implementation
  * SOAPMessageContext.
  */
 private boolean hasFault(SOAPMessageContext msgContext) {
   boolean hasFault = ((msgContext.getProperty("oracle.j2ee.ws.common.mgmt.interceptor.fault.exception") != null) || 
                       (msgContext.getProperty("oracle.j2ee.ws.runtime.fault") != null));
   return ((oracle.j2ee.ws.common.soap.message.SOAPMessageContext)msgContext).isFailure() || hasFault
       || hasFault(msgContext.getMessage());
 }
 
 /**
  * A null message, or a SOAPException while reading the body, counts as no fault.
  */
 private boolean hasFault(SOAPMessage message) {
   boolean hasFault = false;
   if (message != null) {
     try {
       hasFault = message.getSOAPBody().hasFault();
     } catch (SOAPException e) { /* DO NOTHING! */ }
   }
   return hasFault;
 }
 
 // intercept
 public boolean executeRequestInterceptorChain(javax.xml.rpc.handler.MessageContext msgContext) {
  // Defaults to true, so processing continues when no pipeline exists; otherwise the handler's
  // result decides.
  boolean doContinue = true;
  if (m_pipeline != null) {
    doContinue = m_pipeline.handleRequest(msgContext);
  }
  return doContinue;
 }
 
 public WebServiceEndpointInfo getEndpoint() {
   // Null-safe, unlike the other methods that read the endpoint.
   return m_processor==null?null:m_processor.getEndpoint();
 }

 /**
  * Order: operation MBeans by local name, then the port MBean, then the container port entry, then
  * the handler. An exception at any step skips the steps after it.
  */
 public void unregisterProcessMBeans() throws Exception {
   WebServiceOperationInfo op = null;

   // We know we're in OC4J
   MBeanServer mbeanServer = Oc4jMBeanServerFactory.getMBeanServer();
   WebServiceEndpointInfo endpoint = m_processor.getEndpoint();
   // Get the existing operation-level MBean for the specified endpoint...
   for (Iterator ops = endpoint.getOperations().iterator();ops.hasNext();) {
     op = (WebServiceOperationInfo)ops.next();
     safeUnregisterMBean(mbeanServer, WebServicesDescriptorRuntime.getMbean(endpoint, op.getOperationName().getLocalPart()));
   }

   // Unregister endpoint-level MBean for this endpoint...
   WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(endpoint);

   safeUnregisterMBean(mbeanServer, mbean);
   InterceptorContainer container = InterceptorContainerFactory.acquireInstance();
   container.getConfig().removePort(getPortId(endpoint));
   m_pipeline.destroy();
 }
}
