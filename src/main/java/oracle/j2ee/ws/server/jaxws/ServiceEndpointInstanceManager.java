package oracle.j2ee.ws.server.jaxws;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.soap.SOAPException;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.metadata.FieldInjection;
import oracle.webservices.annotations.ConversationalOperation;
import oracle.webservices.portability.ResourceInjectionAdaptor;
import oracle.webservices.portability.SessionManager;

/**
 * Gives the endpoint runtime the implementation instance a request is invoked
 * on, and ends its use after the call. A stateless endpoint has one instance
 * for all requests; a conversational one has an instance per conversation,
 * kept in the HTTP session (web endpoints) or in a session of the platform's
 * SessionManager (EJB endpoints). An EJB endpoint's instance comes from the
 * EJB container. New instances get their WebServiceContext fields and the
 * container's resources injected, then their @PostConstruct method called.
 */
public class ServiceEndpointInstanceManager {
  private final ResourceInjectionAdaptor injectionAdapter;
  private final SoapFaultBuilder soapFaultBuilder;
  private final ServiceEndpointTieModel tieModel;
  private final ConversationController conversationController;
  /**
   * Contract method to implementation method, filled on first use. The map is concurrent because
   * requests read and write it at the same time.
   */
  private final Map<Method, Method> invocationTargets = new ConcurrentHashMap<Method, Method>();
  /**
   * Made at the first request of a stateless web endpoint and guarded by this.
   */
  private Object sharedInstance;

  public ServiceEndpointInstanceManager(SessionManager sessionManager, ResourceInjectionAdaptor injectionAdapter,
                                        SoapFaultBuilder soapFaultBuilder, ServiceEndpointTieModel tieModel) {
    this.injectionAdapter = injectionAdapter;
    this.soapFaultBuilder = soapFaultBuilder;
    this.tieModel = tieModel;
    // A web endpoint keeps conversations in the HTTP session, an EJB endpoint in a SessionManager
    // session. A stateless endpoint has no controller.
    if (tieModel.isConversational() && !isEjbEndpoint()) {
      conversationController = new HttpSessionController();
    } else if (tieModel.isConversational()) {
      conversationController = new ConversationController();
    } else {
      conversationController = null;
    }
    if (conversationController != null) {
      conversationController.init(sessionManager, tieModel, soapFaultBuilder);
    }
  }

  /**
   * The method to invoke on the implementation instance for a method of the
   * endpoint's contract: the implementation's own method of that signature
   * when the contract method is declared on an interface it does not implement.
   */
  public Method getInvocationTarget(Method method) {
    Class<?> bean = tieModel.getEndpointInfo().getEndpointBeanClass();
    // The method itself is used when there is no bean class, for EJB endpoints, and when the bean
    // class implements the method's declaring type.
    if (bean == null || isEjbEndpoint() || method.getDeclaringClass().isAssignableFrom(bean)) {
      return method;
    }
    Method target = invocationTargets.get(method);
    // Two threads may both resolve the same method. Each puts the same signature's method, so
    // either result may stay.
    if (target == null) {
      try {
        target = bean.getMethod(method.getName(), method.getParameterTypes());
      } catch (NoSuchMethodException e) {
        // If the bean has no method of that signature, the contract method is invoked as it
        // stands.
        target = method;
      }
      invocationTargets.put(method, target);
    }
    return target;
  }

  /**
   * The instance that serves the request: the shared instance, or the
   * instance of the request's conversation (a new one for an operation that
   * starts a conversation, or when the endpoint has no such operation and
   * no conversation is going on).
   */
  public Object getInstance(TieOperation mapping, SOAPMessageContext messageContext) throws SOAPException {
    // A stateless EJB endpoint takes a new reference from JNDI at each request. It gets no
    // injection or @PostConstruct here.
    if (isEjbEndpoint() && conversationController == null) {
      return lookupEjbInstance();
    }
    if (conversationController == null) {
      return getSharedInstance();
    }
    // A null mapping never starts a conversation.
    boolean initiator = mapping != null && mapping.getPhase() == ConversationalOperation.Phase.Initiator;
    Object servant = conversationController.getExistingServant(messageContext);
    if (servant != null && !initiator) {
      return servant;
    }
    // When the endpoint declares initiators, only an initiator may start a conversation. With
    // none, any first call starts one.
    if (servant == null && !initiator && !tieModel.getInitiators().isEmpty()) {
      throw soapFaultBuilder.createClientFault("No conversation is going on: an operation that starts one"
                                               + " must be called first");
    }
    // An initiator called during a conversation replaces its servant, and the old servant gets
    // @PreDestroy first.
    if (servant != null) {
      callPreDestroy(servant);
    }
    servant = createInstance();
    conversationController.start(servant, messageContext);
    return servant;
  }

