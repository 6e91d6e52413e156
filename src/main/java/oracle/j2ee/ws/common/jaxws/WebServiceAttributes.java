package oracle.j2ee.ws.common.jaxws;

import javax.jws.WebService;
import javax.xml.ws.Service;
import javax.xml.ws.ServiceMode;
import javax.xml.ws.WebServiceProvider;

import oracle.oc4j.deployment.AnnotationInfo;
import oracle.oc4j.deployment.ClassInfo;

/**
 * The endpoint-level annotations of a class: @WebService (name, endpoint
 * interface) or @WebServiceProvider with its @ServiceMode.
 */
public class WebServiceAttributes {
  private boolean annotationPresent;
  private String name;
  private String endpointInterface;
  private boolean providerType;
  private Service.Mode providerMessagingMode;

  public WebServiceAttributes(Class<?> cls) {
    this(cls.getAnnotation(WebService.class), cls.getAnnotation(WebServiceProvider.class),
         cls.getAnnotation(ServiceMode.class));
  }

  public WebServiceAttributes(WebService ws, WebServiceProvider provider, ServiceMode serviceMode) {
    // @WebService wins when a class has both annotations; it is then not a provider and has no
    // messaging mode.
    if (ws != null) {
      annotationPresent = true;
      // Empty annotation values become null so that getPortTypeName falls back to the caller's
      // default.
      name = emptyToNull(ws.name());
      endpointInterface = emptyToNull(ws.endpointInterface());
    } else if (provider != null) {
      annotationPresent = true;
      providerType = true;
      // With no @ServiceMode a provider works on payloads.
      providerMessagingMode = serviceMode != null ? serviceMode.value() : Service.Mode.PAYLOAD;
    }
  }

  /** The annotations as the deployer reads them from a class of a module. */
  public WebServiceAttributes(ClassInfo cls) {
    // Annotations are looked up by class name, because the class is not loaded here.
    AnnotationInfo ws = cls.getAnnotation(WebService.class.getName());
    if (ws != null) {
      annotationPresent = true;
      name = emptyToNull(ws.getStringProperty("name"));
      endpointInterface = emptyToNull(ws.getStringProperty("endpointInterface"));
    } else if (cls.getAnnotation(WebServiceProvider.class.getName()) != null) {
      annotationPresent = true;
      providerType = true;
    }
  }

  /**
   * Maps both null and "" to null.
   */
  private static String emptyToNull(String s) {
    return s == null || s.length() == 0 ? null : s;
  }

  /** True when the class has @WebService or @WebServiceProvider. */
  public boolean isAnnotationPresent() {
    return annotationPresent;
  }

  /** @WebService(name), or null. */
  public String getName() {
    return name;
  }

  /** The port type name: @WebService(name), else the default given. */
  public String getPortTypeName(String defaultName) {
    return name != null ? name : defaultName;
  }

  /** @WebService(endpointInterface), or null. */
  public String getEndpointInterface() {
    return endpointInterface;
  }

  public boolean isProviderTypeImplementation() {
    return providerType;
  }

  /** The @ServiceMode of a provider (PAYLOAD by default); null for other endpoints. */
  public Service.Mode getProviderMessagingMode() {
    return providerMessagingMode;
  }
}
