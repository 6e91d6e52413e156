package oracle.webservices.portability;

/**
 * A servlet-mapping of a web module: a servlet name and its URL pattern.
 */
public interface ServletMapping {

  String getServletName();

  String getURLPattern();

  /**
   * Changes only the pattern; the servlet name stays the same.
   */
  void setURLPattern(String urlPattern);
}
