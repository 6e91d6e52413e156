/*
 * Runs server-side SOAP messages through two stages: a policy interceptor chain obtained from
 * getPolicyPipeline for the binding's policy subject, then an optional configuration pipeline
 * built from handler info. handleRequest, handleResponse and handleFault each run the policy chain
 * first and the configuration pipeline second, and return true only when both stages return true.
 * Before a request reaches the policy chain, its context is filled with the binding model, the
 * endpoint, the resolved operation name, the endpoint's configuration properties and legacy
 * handler-config entries. policyChanged re-polls policy sets for the endpoint's binding, and the
 * advertisement methods hand off to the policy chain only when the "policy" feature is on.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.AdvertisementException;
import oracle.fabric.common.Advertiser;
import oracle.fabric.common.Interceptor;
import oracle.fabric.common.InterceptorContext;
import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.ConfigurationException;
import oracle.integration.platform.common.mgmt.ConfigurationManager;
import oracle.integration.platform.common.mgmt.DefaultPolicyBinding;
import oracle.integration.platform.common.mgmt.InterceptorChainConfiguration;
import oracle.integration.platform.common.mgmt.InterceptorChainManager;
import oracle.j2ee.ws.common.mgmt.runtime.AbstractSuperInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.OperationResolver;
import oracle.j2ee.ws.common.policy.PolicyReference;
import oracle.j2ee.ws.common.policy.PolicyReferences;
import oracle.j2ee.ws.common.util.Features;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.addressing.ServerWSAddressingInterceptor;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.mex.MEXInterceptor;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModel;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.wsm.policyaccess.IPolicyAccessSubject;
import oracle.wsm.policyaccess.IPolicyAccessSubjectResult;

public class SuperServerInterceptorPipeline extends AbstractSuperInterceptorPipeline
  implements WebServiceEndpoint.PolicyChangeNotificationListener, Advertiser
{
  /**
   * Stays null for the constructors that take no HandlerInfo, so every handler method and destroy
   * check it before use.
   */
  private ServerInterceptorPipeline configPipeline;
  private WebServiceEndpointModel endpoint;
  /**
   * Set only by the four-argument constructor; passed to getPolicyPipeline and read by
   * setLegacyPolicyProperties, which returns early while it is null.
   */
  private Map handlerConfig;
  /**
   * Read once when the class loads; when false, both advertisement methods return without touching
   * the policy chain.
   */
  private static boolean enablePolicy = Features.isEnabled("policy");
  
  public SuperServerInterceptorPipeline(WebServiceEndpointModel endpoint, InterceptorContainer container, HandlerInfo handlerInfo)
  {
    // Uses the endpoint's own binding model as the policy subject.
    this(endpoint, container, handlerInfo, endpoint.getWsBindingModel());
  }
  
  public SuperServerInterceptorPipeline(WebServiceEndpointModel endpoint, InterceptorContainer container, HandlerInfo handlerInfo, PolicySubject policySubject)
  {
    // With no HandlerInfo there is no configuration pipeline, and handlerConfig stays null.
    if (handlerInfo != null)
    {
      this.handlerConfig = handlerInfo.getHandlerConfig();
      this.configPipeline = createConfigPipeline(container, handlerInfo);
    }
    this.endpoint = endpoint;
    this.wsBindingModel = policySubject;
    // policySubject must be non-null here; its type is fixed to SERVICE_BINDING before
    // forcePolicyLoad so the chain is built for a service binding.
    this.wsBindingModel.setPolicySubjectType(PolicySubject.TYPE.SERVICE_BINDING);
    
    // Loading policy in the constructor means the policy set is fetched before the first message
    // arrives.
    forcePolicyLoad(policySubject);
  }
  
  /**
   * Configuration-only pipeline: endpoint, binding model and handlerConfig are left unset.
   */
  public SuperServerInterceptorPipeline(InterceptorContainer container, HandlerInfo handlerInfo)
  {
    this.configPipeline = createConfigPipeline(container, handlerInfo);
  }
  
  public SuperServerInterceptorPipeline(PolicySubject wsBindingModel)
  {
    this.wsBindingModel = wsBindingModel;
  }
  
  public SuperServerInterceptorPipeline(WebServiceEndpointModel endpoint)
  {
    this.wsBindingModel = endpoint.getWsBindingModel();
    this.endpoint = endpoint;
  }
  
  public void setParentNounName(String noun)
  {
    this.parentNounName = noun;
  }
  
  /**
   * A null container selects the no-argument pipeline constructor; either way the pipeline is
   * initialised with the same handler info.
   */
  private ServerInterceptorPipeline createConfigPipeline(InterceptorContainer container, HandlerInfo handlerInfo)
  {
    ServerInterceptorPipeline pipeline;
    if (container != null) {
      pipeline = new ServerInterceptorPipeline(container);
    } else {
      pipeline = new ServerInterceptorPipeline();
    }
    pipeline.init(handlerInfo);
    
    return pipeline;
  }
  
  public boolean handleRequest(MessageContext messageContext)
  {
    boolean pp_status = true;
    auditRequestReceived(messageContext);
    

    Interceptor<SOAPMessage> policyPipeline = getPolicyPipeline(this.wsBindingModel, this.handlerConfig);
    // When there is no chain or the service is not enabled, the policy stage is skipped, pp_status
    // stays true, and only the configuration pipeline decides the result.
    if ((policyPipeline != null) && (isServiceEnabled()))
    {
      AbstractSuperInterceptorPipeline.SOAPMessageInterceptorContext soapMessageContext = new AbstractSuperInterceptorPipeline.SOAPMessageInterceptorContext((SOAPMessageContext)messageContext);
      


      // A new list is made for each request, so header marks never carry over from an earlier
      // message.
      initProcessedHeadersHolder(soapMessageContext);
      
      messageContext.setProperty("oracle.integration.platform.common.bindingModel", this.wsBindingModel);
      soapMessageContext.setProperty("oracle.integration.platform.web.service.endpoint", this.endpoint);
      







      // The operation name falls back to "unknown" when no operation model matches the request
      // message or the model has no QName.
      WebServiceOperationModel model = this.endpoint.getOperationModelFromInputMessage(soapMessageContext.getRequestMessage());
      String operationName = "unknown";
      if (model != null)
      {
        QName opname = model.getOperationName();
        if (opname != null) {
          operationName = opname.getLocalPart();
        }
      }
      soapMessageContext.setProperty("oracle.integration.platform.operationName", operationName);
      



      // A processor stored under this key is given the raw message context to determine the
      // operation ID; any other object type is ignored.
      Object processor = soapMessageContext.get("oracle.ws.processor");
      if ((processor != null) && ((processor instanceof OperationResolver)))
      {
        OperationResolver resolver = (OperationResolver)processor;
        resolver.determineOperationID(messageContext);
      }
      
      // Copy the endpoint's configuration properties into the interceptor context
      Properties props = this.endpoint.getConfigurationProperties();
      // A null or empty property set copies nothing; each key is cast to String, and the later
      // setProperty calls overwrite earlier context entries with the same key.
      if ((props != null) && (props.size() > 0))
      {
        Iterator i = props.keySet().iterator();
        while (i.hasNext())
        {
          String key = (String)i.next();
          soapMessageContext.setProperty(key, props.get(key));
        }
      }
      

      // Runs after the endpoint properties are copied, so the two legacy entries take precedence
      // over an endpoint property with the same key.
      setLegacyPolicyProperties(soapMessageContext);
      
      pp_status = policyPipeline.processRequest(soapMessageContext);
    }
    boolean cp_status = true;
    if (this.configPipeline != null) {
      cp_status = this.configPipeline.handleRequest(messageContext);
    }
    // Both stages always run, even when the policy chain returns false; for example, a false
    // policy result and a true configuration result give false.
    return (pp_status) && (cp_status);
  }
  
  /**
   * The chain from getPolicyPipeline must be an InterceptorChainManager, since it is cast and used
   * before any null check; a managed chain is built for the subject and initialised, then the
   * subject's policy set is fetched from the manager's policy cache only while the service is
   * enabled.
   */
  public void forcePolicyLoad(PolicySubject policySubject)
  {
    Interceptor<SOAPMessage> policyPipeline = getPolicyPipeline(this.wsBindingModel, this.handlerConfig);
    

    InterceptorChainManager<?> manager = (InterceptorChainManager)policyPipeline;
    Interceptor<?> interceptor = manager.createManagedInterceptorChain(policySubject);
    

    interceptor.init();
    


    if ((policyPipeline != null) && (isServiceEnabled())) {
      manager.getPolicyCache().getPolicySet(policySubject, 0L, true);
    }
  }
  
  // Shares one list of processed headers between the interceptor context and the provider message context
  private void initProcessedHeadersHolder(AbstractSuperInterceptorPipeline.SOAPMessageInterceptorContext soapMessageContext)
  {
    // The same list instance goes into both contexts, so a header recorded through either context
    // is visible through the other.
    List<QName> processedHeaders = new ArrayList();
    soapMessageContext.setProperty("oracle.integration.platform.request.processed.headers", processedHeaders);
    



    // When no provider message context is present, only the interceptor context holds the list.
    oracle.webservices.provider.MessageContext providerMsgCtx = (oracle.webservices.provider.MessageContext)soapMessageContext.getProperty("PROVIDER_MSG_CTX");
    if (providerMsgCtx != null) {
      providerMsgCtx.setProperty("oracle.integration.platform.request.processed.headers", processedHeaders);
    }
  }
  
  /**
   * Unlike handleRequest, the policy chain runs here without the isServiceEnabled check, and the
   * response is audited only after both stages have run.
   */
  public boolean handleResponse(MessageContext messageContext)
  {
    boolean pp_status = true;
    Interceptor<SOAPMessage> policyPipeline = getPolicyPipeline(this.wsBindingModel, this.handlerConfig);
    if (policyPipeline != null) {
      pp_status = policyPipeline.processResponse(new AbstractSuperInterceptorPipeline.SOAPMessageInterceptorContext((SOAPMessageContext)messageContext));
    }
    boolean cp_status = true;
    if (this.configPipeline != null) {
      cp_status = this.configPipeline.handleResponse(messageContext);
    }
    auditResponseSent(messageContext);
    return (pp_status) && (cp_status);
  }
  
  /**
   * The fault is audited before either stage runs.
   */
  public boolean handleFault(MessageContext messageContext)
  {
    boolean pp_status = true;
    auditFault(messageContext);
    Interceptor<SOAPMessage> policyPipeline = getPolicyPipeline(this.wsBindingModel, this.handlerConfig);
    if (policyPipeline != null) {
      pp_status = policyPipeline.processFault(new AbstractSuperInterceptorPipeline.SOAPMessageInterceptorContext((SOAPMessageContext)messageContext));
    }
    boolean cp_status = true;
    if (this.configPipeline != null) {
      cp_status = this.configPipeline.handleFault(messageContext);
    }
    return (pp_status) && (cp_status);
  }
  
  /**
   * Only the configuration pipeline is destroyed; the policy chain is not touched.
   */
  public void destroy()
  {
    if (this.configPipeline != null) {
      this.configPipeline.destroy();
    }
  }
  
  protected ServerWSAddressingInterceptor createWSAddressingInterceptor()
  {
    ServerWSAddressingInterceptor addressing = new ServerWSAddressingInterceptor();
    // an addressing policy reference of the port makes the addressing headers required
    PolicyReferences refs = this.endpoint == null ? null : this.endpoint.getPolicyReferencesModel();
    if (refs != null && refs.hasAddressing()) {
      for (PolicyReference ref : refs.getPolicyReferences()) {
        if ("addressing".equals(ref.getCategory())) {
          addressing.setProperty("enabled", String.valueOf(ref.isEnabled()));
          addressing.setProperty("enforced", "true");
        }
      }
    }
    return addressing;
  }
  
  protected MEXInterceptor createWSMEXInterceptor()
  {
    MEXInterceptor mex = new MEXInterceptor();
    return mex;
  }
  
  /**
   * The chain is an InterceptorChainManager built from the service chain configuration, bound to
   * this binding model, and given the handler config; a subject with no type is first set to
   * SERVICE_BINDING.
   */
  protected Interceptor<SOAPMessage> createSOAPBindingInterceptorChain(Map config)
  {
    Interceptor<SOAPMessage> chain = null;
    
    DefaultPolicyBinding pb = new DefaultPolicyBinding();
    if (this.wsBindingModel.getPolicySubjectType() == null) {
      this.wsBindingModel.setPolicySubjectType(PolicySubject.TYPE.SERVICE_BINDING);
    }
    pb.setSubject(this.wsBindingModel);
    try
    {
      InterceptorChainConfiguration chainConfig = ConfigurationManager.getInstance().getInterceptorChainsConfig().getServiceChainConfig();
      chain = new InterceptorChainManager(chainConfig, pb);
      ((InterceptorChainManager)chain).setHandlerConfig(config);
      // These properties mark the chain as an inbound service agent at this pipeline's topology
      // path.
      chain.setProperty("agent.function", "agent.function.service");
      chain.setProperty("oracle.integration.platform.common.role", "inbound");
      chain.setProperty("oracle.integration.platform.common.topologyPath", getTopologyNodePath());
      


      // init runs only after every property is set, so the chain starts with its role and topology
      // path in place.
      chain.init();
    }
    catch (ConfigurationException e)
    {
      // A chain configuration that fails to load is rethrown unchecked, so callers of
      // getPolicyPipeline see an IllegalStateException.
      throw new IllegalStateException("Service interceptor chain configuration could not be loaded", e);
    }
    return chain;
  }
  
  public void policyChanged()
  {
    // Only the endpoint's binding model is polled, so endpoint must be non-null; the monitor's
    // policy sets are updated before the endpoint refreshes its binding model.
    List<PolicySubject> elements = new ArrayList();
    elements.add(this.endpoint.getWsBindingModel());
    Map<IPolicyAccessSubject, IPolicyAccessSubjectResult> policySetMap = this.monitor.doPoll(elements, getPolicyAccessor());
    this.monitor.updatePolicySets(policySetMap);
    

    this.endpoint.refreshWsBindingModel();
  }
  
  /**
   * A disabled endpoint is never enabled; otherwise it counts as enabled unless its management
   * bean exists and reports a state other than the platform's running state.
   */
  private boolean isServiceEnabled()
  {
    boolean enabled = true;
    if (!this.endpoint.isEnabled()) {
      return false;
    }
    WebServicePort wsp = WebServicesDescriptorRuntime.getMbean(this.endpoint);
    int running = PlatformAdapterManager.getInstance().getManagementAdapter().getRunningState();
    if ((wsp != null) && (wsp.getstate() != running)) {
      enabled = false;
    }
    return enabled;
  }
  
  /**
   * Copies at most two entries from handlerConfig, each only when it is present.
   */
  private void setLegacyPolicyProperties(AbstractSuperInterceptorPipeline.SOAPMessageInterceptorContext soapMessageContext)
  {
    if (this.handlerConfig == null) {
      return;
    }
    Object portId = this.handlerConfig.get("oracle.integration.platform.legacyInterceptorConfigPortIdentifier");
    if (portId != null) {
      soapMessageContext.setProperty("oracle.integration.platform.legacyInterceptorConfigPortIdentifier", portId);
    }
    Object config = this.handlerConfig.get("oracle.integration.platform.legacyInterceptorConfigProvider");
    if (config != null) {
      soapMessageContext.setProperty("oracle.integration.platform.legacyInterceptorConfigProvider", config);
    }
  }
  
  /**
   * Passes a null handler config when obtaining the chain; with the feature off this does nothing.
   */
  public void postProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException
  {
    if (!enablePolicy) {
      return;
    }
    Advertiser chain = (Advertiser)getPolicyPipeline(this.wsBindingModel, null);
    chain.postProcessAdvertisementRequest(advertisementContext);
  }
  
  /**
   * With the policy feature off, false is returned without consulting the chain.
   */
  public boolean preProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException
  {
    if (!enablePolicy) {
      return false;
    }
    Advertiser chain = (Advertiser)getPolicyPipeline(this.wsBindingModel, null);
    return chain.preProcessAdvertisementRequest(advertisementContext);
  }
}
