package oracle.j2ee.ws.server.portability.adapters.jboss;

import oracle.j2ee.ws.server.portability.adapters.GenericDeploymentAdapter;

/**
 * The DeploymentAdapter for JBoss.
 * Uses the default deployment adapter implementation for all related lookups.
 */
public class JBossDeploymentAdapter extends GenericDeploymentAdapter
{

}
