/*
 * Adapts a pluggable Provider implementation to the web-service request runtime. init copies
 * settings from the ProviderPort into a ProviderConfig, loads and initialises the provider class,
 * checks the WSDL service and port settings for the default path and for each dynamic endpoint
 * path, picks the SOAP version, and then builds the interceptor pipeline and registers the
 * management MBean. At request time, the pathInfo held in the provider MessageContext under
 * "PROVIDER_MSG_CTX" selects the processor for that path through its interceptor pipeline. The
 * request, response and fault interceptor chains and the provider call each run between
 * setupExecutionContext and resetExecutionContext on that processor. setEndpoint must be called
 * before init, because init dereferences the port.
 */
package oracle.j2ee.ws.server.provider;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.InstanceAlreadyExistsException;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.AdvertisementException;
import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.j2ee.ws.common.mgmt.util.LegacyInterceptorConfigOperationResolverAdapter;
import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.j2ee.ws.server.EndpointNotRunningException;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.management.ProviderInterceptorPipelineManager;
import oracle.webservices.ServiceInvocationInfo;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.MessageContext;
import oracle.webservices.provider.Provider;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;
import oracle.webservices.provider.ProviderProcessorInfo;

import org.w3c.dom.Element;

/**
 * Passes itself as this to the interceptor pipeline manager, the MBean registration and the
 * operation resolver adapter, so those components see it through ProviderProcessorInfo.
 */
