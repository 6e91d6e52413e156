/*
 * Creates provider interceptor pipelines through one shared manager instance. Every creation
 * overload ends in the seven-argument method, which asks the current platform adapter for a
 * pipeline. When the adapter returns null, the shared GenericInterceptorPipeline is used instead.
 * isNullPipeline recognizes that substitute by reference, and
 * getDefaultProviderInterceptorPipeline returns the same object.
 */
package oracle.j2ee.ws.server.provider.management;

import java.net.URL;

import javax.management.InstanceAlreadyExistsException;
import javax.wsdl.Definition;

import oracle.j2ee.ws.server.provider.ProviderPlatformManager;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.webservices.management.PortId;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;
import oracle.webservices.provider.DynamicEndpointNameHelper;

import org.w3c.dom.Element;

public class ProviderInterceptorPipelineManager {

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static ProviderInterceptorPipelineManager s_instance = null;

  /**
   * A single shared instance, so isNullPipeline can compare by reference.
   */
  private static final ProviderInterceptorPipeline NULL_PIPELINE =
    new GenericInterceptorPipeline();

  public static ProviderInterceptorPipelineManager getInstance() {
    if (s_instance == null)
      s_instance = new ProviderInterceptorPipelineManager();
    return s_instance;
  }

  private ProviderInterceptorPipelineManager() {
  }

  public ProviderInterceptorPipeline createProviderInterceptorPipeline(final PortId portId, final String pathInfo, 
          final URL wsdlURL, final Definition processWsdl, Element config, 
          final DynamicEndpointNameHelper helper)
          throws InstanceAlreadyExistsException {
    // Passes a null processor, leaving the adapter to work without one.
    return createProviderInterceptorPipeline(portId, pathInfo, wsdlURL, null, 
                                             processWsdl, config, helper);
  }

  public ProviderInterceptorPipeline createProviderInterceptorPipeline(final PortId portId,
                                                                       ProviderProcessor processor,
                                                                       final Definition processWsdl)
          throws InstanceAlreadyExistsException, Exception {
    // Passes null path info, WSDL URL, config and helper, so only the port id, processor and
    // Definition reach the adapter.
    return createProviderInterceptorPipeline(portId, null, null, processor, 
                                             processWsdl, null, null);
  }

  public ProviderInterceptorPipeline createProviderInterceptorPipeline(final PortId portId, final String pathInfo, 
          final URL wsdlURL, ProviderProcessor processor, final Definition processWsdl, Element config, 
          final DynamicEndpointNameHelper helper) throws InstanceAlreadyExistsException {
    ProviderInterceptorPipeline retPipeline = null;

    retPipeline =
        ProviderPlatformManager.getProviderPlatformAdapter().createProviderInterceptorPipeline(portId, pathInfo, wsdlURL, processor,
                                                                                           processWsdl, config, helper);
    // A null from the adapter is replaced so callers always get a usable pipeline.
    if (retPipeline == null)
      retPipeline = NULL_PIPELINE;

    return retPipeline;
  }

  public boolean isNullPipeline(final ProviderInterceptorPipeline pipeline) {
    // Only the shared instance matches. A separately created GenericInterceptorPipeline gives
    // false.
    return pipeline == NULL_PIPELINE;
  }

  public ProviderInterceptorPipeline getDefaultProviderInterceptorPipeline() {
    return NULL_PIPELINE;
  }
}
