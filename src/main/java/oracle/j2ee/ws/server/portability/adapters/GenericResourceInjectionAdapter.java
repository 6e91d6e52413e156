/*
 * Implements the resource injection contract with empty methods, so initialization and injection
 * requests have no effect.
 */
package oracle.j2ee.ws.server.portability.adapters;

import javax.servlet.ServletContext;

import oracle.webservices.portability.ResourceInjectionAdaptor;

public class GenericResourceInjectionAdapter implements ResourceInjectionAdaptor {

	@Override
	public void init(ServletContext servletContext) {
		
	}

	@Override
	public void injectResource(Object componet) {
	}
		
}