public class ProviderProcessor extends WebServiceProcessor
  implements ProviderProcessorInfo
{
  /**
   * Created in init or lazily by getProvider; set to null by destroy and when validation in init
   * fails.
   */
  private Provider provider;
  private ProviderConfig providerConfig;
  /**
   * Set by setEndpoint; canPublishWSDL, canExposeTestPage and isJaxwsEndpoint return false while
   * it is null.
   */
  private ProviderPort port;
  /**
   * Key under which the SOAP message context stores the provider MessageContext; the methods below
   * look it up by the same literal string.
   */
  private static final String PROVIDER_MESSAGE_CONTEXT = "PROVIDER_MSG_CTX";
  /**
   * While true, doRequestProcessing records request start, stop and abort through the platform
   * statistics adapter. recordStart sets it to false when an MBean is present, which hands those
   * events to the superclass instead. It is an instance field, so the most recent recordStart call
   * decides the behaviour for every later request.
   */
  boolean useProviderCounter = true;

  /**
   * Gives the config a back-reference to this processor, so config code can reach it later.
   */
  public ProviderProcessor()
  {
    providerConfig = new ProviderConfigImpl();
    ((ProviderConfigImpl)providerConfig).setProviderProcessor(this);
  }

  /**
   * These two properties are set before any port properties, so a port or description property
   * with the same key overwrites them in initproviderConfig.
   */
  public ProviderProcessor(String appName, String moduleName)
  {
    this();
    providerConfig.setProperty("ws.provider.app.name", appName);
    providerConfig.setProperty("ws.provider.module.name", moduleName);
  }

  /**
   * Order matters here: the config must be filled before initProvider because provider.init
   * receives it, and validation runs after provider.init. When validation fails, destroy releases
   * the provider and clears the config before the exception is rethrown.
   */
  public void init()
    throws Exception
  {
    initproviderConfig(port);
    initProvider();
    try {
      doValidations();
    } catch (Exception e) {
      destroy();
      provider = null;
      throw e;
    }

    // Only SOAP enveloping styles change the version, and only SOAP11 and SOAP12 map to a value;
    // any other style keeps the version inherited from WebServiceProcessor.
    if (port.getEnvelopingStyle().isSOAP()) {
      if (MessageEnvelopingStyle.SOAP12.equals(port.getEnvelopingStyle()))
        setSOAPVersion(SOAPVersion.SOAP_12);
      else if (MessageEnvelopingStyle.SOAP11.equals(port.getEnvelopingStyle()))
        setSOAPVersion(SOAPVersion.SOAP_11);  
    }
    // Runs last because it reads the service and port names that initproviderConfig and
    // getServiceQName cache on the port and its description.
    configureProviderManagement();
  }

  public void setEndpoint(ProviderPort pPort)
  {
    port = pPort;
  }

  public WebServiceEndpointInfo getEndpoint()
  {
    return port;
  }
  
  /**
   * Returns null when the endpoint is not a ProviderPort or has no WebServiceEndpoint.
   */
  public List<SchemaFileMapping> getSchemaFileMappings() {
    WebService ws = getWebService();
    return (ws != null) ? ws.getSchemaFileMappings() : null;
  }

  /**
   * Walks ProviderPort, then WebServiceEndpoint, then WebService, and returns null as soon as one
   * link is missing.
   */
  WebService getWebService() {
    WebServiceEndpointInfo wseInfo = getEndpoint();
    WebService webService = null;
    if (wseInfo instanceof ProviderPort) {
      WebServiceEndpoint webServiceEndpoint = ((ProviderPort)wseInfo).getWebServiceEndpoint();
      if (webServiceEndpoint != null)
        webService = webServiceEndpoint.getWebService();
    }
    return webService;
  }
  
  /**
   * Resolves the processor for the request's path. Any exception, including the
   * NullPointerException raised when no pipeline is registered for the path (getProviderProcessor
   * then returns null), makes this method return null.
   */
  public WebServiceEndpointInfo getEndpoint(ProcessorContext processorContext)
  {
    try
    {
      ProviderProcessor processor = getProviderProcessor(getPathInfo(processorContext));

      return processor.getEndpoint();
    } catch (Exception ex) {
    }
    return null;
  }

  public ProviderConfig getProviderConfig()
  {
    return providerConfig;
  }


  /**
   * Loads through the thread context class loader so the application's own classes resolve. The
   * class needs a public no-argument constructor, and a class that is not a Provider fails with
   * ClassCastException.
   */
  private void initProvider()
    throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    provider = ((Provider)Class.forName(port.getImplementationClassName(), true, 
      Thread.currentThread().getContextClassLoader()).newInstance());
    provider.init(providerConfig);
  }

  protected void setProvider(Provider provider) {
    this.provider = provider;
  }

  /**
   * When no provider exists yet, it creates one through initProvider and calls itself once more;
   * that second call returns the new instance.
   */
  protected Provider getProvider() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
    if (this.provider != null) {
      return this.provider;
    }
    initProvider();
    return getProvider();
  }


  /**
   * Besides the service and port names, copies the description's properties first and the port's
   * properties second, so the port wins on a shared key. For example, if the description sets
   * "x"="1" and the port sets "x"="2", the config ends up with "2".
   */
  private void initproviderConfig(ProviderPort pPort)
    throws WSDLException, IOException
  {
    pPort.setProviderConfig(providerConfig);
    ((ProviderConfigImpl)providerConfig).setProviderPort(pPort, getServiceQName(pPort), getPortQName(pPort));
    Iterator itr = pPort.getProviderDescription().getPropertyNames();
    while (itr.hasNext()) {
      String apName = (String)itr.next();
      providerConfig.setProperty(apName, pPort.getProviderDescription().getProperty(apName));
    }
    itr = pPort.getPropertyNames();
    while (itr.hasNext()) {
      String apName = (String)itr.next();
      providerConfig.setProperty(apName, pPort.getProperty(apName));
    }
  }

  /**
   * Uses the description's service name if set. Otherwise it takes the first service in the WSDL's
   * service map and caches it on the description, so later calls skip the WSDL. A WSDL with no
   * services makes next() throw NoSuchElementException.
   */
  private QName getServiceQName(ProviderPort pPort)
    throws IOException, WSDLException
  {
    QName serviceName = pPort.getProviderDescription().getService();
    if (serviceName == null) {
      Definition definition = getDefinition(pPort.getPathInfo());
      if (definition != null) {
        Service service = (Service)definition.getAllServices().values().iterator().next();

        serviceName = service.getQName();
        pPort.getProviderDescription().setService(serviceName);
      }
    }
    return serviceName;
  }

  /**
   * Looks first in the config's WSDL for the path and then in the service invocation info; returns
   * null when neither yields a definition.
   */
  protected Definition getDefinition(String pathInfo) throws IOException, WSDLException {
    Definition definition = providerConfig.getWSDL(pathInfo);
    if (definition == null) {
      ServiceInvocationInfo info = providerConfig.getServiceInvocationInfo();
      if (info != null)
        definition = info.getDefinition(pathInfo);
    }
    return definition;
  }

  /**
   * Uses the port's own name if set. Otherwise it takes the first WSDL service and looks up the
   * port keyed by the provider name, falling back to the first port. The namespace comes from the
   * service. For example, with provider name "Echo" missing from the map and first port
   * "EchoPort", the result is {service namespace}EchoPort, cached through setWsdlPort.
   */
  private QName getPortQName(ProviderPort pPort) throws IOException, WSDLException {
    QName portName = pPort.getPortName();
    if (portName == null) {
      Definition definition = getDefinition(pPort.getPathInfo());
      if (definition != null) {
        Service service = (Service)definition.getAllServices().values().iterator().next();
  
        Map ports = service.getPorts();
        Port pt = (Port)ports.get(pPort.getProviderName());
        if (pt == null) {
          pt = (Port)ports.values().iterator().next();
        }
  
        portName = new QName(service.getQName().getNamespaceURI(), pt.getName());
        pPort.setWsdlPort(portName);
      }
    }
  
    return portName;
  }

  /**
   * Every checked failure, including a duplicate MBean registration, is rethrown wrapped in
   * ProviderException. Without a WSDL definition the binding and pipeline steps are skipped, but
   * the MBean is still registered.
   */
  private void configureProviderManagement()
  {
    try {
      Definition definition = getDefinition(port.getPathInfo());
      if (definition != null) {
        // Looks up the service by its resolved QName and the port by its local name, then stores
        // that port's binding QName on the endpoint.
        this.port.setBinding(definition.getService(getServiceQName(port)).getPort(getPortName(definition)).getBinding().getQName());
        
        ((ProviderConfigImpl)providerConfig).setProviderInterceptorPipeline(ProviderInterceptorPipelineManager.getInstance().createProviderInterceptorPipeline(getPortId(definition, this.port.getPathInfo()), this, definition));
      }
      registerProviderEndpointManagementMBean();
    } catch (WSDLException e) {
      throw new ProviderException(e);
    } catch (IOException e) {
      throw new ProviderException(e);
    } catch (InstanceAlreadyExistsException e) {
      throw new ProviderException(e);
    } catch (Exception e) {
      throw new ProviderException(e);
    }
  }
  
  /**
   * Hands this processor to the platform adapter, which registers the endpoint MBean.
   */
  public void registerProviderEndpointManagementMBean() throws Exception {
    ProviderPlatformManager.getProviderPlatformAdapter().registerProviderEndpointMBean(this);
  }
  /**
   * Takes the service and port names from the endpoint, falling back to the WSDL, together with
   * the platform application and module names.
   */
  private PortId getPortId(Definition definition, String pathInfo) {
    PortId portId = new PortId(getAppName(), getModuleName(), getServiceName(definition), getPortName(definition), false, pathInfo);

    return portId;
  }

  /**
   * Used per request with names from the config. A null portName throws NullPointerException here;
   * executeInterceptorRequestChain catches it, and the operation resolver is then not set.
   */
  private PortId getPortId(QName serviceName, QName portName, String pathInfo) {
    PortId portId = new PortId(getAppName(), getModuleName(), serviceName, portName.getLocalPart(), false, pathInfo);

    return portId;
  }

  /**
   * Uses the endpoint's port local name when present; otherwise it takes the first port of the
   * first service in map iteration order.
   */
  private String getPortName(Definition definition) {
    String portName = null;
    QName portQName = getEndpoint().getPortName();
    if (portQName != null) {
      portName = portQName.getLocalPart();
    } else {
      Service service = (Service)definition.getAllServices().values().iterator().next();

      Port pt = (Port)service.getPorts().values().iterator().next();
      portName = pt.getName();
    }

    return portName;
  }

  /**
   * Falls back to the first WSDL service and caches it on the endpoint, so later calls skip the
   * WSDL.
   */
  private QName getServiceName(Definition definition) {
    QName serviceName = getEndpoint().getWebServiceQName();
    if (serviceName == null) {
      Service service = (Service)definition.getAllServices().values().iterator().next();

      serviceName = service.getQName();
      ((ProviderPort)getEndpoint()).setWebServiceName(serviceName);
    }
    return serviceName;
  }
  
  /**
   * Checks each dynamic endpoint path first and then the default path, which is passed as null.
   */
  private void doValidations() throws WebServiceException, IOException, WSDLException {
    Iterator pathIterator = providerConfig.getProviderEndpointPaths();
    while (pathIterator.hasNext()) {
      validateWSDL((String)pathIterator.next());
    }
    validateWSDL(null);
  }

  /**
   * With a WSDL: a named service must exist, and a named port must exist inside that service. When
   * only a port is named, all services are searched, and the first service that holds the port is
   * recorded as the WSDL service for the path. Without a WSDL, naming a port or service is an
   * error.
   */
  private void validateWSDL(String pathInfo)
    throws WebServiceException, IOException, WSDLException
  {
    Definition definition = getDefinition(pathInfo);
    URL wsdlURL = this.providerConfig.getWSDLURL(pathInfo); 

    if (definition != null) {
      Port pt = null;
      QName serviceName = this.providerConfig.getWSDLService(pathInfo);
  
      if (serviceName != null) {
        Service service;
        if ((service = definition.getService(serviceName)) == null) {
          throw new WebServiceException("wsdl-service-name : " + serviceName + " could not be found inside static wsdl" + wsdlURL, "Server", "wsdl-service-name : " + serviceName + " could not be found inside  wsdl " + wsdlURL);
        }
  
        QName portQName = this.providerConfig.getWSDLPort(pathInfo);
        if (portQName != null) {
          // Matches on the port's local part only, so the namespace of the configured port QName
          // is not compared.
          pt = service.getPort(portQName.getLocalPart());
          if (pt == null)
            throw new WebServiceException("wsdl-port : " + portQName + " could not be found inside static wsdl" + wsdlURL, "Server", "wsdl-port : " + portQName + " could not be found inside wsdl " + wsdlURL);
        }
      }
      else {
        QName portQName = this.providerConfig.getWSDLPort(pathInfo);
        boolean exists = false;
        pt = null;
        
        if (portQName != null) {
          Iterator serviceIt = definition.getAllServices().entrySet().iterator();
          
          while (serviceIt.hasNext()) {
            Map.Entry serviceEntry = (Map.Entry)serviceIt.next();
            Service service = (Service)serviceEntry.getValue();
            // Services are visited in the definition map's iteration order, and the first one that
            // has the port wins.
            if ((pt = service.getPort(this.providerConfig.getWSDLPort(pathInfo).getLocalPart())) != null) {
              if (pathInfo != null) {
                // Dynamic paths record the service on their own entry, which is stored back under
                // the path; the default path records it on the config itself.
                ProviderConfigImpl.DynamicService serviceI = ((ProviderConfigImpl)this.providerConfig).getDynamicServiceEndpoint(pathInfo);
                
                serviceI.setWSDLService(service.getQName());
                ((ProviderConfigImpl)this.providerConfig).addService(pathInfo, serviceI);
              } else {
                ((ProviderConfigImpl)this.providerConfig).setWSDLService(service.getQName());
              }
              
              exists = true;
              break;
            }
          }
          
          if (!exists) {
            throw new WebServiceException("wsdl-port : " + portQName + " could not be found inside  wsdl" + wsdlURL, "Server", "wsdl-port : " + portQName + " could not be found inside wsdl " + wsdlURL);
          }
        }
      }
    }
    else if ((this.providerConfig.getWSDLPort(pathInfo) != null) || (this.providerConfig.getWSDLService(pathInfo) != null)) {
      throw new WebServiceException("wsdl location (wsdl-file) should be specified if either a wsdl-port or wsdl-service-name is specified", "Server", "wsdl location (wsdl-file) should be specified if either a wsdl-port or wsdl-service-name is specified ");
    }
  }
  /**
   * Returns 0 by default, 4 when the provider's distinct response is a SOAP 1.2 Sender fault, and
   * 1 when the provider returns null and the outgoing message is cleared. Request statistics use
   * useProviderCounter; operation statistics are always recorded through the statistics adapter.
   */
  protected int doRequestProcessing(ProcessorContext processorContext)
    throws Exception
  {
    int status = 0;

    // Both tokens start at -1 and are passed into the start calls, which return the token later
    // used for stop or abort.
    long requestStatsToken = -1L;
    long operationStatsToken = -1L;
    Provider wsp = null;
    ProviderPlatformStatisticsAdapter statsAdapter = null;

    ProviderProcessor processor = getProviderProcessor(getPathInfo(processorContext));
    WebServiceEndpointInfo endpoint = processor.getEndpoint();
    try {
      // Switches to the path processor's execution context; the finally block resets it on every
      // exit.
      processor.setupExecutionContext();
      statsAdapter = getProviderPlatformAdapter().getStatisticsAdapter();
      if (this.useProviderCounter) {
        requestStatsToken = statsAdapter.recordRequestStart(endpoint, requestStatsToken);
      }
      try {
        // The provider instance comes from this processor, even when the path resolves to a
        // different processor.
        wsp = getProvider();
      } catch (ClassNotFoundException cnf) {
        throw new SOAPException("provider class not found", cnf);
      } catch (IllegalAccessException iae) {
        throw new SOAPException("provider cannot be instantiated", iae);
      } catch (InstantiationException ite) {
        throw new SOAPException("provider cannot be instantiated", ite);
      }

      // Publishes the URL pattern the request matched, for code that reads the message context
      // later.
      processorContext.getMessageContext().setProperty("oracle.j2ee.ws.runtime.url-pattern", processorContext.getURLPattern());

      SOAPMessage reqMsg = processorContext.getMessageContext().getMessage();
      MessageContext msgCtx = (MessageContext)processorContext.getMessageContext().getProperty("PROVIDER_MSG_CTX");
      Object pathInfo = msgCtx.getProperty("transport.http.pathInfo");

      // The WSDL for the request's path drives schema validation of the request content before the
      // provider runs.
      Definition defn = getDefinition((String)pathInfo);
      schemaValidateContent(reqMsg, defn);

      SOAPMessage respMsg = null;
      try {
        // Determining the operation also caches its OperationID in the message context, so the
        // later stop or abort lookups reuse it.
        operationStatsToken = statsAdapter.recordOperationStart(endpoint, processor.determineOperationQName(processorContext.getMessageContext()), operationStatsToken);

        respMsg = invokeEndpointImplementation(processorContext, wsp);

        // The processor and endpoint are resolved again from the context after the call, and the
        // operation stop is recorded against that result.
        processor = getProviderProcessor(getPathInfo(processorContext));
        endpoint = processor.getEndpoint();
        statsAdapter.recordOperationStop(endpoint, processor.determineOperationQName(processorContext.getMessageContext()), operationStatsToken);
      }
      catch (ProviderException e)
      {
        // Only ProviderException records an operation abort; other exceptions skip it and reach
        // the request abort in the outer catch.
        statsAdapter.recordOperationAbort(endpoint, processor.determineOperationQName(processorContext.getMessageContext()), operationStatsToken);
        throw e;
      }
      if (respMsg != null) {
        // When the provider returns the request object itself, only the request is marked for
        // saving and the context message stays unchanged.
        if (!respMsg.equals(reqMsg)) {
          // The version check runs only when the response is a MessageImpl, and it then also casts
          // the request to MessageImpl.
          if (((respMsg instanceof MessageImpl)) && (!((MessageImpl)respMsg).getSOAPVersion().equals(((MessageImpl)reqMsg).getSOAPVersion()))) {
            throw new WebServiceException("the version of incoming SOAP message does not match the one returned from provider: " + this.providerConfig.getProviderName(), "VersionMismatch", "the version of incoming SOAP message does not match the one returned from provider: " + this.providerConfig.getProviderName());
          }

          // Status 4 is set while the response still replaces the message below.
          if (isMessageSOAP12SenderFault(respMsg)) {
            status = 4;
          }
          respMsg.saveRequired();
          processorContext.getMessageContext().setMessage(respMsg);
        } else {
          reqMsg.saveRequired();
        }
      } else {
        // No response: the outgoing message is cleared and the status becomes 1.
        processorContext.getMessageContext().setMessage(null);
        status = 1;
      }
      if (this.useProviderCounter) {
        statsAdapter.recordRequestStop(endpoint, requestStatsToken);
      }
    } catch (Exception e) {
      if (this.useProviderCounter) {
        statsAdapter.recordRequestAbort(endpoint, requestStatsToken);
      }
      throw e;
    } finally {
      // This resets whichever processor was resolved last, including the one reassigned after the
      // invocation.
      if (processor != null)
        processor.resetExecutionContext();
    }
    return status;
  }
  /**
   * Reads pathInfo from the provider MessageContext; throws NullPointerException when that context
   * is absent.
   */
  private String getPathInfo(ProcessorContext processorContext) {
    return (String)((MessageContext)processorContext.getMessageContext().getProperty("PROVIDER_MSG_CTX")).getProperty("transport.http.pathInfo");
  }

  /**
   * Returns a new token from the deserialize phase event, or the passed token unchanged when the
   * MBean or its event is missing.
   */
  public long recordDeserializeStart(WebServicePort mbean, long dmsToken)
  {
    if ((mbean != null) && (mbean.getDeserializePhaseEvent() != null)) {
      dmsToken = mbean.getDeserializePhaseEvent().start();
    }
    return dmsToken;
  }

  /**
   * A zero token means no phase was started, so stop is skipped; abort below follows the same
   * rule.
   */
  public void recordDeserializeStop(WebServicePort mbean, long dmsToken) {
    if ((mbean != null) && (dmsToken != 0L) && (mbean.getDeserializePhaseEvent() != null))
      mbean.getDeserializePhaseEvent().stop(dmsToken);
  }

  public void recordDeserializeAbort(WebServicePort mbean, long dmsToken)
  {
    if ((mbean != null) && (dmsToken != 0L) && (mbean.getDeserializePhaseEvent() != null))
      mbean.getDeserializePhaseEvent().abort(dmsToken);
  }

  /**
   * Same token rules as the deserialize helpers, applied to the serialize phase event.
   */
  public long recordSerializeStart(WebServicePort mbean, long dmsToken)
  {
    if ((mbean != null) && (mbean.getSerializePhaseEvent() != null)) {
      dmsToken = mbean.getSerializePhaseEvent().start();
    }
    return dmsToken;
  }

  public void recordSerializeStop(WebServicePort mbean, long dmsToken) {
    if ((mbean != null) && (dmsToken != 0L) && (mbean.getSerializePhaseEvent() != null))
      mbean.getSerializePhaseEvent().stop(dmsToken);
  }

  public void recordSerializeAbort(WebServicePort mbean, long dmsToken)
  {
    if ((mbean != null) && (dmsToken != 0L) && (mbean.getSerializePhaseEvent() != null))
      mbean.getSerializePhaseEvent().abort(dmsToken);
  }
  /**
   * A null MBean selects the statistics adapter counters and returns the token unchanged;
   * otherwise the superclass records the request and the adapter counters are switched off.
   */
  protected long recordStart(WebServicePort mbean, long dmsToken) throws EndpointNotRunningException {
    if (mbean == null) {
      this.useProviderCounter = true;
      return dmsToken;
    }
    this.useProviderCounter = false;
    return super.recordStart(mbean, dmsToken);
  }
  /**
   * Forwards to the superclass only when recordStart chose the MBean path, so each request is
   * counted by one mechanism.
   */
  protected void recordStop(WebServicePort mbean, long dmsToken) {
    if ((mbean != null) && (!this.useProviderCounter))
      super.recordStop(mbean, dmsToken);
  }

  protected void recordAbort(WebServicePort mbean, long dmsToken)
  {
    if ((mbean != null) && (!this.useProviderCounter))
      super.recordAbort(mbean, dmsToken);
  }

  /**
   * Destroys the provider, then cleans up the config and clears both fields; calling it again
   * finds both null and does nothing further.
   */
  public void destroy()
  {
    if (this.provider != null)
      this.provider.destroy();
    if (this.providerConfig != null)
      ((ProviderConfigImpl)this.providerConfig).cleanUp();
    this.providerConfig = null;
    this.provider = null;
  }

  public boolean canPublishWSDL()
  {
    if (this.port == null) {
      return false;
    }

    return this.port.isExposeWSDL();
  }
  boolean canExposeTestPage() {
    if (this.port == null)
      return false;
    return this.port.isJExposeTestPage();
  }
  /**
   * The platform adapter derives the name from the config, which may hold the
   * "ws.provider.app.name" property set by the two-argument constructor.
   */
  public String getAppName()
  {
    return getProviderPlatformAdapter().getApplicationName(getProviderConfig());
  }

  public String getModuleName()
  {
    return getProviderPlatformAdapter().getModuleName(getProviderConfig());
  }

  /**
   * The endpoint comes from the request's path and is null when resolution fails; the operation
   * comes from determineOperationQName.
   */
  public void recordRequestSize(ProcessorContext processorContext, long requestSize)
  {
    getProviderPlatformAdapter().getStatisticsAdapter().recordRequestSize(getEndpoint(processorContext), determineOperationQName(processorContext.getMessageContext()), requestSize);
  }

  public void recordResponseSize(ProcessorContext processorContext, long responseSize)
  {
    getProviderPlatformAdapter().getStatisticsAdapter().recordResponseSize(getEndpoint(processorContext), determineOperationQName(processorContext.getMessageContext()), responseSize);
  }

  /**
   * Same token rules as the deserialize helpers, applied to the parse phase event.
   */
  protected long recordParseStart(WebServicePort mbean, long dmsToken)
  {
    if ((mbean != null) && (mbean.getParsePhaseEvent() != null)) {
      dmsToken = mbean.getParsePhaseEvent().start();
    }
    return dmsToken;
  }

  protected void recordParseStop(WebServicePort mbean, long dmsToken) {
    if ((mbean != null) && (dmsToken != 0L) && (mbean.getParsePhaseEvent() != null))
      mbean.getParsePhaseEvent().stop(dmsToken);
  }

  protected void recordParseAbort(WebServicePort mbean, long dmsToken)
  {
    if ((mbean != null) && (dmsToken != 0L) && (mbean.getParsePhaseEvent() != null))
      mbean.getParsePhaseEvent().abort(dmsToken);
  }
  /**
   * Builds an operation resolver for the path and ignores any failure there, so the chain still
   * runs. If the pipeline returns false, pivot info is evaluated. On success all SOAP context
   * properties are copied into the provider context. A RuntimeException, including one from a
   * missing pipeline, is stored and turns the result into true only when the port property
   * "continue.on.exception" is exactly "true".
   */
  protected boolean executeInterceptorRequestChain(ProcessorContext processorContext) {
    boolean rc = false;
    SOAPMessageContext messageContext = processorContext.getMessageContext();
    setCommonMsgContextProperties(processorContext, messageContext);
    ProviderInterceptorPipeline pipeline = getProviderInterceptorPipeline(messageContext);
    ProviderProcessor processor = null;
    try {
      String pathInfo = getPathInfo(processorContext);
      processor = getProviderProcessor(pathInfo);
      // Names come from this processor's config, keyed by the path, and not from the resolved path
      // processor.
      QName serviceName = this.providerConfig.getWSDLService(pathInfo);
      QName portName = this.providerConfig.getWSDLPort(pathInfo);
      messageContext.setProperty("oracle.integration.platform.legacyInterceptorConfigOperationResolver", new LegacyInterceptorConfigOperationResolverAdapter(getPortId(serviceName, portName, pathInfo), this, messageContext));
    }
    catch (Exception localException1)
    {
    }

    try {
      if (processor != null) {
        processor.setupExecutionContext();
      }
      rc = pipeline.executeRequestInterceptorChain(messageContext);
      if (!rc) {
        evaluatePivotInfo(messageContext);
      }
      MessageContext msgCtx = (MessageContext)processorContext.getMessageContext().getProperty("PROVIDER_MSG_CTX");
      // Runs only when the chain finishes without an exception, so the provider later sees
      // properties the interceptors set.
      combineContexts(msgCtx, messageContext);
    }
    catch (RuntimeException e) {
      Properties properties = this.port.getConfigurationProperties();
      if (properties != null) {
        String continueOnException = properties.getProperty("continue.on.exception");
        if ("true".equals(continueOnException))
        {
          // doEndpointProcessing later copies this stored exception into the provider context.
          processorContext.getMessageContext().setProperty("oracle.integration.platform.common.exception", e);
          rc = true;
        } else {
          throw e;
        }
      } else {
        throw e;
      }
    } finally {
      if (processor != null)
        processor.resetExecutionContext();
    }
    return rc;
  }
  /**
   * Copies every SOAP context property and overwrites any value with the same key; provider-only
   * properties stay in place.
   */
  private void combineContexts(MessageContext msgCtx, SOAPMessageContext messageContext) {
    Iterator i = messageContext.getPropertyNames();
    String key = null;
    while (i.hasNext()) {
      key = (String)i.next();
      msgCtx.setProperty(key, messageContext.getProperty(key));
    }
  }

  /**
   * Picks the pipeline registered for the request's pathInfo in this processor's config.
   */
  private ProviderInterceptorPipeline getProviderInterceptorPipeline(SOAPMessageContext messageContext)
  {
    MessageContext providerMsgContext = (MessageContext)messageContext.getProperty("PROVIDER_MSG_CTX");

    return this.providerConfig.getProviderInterceptorPipeline((String)providerMsgContext.getProperty("transport.http.pathInfo"));
  }
  /**
   * A failure to resolve the processor is ignored and the chain runs without an execution context;
   * exceptions from the chain propagate after the reset.
   */
  protected void executeInterceptorResponseChain(ProcessorContext processorContext) {
    SOAPMessageContext messageContext = processorContext.getMessageContext();
    ProviderInterceptorPipeline pipeline = getProviderInterceptorPipeline(messageContext);
    ProviderProcessor processor = null;
    try {
      processor = getProviderProcessor(getPathInfo(processorContext));
    }
    catch (Exception localException) {
    }
    try {
      if (processor != null) {
        processor.setupExecutionContext();
      }
      pipeline.executeResponseInterceptorChain(messageContext); 
    }
    finally { 
      if (processor != null)
        processor.resetExecutionContext();
    }
  }
  /**
   * Follows the same pattern as the response chain, running the pipeline's fault chain instead.
   */
  protected void executeFaultInterceptorChain(ProcessorContext processorContext) {
    SOAPMessageContext messageContext = processorContext.getMessageContext();
    ProviderInterceptorPipeline pipeline = getProviderInterceptorPipeline(messageContext);
    ProviderProcessor processor = null;
    try {
      processor = getProviderProcessor(getPathInfo(processorContext));
    }
    catch (Exception localException) {
    }
    try {
      if (processor != null) {
        processor.setupExecutionContext();
      }
      pipeline.executeInterceptorFaultChain(messageContext); 
    }
    finally { 
      if (processor != null)
        processor.resetExecutionContext();
    }
  }
  /**
   * Takes the name from the OperationID when available. Otherwise it builds an unqualified QName
   * from the "oracle.integration.platform.operationName" property, and returns null if that is
   * absent as well.
   */
  public QName determineOperationQName(javax.xml.rpc.handler.MessageContext messageContext) 
  {
    QName qname = null;
    OperationID id = determineOperationID(messageContext);
    if (id != null) {
      qname = id.getOperationName();
    }
    if (qname == null) {
      String opname = (String)messageContext.getProperty("oracle.integration.platform.operationName"); 

      if (opname != null) {
        qname = new QName(opname);
      }
    }
    return qname;
  }
  /**
   * Tries four stages in order: an OperationID cached in the context, a SOAPAction match, the only
   * operation when exactly one exists, and the first body child element. A found ID is cached for
   * later calls. For example, SOAPAction "\"getQuote\"" matches operation getQuote through the
   * quoted form.
   */
  public OperationID determineOperationID(javax.xml.rpc.handler.MessageContext messageContext) {
    OperationID operationID = (OperationID)messageContext.getProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id");

    if (operationID == null)
    {
      String soapAction = (String)messageContext.getProperty("oracle.j2ee.ws.server.http.SOAPAction");

      // An action made of just two quote characters is treated as no action and skips this stage.
      if ((soapAction != null) && (!soapAction.equals("\"\""))){
        Iterator operations = getEndpoint().getOperations().iterator();
        while (operations.hasNext()) {
          WebServiceOperationInfo wso = (WebServiceOperationInfo)operations.next();
          QName operationName = wso.getOperationName();
          if (operationName != null)
          {
            String name = operationName.getLocalPart();
            if (name != null)
            {
              String quotedName = "\"" + name + "\"";

              if ((name.equals(soapAction)) || (quotedName.equals(soapAction)))
              {
                operationID = new OperationID(operationName, wso.getInputName(), wso.getOutputName());

                break;
              }
            }
          }
        }
      }
    }
    if (operationID == null)
    {
      Collection operations = getEndpoint().getOperations();
      // With exactly one operation, it is chosen without looking at the message.
      if (operations.size() == 1)
      {
        WebServiceOperationInfo wso = (WebServiceOperationInfo)operations.iterator().next();

        operationID = new OperationID(wso.getOperationName(), wso.getInputName(), wso.getOutputName());
      }
    }
    if (operationID == null)
    {
      try {
        // Assumes a SOAP message context; any exception in this stage is ignored and leaves the ID
        // null.
        SOAPMessage soapMessage = ((javax.xml.rpc.handler.soap.SOAPMessageContext)messageContext).getMessage();

        if (soapMessage != null)
        {
          SOAPBody soapBody = soapMessage.getSOAPBody();
          if (soapBody != null)
          {
            Element body = XMLUtil.getFirstChildElement(soapBody);
            if (body != null)
            {
              // Built from the local name alone, so the rpc-style comparison in
              // getOperationByBodyName matches only operation names with an empty namespace.
              QName typeName = new QName(body.getLocalName());
              WebServiceOperationInfo wso = getOperationByBodyName(typeName);
              if (wso != null) {
                operationID = new OperationID(wso.getOperationName(), wso.getInputName(), wso.getOutputName());
              }
            }
          }
        }
      }
      catch (Exception localException)
      {
      }
    }
    if (operationID != null) {
      messageContext.setProperty("oracle.j2ee.ws.mgmt.interceptor.operation-id", operationID);
    }
    else
    {
      // Reached when every stage fails; the method then returns null and caches nothing.
      ServerMessages.finestMsgFailedDetermineId();
    }

    return operationID;
  }
  /**
   * Each operation is cast to ProviderOperation. rpc style compares the operation QName, document
   * style compares the input part element name with the local part, and operations with any other
   * or null style are skipped. The first match is returned.
   */
  private WebServiceOperationInfo getOperationByBodyName(QName elementName)
  {
    WebServiceOperationInfo operation = null;
    Collection operations = getEndpoint().getOperations();
    if (elementName != null) {
      Iterator itor = operations.iterator();
      ProviderOperation wso = null;
      while (itor.hasNext()) {
        wso = (ProviderOperation)itor.next();
        String style = wso.getStyle();
        if (style != null) {
          if (style.equals("rpc")) {
            if (elementName.equals(wso.getOperationName())) {
              operation = wso;
              return operation;
            }
          }
          else if (style.equals("document")) {
            if (elementName.getLocalPart().equals(wso.getInputMessagePartElementName())) {
              operation = wso;
              return operation;
            }
          }
        }
      }
    }

    return operation;
  }

  /**
   * A null path maps to this processor; otherwise it returns the processor of the path's pipeline,
   * or null when the path has no pipeline.
   */
  protected ProviderProcessor getProviderProcessor(String pathInfo) {
    ProviderProcessor processor = null;
    if (pathInfo == null) {
      processor = this;
    } else {
      ProviderInterceptorPipeline pipeline = this.providerConfig.getProviderInterceptorPipeline(pathInfo);

      if (pipeline != null) {
        processor = (ProviderProcessor)pipeline.getProcessor();
      }
    }

    return processor;
  }

  /**
   * Checks the pipeline stored for the null path.
   */
  public boolean isManagementFeatureEnabled(String interceptorName)
  {
    return isManagementFeatureEnabled(null, interceptorName);
  }

  public boolean isManagementFeatureEnabled(String pathInfo, String interceptorName)
  {
    return this.providerConfig.getProviderInterceptorPipeline(pathInfo).isManagementFeatureEnabled(interceptorName);
  }
  public String getOwsmConfigDir() {
    return super.getOwsmConfigDir();
  }

  /**
   * Copies incoming addressing properties into the provider context, propagates identity, and sets
   * the "response" SOAP XML from the endpoint. It also passes on any exception stored by the
   * continue.on.exception path, invokes the provider, and then copies outgoing addressing settings
   * back.
   */
  protected SOAPMessage doEndpointProcessing(Object implementor, ProcessorContext processorContext)
    throws Exception
  {
    Provider localProvider = (Provider)implementor;
    SOAPMessageContext messageContext = processorContext.getMessageContext();
    MessageContext providerContext = (MessageContext)messageContext.getProperty("PROVIDER_MSG_CTX");
    
    copyWSAPropertiesToProvider(messageContext, providerContext);

    ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();
    providerAdapter.propagateIdentityContextToMessageContext(providerContext, messageContext);
    providerContext.setResponseSoapXml((String)getEndpoint().getSoapXml().get("response"));
    providerContext.setProperty("oracle.integration.platform.common.exception", messageContext.getProperty("oracle.integration.platform.common.exception"));

    SOAPMessage reply = localProvider.processMessage(messageContext.getMessage(), 
      providerContext);
    copyWSAPropertiesFromProvider(messageContext, providerContext);
    return reply;
  }
  /**
   * Fetched from PlatformAdapterManager on every call rather than stored in a field.
   */
  private ProviderPlatformAdapter getProviderPlatformAdapter() {
    return PlatformAdapterManager.getInstance().getProviderAdapter();
  }

  /**
   * The property is copied even when null, which overwrites any earlier value in the provider
   * context.
   */
  private void copyWSAPropertiesToProvider(SOAPMessageContext msgContxt, MessageContext providerContext) {
    Object o = msgContxt.getProperty("incoming.addressing.properties");
    providerContext.setProperty("incoming.addressing.properties", o);
  }

  /**
   * Both the outgoing addressing properties and the addressing-enabled flag are copied back, null
   * or not.
   */
  private void copyWSAPropertiesFromProvider(SOAPMessageContext msgContxt, MessageContext providerContext) {
    Object o = providerContext.getProperty("outgoing.addressing.properties");
    msgContxt.setProperty("outgoing.addressing.properties", o);

    Boolean b = (Boolean)providerContext.getProperty("oracle.j2ee.ws.addressing.enabled");
    msgContxt.setProperty("oracle.j2ee.ws.addressing.enabled", b);
  }

  public boolean isJaxwsEndpoint()
  {
    return (this.port != null) && (this.port.isJaxwsEndpoint());
  }
  
  /**
   * Uses the pathInfo in the advertisement context to select the pipeline, the same way requests
   * select theirs.
   */
  protected void executeWSDLPostProcessingChain(Map<String, Object> advertisementContext) throws AdvertisementException {
    String pathInfo = (String)advertisementContext.get("oracle.ws.pathinfo");
    this.providerConfig.getProviderInterceptorPipeline(pathInfo).postProcessAdvertisementRequest(advertisementContext);
  }
  /**
   * Returns the pipeline's pre-processing result unchanged.
   */
  protected boolean executeWSDLPreProcessingChain(Map<String, Object> advertisementContext) throws AdvertisementException {
    String pathInfo = (String)advertisementContext.get("oracle.ws.pathinfo");
    return this.providerConfig.getProviderInterceptorPipeline(pathInfo).preProcessAdvertisementRequest(advertisementContext);
  }
}
