package oracle.j2ee.ws.common.mgmt.runtime;

import javax.xml.namespace.QName;

import oracle.fabric.common.legacy.LegacyInterceptorConfigPortIdentifier;

/**
 * The interceptor runtime's name of a port id: a management
 * {@link oracle.webservices.management.PortId} that also serves the Fabric's
 * legacy interceptor configuration as a port identifier.
 */
public class PortId extends oracle.webservices.management.PortId implements LegacyInterceptorConfigPortIdentifier {

  public PortId(String appName, String moduleName, QName serviceName, String portName, boolean basedOnEJB21) {
    super(appName, moduleName, serviceName, portName, basedOnEJB21);
  }

  /**
   * Adds a version id to the fields of the first constructor; valueOf always uses this form.
   */
  public PortId(String appName, String moduleName, QName serviceName, String portName, boolean basedOnEJB21,
                String versionID) {
    super(appName, moduleName, serviceName, portName, basedOnEJB21, versionID);
  }

  /** The id as this class, the id itself if it is one already. */
  public static PortId valueOf(oracle.webservices.management.PortId id) {
    // Null stays null, and an instance of this class is returned itself rather than copied.
    if (id == null || id instanceof PortId) {
      return (PortId) id;
    }
    // Copies all six fields, the version id included.
    return new PortId(id.getAppName(), id.getModuleName(), id.getServiceName(), id.getPortName(),
                      id.isBasedOnEJB21(), id.getVersionID());
  }
}