  /** Ends the use of the instance after a call: ends the conversation after an operation that ends it. */
  public void endCall(Object servant, TieOperation mapping, SOAPMessageContext messageContext) {
    if (conversationController == null) {
      return;
    }
    // A terminator ends the conversation. Any other operation only ends this call on the
    // conversation's servant.
    if (mapping != null && mapping.getPhase() == ConversationalOperation.Phase.Terminator) {
      conversationController.terminate(messageContext);
      // a ConversationController is told of its ended sessions and calls @PreDestroy itself
      if (conversationController instanceof HttpSessionController) {
        callPreDestroy(servant);
      }
    } else {
      conversationController.endStatefulCall(servant, messageContext);
    }
  }

  /** Calls the @PreDestroy method of the shared instance, if one was made. */
  public synchronized void destroy() {
    if (sharedInstance != null) {
      callPreDestroy(sharedInstance);
      // Cleared so a second destroy calls no @PreDestroy again. A later request makes a new
      // instance.
      sharedInstance = null;
    }
  }

  /** Calls the method on the object with access checks suppressed; a failure is a WebServiceException. */
  public static Object privilegedCall(final Method method, final Object target) {
    return AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        try {
          // Lets a non-public lifecycle method be called. The method must take no arguments.
          method.setAccessible(true);
          return method.invoke(target);
        } catch (IllegalAccessException e) {
          throw new WebServiceException(e);
        } catch (InvocationTargetException e) {
          // The method's own exception is wrapped, not the reflection wrapper.
          throw new WebServiceException(e.getCause());
        }
      }
    });
  }

  private boolean isEjbEndpoint() {
    // An empty ejbLink counts as a web endpoint.
    return tieModel.ejbLink != null && tieModel.ejbLink.length() > 0;
  }

  private synchronized Object getSharedInstance() {
    if (sharedInstance == null) {
      sharedInstance = createInstance();
    }
    return sharedInstance;
  }

  private Object createInstance() {
    final Class<?> bean = tieModel.getEndpointInfo().getEndpointBeanClass();
    Object instance = AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        try {
          // The bean needs a no-argument constructor, which may be non-public.
          Constructor<?> constructor = bean.getDeclaredConstructor();
          constructor.setAccessible(true);
          return constructor.newInstance();
        } catch (InvocationTargetException e) {
          throw new WebServiceException("Cannot create an instance of " + bean.getName(), e.getCause());
        } catch (Exception e) {
          throw new WebServiceException("Cannot create an instance of " + bean.getName(), e);
        }
      }
    });
    // Injection runs before @PostConstruct, so that method sees its fields set.
    inject(instance);
    if (tieModel.getPostConstructMethod() != null) {
      privilegedCall(tieModel.getPostConstructMethod(), instance);
    }
    return instance;
  }

  private void inject(final Object instance) {
    for (FieldInjection injection : tieModel.getInjections()) {
      final Field field = injection.getField();
      // This loop only sets WebServiceContext fields, each to a new WebServiceContextImpl. Other
      // listed fields are not set by it.
      if (WebServiceContext.class.equals(field.getType())) {
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
          public Object run() {
            try {
              field.setAccessible(true);
              field.set(instance, new WebServiceContextImpl());
            } catch (IllegalAccessException e) {
              throw new WebServiceException(e);
            }
            return null;
          }
        });
      }
    }
    if (injectionAdapter != null) {
      injectionAdapter.injectResource(instance);
    }
  }

  private void callPreDestroy(Object servant) {
    if (tieModel.getPreDestroyMethod() != null) {
      privilegedCall(tieModel.getPreDestroyMethod(), servant);
    }
  }

  /** The EJB's instance: its local or remote reference, or one created by its 2.x home. */
  private Object lookupEjbInstance() {
    try {
      // ejbLink is a name in the component's environment, looked up under java:comp/env/.
      Object ejb = new InitialContext().lookup("java:comp/env/" + tieModel.ejbLink);
      // A 2.x home is called through its no-argument create method, found by reflection on its
      // class.
      if (ejb instanceof EJBHome) {
        Method create = ejb.getClass().getMethod("create");
        return create.invoke(ejb);
      }
      return ejb;
    } catch (NamingException e) {
      throw new WebServiceException("Cannot find the EJB " + tieModel.ejbLink, e);
    } catch (InvocationTargetException e) {
      throw new WebServiceException("Cannot create the EJB " + tieModel.ejbLink, e.getCause());
    } catch (Exception e) {
      throw new WebServiceException("Cannot create the EJB " + tieModel.ejbLink, e);
    }
  }
}
