/*
 * Provides a pipeline that does nothing. The request chain always returns true, so processing
 * continues. The response, fault, unregister and post-advertisement calls do nothing. There is no
 * processor, every management feature reports disabled, and pre-advertisement returns true.
 */
package oracle.j2ee.ws.server.provider.management;

import java.util.Map;

import javax.xml.rpc.handler.MessageContext;

import oracle.fabric.common.AdvertisementException;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.webservices.portability.management.ProviderInterceptorPipeline;

public class GenericInterceptorPipeline implements ProviderInterceptorPipeline {

  public void executeInterceptorFaultChain(MessageContext msgContext) {
    return;
  }

  public void executeResponseInterceptorChain(MessageContext msgContext) {
    return;
  }

  public boolean executeRequestInterceptorChain(MessageContext msgContext) {
    // Always true, so a request is never stopped by this pipeline.
    return true;
  }

  public void unregisterProcessMBeans() throws Exception {}

  public ProviderProcessor getProcessor() {
    return null;
  }

  /**
   * Every feature name, including null, gives false.
   */
  public boolean isManagementFeatureEnabled(String feature) {
    return false;
  }

  public void postProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException {
  }

  public boolean preProcessAdvertisementRequest(Map<String, Object> advertisementContext)
    throws AdvertisementException {
    return true;
  }
}
