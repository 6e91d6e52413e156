package oracle.j2ee.ws.common.metadata.annotation;

import javax.jws.HandlerChain;
import javax.jws.WebService;

import com.evermind.server.deployment.AnnotationManager;

import oracle.j2ee.ws.common.jaxws.wsdl.WSDLGenerationModeler;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.j2ee.ws.common.processor.config.RmiModelInfo;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.PortType;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.oc4j.deployment.ClassInfo;

/**
 * Reads the JSR-181 annotations of an EJB endpoint for the JAX-RPC model of
 * the endpoint: the WSDL the user supplies, the handler chain file, and the
 * mapping of each port type of the model to WSDL.
 */
public class EJBEndpointAnnotationProcessor {
  private final AnnotationManager mgr;
  private final ClassInfo endpointClass;
  private final ClassLoader loader;
  /**
   * Holds the last non-empty value found across the port types; null if none sets one.
   */
  private String userSpecifiedWsdl;
  private String handlerChainPath;

  /** The endpoint class may be null: each port type of the model then names its implementation class. */
  public EJBEndpointAnnotationProcessor(AnnotationManager mgr, ClassInfo endpointClass, ClassLoader loader) {
    this.mgr = mgr;
    this.endpointClass = endpointClass;
    this.loader = loader;
  }

  /**
   * Models each port type: reads its implementation's @WebService(wsdlLocation) and
   * {@code @HandlerChain(file)}, and adds its Java/WSDL mapping, exposed on the port type's port.
   */
  public void process(RmiModelInfo modelInfo) throws ValidationException {
    for (PortType pt : modelInfo.getPortTypes()) {
      // A fixed endpoint class serves every port type. Otherwise each port type's impl name is
      // loaded, and failing to load it is an error.
      ClassInfo impl = endpointClass != null ? endpointClass : AnnotationHelper.createClassInfo(pt.getImpl(), mgr, loader);
      if (impl == null) {
        throw new ValidationException("Could not load the endpoint class " + pt.getImpl());
      }
      WebService ws = AnnotationHelper.getAnnotation(impl, WebService.class, loader);
      // An empty wsdlLocation does not clear a value that an earlier port type set.
      if (ws != null && ws.wsdlLocation().length() > 0) {
        userSpecifiedWsdl = ws.wsdlLocation();
      }
      HandlerChain hc = AnnotationHelper.getAnnotation(impl, HandlerChain.class, loader);
      if (hc != null) {
        handlerChainPath = hc.file();
      }
      ClassInfo sei = AnnotationHelper.createClassInfo(pt.getSei(), mgr, loader);
      // A port type with no SEI name is modelled on its implementation class. A named SEI that
      // cannot be loaded is an error.
      if (sei == null && pt.getSei() != null) {
        throw new ValidationException("Could not load endpointInterface " + pt.getSei());
      }
      ServiceEndpointInterfaceMapping mapping =
        new WSDLGenerationModeler(sei, impl, sei != null ? sei : impl, loader).buildModel();
      Port port = pt.getPort();
      if (port != null) {
        // The model's own Port is kept and renamed to the generated name, so the mapping and the
        // model share one Port object.
        port.setName(mapping.getPort().getName());
        mapping.setPort(port);
      }
      // Mappings are added in port type order.
      modelInfo.getJavaWsdlMappingMetadata().addServiceEndpointInterfaceMapping(mapping);
    }
  }

  public String getUserSpecifiedWsdl() {
    return userSpecifiedWsdl;
  }

  public String getHandlerChainPath() {
    return handlerChainPath;
  }
}
