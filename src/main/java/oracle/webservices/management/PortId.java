package oracle.webservices.management;

import java.io.Serializable;
import java.util.Objects;

import javax.xml.namespace.QName;

import oracle.fabric.common.legacy.LegacyInterceptorConfigPortIdentifier;

/**
 * Names one deployed web service port for management: application, module
 * (web or EJB module), service and port name, and a version. Two ids are
 * equal when all these parts are.
 */
public class PortId implements Serializable {

  /**
   * All fields are final, so equals and hashCode stay stable while the id is held in a map.
   */
  private final String appName;
  private final String moduleName;
  private final QName serviceName;
  private final String portName;
  private final boolean basedOnEJB21;
  private final String versionID;

  public PortId(String appName, String moduleName, QName serviceName, String portName, boolean basedOnEJB21,
                String versionID) {
    this.appName = appName;
    this.moduleName = moduleName;
    this.serviceName = serviceName;
    this.portName = portName;
    this.basedOnEJB21 = basedOnEJB21;
    this.versionID = versionID;
  }

  public PortId(String appName, String moduleName, QName serviceName, String portName, boolean basedOnEJB21) {
    // Leaves versionID null, so this id differs from the same port with any version set.
    this(appName, moduleName, serviceName, portName, basedOnEJB21, null);
  }

  /** The id of the port that a Fabric (legacy interceptor) port identifier names. */
  public PortId(LegacyInterceptorConfigPortIdentifier id) {
    this(id.getAppName(), id.getModuleName(), id.getServiceName(), id.getPortName(), id.isBasedOnEJB21(),
         id.getVersionID());
  }

  public String getAppName() {
    return appName;
  }

  /**
   * Returns the same value as getAppName.
   */
  public String getApplicationName() {
    return appName;
  }

  public String getModuleName() {
    return moduleName;
  }

  public QName getServiceName() {
    return serviceName;
  }

  public String getPortName() {
    return portName;
  }

  /** Whether the port is implemented by an EJB (2.1 style) rather than a web module. */
  public boolean isBasedOnEJB21() {
    return basedOnEJB21;
  }

  public String getVersionID() {
    return versionID;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PortId)) {
      return false;
    }
    PortId other = (PortId) o;
    // The EJB flag and the version count too, so ids differing only in version are different
    // ports.
    return basedOnEJB21 == other.basedOnEJB21 && Objects.equals(appName, other.appName) &&
           Objects.equals(moduleName, other.moduleName) && Objects.equals(serviceName, other.serviceName) &&
           Objects.equals(portName, other.portName) && Objects.equals(versionID, other.versionID);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the parts equals compares.
    return Objects.hash(appName, moduleName, serviceName, portName, basedOnEJB21, versionID);
  }

  @Override
  public String toString() {
    // For example, "app/mod/{urn:x}Svc/Port#2"; "#version" is dropped when versionID is null and
    // basedOnEJB21 never prints, so distinct ids can print alike.
    return appName + "/" + moduleName + "/" + serviceName + "/" + portName + (versionID == null ? "" : "#" + versionID);
  }
}
