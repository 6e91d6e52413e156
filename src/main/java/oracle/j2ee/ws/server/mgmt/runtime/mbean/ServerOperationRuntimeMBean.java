/*
 * Management interface of an operation bean: its dirty flag, operation name, object name and
 * whether the name is overloaded within its port.
 */
package oracle.j2ee.ws.server.mgmt.runtime.mbean;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public interface ServerOperationRuntimeMBean {

  // Attributes.

  public boolean isdirty();

  public String getoperationName();

  public ObjectName getObjectName() 
    throws MalformedObjectNameException;

  public boolean getoverloaded();

}
