package oracle.j2ee.ws.server.provider;

/**
 * A servlet-mapping of web.xml: a servlet name and its URL pattern.
 */
public class ServletMapping {
  private String servletName;
  private String urlPattern;

  public String getServletName() {
    return servletName;
  }

  public void setServletName(String servletName) {
    this.servletName = servletName;
  }

  public String getURLPattern() {
    return urlPattern;
  }

  public void setURLPattern(String urlPattern) {
    this.urlPattern = urlPattern;
  }
}
