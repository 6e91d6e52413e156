/* Stand-in for the SOA fabric's oracle.fabric.common.legacy.LegacyInterceptorConfigPortIdentifier: names a port in the legacy interceptor configuration. */
package oracle.fabric.common.legacy;

import javax.xml.namespace.QName;

/**
 * Names a web service port whose interceptors are set up in the legacy
 * (per port) interceptor configuration.
 */
public interface LegacyInterceptorConfigPortIdentifier {
  String getAppName();

  String getModuleName();

  QName getServiceName();

  String getPortName();

  boolean isBasedOnEJB21();

  String getVersionID();
}
