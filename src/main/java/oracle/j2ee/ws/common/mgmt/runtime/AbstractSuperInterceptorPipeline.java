package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.Interceptor;
import oracle.fabric.common.InterceptorContext;
import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.ConfigurationException;
import oracle.integration.platform.common.mgmt.InterceptorChainManager;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.wsm.policyaccess.IPolicyAccessSubject;
import oracle.wsm.policyaccess.IPolicyAccessSubjectResult;
import oracle.wsm.policyaccess.IPolicyAccessor;
import oracle.wsm.policyaccess.PolicyAccessException;
import oracle.wsm.policyaccess.impl.PolicyAccessSubject;

/**
 * The base of a JAX-RPC handler that runs the policy interceptor chain of a
 * binding (its policy subject) around the configured interceptors: it makes
 * the policy chain at first use, with the pipeline's own protocol
 * interceptors (WS-Addressing, then metadata exchange) ahead of it, follows
 * changes of the subjects' policies, and audits the messages that pass.
 */
public abstract class AbstractSuperInterceptorPipeline extends GenericHandler {
  private static final Logger AUDIT = Logger.getLogger("oracle.j2ee.ws.common.mgmt.audit");

  /** The policy accessor of the process; no policy manager runs here, so events need no handling. */
  private static final IPolicyAccessor POLICY_ACCESSOR = new IPolicyAccessor() {
    // Events are only recorded at FINE, and nothing is reloaded here.
    public void processEvent(List<IPolicyAccessSubject> subjects, int eventCode) throws PolicyAccessException {
      AUDIT.log(Level.FINE, "policy event " + eventCode + " for " + subjects.size() + " subject(s)");
    }
  };

  /** The binding whose policies apply. */
  protected PolicySubject wsBindingModel;
  /** The monitoring noun of the endpoint, where the binding has no topology path. */
  protected String parentNounName;
  protected PolicySetMonitor monitor = new PolicySetMonitor();
  /**
   * Made once by getPolicyPipeline and then kept, whatever subject or configuration later calls
   * pass.
   */
  private Interceptor<SOAPMessage> policyPipeline;

  public static IPolicyAccessor getPolicyAccessor() {
    return POLICY_ACCESSOR;
  }

  /** Makes the policy interceptor chain of the binding, given the handler configuration. */
  protected abstract Interceptor<SOAPMessage> createSOAPBindingInterceptorChain(Map config);

  /** Makes the WS-Addressing interceptor that runs first, or null for none. */
  protected Interceptor<SOAPMessage> createWSAddressingInterceptor() {
    return null;
  }

  /** Makes the metadata exchange interceptor that runs after addressing, or null for none. */
  protected Interceptor<SOAPMessage> createWSMEXInterceptor() {
    return null;
  }

  /**
   * The policy interceptor chain of the binding, made at first use with the
   * handler configuration and led by the protocol interceptors, or null when
   * there is no binding.
   */
  protected synchronized Interceptor<SOAPMessage> getPolicyPipeline(PolicySubject subject, Map handlerConfig) {
    // With no subject nothing is built or kept, so a later call with a subject still builds the
    // chain.
    if (subject == null) {
      return null;
    }
    // Built once under this instance's lock. Every later call gets the same chain.
    if (policyPipeline == null) {
      Interceptor<SOAPMessage> chain = createSOAPBindingInterceptorChain(handlerConfig);
      // Protocol interceptors are added only in front of an InterceptorChainManager. Any other
      // chain runs without addressing or metadata exchange.
      if (chain instanceof InterceptorChainManager) {
        List<Interceptor<SOAPMessage>> protocol = new ArrayList<Interceptor<SOAPMessage>>();
        // Order matters: addressing, then metadata exchange, then the policy chain at the end.
        addProtocolInterceptor(protocol, createWSAddressingInterceptor());
        addProtocolInterceptor(protocol, createWSMEXInterceptor());
        chain = new ProtocolInterceptorChain((InterceptorChainManager<SOAPMessage>) chain, protocol);
      }
      policyPipeline = chain;
    }
    return policyPipeline;
  }

