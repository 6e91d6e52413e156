/*
 * Builds the server-side interceptor pipeline for a provider endpoint and routes request,
 * response, fault and advertisement calls to it. The constructor gets a container from the
 * subclass and creates a ProviderProcessor if none is passed. It then configures the processor's
 * endpoint from the WSDL Definition: statically when the processor already has an endpoint,
 * otherwise by building a new ProviderPort. Last, it asks the subclass for the pipeline Handler
 * and registers MBeans. Endpoint setup finds the WSDL service by an exact and then a relaxed QName
 * match. It reads the port and binding, and adds one operation per port type operation with its
 * SOAP action, style and use. Each execute method passes the message through when no Handler was
 * created.
 */
package oracle.j2ee.ws.server.provider.management;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Output;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.AdvertisementException;
import oracle.fabric.common.Advertiser;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.CompositeEndpointNameHelper;
import oracle.j2ee.ws.server.provider.ProviderConfigImpl;
import oracle.j2ee.ws.server.provider.ProviderDescription;
import oracle.j2ee.ws.server.provider.ProviderOperation;
import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.DynamicEndpointNameHelper;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.w3c.dom.Element;

/**
 * A class that represent the InterceptorPipeline used by the Provider processor.
 */
public abstract class AbstractProviderInterceptorPipeline implements ProviderInterceptorPipeline {

  /**
   * Assigned in the constructor before the pipeline is built, because getPortId and
   * createPipelineConfiguration both read it.
   */
  protected ProviderProcessor m_processor = null;

  /**
   * Receives every request, response and fault call. When it is null, the execute methods let
   * messages pass untouched.
   */
  protected Handler m_pipeline = null;

  /**
   * Holds the path info given to the constructor.
   */
  protected String m_pathInfo = null;

  /**
   * Leaves every field null, so the execute methods pass messages through and getEndpoint returns
   * null.
   */
  public AbstractProviderInterceptorPipeline() {
  }

  /**
   * Called once from the constructor with the freshly configured endpoint and a HandlerInfo from
   * createPipelineConfiguration. Returning null turns every chain into a pass-through.
   */
  protected abstract Handler createServerPipeline(final WebServiceEndpointInfo endpoint, final InterceptorContainer inContainer, HandlerInfo hinfo);

  /**
   * The service name falls back to the web service QName, and the port name to the endpoint name.
   * App and module names come from m_processor, so it must already be set.
   */
  protected PortId getPortId(WebServiceEndpointInfo endpoint) {
    QName serviceName = null; 
    
    if (endpoint.getServiceName() != null) 
	    serviceName = endpoint.getServiceName();
    else
      serviceName = endpoint.getWebServiceQName();

    String portName = null;
    if (endpoint.getPortName() != null) 
	    portName = endpoint.getPortName().getLocalPart();
    else
	    portName = endpoint.getEndpointName();

    return new PortId(m_processor.getAppName(), m_processor.getModuleName(),
        serviceName, portName, endpoint.implementedByEjbComponent(), endpoint.getVersionID());
  }

  /**
   * Runs at the end of the constructor. InstanceAlreadyExistsException reaches the caller as is,
   * and any other exception is wrapped in a JAXRPCException.
   */
  protected abstract void registerWebServiceMBeans(DynamicEndpointNameHelper helper) throws Exception;

  public AbstractProviderInterceptorPipeline(final PortId portId, final String pathInfo, final URL wsdlURL,
                                             ProviderProcessor processor, final Definition processWsdl, Element config, DynamicEndpointNameHelper helper) throws InstanceAlreadyExistsException {
       
    // This abstract call runs inside the superclass constructor, before any field initializers of
    // the subclass have run.
    InterceptorContainer inContainer = getInterceptorContainer();
    // With no processor supplied, a new one is made for the port's app and module.
    // configureProcessorAndEndpoint then picks static or dynamic setup by whether it already has
    // an endpoint.
    if (processor == null) 
      processor = new ProviderProcessor(portId.getAppName(), portId.getModuleName());
    
    configureProcessorAndEndpoint(processor, processWsdl, portId, pathInfo, wsdlURL, config, helper);
    // Must come before createPipelineConfiguration below, which puts m_processor into the handler
    // configuration and reads its configuration directory.
    m_processor = processor;
    m_pathInfo = pathInfo;
    m_pipeline = createServerPipeline(processor.getEndpoint(), inContainer, createPipelineConfiguration(portId));
    
    // Only the first pipeline is recorded on a shared provider config, so a pipeline already
    // registered there is kept. The cast requires the config to be a ProviderConfigImpl.
    if (m_processor.getProviderConfig().getProviderInterceptorPipeline(null) == null)
      ((ProviderConfigImpl) m_processor.getProviderConfig()).setProviderInterceptorPipeline(this);

    // Register the web service MBeans
     try {
       registerWebServiceMBeans(helper);
     } catch (InstanceAlreadyExistsException ee) {
       // Rethrown unwrapped so callers can tell a duplicate MBean registration apart from other
       // failures.
       throw ee;
     } catch (Exception e) {
       // JAXRPCException is unchecked, so other registration failures can leave a constructor that
       // declares only InstanceAlreadyExistsException.
       throw new JAXRPCException(e);
     }
  }        

