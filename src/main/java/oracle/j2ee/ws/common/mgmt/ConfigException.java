package oracle.j2ee.ws.common.mgmt;

/**
 * Thrown when an interceptor configuration is wrong: the interceptors' own
 * name for the management {@link oracle.webservices.management.ConfigException}.
 */
public class ConfigException extends oracle.webservices.management.ConfigException {

  /**
   * Callers may catch either this type or the management base type.
   */
  public ConfigException(String message) {
    super(message);
  }
}