  private static void addProtocolInterceptor(List<Interceptor<SOAPMessage>> protocol,
                                             Interceptor<SOAPMessage> interceptor) {
    if (interceptor != null) {
      // Each protocol interceptor is initialized once, when it is added. Null ones are skipped.
      interceptor.init();
      protocol.add(interceptor);
    }
  }

  /** The path of the binding in the monitoring topology. */
  protected String getTopologyNodePath() {
    // Falls back to parentNounName when there is no binding or it has no path. The result may then
    // be null.
    if (wsBindingModel != null && wsBindingModel.getTopologyNodePath() != null) {
      return wsBindingModel.getTopologyNodePath();
    }
    return parentNounName;
  }

  public QName[] getHeaders() {
    return new QName[0];
  }

  protected void auditRequestReceived(MessageContext messageContext) {
    audit("request received", messageContext);
  }

  protected void auditResponseSent(MessageContext messageContext) {
    audit("response sent", messageContext);
  }

  protected void auditFault(MessageContext messageContext) {
    audit("fault", messageContext);
  }

  private void audit(String event, MessageContext messageContext) {
    // Checked first, so the record text is built only when FINE records are kept.
    if (AUDIT.isLoggable(Level.FINE)) {
      AUDIT.fine(event + ": " + getTopologyNodePath() + " " +
                 messageContext.getProperty("oracle.j2ee.ws.runtime.endpoint-url"));
    }
  }

  /**
   * Finds the policy subjects whose policies are to be looked at again, and
   * has their policy sets loaded again.
   */
  public static class PolicySetMonitor {
    /**
     * Keys are the objects made in doPoll. updatePolicySets finds a subject only when it is given
     * a key equal to one of them.
     */
    private final Map<IPolicyAccessSubject, PolicySubject> polled = new HashMap<IPolicyAccessSubject, PolicySubject>();

    /**
     * The subjects as the accessor sees them, each with the result the
     * accessor holds for it (none, as no policy manager runs here).
     */
    public synchronized Map<IPolicyAccessSubject, IPolicyAccessSubjectResult> doPoll(List<PolicySubject> subjects,
                                                                                     IPolicyAccessor accessor) {
      Map<IPolicyAccessSubject, IPolicyAccessSubjectResult> results =
        new HashMap<IPolicyAccessSubject, IPolicyAccessSubjectResult>();
      for (PolicySubject subject : subjects) {
        // A new access subject on each poll, named by the subject's topology node path.
        IPolicyAccessSubject accessSubject =
          new PolicyAccessSubject(null, new oracle.wsm.policy.model.impl.PolicySubject(subject.getTopologyNodePath()));
        // Kept until updatePolicySets takes it. Polling again with an equal key replaces the entry
        // instead of adding one.
        polled.put(accessSubject, subject);
        // A null result for every subject. Only the keys are read back by updatePolicySets.
        results.put(accessSubject, null);
      }
      return results;
    }

    /** Loads the policy sets of the polled subjects again. */
    public synchronized void updatePolicySets(Map<IPolicyAccessSubject, IPolicyAccessSubjectResult> policySets) {
      for (IPolicyAccessSubject accessSubject : policySets.keySet()) {
        // remove, so each polled subject is loaded again at most once per poll. Keys that were
        // never polled are skipped.
        PolicySubject subject = polled.remove(accessSubject);
        if (subject != null) {
          try {
            PolicyCacheImpl.getInstance().getPolicySet(subject, 0L, true);
          } catch (ConfigurationException e) {
            AUDIT.log(Level.WARNING, "cannot reload the policies of " + subject.getTopologyNodePath(), e);
          }
        }
      }
    }
  }

