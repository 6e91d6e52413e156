package oracle.webservices;

import java.util.Collection;

/**
 * The web services descriptor of a deployed module.
 */
public interface WebServicesDescriptorInfo {

  /** The module's web services. */
  Collection<?> getWebServices();
}
