package oracle.j2ee.ws.common.jaxws.runtime;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.WebFault;

/**
 * How a checked exception of an endpoint method is written as a SOAP fault
 * detail: either its fault bean (an exception with getFaultInfo(), JAX-WS
 * section 3.7) or its bean properties as the children of the detail element.
 */
public class FaultMapping {
  /**
   * Getters of Throwable and Object. They are not fault properties, so they never become children
   * of the detail element.
   */
  private static final java.util.Set<String> THROWABLE_GETTERS = new java.util.HashSet<String>(
    java.util.Arrays.asList("getMessage", "getLocalizedMessage", "getCause", "getStackTrace", "getSuppressed", "getClass"));

  private final Class<?> exceptionClass;
  private final QName elementName;
  private Method faultBeanGetter;
  private final Map<String, Method> propertyGetters = new LinkedHashMap<String, Method>();

  /** The fault of an exception class; the element is from @WebFault, else the class's simple name in the namespace. */
  public FaultMapping(Class<?> exceptionClass, String namespace) {
    this.exceptionClass = exceptionClass;
    WebFault webFault = exceptionClass.getAnnotation(WebFault.class);
    String name = exceptionClass.getSimpleName();
    if (webFault != null) {
      // An empty @WebFault name or targetNamespace keeps the default, e.g. MyException in the
      // operation's namespace.
      name = webFault.name().length() > 0 ? webFault.name() : name;
      namespace = webFault.targetNamespace().length() > 0 ? webFault.targetNamespace() : namespace;
    }
    elementName = new QName(namespace, name);
    try {
      // getMethod finds public methods only, inherited ones included. When it is found, no
      // properties are collected.
      faultBeanGetter = exceptionClass.getMethod("getFaultInfo");
    } catch (NoSuchMethodException e) {
      for (Method m : exceptionClass.getMethods()) {
        String n = m.getName();
        // Only public, non-static, no-argument getX methods count. A lone "get" is skipped by the
        // length check.
        if (n.startsWith("get") && n.length() > 3 && m.getParameterTypes().length == 0
            && !Modifier.isStatic(m.getModifiers()) && !THROWABLE_GETTERS.contains(n)) {
          // The property name lower-cases the first letter after "get": getErrorCode becomes
          // errorCode.
          propertyGetters.put(Character.toLowerCase(n.charAt(3)) + n.substring(4), m);
        }
      }
    }
  }

  public Class<?> getExceptionClass() {
    return exceptionClass;
  }

  public QName getElementName() {
    return elementName;
  }

  /** True when the detail is the exception's fault bean. */
  public boolean isFaultBeanWrapper() {
    return faultBeanGetter != null;
  }

  public Method getFaultBeanGetter() {
    return faultBeanGetter;
  }

  /**
   * Only for a fault-bean wrapper; otherwise there is no getter and this throws
   * NullPointerException.
   */
  public Class<?> getFaultBeanType() {
    return faultBeanGetter.getReturnType();
  }

  /** The getters of the exception's properties, by property name. */
  public Map<String, Method> getPropertyGetters() {
    return propertyGetters;
  }
}
