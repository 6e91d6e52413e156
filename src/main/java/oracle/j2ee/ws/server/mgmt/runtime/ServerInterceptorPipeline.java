package oracle.j2ee.ws.server.mgmt.runtime;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorChain;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRegistry;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.OperationResolver;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

/**
 * The <code>ServerInterceptorPipeline</code> is a JAX-RPC handler wrapper around the interceptor chain
 * on the server side. It invokes the chain of interceptors for the request or response flow.
 * 
 */
public class ServerInterceptorPipeline extends AbstractInterceptorPipeline {

  InterceptorContainer container;
  InterceptorConfig config;	
  WebServiceProcessor processor;
  WebServiceEndpointInfo endpoint;
  PortId portId;
  OperationResolver resolver;
  Map attributes;
  HandlerInfo info;
  
  /**
   * Default constructor.
   */
  public ServerInterceptorPipeline() {
    // Takes a reference on the shared container. destroy must run to release it.
    this(InterceptorContainerFactory.acquireInstance());
  }

  /**
   * Construct an instance of the ServerInterceptorPipeline with the specified InterceptorContainer.
   * 
   * @param container The InterceptorContainer to use.
   */
  public ServerInterceptorPipeline(InterceptorContainer container) {
    this.container = container;
    this.config = container.getConfig();
  }

  /** (non-Javadoc)
   * @see oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline#init(javax.xml.rpc.handler.HandlerInfo)
   */
  public void init(HandlerInfo handlerInfo) {

    this.info = handlerInfo;
    // These handler-config entries are later copied into each message context under the same keys
    // by initRequestData.
    this.processor = (WebServiceProcessor)handlerInfo.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.processor");
    this.resolver = (OperationResolver)handlerInfo.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.operation-resolver");
    this.attributes = (Map)handlerInfo.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.application.attributes");
    
    // Without a processor or endpoint, portId stays null and no port or operation is set up.
    if (this.processor != null) {

      this.endpoint = this.processor.getEndpoint();

      if (this.endpoint != null) {

        this.portId = createPortId(this.endpoint);

        // Descriptor defaults are written to the config before the port and its operations are set
        // up in the container.
        parsePortDescriptorElement(this.endpoint.getDescriptorElement());	// get defaults from descriptor
        container.setupPort(this.portId);
        setupOperations();
      }
    }
  }

  /* (non-Javadoc)
   * @see oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline#destroy()
   */
  public void destroy() {
    InterceptorContainerFactory.releaseInstance(this.container);
  }

  /* (non-Javadoc)
   * @see oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline#getRole()
   */
  public String getRole() {
	  return "Server";
  }

  // setup all operations for the endpoint
  private void setupOperations() {

    Iterator operations = this.endpoint.getOperations().iterator();
      
    while (operations.hasNext()) {
        WebServiceOperationInfo operation = (WebServiceOperationInfo) operations.next();
        container.setupOperation(createOperationId(operation));
    }
  }

  /**
   * Parse the <port> element language type extension in the deployment descriptor.
   * Descriptor is as follows:
   * <port><runtime .../><operations><operation>...</operation></operations></port>
   * 
   * @param descriptorElement The <port> element in the descriptor.
   */
  private void parsePortDescriptorElement(Element descriptorElement) {
      
      if(descriptorElement != null) {

          Element runtimeElement = XMLUtil.getFirstChildElementWithName(descriptorElement, "runtime");
          parsePortRuntimeElement(runtimeElement);	
          Element operationsElement = XMLUtil.getFirstChildElementWithName(descriptorElement,  "operations");
          Element operationElement = XMLUtil.getFirstChildElementWithName(operationsElement, "operation");
          
          // Walks every sibling operation element in document order.
          while (operationElement != null) {
              parseOperationElement(operationElement);
              operationElement = XMLUtil.getNextSiblingElementWithName(operationElement, "operation");
          }
          
      }
  }

  /**
   * Parses the <port><runtime> language type extension in the deployment descriptor
   * to setup default values for the port interceptors. Descriptor is:
   * <port><runtime><interceptor1.../><interceptor2.../></runtime></port>
   * 
   * @param portConfigElement The <runtime> element of the <port> element in the descriptor.
   */
  private void parsePortRuntimeElement(Element portConfigElement) {
      
      if (portConfigElement != null) {

          Element configElement = XMLUtil.getFirstChildElement(portConfigElement);
          
          while (configElement != null) {
              String interceptorName = configElement.getNodeName();
              // Elements whose name is not a registered interceptor are skipped silently.
              if (isValidInterceptorName(interceptorName)) {
                  this.config.setPortConfig(interceptorName, this.portId, configElement, true);
              }
              configElement = XMLUtil.getNextSiblingElement(configElement);
          }
          
          // A missing or blank enabled attribute yields an empty array, which is still stored as
          // the pipeline.
          String[] pipeline = parsePipeline(portConfigElement.getAttribute("enabled"));
          this.config.setPipeline(this.portId, pipeline, true);
          
      }
  }

