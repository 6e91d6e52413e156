package oracle.j2ee.ws.mgmt.server.mbean;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Helpers for the registration of the web services MBeans.
 */
public class MBeanHelper {

  private MBeanHelper() {
  }

  /** Unregisters the MBean of that name, if one is registered. */
  public static void unregister(MBeanServer server, ObjectName name)
    throws MBeanRegistrationException, InstanceNotFoundException {
    // The check is not atomic with the call: if the MBean goes away in between,
    // InstanceNotFoundException can still be thrown.
    if (server.isRegistered(name)) {
      server.unregisterMBean(name);
    }
  }
}
