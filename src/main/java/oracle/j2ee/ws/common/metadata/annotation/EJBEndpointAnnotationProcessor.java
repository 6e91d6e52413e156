package oracle.j2ee.ws.common.metadata.annotation;

import javax.jws.HandlerChain;
import javax.jws.WebService;

import com.evermind.server.deployment.AnnotationManager;

import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.j2ee.ws.common.processor.config.RmiModelInfo;
import oracle.oc4j.deployment.ClassInfo;

/**
 * Reads the JSR-181 annotations of an EJB endpoint for the JAX-RPC model of
 * the endpoint: the WSDL the user supplies and the handler chain file.
 */
public class EJBEndpointAnnotationProcessor {
  private final ClassInfo endpointClass;
  private final ClassLoader loader;
  private String userSpecifiedWsdl;
  private String handlerChainPath;

  /** The endpoint class may be null when it is not known; nothing is read then. */
  public EJBEndpointAnnotationProcessor(AnnotationManager mgr, ClassInfo endpointClass, ClassLoader loader) {
    this.endpointClass = endpointClass;
    this.loader = loader;
  }

  /** Reads the endpoint class's @WebService(wsdlLocation) and @HandlerChain(file). */
  public void process(RmiModelInfo modelInfo) {
    WebService ws = AnnotationHelper.getAnnotation(endpointClass, WebService.class, loader);
    if (ws != null && ws.wsdlLocation().length() > 0) {
      userSpecifiedWsdl = ws.wsdlLocation();
    }
    HandlerChain hc = AnnotationHelper.getAnnotation(endpointClass, HandlerChain.class, loader);
    if (hc != null) {
      handlerChainPath = hc.file();
    }
  }

  public String getUserSpecifiedWsdl() {
    return userSpecifiedWsdl;
  }

  public String getHandlerChainPath() {
    return handlerChainPath;
  }
}
