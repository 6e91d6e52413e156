/*
 * Adapts the client interceptor pipeline for server use by reporting the "Server" role and reading
 * its setup from a HandlerInfo. init takes the config element and application attributes from the
 * handler config map, then uses the provider processor stored there. When both the processor and
 * its endpoint are present, it builds a PortId the same way
 * AbstractProviderInterceptorPipeline.getPortId does. It registers that port with the container
 * passed to the constructor and takes the interceptor chain from the port's runtime. Without a
 * processor or endpoint, portId and chain are left untouched.
 */
package oracle.j2ee.ws.server.provider.management;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.runtime.PortRuntime;
import oracle.j2ee.ws.server.provider.ProviderProcessor;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.PortId;

import org.w3c.dom.Element;

public class PortableServerInterceptorPipeline extends ClientInterceptorPipeline {
  public PortableServerInterceptorPipeline(InterceptorContainer inContainer) {
    super();
    // Keeps the container so init can set up the port and look up its runtime.
    container = inContainer;
  }

  public void init(HandlerInfo hinfo) {
    config = (Element)hinfo.getHandlerConfig().get("oracle.wsmgmt.config-element");
    attributes = (Map)hinfo.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.application.attributes");

    ProviderProcessor proc = (ProviderProcessor)hinfo.getHandlerConfig().get("oracle.j2ee.ws.mgmt.interceptor.processor");
    if (proc != null) {
      WebServiceEndpointInfo endpoint = proc.getEndpoint();

      if (endpoint != null) {
        QName serviceName = null; 
        
        if (endpoint.getServiceName() != null) 
	        serviceName = endpoint.getServiceName();
        else
          serviceName = endpoint.getWebServiceQName();

        String portName = null;
        if (endpoint.getPortName() != null) 
	        portName = endpoint.getPortName().getLocalPart();
        else
	        portName = endpoint.getEndpointName();

        // The service name falls back to the web service QName, and the port name to the endpoint
        // name.
        portId = new PortId(proc.getAppName(), proc.getModuleName(), serviceName, portName, endpoint.implementedByEjbComponent(), endpoint.getVersionID());
        // The port is set up in the container before its runtime entry is fetched, so the lookup
        // is for a port the container has just been given.
        container.setupPort(portId);
        InterceptorRuntime ir = container.getRuntime();
        PortRuntime pr = ir.getPort(portId);

        // The chain is built from the same HandlerInfo, so it sees the same configuration map.
        chain = pr.getInterceptorChain(hinfo);
      }
    }
  }

  @Override
  public String getRole() {
    return "Server";
  }
}
