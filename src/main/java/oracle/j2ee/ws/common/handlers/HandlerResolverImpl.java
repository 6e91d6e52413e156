/*
 * Builds a new handler chain on each call from the configured adapters, in their order. Each class
 * is loaded by name through the given loader, created with its no-arg constructor, given its
 * resources by the injector when one is set, and then has one @PostConstruct method run. Injection
 * comes before @PostConstruct so that method can use the injected resources. The first failure
 * ends the call with a WebServiceException.
 */
package oracle.j2ee.ws.common.handlers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import oracle.webservices.portability.ResourceInjectionAdaptor;

/**
 * Makes the handler instances of a configured handler chain: loads each
 * class, has the container inject its resources and calls its
 * {@code @PostConstruct} method.
 */
public class HandlerResolverImpl implements HandlerResolver {
  private final List<? extends HandlerAdapter> configured;
  private final ClassLoader classLoader;
  private final ResourceInjectionAdaptor injector;

  public HandlerResolverImpl(List<? extends HandlerAdapter> configured, ClassLoader classLoader,
                             ResourceInjectionAdaptor injector) {
    this.configured = configured;
    this.classLoader = classLoader;
    this.injector = injector;
  }

  /** New instances of the configured handlers, in their configured order. */
  public List<Handler> getHandlerChain() {
    List<Handler> chain = new ArrayList<Handler>();
    for (HandlerAdapter adapter : configured) {
      try {
        // Initialization is requested, so static initializers run here, and newInstance needs an
        // accessible no-arg constructor.
        Object handler = Class.forName(adapter.getClassName(), true, classLoader).newInstance();
        if (injector != null) {
          injector.injectResource(handler);
        }
        callPostConstruct(handler);
        // A class that is not a JAX-WS Handler fails this cast, and the resulting
        // ClassCastException is wrapped below.
        chain.add((Handler) handler);
      } catch (WebServiceException e) {
        throw e;
      } catch (Exception e) {
        throw new WebServiceException("Cannot create handler " + adapter.getName() + " ("
                                      + adapter.getClassName() + "): " + e, e);
      }
    }
    return chain;
  }

  public List<Handler> getHandlerChain(PortInfo portInfo) {
    // The port info is ignored, so every port gets the same chain.
    return getHandlerChain();
  }

  private static void callPostConstruct(Object handler) throws Exception {
    // The search starts at the concrete class and stops before Object. Only the first match is
    // invoked, so a superclass's @PostConstruct does not run when a subclass declares one.
    for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        if (method.isAnnotationPresent(PostConstruct.class) && method.getParameterTypes().length == 0) {
          // This lets private @PostConstruct methods be invoked.
          method.setAccessible(true);
          method.invoke(handler);
          return;
        }
      }
    }
  }
}
