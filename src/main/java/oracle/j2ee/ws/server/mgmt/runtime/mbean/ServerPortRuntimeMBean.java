/*
 * Management interface of a port bean: read its identity, object name, dirty flag and last deploy
 * time, and invoke deploy or revert.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.webservices.management.PortId;

public interface ServerPortRuntimeMBean {

  // Attributes.

  public long getlastDeployTime();

  public boolean isdirty();

  public PortId getportId();

  public void deploy();

  public void revert();

  public ObjectName getObjectName() 
    throws MalformedObjectNameException;

}