  /**
   * A JAX-RPC SOAP message context as the policy interceptors see it: its
   * message is the request (or, once set, the response), and its properties
   * are those of the message context.
   */
  public static class SOAPMessageInterceptorContext implements InterceptorContext<SOAPMessage> {
    private final SOAPMessageContext messageContext;
    /**
     * Taken once, at construction, so the request stays available after setResponseMessage
     * replaces the context's message.
     */
    private final SOAPMessage requestMessage;

    public SOAPMessageInterceptorContext(SOAPMessageContext messageContext) {
      this.messageContext = messageContext;
      this.requestMessage = messageContext.getMessage();
    }

    public SOAPMessage getRequestMessage() {
      return requestMessage;
    }

    public SOAPMessage getResponseMessage() {
      // Until a response is set, this returns the request message.
      return messageContext.getMessage();
    }

    public void setResponseMessage(SOAPMessage message) {
      messageContext.setMessage(message);
    }

    public Object getProperty(String name) {
      return messageContext.getProperty(name);
    }

    public void setProperty(String name, Object value) {
      messageContext.setProperty(name, value);
    }

    /** The property of that name, or null. */
    public Object get(String name) {
      // The same lookup as getProperty.
      return messageContext.getProperty(name);
    }
  }

  /**
   * The policy chain of a binding led by the protocol interceptors: a request
   * passes them in order before the policy chain, a response or fault passes
   * the policy chain first and them in reverse order. An interceptor that
   * answers a request itself (returns false) ends the request's way.
   */
  private static class ProtocolInterceptorChain extends InterceptorChainManager<SOAPMessage> {
    private final InterceptorChainManager<SOAPMessage> policyChain;
    private final List<Interceptor<SOAPMessage>> interceptors;

    ProtocolInterceptorChain(InterceptorChainManager<SOAPMessage> policyChain,
                             List<Interceptor<SOAPMessage>> protocol) {
      // The superclass gets nothing. Every method below works on the list or on policyChain
      // instead.
      super(null, null);
      this.policyChain = policyChain;
      this.interceptors = protocol;
      // The given list is kept, not copied, and the policy chain goes at its end. The list must
      // therefore accept additions.
      this.interceptors.add(policyChain);
    }

    public boolean processRequest(InterceptorContext<SOAPMessage> context) {
      for (int i = 0; i < interceptors.size(); i++) {
        // The first false ends the request, so later interceptors, the policy chain included,
        // never see it.
        if (!interceptors.get(i).processRequest(context)) {
          return false;
        }
      }
      return true;
    }

    public boolean processResponse(InterceptorContext<SOAPMessage> context) {
      boolean status = true;
      for (int i = interceptors.size() - 1; i >= 0; i--) {
        // The call comes first, so every interceptor runs even after one returned false. The
        // result is false if any of them returned false.
        status = interceptors.get(i).processResponse(context) && status;
      }
      return status;
    }

    public boolean processFault(InterceptorContext<SOAPMessage> context) {
      boolean status = true;
      for (int i = interceptors.size() - 1; i >= 0; i--) {
        // Same as for responses: all run, in reverse order, and any false makes the result false.
        status = interceptors.get(i).processFault(context) && status;
      }
      return status;
    }

    /**
     * Managed chains, the policy cache and advertisement go to the policy chain alone, without the
     * protocol interceptors.
     */
    public Interceptor<SOAPMessage> createManagedInterceptorChain(PolicySubject subject) {
      return policyChain.createManagedInterceptorChain(subject);
    }

    public PolicyCacheImpl getPolicyCache() {
      return policyChain.getPolicyCache();
    }

    public boolean preProcessAdvertisementRequest(Map<String, Object> advertisementContext) {
      return policyChain.preProcessAdvertisementRequest(advertisementContext);
    }

    public void postProcessAdvertisementRequest(Map<String, Object> advertisementContext) {
      policyChain.postProcessAdvertisementRequest(advertisementContext);
    }
  }
}