  /**
   * Same as the full overload with no endpoint name helper, so no topology node path is set on a
   * dynamic endpoint.
   */
  protected ProviderPort configureProcessorAndEndpoint(ProviderProcessor processor, final Definition definition, final PortId portId, String pathInfo, URL wsdlURL, Element config) {
    return configureProcessorAndEndpoint(processor, definition, portId, pathInfo, wsdlURL, config, null);
  }

  /**
   * After the static or dynamic branch both paths get the same setup. addOperationsToEndpoint runs
   * last, after setBinding, because it looks the binding up by the endpoint's binding name.
   */
  protected ProviderPort configureProcessorAndEndpoint(ProviderProcessor processor, final Definition definition, final PortId portId, String pathInfo, URL wsdlURL, Element config, DynamicEndpointNameHelper helper) {
    ProviderPort endpoint = null;
    //get endpoint
    if (processor.getEndpoint() != null) {
    //static processor configuration 
      endpoint = doStaticProviderConfiguration(processor);
    } else {
    //dynamic processor configuration 
      endpoint = doDynamicProviderConfiguration(portId, processor, wsdlURL, pathInfo, definition, helper);
    }

    // A null config keeps whatever descriptor element the endpoint already had.
    if (config != null)
      endpoint.setDescriptorElement(config);
     //setup endpoint 
    endpoint.setWebServiceName(portId.getServiceName());
    // Null when the service or port cannot be found in the Definition.
    endpoint.setWsdlPort(getWsdlPort(definition, portId));
    endpoint.setBinding(getBindingName(definition, portId));
    endpoint.setGeneratedWSDL(definition);
    endpoint.setVersionID(portId.getVersionID());
    addOperationsToEndpoint(definition, endpoint);
    return endpoint;
  }

  /**
   * Combines the service's namespace with the port's local name. For example, service {urn:a}S
   * with port P gives {urn:a}P. Returns null when no service matches or it has no such port.
   */
  private QName getWsdlPort(Definition definition, PortId portId) {
    QName portName = null;
    Service service = getServiceFromDefinition(definition, portId);
    if (service != null) {
      Port port = service.getPort(portId.getPortName());
      if (port != null) {
        portName = new QName(service.getQName().getNamespaceURI(),
            port.getName());
      }
    }
    return portName;
  }

  /**
   * Reuses the processor's existing ProviderPort and only recomputes its path info through the
   * platform adapter. The adapter is given the servlet link, or the EJB link when the endpoint is
   * EJB-implemented and has no servlet link.
   */
  private ProviderPort doStaticProviderConfiguration(ProviderProcessor processor) {
    ProviderPort endpoint =(ProviderPort)processor.getEndpoint();
    
    ProviderPlatformAdapter adapter = ProviderPlatformManager.getProviderPlatformAdapter();
    String link = endpoint.getServletLink();
    if (endpoint.implementedByEjbComponent() && (link == null))
      link = endpoint.getEjbLink();
    endpoint.setPathInfo(adapter.getPathInfo(processor.getProviderConfig(), link));
    return endpoint;
  }

  /**
   * Builds a new ProviderPort named after the service and records the WSDL URL on the processor's
   * config. The endpoint is attached to the processor only after it is fully configured.
   */
  private ProviderPort doDynamicProviderConfiguration(PortId portId, ProviderProcessor processor, URL wsdlURL, String pathInfo, Definition definition, DynamicEndpointNameHelper helper) {
    ProviderPort endpoint = new ProviderPort(portId.getServiceName());
    ((ProviderConfigImpl)processor.getProviderConfig()).setWSDLURL(wsdlURL);

    //setup processor props
    this.configureDynamicEndpoint(endpoint, processor, pathInfo, portId, definition, helper);
    processor.setEndpoint(endpoint);
    return endpoint;
  }

