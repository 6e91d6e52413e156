package oracle.j2ee.ws.server;

import java.io.IOException;

import javax.ejb.Stateless;
import javax.jws.WebService;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.wsdl.WSDLException;

import com.evermind.server.deployment.AnnotationManager;

import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.oc4j.deployment.AnnotationInfo;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.portability.EjbAdapter;

import org.w3c.dom.Element;

/**
 * Base of the parsers that make web services descriptors from EJBs annotated
 * as web services. Reads what every such bean tells: its EJB name
 * (@Stateless, the class's simple name by default), whether the class
 * carries @WebService, and the endpoint interface it names. Subclasses then
 * build the descriptor (JAX-RPC or JAX-WS).
 */
public abstract class BaseEJBAnnotationParser {
  /** The EJB name of the bean; null when the class is no stateless session bean. */
  protected String ejbName;
  /** The endpointInterface of the bean's @WebService, or null. */
  protected String endpointInterface;
  /** Whether the bean class carries @WebService. */
  protected boolean isAnnotationsOnClass;
  /** The module's standard and proprietary descriptors, if any; the descriptor is built on them. */
  protected Element standardDD;
  protected Element proprietaryDD;

  /** Forgets the bean parsed last. */
  protected void reset() {
    ejbName = null;
    endpointInterface = null;
    isAnnotationsOnClass = false;
  }

  /**
   * Reads the bean's EJB and web service annotations into the fields.
   * Subclasses build and return the descriptor; this returns null.
   */
  public WebServicesDescriptor parseAnnotatedBean(String earName, ClassInfo aClass,
                                                  ClassLoader tempClassLoader,
                                                  ClassLoader moduleClassLoader, EjbAdapter config,
                                                  Context jarContext, AnnotationManager annotationManager)
    throws ValidationException, WSDLException, IOException, InstantiationException, NamingException {
    AnnotationInfo stateless = aClass.getAnnotation(Stateless.class.getName());
    if (stateless == null) {
      return null;
    }
    ejbName = stateless.getStringProperty("name");
    if (!validString(ejbName)) {
      String className = aClass.getName();
      ejbName = className.substring(className.lastIndexOf('.') + 1);
    }
    AnnotationInfo webService = aClass.getAnnotation(WebService.class.getName());
    isAnnotationsOnClass = webService != null;
    if (webService != null) {
      endpointInterface = webService.getStringProperty("endpointInterface");
      if (!validString(endpointInterface)) {
        endpointInterface = null;
      }
    }
    return null;
  }

  protected static boolean validString(String s) {
    return s != null && s.trim().length() > 0;
  }

  /** The package of a class name as a resource path, e.g. "a/b" for a.b.C ("" for none). */
  protected static String getPackageName(String className) {
    int dot = className.lastIndexOf('.');
    return dot < 0 ? "" : className.substring(0, dot).replace('.', '/');
  }

  /** Whether the location is an absolute URL (has a scheme such as http: or file:). */
  protected static boolean isAbsoluteUrl(String location) {
    int colon = location.indexOf(':');
    // a single letter before the colon is a Windows drive, not a scheme
    return colon > 1 && location.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*");
  }

  /** The name of the class, or null for none. */
  protected static String getClassName(ClassInfo aClass) {
    return aClass == null ? null : aClass.getName();
  }
}
