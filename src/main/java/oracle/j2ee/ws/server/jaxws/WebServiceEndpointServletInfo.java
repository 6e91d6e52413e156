package oracle.j2ee.ws.server.jaxws;

import java.util.ArrayList;
import java.util.List;

/**
 * The servlet that serves an annotated web service class in a web module:
 * its name, class and URL patterns, as web.xml would declare them.
 */
public class WebServiceEndpointServletInfo {
  private String servletName;
  private String servletClass;
  /**
   * Patterns stay in the order added, and duplicates are kept.
   */
  private final List<String> urlPatterns = new ArrayList<String>();

  public String getServletName() {
    return servletName;
  }

  public void setServletName(String servletName) {
    this.servletName = servletName;
  }

  public String getServletClass() {
    return servletClass;
  }

  public void setServletClass(String servletClass) {
    this.servletClass = servletClass;
  }

  /**
   * The live list that addUrlPattern appends to.
   */
  public List<String> getUrlPatterns() {
    return urlPatterns;
  }

  public void addUrlPattern(String urlPattern) {
    urlPatterns.add(urlPattern);
  }
}
