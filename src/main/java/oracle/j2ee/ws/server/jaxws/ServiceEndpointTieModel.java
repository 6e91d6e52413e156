package oracle.j2ee.ws.server.jaxws;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;
import oracle.j2ee.ws.common.jaxws.runtime.ServiceEndpointRuntimeMetadata;
import oracle.j2ee.ws.common.metadata.FieldInjection;
import oracle.webservices.annotations.Conversational;

/**
 * The runtime model of an endpoint tie: the operations (as TieOperations) and
 * what the tie needs to call the implementation: Provider mode, lifecycle
 * methods, fault listener, injections, and the conversation settings.
 */
public class ServiceEndpointTieModel extends ServiceEndpointRuntimeMetadata {
  /** The operations that start a conversation. */
  final List<TieOperation> initiators = new ArrayList<TieOperation>();
  /** True for an asynchronous (@AsyncWebService) service. */
  boolean isAsyncService;
  /** The EJB the endpoint is implemented by; null for a web endpoint. */
  String ejbLink;
  /** The implementor type of the deployment descriptor. */
  String implementorType;
  /** The "session-timeout" implementor parameter of the deployment descriptor, in seconds. */
  Integer implementorParamSessionTimeout;

  private Service.Mode providerMessagingMode;
  /**
   * The raw Class type takes any message type.
   */
  private Class providerMessageType;
  private TieOperation providerInvokeMapping;
  /**
   * Lifecycle methods of the implementation, called with no arguments. Each is null when there is
   * none.
   */
  private Method postConstructMethod;
  private Method preDestroyMethod;
  private Method faultListener;
  /**
   * Filled by addInjection and returned as is, not copied.
   */
  private final List<FieldInjection> injections = new ArrayList<FieldInjection>();
  private Conversational conversationMetadata;

  public ServiceEndpointTieModel(ServiceEndpointInfo endpointInfo) {
    super(endpointInfo);
  }

  /**
   * Narrows the inherited lookup. The result must be null or a TieOperation, or the cast throws
   * ClassCastException.
   */
  @Override
  public TieOperation getOperationMapping(QName bodyElementName) {
    return (TieOperation) super.getOperationMapping(bodyElementName);
  }

  /**
   * The same narrowing, for the lookup by action.
   */
  @Override
  public TieOperation getOperationMapping(String action) {
    return (TieOperation) super.getOperationMapping(action);
  }

  /** The messaging mode of a Provider endpoint; null for an SEI endpoint. */
  public Service.Mode getProviderMessagingMode() {
    return providerMessagingMode;
  }

  public void setProviderMessagingMode(Service.Mode providerMessagingMode) {
    this.providerMessagingMode = providerMessagingMode;
  }

  /** The type a Provider endpoint takes and returns (SOAPMessage, Source, ...). */
  public Class getProviderMessageType() {
    return providerMessageType;
  }

  public void setProviderMessageType(Class providerMessageType) {
    this.providerMessageType = providerMessageType;
  }

  /** The operation of a Provider's invoke method. */
  public TieOperation getProviderInvokeMapping() {
    return providerInvokeMapping;
  }

  public void setProviderInvokeMapping(TieOperation providerInvokeMapping) {
    this.providerInvokeMapping = providerInvokeMapping;
  }

  public Method getPostConstructMethod() {
    return postConstructMethod;
  }

  public void setPostConstructMethod(Method postConstructMethod) {
    this.postConstructMethod = postConstructMethod;
  }

  public Method getPreDestroyMethod() {
    return preDestroyMethod;
  }

  public void setPreDestroyMethod(Method preDestroyMethod) {
    this.preDestroyMethod = preDestroyMethod;
  }

  /** The method that takes the faults sent to the endpoint (@FaultListener); null if none. */
  public Method getFaultListener() {
    return faultListener;
  }

  public void setFaultListener(Method faultListener) {
    this.faultListener = faultListener;
  }

  public void addInjection(FieldInjection injection) {
    injections.add(injection);
  }

  /** The fields of the implementation that get resources injected. */
  public List<FieldInjection> getInjections() {
    // The live list, so a caller's changes show in the model.
    return injections;
  }

  /** The conversation settings of a conversational endpoint; null for a stateless one. */
  public Conversational getConversationMetadata() {
    return conversationMetadata;
  }

  public void setConversationMetadata(Conversational conversationMetadata) {
    this.conversationMetadata = conversationMetadata;
  }

  /** True for a conversational endpoint: there is one implementation instance per conversation. */
  public boolean isConversational() {
    // Conversational exactly when conversation metadata is set. Setting null makes the endpoint
    // stateless.
    return conversationMetadata != null;
  }

  /**
   * True when calls on an implementation instance must not run at the same
   * time: the instance of a conversation serves all of its requests.
   */
  public boolean isSynchronizedAccessMode() {
    // This always gives the same answer as isConversational.
    return isConversational();
  }

  /** The operations that start a conversation. */
  public List<TieOperation> getInitiators() {
    // The live list the instance manager reads. An empty list lets any call start a conversation.
    return initiators;
  }
}
