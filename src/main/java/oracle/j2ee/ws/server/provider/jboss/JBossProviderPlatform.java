/*
 * Declares a subclass that inherits GenericProviderPlatform behavior unchanged.
 */
package oracle.j2ee.ws.server.provider.jboss;

import oracle.j2ee.ws.server.provider.GenericProviderPlatform;

public class JBossProviderPlatform extends GenericProviderPlatform {
}
