package oracle.webservices.management;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where an {@link InterceptorConfig} is kept between runs.
 */
public interface ConfigurationStore {

  /** Whether a configuration has been stored yet. */
  boolean isConfigurationDefined();

  /**
   * Reads what was last stored; check isConfigurationDefined first to know whether anything
   * exists.
   */
  InputStream readConfiguration() throws IOException;

  OutputStream writeConfiguration() throws IOException;
}
