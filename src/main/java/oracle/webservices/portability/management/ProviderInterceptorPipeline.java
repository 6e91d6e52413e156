package oracle.j2ee.ws.server.provider.management;

import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.server.provider.ProviderProcessor;

public interface ProviderInterceptorPipeline {
  public void executeInterceptorFaultChain(SOAPMessageContext msgContext);
  public void executeResponseInterceptorChain(SOAPMessageContext msgContext);
  public boolean executeRequestInterceptorChain(MessageContext msgContext);
  public void unregisterProcessMBeans() throws Exception;
  public ProviderProcessor getProcessor();
  public boolean isManagementFeatureEnabled(String feature);
}
