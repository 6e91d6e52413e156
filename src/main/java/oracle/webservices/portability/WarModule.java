package oracle.webservices.portability;

import java.util.List;

/**
 * The servlets and servlet mappings declared by a web module (its web.xml).
 */
public interface WarModule {

  List<Servlet> getServlets();

  /**
   * All mappings of the module, covering every servlet.
   */
  List<ServletMapping> getServletMappings();

  /** The mappings of one servlet, by its servlet name. */
  List<ServletMapping> getServletMappings(String servletName);
}
