/*
 * Management interface of the interceptor global configuration bean: reading deployed and staged
 * XML, staging new XML, validating, deploying, reverting, and reporting dirty state, last deploy
 * time and the object name.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.webservices.management.ConfigException;

public interface ServerInterceptorGlobalRuntimeMBean
{
  public String getdeployedConfig();

  public String getstagedConfig();

  public String getinterceptorName();

  public void setstagedConfig(String stagedConfig)
    throws ConfigException;

  public void validateConfig(String config) throws ConfigException;
  
  public boolean isdirty();

  public void deploy();

  public void revert();

  public long getlastDeployTime();

  public ObjectName getObjectName()
    throws MalformedObjectNameException;
}
