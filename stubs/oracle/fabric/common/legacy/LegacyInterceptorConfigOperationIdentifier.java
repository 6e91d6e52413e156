/* Stand-in for the SOA fabric's oracle.fabric.common.legacy.LegacyInterceptorConfigOperationIdentifier: names an operation in the legacy interceptor configuration. */
package oracle.fabric.common.legacy;

/**
 * Names an operation of a port whose interceptors are set up in the legacy
 * (per port) interceptor configuration.
 */
public interface LegacyInterceptorConfigOperationIdentifier {
  LegacyInterceptorConfigPortIdentifier getPortId();

  String getOperationName();

  String getInputName();

  String getOutputName();
}
