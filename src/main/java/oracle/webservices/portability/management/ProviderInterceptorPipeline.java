/*
 * Contract a provider runtime uses to drive a management interceptor pipeline: request, response
 * and fault execution on a message context, advertisement pre- and post-processing on a context
 * map, feature-enabled checks and MBean cleanup.
 */
package oracle.webservices.portability.management;

import java.util.Map;

import javax.xml.rpc.handler.MessageContext;

import oracle.fabric.common.AdvertisementException;
import oracle.webservices.provider.ProviderProcessorInfo;

public interface ProviderInterceptorPipeline {
  public void executeInterceptorFaultChain(MessageContext msgContext);
  public void executeResponseInterceptorChain(MessageContext msgContext);
  public boolean executeRequestInterceptorChain(MessageContext msgContext);
  public void unregisterProcessMBeans() throws Exception;
  public ProviderProcessorInfo getProcessor();
  public boolean isManagementFeatureEnabled(String feature);
  public void postProcessAdvertisementRequest(Map<String, Object> advertisementContext) throws AdvertisementException;
  public boolean preProcessAdvertisementRequest(Map<String, Object> advertisementContext) throws AdvertisementException;
}
