package oracle.j2ee.ws;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

// Implements a Class that represents a Java RPC
// web service
public class JavaRpcWebService extends RpcWebService {
  /**
   * Required init parameter, checked in init(); every other method assumes it is non-null.
   */
  String className;

  String interfaceName;

  private static final String STATEFULL_BUILDER_CLASS =
    "oracle.j2ee.ws.StatefullJavaClassBuilder";

  private static final String APP_STATEFULL_BUILDER_CLASS =
    "oracle.j2ee.ws.AppStatefullJavaClassBuilder";

  /** Name of the init parameter for the Java class name. */
  public static final String CLASS_NAME_PROP = "class-name";

  /** Name of the init parameter for the Java interface name. */
  public static final String INTERFACE_NAME_PROP = "interface-name";

  /** Name of the init parameter for the scope of the webservice. The value
      APPLICATION (case-insensitive) selects the application scoped builder;
      any other value uses the statefull builder.
  */
  public static final String SCOPE_PROP = "scope";

  // Return the builder that creates the Java class
  protected JavaWrapperGenerator getGenerator() {
    ServletConfig config = getServletConfig();
    // Statefull builder by default. Only a scope of APPLICATION, in any case, selects the
    // application builder.
    String bClassName = STATEFULL_BUILDER_CLASS;
    String scope = config.getInitParameter(SCOPE_PROP);
    if (scope != null && scope.equalsIgnoreCase("APPLICATION"))
      bClassName = APP_STATEFULL_BUILDER_CLASS;

    return new JavaWrapperGenerator(bClassName, interfaceName, className,
                                    getWrapperClassName());
  }

  protected String getTempDirSuffix() {
    return "__java_statefull_rpc";
  }

  // Return the name of the invocation wrapper
  protected String getWrapperClassName() {
    // "pkg.Quote" gives "pkg.__QuoteStatefullWrapper". With no package, lastDot is 0 and the
    // result is "__QuoteStatefullWrapper". The +20 is only a capacity hint.
    int lastDot = className.lastIndexOf('.') + 1;
    StringBuffer buf = new StringBuffer(className.length() + 20);
    buf.append(className.substring(0, lastDot));
    buf.append("__");
    buf.append(className.substring(lastDot));
    buf.append(wrapperSuffix());
    return buf.toString();
  }

  // Initialize the servlet's config parameters -- do
  // some class validation
  public void init() throws ServletException {
    ServletConfig config = getServletConfig();
    // className is read and checked before super.init() runs. classLoader is only used after it.
    className = config.getInitParameter(CLASS_NAME_PROP);
    if (className == null)
      throw new ServletException("Class Name not provided!");

    super.init();

    // Load the interface class, if specified
    interfaceName = config.getInitParameter(INTERFACE_NAME_PROP);
    if (interfaceName != null) {
      try {
        // The loaded class is discarded; this only makes a bad interface name fail at init rather
        // than on the first call.
        classLoader.loadClass(interfaceName);
      } catch (ClassNotFoundException e) {
        throw new ServletException("Unable to load required class: " +
                                   interfaceName, e);
      }
    }

    // Make sure the WS class loads properly
    try {
      classLoader.loadClass(className);
    } catch (ClassNotFoundException e) {
      throw new ServletException("Unable to load required class: " +
                                 className, e);
    }
  }

  // Class suffix, per servlet call type
  protected String wrapperSuffix() {
    // Subclasses override this to give their own wrapper suffix.
    return "StatefullWrapper";
  }

  // Return Java class name
  protected String getClassName() {
    return className;
  }

  // Return the Class object the rep. for the Java class that
  // is to be published as a web service.
  protected Class getPublishedInterface() throws ServletException {
    // When an interface is configured it is published instead of the class.
    if (interfaceName != null) {
      try {
        return classLoader.loadClass(interfaceName);
      } catch (ClassNotFoundException e) {
        throw new ServletException("Unable to load required class: " +
                                   interfaceName, e);
      }
    } else
      try {
        return classLoader.loadClass(className);
      } catch (ClassNotFoundException e) {
        throw new ServletException("Unable to load required class: " +
                                   className, e);
      }
  }
}