  /**
   * The topology node path is copied only from a CompositeEndpointNameHelper that has one. The
   * endpoint becomes the config's provider port only when the config has none, so an existing port
   * is not replaced.
   */
  private void configureDynamicEndpoint(ProviderPort endpoint, ProviderProcessor processor, String pathInfo, PortId portId, Definition definition, DynamicEndpointNameHelper helper) {
    ProviderConfig providerConfig = processor.getProviderConfig();
    endpoint.setProviderConfig(providerConfig);
    endpoint.setPathInfo(pathInfo);
    endpoint.setProviderName(portId.getPortName());
    endpoint.setProviderDescription(new ProviderDescription());
    endpoint.setWSDLDefintion(definition);
    //update topology node path if necessary
    if (helper != null && helper instanceof CompositeEndpointNameHelper
            &&  (((CompositeEndpointNameHelper)helper).topologyNodePath != null))
      endpoint.setTopologyNodePath(((CompositeEndpointNameHelper)helper).topologyNodePath);

    if (providerConfig != null && providerConfig instanceof ProviderConfigImpl
         && ((ProviderConfigImpl)providerConfig).getProviderPort() == null)
      ((ProviderConfigImpl)providerConfig).setProviderPort(endpoint);

  }

  /**
   * Returns the QName of the binding used by the named port in the matched service, or null when
   * no service matches.
   */
  private QName getBindingName(Definition definition, PortId portId) {
    QName bindingName = null;
    Service service = getServiceFromDefinition(definition, portId);
    if (service != null) {
      bindingName = service.getPort(portId.getPortName()).getBinding().
              getQName();
    }
    return bindingName;
  }


  /**
   * Runs two passes over all services. The first looks for an exact QName match, and only if that
   * fails does the second accept a relaxed match. Within a pass, the first service in the map's
   * iteration order wins. Returns null when neither pass matches.
   */
  private Service getServiceFromDefinition(Definition definition,
                                           PortId portId) {
    Iterator iter;
    Service result = null;
    Service service;

    /*
     * First do an exact match against the service name.
     */
    iter = definition.getAllServices().values().iterator();
    while (iter.hasNext()) {
      service = (Service) iter.next();
      if (QNameUtils.exactEquals(service.getQName(),
                                 portId.getServiceName())) {
        result = service;
        break;
      }
    }
    if (result != null) {
      return result;
    }

    /*
     * Next, allow the localparts of services names to match even if
     * the namespace does not.
     */
    iter = definition.getAllServices().values().iterator();
    while (iter.hasNext()) {
      service = (Service) iter.next();
      if (QNameUtils.relaxedEquals(service.getQName(),
                                   portId.getServiceName())) {
        result = service;
        break;
      }
    }
    return result;
  }

