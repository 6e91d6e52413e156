package oracle.j2ee.ws.server.wsil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import oracle.j2ee.ws.mdds.util.XMLWriter;
import oracle.j2ee.ws.wsil.Abstract;
import oracle.j2ee.ws.wsil.Description;
import oracle.j2ee.ws.wsil.Link;
import oracle.j2ee.ws.wsil.Name;
import oracle.j2ee.ws.wsil.Service;

/**
 * One entry of a WSIL document: either a link to the inspection document of
 * an application (or to another WSIL document), or a web service port,
 * described by its application, module, service and port names and its
 * address (the context). It gives itself as a WSIL link or service element,
 * or as HTML.
 */
public class WebServiceEntry {
  protected String applicationName;
  protected String moduleName;
  protected String serviceName;
  protected String portName;
  protected String context;
  protected boolean isLink;
  protected boolean genDefaultComposites;
  /** Whether a link asks for test page links (listTestpages) and for direct bindings only (directQuery). */
  protected boolean listTestpages;
  protected boolean directQuery;
  /** A further remark shown with a service (e.g. "Alternate: true"), or null. */
  protected String remark;

  /**
   * Base constructor: listTestpages and directQuery stay false, so a link made here adds neither
   * parameter to its location.
   */
  public WebServiceEntry(String applicationName, String moduleName, String serviceName,
                         String portName, String context, boolean isLink,
                         boolean genDefaultComposites) {
    this.applicationName = applicationName;
    this.moduleName = moduleName;
    this.serviceName = serviceName;
    this.portName = portName;
    this.context = context;
    this.isLink = isLink;
    this.genDefaultComposites = genDefaultComposites;
  }

  /**
   * The remark appears only with a service; createLink and the link branch of toHtml leave it out.
   */
  public WebServiceEntry(String applicationName, String moduleName, String serviceName,
                         String portName, String context, boolean isLink,
                         boolean genDefaultComposites, String remark) {
    this(applicationName, moduleName, serviceName, portName, context, isLink, genDefaultComposites);
    this.remark = remark;
  }

  /** A link whose document lists test pages and/or direct binding services only, as asked. */
  public WebServiceEntry(String applicationName, String moduleName, String serviceName,
                         String portName, String context, boolean isLink,
                         boolean listTestpages, boolean directQuery) {
    // This form always passes true for genDefaultComposites, so its link never carries the
    // parameter that turns default composites off.
    this(applicationName, moduleName, serviceName, portName, context, isLink, listTestpages,
         directQuery, true);
  }

  public WebServiceEntry(String applicationName, String moduleName, String serviceName,
                         String portName, String context, boolean isLink,
                         boolean listTestpages, boolean directQuery, boolean genDefaultComposites) {
    this(applicationName, moduleName, serviceName, portName, context, isLink, genDefaultComposites);
    this.listTestpages = listTestpages;
    this.directQuery = directQuery;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getPortName() {
    return portName;
  }

  /** For a service, its endpoint address; for a link, the server (or WSIL document) address. */
  public String getContext() {
    return context;
  }

  public void setContext(String context) {
    this.context = context;
  }

  public boolean isLink() {
    return isLink;
  }

  /** The key by which a link is listed once. */
  public String getLinkKey() {
    // Entries of one application share this key even when their module or service names differ.
    return applicationName;
  }

  /**
   * The WSIL link of this entry: to the application's inspection document,
   * or, for an entry of no module and service, to the document at the context.
   */
  public Link createLink() {
    Link lnk = new Link();
    lnk.addAbstract(new Abstract(applicationName));
    lnk.setReferencedNamespace("http://schemas.xmlsoap.org/ws/2001/10/inspection/");
    lnk.setLocation(getLinkLocation(false));
    return lnk;
  }

  /** The WSIL service of this entry, with a description referring to its WSDL. */
  public Service createService() {
    Service svc = new Service();
    svc.addAbstract(new Abstract("Port Type: " + portName));
    svc.addAbstract(new Abstract("Module: " + moduleName));
    svc.addAbstract(new Abstract("Application: " + applicationName));
    if (remark != null) {
      svc.addAbstract(new Abstract(remark));
    }
    Name name = new Name();
    name.setValue(serviceName);
    svc.addName(name);
    Description d = new Description();
    d.setReferencedNamespace("http://schemas.xmlsoap.org/wsdl/");
    // The WSDL of a service is addressed by appending ?WSDL to its endpoint address.
    d.setLocation(context + "?WSDL");
    svc.addDescription(d);
    return svc;
  }

  /** The entry as HTML: a link, or a service with the address of its WSDL. */
  public String toHtml() throws Exception {
    StringBuffer buf = new StringBuffer();
    buf.append("<pre>");
    if (isLink) {
      String url = getLinkLocation(true);
      buf.append("<h5>link</h5>");
      buf.append(" application: <strong>").append(XMLWriter.escapeText(applicationName)).append("</strong><br>");
      buf.append(" location: <a href=\"").append(XMLWriter.escapeText(url)).append("\">");
      buf.append(XMLWriter.escapeText(url)).append("</a><br>");
    } else {
      String url = context + "?WSDL";
      buf.append("<h5>service</h5>");
      buf.append(" port type: <strong>").append(XMLWriter.escapeText(portName)).append("</strong><br>");
      buf.append(" module: <strong>").append(XMLWriter.escapeText(moduleName)).append("</strong><br>");
      buf.append(" application: <strong>").append(XMLWriter.escapeText(applicationName)).append("</strong><br>");
      if (remark != null) {
        buf.append(" ").append(XMLWriter.escapeText(remark)).append("<br>");
      }
      buf.append(" name: ").append(XMLWriter.escapeText(serviceName)).append("<br>");
      buf.append(" location: <a href=\"").append(XMLWriter.escapeText(url)).append("\">");
      buf.append(XMLWriter.escapeText(url)).append("</a><br>");
    }
    buf.append("</pre>");
    return buf.toString();
  }

  /**
   * The HTML form joins parameters with a plain '&' because toHtml escapes the whole URL
   * afterwards; the WSIL form carries '&amp;' already.
   */
  private String getLinkLocation(boolean html) {
    // With neither module nor service, the context is itself the address of another WSIL document
    // and is used unchanged, with no parameters.
    if (moduleName == null && serviceName == null) {
      return context;
    }
    StringBuffer url = new StringBuffer(context);
    // The application name is URL-encoded as UTF-8, so "my app" becomes my+app. The other
    // parameters are fixed names with true or false and need no encoding.
    url.append("/inspection.wsil?appname=").append(URLEncoder.encode(applicationName, StandardCharsets.UTF_8));
    String amp = html ? "&" : "&amp;";
    if (html) {
      url.append("&html=true");
    }
    if (listTestpages) {
      url.append(amp).append(WSILServlet.LIST_TESTPAGES_PARAMETER_NAME).append("=true");
    }
    if (directQuery) {
      url.append(amp).append(WSILServlet.DIRECT_QUERY).append("=true");
    }
    // Default composites are on unless turned off, so only the false value is ever sent.
    if (!genDefaultComposites) {
      url.append(amp).append(WSILServlet.GENERATE_DEFAULT_COMPOSITE_NODES).append("=false");
    }
    return url.toString();
  }
}