  /** Parses the <operation><runtime> language type extension in the deployment descriptor
   * to setup default values for the operation interceptors. Descriptor is:
   * <operation name="" inputName="" outputName=""><runtime><debug...></runtime></operation>
   * 
   * @param operationElement The <operation> element in the descriptor.
   */
  private void parseOperationElement(Element operationElement) {
      
      if (operationElement != null) {
          
          String opName = operationElement.getAttribute("name");
          String inputName = operationElement.getAttribute("inputName");
          String outputName = operationElement.getAttribute("outputName");
              
          // Missing attributes give empty strings here, because DOM getAttribute never returns
          // null.
          OperationId operationId = new OperationId(this.portId, opName, inputName, outputName);
          
          Element runtimeElement = XMLUtil.getFirstChildElementWithName(operationElement, "runtime");
      
          if (runtimeElement != null) {
              
              Element configElement = XMLUtil.getFirstChildElement(runtimeElement);
          
              // Same rule as for the port: only registered interceptor names are applied.
              while (configElement != null) {
                  String interceptorName = configElement.getNodeName();
                  if (isValidInterceptorName(interceptorName)) {
                      this.config.setOperationConfig(interceptorName, operationId, configElement, true);
                  }
                  configElement = XMLUtil.getNextSiblingElement(configElement);
              }
          }
          
      }
  }

  /**
   * This parse the pipeline for a port. The pipeline is a whitespace separated list:
   * "interceptor1 interceptor2 .. interceptorN"
   *
   * @param pipeline The pipeline string to parse
   * @return String array representing the pipeline
   */
  private String[] parsePipeline(String pipeline) {

      // Splits on the default delimiters: space, tab, newline, carriage return and form feed. For
      // example, "a  b\tc" gives {"a", "b", "c"}, with no empty entries.
      StringTokenizer parser = new StringTokenizer(pipeline);
      String[] array = new String[parser.countTokens()];
      int index = 0;
      
      while (parser.hasMoreTokens()) {
          array[index++] = parser.nextToken();
      }
      
      return array;
  }

  /**
   * Creates a PortId instance for this port info.
   * 
   * @param endpoint The endpoint for which the PortId is required.
   * @return The PortId
   */
  private PortId createPortId(WebServiceEndpointInfo endpoint) {
  
    // The application and module names come from the processor. Every other part of the id comes
    // from the given endpoint.
    return new PortId(this.processor.getAppName(),
                      this.processor.getModuleName(), 
                      endpoint.getWebServiceQName(),
                      endpoint.getEndpointName(),
                      endpoint.implementedByEjbComponent(),
                      endpoint.getVersionID());
  }

  /**
   * Creates an OperationId instance for this operation.
   * 
   * @param operation The operation for which the OperationId is required.
   * @return The OperationId
   */
  private OperationId createOperationId(WebServiceOperationInfo operation) {
  	
    // The port id is built from the operation's own endpoint, not this.endpoint.
    return new OperationId(createPortId(operation.getEndpointInfo()), 
                           operation.getOperationName().getLocalPart(),
                           operation.getInputName(), operation.getOutputName());
  }

  /* (non-Javadoc)
   * @see oracle.j2ee.ws.common.mgmt.runtime.AbstractInterceptorPipeline#initRequestData(javax.xml.rpc.handler.MessageContext)
   */
  protected InterceptorChain initRequestData(MessageContext messageContext) {

    // Only non-null values are copied, so a missing handler-config entry leaves the property
    // unset.
    if (this.processor != null) {
      messageContext.setProperty("oracle.j2ee.ws.mgmt.interceptor.processor", this.processor);
    }

    if (this.resolver != null) {
      messageContext.setProperty("oracle.j2ee.ws.mgmt.interceptor.operation-resolver", this.resolver);
    }

    if (this.attributes != null) {
    	messageContext.setProperty("oracle.j2ee.ws.mgmt.interceptor.application.attributes", this.attributes);
    }

    // set the service disabled property
    if (!isServiceEnabled()) {
    	messageContext.setProperty("oracle.fabric.common.interceptor.endpoint.disabled", Boolean.TRUE);
    }

    InterceptorRuntime globalRuntime =
        container.getRuntime();

    PortRuntime portRuntime = globalRuntime.getPort(portId);

    InterceptorChain chain = portRuntime.getInterceptorChain(info);
    return chain;
  }

  // checks if the given name is a valid interceptor name
  private static boolean isValidInterceptorName(String interceptorName) {

    // Always checks against the server registry, whichever platform built the container.
    InterceptorRegistry registry = ServerInterceptorRegistry.getRegistry();
    InterceptorGlobalDescriptor descriptor =
        registry.getInterceptorDescriptorByName(interceptorName);
      
    return descriptor != null;
  }

  // determines if the web service is enabled or not
  private boolean isServiceEnabled() {

    boolean enabled = true;
    WebServicePort wsp = WebServicesDescriptorRuntime.getMbean(endpoint);
    int running = PlatformAdapterManager.getInstance().getManagementAdapter().getRunningState(); 
	
    // Without an MBean the service counts as enabled. With one, any state other than the
    // platform's running state disables it.
    if (wsp != null) {
      
      int state = wsp.getstate();

      if (state != running) {
    	enabled = false;
      }
    }

    return enabled;
  }
}