  private void addOperationsToEndpoint(Definition processWsdl, ProviderPort endpoint) {
    Binding binding = processWsdl.getBinding(endpoint.getBindingName());
    List bExt;
    Object obj;
    String soapBindingStyle = null;
    bExt = binding.getExtensibilityElements();
    if (bExt != null) {
      obj = null;
      // No break, so when a binding has several SOAPBinding elements, the last one's style is
      // used.
      for (int i = 0; i < bExt.size(); i++) {
        obj = bExt.get(i);
        if (obj instanceof SOAPBinding)
          soapBindingStyle = ((SOAPBinding) obj).getStyle();
      }
    }
    // A binding with no SOAP binding style defaults to document style.
    if (soapBindingStyle == null)
      soapBindingStyle = "document";

    PortType portType = binding.getPortType();
    Iterator iter = portType.getOperations().iterator();
    while (iter.hasNext()) {
      Operation operation = (Operation) iter.next();
      String soapAction = null;
      String style = null;
      String inputName = null;
      String outputName = null;

      Input input = operation.getInput();
      if (input != null)
        inputName = input.getName();
      // Missing or empty input names are replaced by the ":none" name before the binding operation
      // lookup.
      if ((inputName == null) || (inputName.length() == 0))
        inputName = ":none";
      Output output = operation.getOutput();
      if (output != null)
        outputName = output.getName();
      // For one-way operations the output name stays null. Other operations get ":none" when their
      // output is unnamed.
      if ((!OperationType.ONE_WAY.equals(operation.getStyle())) &&
          ((outputName == null) || (outputName.length() == 0)))
        outputName = ":none";

      BindingOperation bop = binding.getBindingOperation(operation.getName(),
          inputName, outputName);

      // When no binding operation matches, the operation is still added with a null bop, a null
      // SOAP action and the binding-level style.
      if (bop != null) {
        List ext = bop.getExtensibilityElements();
        if (ext != null) {
          Object obj2 = null;
          // The last SOAPOperation element wins. If its style is null, the binding-level style is
          // used.
          for (int k = 0; k < ext.size(); k++) {
            obj2 = ext.get(k);
            if (obj2 instanceof SOAPOperation) {
              soapAction = ((SOAPOperation) obj2).
                           getSoapActionURI();
              style = ((SOAPOperation) obj2).
                      getStyle();
            }
          }
        }
      }

      if (style == null)
        style = soapBindingStyle;

      endpoint.addOperation(portType.getQName(), bop, operation, soapAction, style);
    }

    // get "use" from binding and set it on provider operation
    Iterator it = endpoint.getOperations().iterator();
    ProviderOperation pop = null;

    // A second pass sets use on each operation the endpoint now holds. Each call also resets the
    // endpoint's style, so the style found for the last operation is the one that stays.
    while (it.hasNext()) {
      pop = (ProviderOperation)it.next();
      String use = getUseAndSetStyleFromBinding(pop, binding, endpoint);
      pop.setUse(use);
    }

  }

  /**
   * Finds the binding operation again by local name and input and output names, with ":none" for
   * missing names. Use comes from the first SOAPBody in the binding input, defaulting to
   * "literal". The endpoint style is taken from a SOAPBinding in that input, then from the
   * binding's first SOAPBinding with a style, and otherwise set to "document".
   */
  private String getUseAndSetStyleFromBinding(ProviderOperation pop, Binding binding, ProviderPort endpoint) {
    String use = null;
    boolean styleSet = false;
    if (binding != null) {
      String inputName = pop.getInputName();

      if ((inputName == null) || (inputName.length() == 0)) {
        inputName = ":none";
      }

      String outputName = pop.getOutputName();

      if ((outputName == null) || (outputName.length() == 0)) {
        outputName = ":none";
      }

      BindingOperation bop =
        binding.getBindingOperation(pop.getOperationName().getLocalPart(), inputName, outputName);

      if (bop != null) {
        BindingInput in = bop.getBindingInput();

        if (in != null) {
          List ext = bop.getBindingInput().getExtensibilityElements();

          if (ext != null) {
            Object obj2 = null;

            // The loop stops once use is found, so a SOAPBinding placed after the SOAPBody in the
            // input is never seen.
            for (int j = 0; (j < ext.size()) && (use == null); j++) {
              obj2 = ext.get(j);

              if (obj2 instanceof SOAPBody) {
                use = ((SOAPBody) obj2).getUse();
              }
              if (((!styleSet) && obj2 instanceof SOAPBinding)) {
                endpoint.setStyle(((SOAPBinding) obj2).getStyle());
                styleSet = true;
              }

            }

          }

        }

      }

    }
    
    // Fallback to binding-level extensions. A SOAPBinding with a null style is skipped here,
    // unlike in the input scan above.
    if ((!styleSet) && (binding != null) && (binding.getExtensibilityElements() != null)) {
      List bExt = binding.getExtensibilityElements();
      for (int i = 0; (i < bExt.size()) && (!styleSet); i++) {
        Object obj = bExt.get(i);
        if ((obj instanceof SOAPBinding) && (((SOAPBinding) obj).getStyle() != null)) {
          endpoint.setStyle(((SOAPBinding) obj).getStyle());
          styleSet = true;
        }
      }
    }

    if (styleSet == false)
      endpoint.setStyle("document");

    if (use == null)
      use = "literal";
    
    return use;
  }

