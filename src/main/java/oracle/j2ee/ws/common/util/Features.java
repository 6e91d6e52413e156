package oracle.j2ee.ws.common.util;

/**
 * Optional runtime features. A feature is on unless the system property
 * "oracle.webservices.feature.NAME" is "false".
 */
public class Features {
  public static final String PROPERTY_PREFIX = "oracle.webservices.feature.";

  private Features() {
  }

  public static boolean isEnabled(String feature) {
    // Only "false", in any case, turns a feature off. An unset property or any other value leaves
    // it on.
    return !"false".equalsIgnoreCase(System.getProperty(PROPERTY_PREFIX + feature));
  }
}
