/* Stand-in for OC4J's EJB container (a host program, not rebuilt): the plain home of a stateless session bean,
   bound into JNDI from WEB-INF/jetty-env.xml. Its create() makes a bean instance and gives it behind its remote
   interface; the calls run in the caller's thread, with no transactions, security or pooling. */
package com.evermind.server.ejb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

import oracle.j2ee.ws.server.WSEjb;

/** The home (and, per bean instance, the remote object) of a stateless session bean. */
public class StatelessSessionHome implements InvocationHandler {
  private final ClassLoader loader;
  private final Class remoteInterface;
  private final Class beanClass;
  private Object home;

  private StatelessSessionHome(ClassLoader loader, Class remoteInterface, Class beanClass) {
    this.loader = loader;
    this.remoteInterface = remoteInterface;
    this.beanClass = beanClass;
  }

  /**
   * The home of the bean class: an object of the home interface (and a WSEjb, for EJB web services),
   * whose no-argument create() returns the remote interface.
   */
  public static Object newHome(String homeInterfaceName, String beanClassName) throws Exception {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    Class homeInterface = loader.loadClass(homeInterfaceName);
    StatelessSessionHome handler = new StatelessSessionHome(loader,
      homeInterface.getMethod("create", new Class[0]).getReturnType(), loader.loadClass(beanClassName));
    handler.home = Proxy.newProxyInstance(loader, new Class[] {homeInterface, WSEjb.class}, handler);
    return handler.home;
  }

  /** Calls on the home: create() makes a bean (ejbCreate) behind the remote interface. */
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    if (method.getDeclaringClass() == Object.class)
      return onObject(proxy, method, args, "home of " + beanClass.getName());
    // getEJBMetaData, getHomeHandle and both remove methods throw here, where an EJB container
    // answers them.
    if (method.getDeclaringClass() == EJBHome.class)
      throw new RemoteException(method.getName() + " is not offered by this container");
    Object bean = beanClass.getConstructor(new Class[0]).newInstance(new Object[0]);
    call(bean, beanClass.getMethod("ejbCreate", new Class[0]), null);
    return Proxy.newProxyInstance(loader, new Class[] {remoteInterface}, new Remote(bean));
  }

  private static Object onObject(Object proxy, Method method, Object[] args, String name) {
    if (method.getName().equals("equals"))
      return Boolean.valueOf(proxy == args[0]);
    if (method.getName().equals("hashCode"))
      return Integer.valueOf(System.identityHashCode(proxy));
    return name;
  }

  private static Object call(Object bean, Method method, Object[] args) throws Throwable {
    try {
      return method.invoke(bean, args);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  /** A bean instance behind the remote interface: business methods go to the bean's method of that name. */
  private class Remote implements InvocationHandler {
    private final Object bean;

    Remote(Object bean) {
      this.bean = bean;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (method.getDeclaringClass() == Object.class)
        return onObject(proxy, method, args, remoteInterface.getName() + " of " + beanClass.getName());
      if (method.getDeclaringClass() == EJBObject.class) {
        if (method.getName().equals("getEJBHome"))
          return home;
        if (method.getName().equals("isIdentical"))
          return Boolean.valueOf(proxy == args[0]);
        if (method.getName().equals("remove"))
          return call(bean, beanClass.getMethod("ejbRemove", new Class[0]), null);
        // getHandle throws here, where an EJB container returns a Handle; getPrimaryKey throws for
        // a session bean in both.
        throw new RemoteException(method.getName() + " is not offered by this container");
      }
      return call(bean, beanClass.getMethod(method.getName(), method.getParameterTypes()), args);
    }
  }
}