  /**
   * Fills the handler config map that PortableServerInterceptorPipeline.init reads, including its
   * processor and application attributes entries. The processor is stored under both the processor
   * key and the operation-resolver key. The port id is added only when non-null, and container
   * config only when a current container exists.
   */
  private HandlerInfo createPipelineConfiguration(PortId portId) {
    HandlerInfo handlerInfo = new HandlerInfo();
    Map handlerConfig = new HashMap();
    
    handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.processor", m_processor);
    handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.operation-resolver", m_processor);
    if (portId != null) 
      handlerConfig.put("oracle.integration.platform.legacyInterceptorConfigPortIdentifier", portId);
    InterceptorContainer inContainer = InterceptorContainerFactory.getCurrentInstance();
    if (inContainer != null) {
      handlerConfig.put("oracle.j2ee.ws.common.mgmt.interceptor.config", inContainer.getConfig());
      handlerConfig.put("oracle.integration.platform.legacyInterceptorConfigProvider", inContainer.getConfig());
    }

    // set application attributes in HandlerInfo.config
    Map attributes = new HashMap();
    attributes.put("oracle.j2ee.ws.mgmt.interceptor.application.directory", m_processor.getOwsmConfigDir());
    handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.application.attributes", attributes);

    handlerInfo.setHandlerConfig(handlerConfig);
    return handlerInfo;
  }

  /**
   * Reaches the MBean server through the platform's management adapter.
   */
  protected MBeanServer getMBeanServer() {
    return PlatformAdapterManager.getInstance().getManagementAdapter().getMBeanServer();
  }

  /**
   * Called first in the constructor. The result is handed to createServerPipeline.
   */
  protected abstract InterceptorContainer getInterceptorContainer();

  /*******************/
  // ProviderInterceptorPipeline methods

  public ProviderProcessorInfo getProcessor() {
    // Null for an instance built with the no-arg constructor.
    return m_processor;
  }

  public WebServiceEndpointInfo getEndpoint() {
    return m_processor == null ? null : m_processor.getEndpoint();
  }

  public abstract boolean isManagementFeatureEnabled(String feature);

  /**
   * Runs only when hasFault detects a fault. The cast requires callers to pass a SOAP message
   * context.
   */
  public void executeInterceptorFaultChain(MessageContext msgContext) {
    if (m_pipeline != null && hasFault((SOAPMessageContext)msgContext)) {
      try {
        m_pipeline.handleFault(msgContext);
      } catch (Exception e) {
        // exceptions from handleFault are discarded
      }
    }
  }

  /**
   * Skipped when a fault is present. Because this check is the opposite of the fault chain's, at
   * most one of the two chains runs for a given message state.
   */
  public void executeResponseInterceptorChain(MessageContext msgContext) {
    if (m_pipeline != null) {
      if (!hasFault((SOAPMessageContext)msgContext)) {
        m_pipeline.handleResponse(msgContext);
      }
    }
  }

  private boolean hasFault(SOAPMessageContext msgContext) {
    // A fault is signalled by either fault property being set, by the context's failure flag, or
    // by a fault in the message body.
    boolean hasFault = msgContext.getProperty("oracle.j2ee.ws.common.mgmt.interceptor.fault.exception") != null ||
                       msgContext.getProperty("oracle.j2ee.ws.runtime.fault") != null;
    // The cast requires the context to be the runtime's own SOAPMessageContext implementation.
    return ((oracle.j2ee.ws.common.soap.message.SOAPMessageContext)msgContext).isFailure() ||
           hasFault || hasFault(msgContext.getMessage());
  }

  /**
   * A null message or a SOAPException while reading the body counts as no fault.
   */
  private boolean hasFault(SOAPMessage message) {
    boolean hasFault = false;
    if (message != null) {
      try {
        hasFault = message.getSOAPBody().hasFault();
      } catch (SOAPException e) {
      }
    }
    return hasFault;
  }

  /**
   * Returns true when there is no pipeline. Otherwise the Handler's result decides whether request
   * processing continues.
   */
  public boolean executeRequestInterceptorChain(MessageContext msgContext) {
    boolean doContinue = true;
    if (m_pipeline != null)
      doContinue = m_pipeline.handleRequest(msgContext);
    return doContinue;
  }

  public void postProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException {
    // Delegates only when the Handler also implements Advertiser. Otherwise nothing happens.
    if (m_pipeline instanceof Advertiser)
      ((Advertiser) m_pipeline).postProcessAdvertisementRequest(advertisementContext);
  }

  public boolean preProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException {
    // Without an Advertiser Handler this returns false, unlike GenericInterceptorPipeline, which
    // returns true.
    if (m_pipeline instanceof Advertiser)
      return ((Advertiser) m_pipeline).preProcessAdvertisementRequest(advertisementContext);
    else
      return false;
  }

}
