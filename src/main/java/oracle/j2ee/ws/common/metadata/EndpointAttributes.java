package oracle.j2ee.ws.common.metadata;

import java.lang.annotation.Annotation;

import oracle.j2ee.ws.common.jaxws.ServiceEndpointInfo;

/**
 * The annotations of an endpoint: those of its implementation bean and those
 * of its contract (the endpoint interface, or the bean itself).
 */
public class EndpointAttributes {
  protected final ServiceEndpointInfo info;

  public EndpointAttributes(ServiceEndpointInfo info) {
    this.info = info;
  }

  /** The annotation on the implementation bean, or null. */
  public Annotation getEndpointAnnotation(Class<? extends Annotation> type) {
    // The classes are read from the info on every call, not kept.
    Class<?> bean = info.getEndpointBeanClass();
    return bean == null ? null : bean.getAnnotation(type);
  }

  /** The annotation on the contract class, or null. */
  public Annotation getContractAnnotation(Class<? extends Annotation> type) {
    Class<?> contract = info.getContractClass();
    return contract == null ? null : contract.getAnnotation(type);
  }

  /**
   * The namespace JAX-WS derives from a class's package: the package's names
   * reversed, as a host of an http URI ("a.b.c" gives "http://c.b.a/").
   */
  public static String defaultNamespace(Class<?> cls) {
    // cls must not be null.
    String name = cls.getName();
    int dot = name.lastIndexOf('.');
    // A class in the default package has no dot and gets a fixed namespace.
    if (dot < 0) {
      return "http://DefaultNamespace";
    }
    String[] parts = name.substring(0, dot).split("\\.");
    StringBuilder ns = new StringBuilder("http://");
    for (int i = parts.length - 1; i >= 0; i--) {
      ns.append(parts[i]);
      if (i > 0) {
        ns.append('.');
      }
    }
    return ns.append('/').toString();
  }

  protected static boolean empty(String s) {
    // Null and empty count alike, so an annotation element left at its empty default is treated as
    // unset.
    return s == null || s.length() == 0;
  }
}
