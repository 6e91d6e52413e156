/* Stand-in for the SOA fabric's oracle.integration.platform.common.mgmt.InterceptorChainManager: the policy interceptor chain of a binding; with no policies attached it lets every message pass. */
package oracle.integration.platform.common.mgmt;

import java.util.HashMap;
import java.util.Map;

import oracle.fabric.common.Advertiser;
import oracle.fabric.common.Interceptor;
import oracle.fabric.common.InterceptorContext;
import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.PolicyBinding;

/**
 * The chain of policy interceptors that a policy binding calls for. No
 * policy manager attaches policies here, so the chain holds no interceptors:
 * every request, response and fault goes on, and WSDL advertisement is left
 * to the caller.
 *
 * @param <T> the message type
 */
public class InterceptorChainManager<T> implements Interceptor<T>, Advertiser {
  private final InterceptorChainConfiguration chainConfig;
  private Map properties = new HashMap();
  private Map handlerConfig;

  public InterceptorChainManager(InterceptorChainConfiguration chainConfig, PolicyBinding binding) {
    this.chainConfig = chainConfig;
  }

  /** Sets the handler configuration of the port that the chain serves. */
  public void setHandlerConfig(Map handlerConfig) {
    this.handlerConfig = handlerConfig;
  }

  /** Returns a chain of the same configuration for the subject. */
  public Interceptor<T> createManagedInterceptorChain(PolicySubject subject) {
    InterceptorChainManager<T> chain =
      new InterceptorChainManager<T>(chainConfig, new DefaultPolicyBinding(subject));
    chain.setHandlerConfig(handlerConfig);
    return chain;
  }

  public PolicyCacheImpl getPolicyCache() {
    return PolicyCacheImpl.INSTANCE;
  }

  public boolean processRequest(InterceptorContext<T> context) {
    return true;
  }

  public boolean processResponse(InterceptorContext<T> context) {
    return true;
  }

  public boolean processFault(InterceptorContext<T> context) {
    return true;
  }

  public void setProperty(String name, Object value) {
    properties.put(name, value);
  }

  public void init() {
  }

  /** Says that the caller should add its own policies to the WSDL. */
  public boolean preProcessAdvertisementRequest(Map<String, Object> advertisementContext) {
    return true;
  }

  public void postProcessAdvertisementRequest(Map<String, Object> advertisementContext) {
  }
}
