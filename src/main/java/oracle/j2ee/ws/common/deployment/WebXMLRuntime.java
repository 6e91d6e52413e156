package oracle.j2ee.ws.common.deployment;

import java.io.File;
import java.io.IOException;

import javax.naming.Context;

import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.webservices.portability.ContainerWebServicesDescriptor;
import oracle.webservices.portability.Servlet;
import oracle.webservices.portability.WarModuleRuntime;

import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * The web.xml of an exploded web module being deployed: servlets can be
 * added to it, and the module's directory is both where its files are read
 * from and where deployment writes.
 */
public class WebXMLRuntime extends WebXML implements WarModuleRuntime {
  private final Context moduleContext;
  private ContainerWebServicesDescriptor webServicesDescriptor;

  /** Reads WEB-INF/web.xml of a module directory. */
  public WebXMLRuntime(File webXml, boolean validate, EntityResolver resolver) throws SAXException, IOException {
    super(webXml, validate, resolver);
    // For /app/WEB-INF/web.xml this gives /app. Making the path absolute first keeps a relative
    // path such as "WEB-INF/web.xml" from giving a null parent.
    File moduleDir = webXml.getAbsoluteFile().getParentFile().getParentFile();
    // Source and deployment contexts are the same directory, so deployment writes into the module
    // it reads from.
    moduleContext = new FileContext(moduleDir);
  }

  public void addServlet(Servlet servlet) {
    // Any Servlet is listed, but only a ServletImpl is also put into the DOM.
    servlets.add(servlet);
    if (servlet instanceof ServletImpl) {
      ServletImpl impl = (ServletImpl) servlet;
      // After the import, getElement returns the copy that belongs to this document.
      impl.adoptInto(document);
      Element element = impl.getElement();
      // An element with a parent is already in a tree and is not appended again. A ServletImpl
      // with no element yet is listed but not in the DOM. New elements go after the root's
      // existing children.
      if (element != null && element.getParentNode() == null) {
        document.getDocumentElement().appendChild(element);
      }
    }
  }

  public Context getSourceContext() {
    return moduleContext;
  }

  public Context getDeploymentContext() {
    return moduleContext;
  }

  public ContainerWebServicesDescriptor getWebServicesDescriptor() {
    return webServicesDescriptor;
  }

  public void setWebServicesDescriptor(ContainerWebServicesDescriptor descriptor) {
    this.webServicesDescriptor = descriptor;
  }
}
