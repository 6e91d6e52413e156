/*
 * Holds one servlet name and one URL pattern; WebXML creates an instance for each url-pattern
 * element of a servlet-mapping.
 */
package oracle.j2ee.ws.common.deployment;

import oracle.webservices.portability.ServletMapping;

/**
 * A servlet-mapping of a web.xml.
 */
public class ServletMappingImpl implements ServletMapping {
  private final String servletName;
  private String urlPattern;

  public ServletMappingImpl(String servletName, String urlPattern) {
    this.servletName = servletName;
    this.urlPattern = urlPattern;
  }

  public String getServletName() {
    return servletName;
  }

  public String getURLPattern() {
    return urlPattern;
  }

  /**
   * Only the pattern can be changed; the servlet name is fixed at construction.
   */
  public void setURLPattern(String urlPattern) {
    this.urlPattern = urlPattern;
  }
}
