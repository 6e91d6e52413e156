package oracle.j2ee.ws.server.portability.adapters.jboss;

import oracle.j2ee.ws.server.portability.adapters.GenericServerUtils;

/**
 * The ServerUtils for JBoss.
 */
public class JBossServerUtils extends GenericServerUtils 
{

}
