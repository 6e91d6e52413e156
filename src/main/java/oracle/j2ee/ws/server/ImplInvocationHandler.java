package oracle.j2ee.ws.server;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;

/**
 * Makes a target for an endpoint whose implementation does not implement the
 * service endpoint interface itself: a proxy of the interface that calls the
 * implementation's public method of the same name and parameter types.
 */
public class ImplInvocationHandler implements InvocationHandler {
  private final Class<?> implClass;
  private final Object impl;

  private ImplInvocationHandler(Class<?> implClass, Object impl) {
    this.implClass = implClass;
    this.impl = impl;
  }

  /** A target of the interface that calls a new instance of the implementation class. */
  public static Remote createTarget(Class<?> sei, Class<?> implClass)
    throws InstantiationException, IllegalAccessException {
    // Needs an accessible no-argument constructor. Each call makes a fresh instance.
    Object impl = implClass.newInstance();
    return createTarget(sei, implClass, impl, implClass.getClassLoader());
  }

  /** A target of the interface that calls the given object, of the given class. */
  public static Remote createTarget(Class<?> sei, Class<?> implClass, Object impl, ClassLoader loader) {
    // Remote is added unless the interface already extends it, so the proxy can always be cast to
    // Remote.
    Class<?>[] interfaces = Remote.class.isAssignableFrom(sei)
      ? new Class<?>[] { sei } : new Class<?>[] { sei, Remote.class };
    return (Remote) Proxy.newProxyInstance(loader, interfaces, new ImplInvocationHandler(implClass, impl));
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getDeclaringClass() == Object.class) {
      if (method.getName().equals("equals")) {
        // Equality and hash code are those of the proxy itself, not of the implementation, so two
        // proxies of one implementation stay distinct.
        return proxy == args[0];
      }
      if (method.getName().equals("hashCode")) {
        return System.identityHashCode(proxy);
      }
      // Of Object's methods, a proxy dispatches only equals, hashCode and toString, so toString is
      // what reaches the implementation here.
      return method.invoke(impl, args);
    }
    // Looked up on every call. The implementation class needs a public method with the same name
    // and parameter types, or NoSuchMethodException is thrown.
    Method implMethod = implClass.getMethod(method.getName(), method.getParameterTypes());
    try {
      return implMethod.invoke(impl, args);
    } catch (InvocationTargetException e) {
      // Rethrows the implementation's own exception, so callers see it as thrown by the interface
      // method.
      throw e.getTargetException();
    }
  }
}
