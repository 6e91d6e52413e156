package oracle.webservices.portability;

import java.util.Map;

/**
 * A servlet declaration of a web module.
 */
public interface Servlet {

  /**
   * The servlet-name that ServletMapping.getServletName refers to.
   */
  String getName();

  String getClassName();

  /** The init parameters, name to value. */
  Map<String, String> getInitParams();
}
