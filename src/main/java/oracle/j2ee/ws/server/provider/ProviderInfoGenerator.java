package oracle.j2ee.ws.server.provider;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

/**
 * Implementations turn the deployment descriptors for a servlet context into a ProviderInfo.
 * Failures surface as ServletException.
 */
public interface ProviderInfoGenerator {
	
	/**
	 * Parse the WS configuration descriptors and returns a populated <code>ProviderInfo</code> object.
	 * <code>ProviderInfo</code> object is used to inspect and map the contents of the deployment descriptors.
	 * 
	 * @param config the <code>ServletConfig</code> object
         * @param wsdMeta the <code>WebServicesDescriptor</code> metadata object
	 * @return a populated <code>ProviderInfo</code> object based on the deployment descriptors available.
	 * @throws ServletException
	 */
  public ProviderInfo generateProviderInfo(ServletConfig config, WebServicesDescriptor wsdMeta) throws ServletException;
	 
}
