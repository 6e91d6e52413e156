package oracle.j2ee.ws;

import java.lang.reflect.Method;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;

/**
 * SingleThreadModel makes the container keep any single instance of this servlet from serving two
 * requests at once.
 */
public class SessionBeanRpcWebService extends RpcWebService implements SingleThreadModel {
    // config parameter which provides JNDI name of EJB
    public static final String JNDI_NAME_PROP = "jndi-name";

    // jndi name of EJB to use for lookup
    private String jndiName;

    // generator-specific class for building wrapper for a stateless EJB Bean
    private static final String STATELESS_EJB_BUILDER_CLASS = "oracle.j2ee.ws.StatelessEjbBuilder";

    // name of EJB home interface
    private String homeInterfaceName;

    // name of EJB remote interface
    private String remoteInterfaceName;

    public SessionBeanRpcWebService() {
    }

    protected JavaWrapperGenerator getGenerator() {
	return new EjbWrapperGenerator(STATELESS_EJB_BUILDER_CLASS,
				       remoteInterfaceName,
				       homeInterfaceName,
				       getWrapperClassName());
    }

    protected String getTempDirSuffix() {
	return "__session_bean_rpc";
    }

    // Returns the name of the wrapper class
    protected String getWrapperClassName() {
	// Inserts "__" before the simple name and appends wrapperSuffix(). For "com.x.Cart", lastDot
	// is 6 and the result is "com.x.__CartStatelessSBWrapper". With no dot, lastIndexOf gives -1,
	// so lastDot is 0 and the package prefix is empty. This needs init() to have set
	// remoteInterfaceName.
	int lastDot = remoteInterfaceName.lastIndexOf('.') + 1;
	StringBuffer buf = new StringBuffer(remoteInterfaceName.length() +
					    20);
	buf.append(remoteInterfaceName.substring(0, lastDot));
	buf.append("__");
	buf.append(remoteInterfaceName.substring(lastDot));
	buf.append(wrapperSuffix());
	return buf.toString();
    }

    /**
       Initialize servlet.
       <p>
       Stores the name of the EJB's remote interface.
       @exception javax.servlet.ServletException If servlet
       initialization was not correct.
    */
    public void init() throws ServletException {
	super.init();

	ServletConfig config = getServletConfig();

	jndiName = config.getInitParameter(JNDI_NAME_PROP);
	if (jndiName == null) {
	    throw new ServletException("JNDI Name of EJB not provided!");
	}

	String envName;
	// Both "ejb/Cart" and "/ejb/Cart" map to "java:comp/env/ejb/Cart", with exactly one slash
	// after env.
	if (jndiName.startsWith("/")) {
	    envName = "java:comp/env" + jndiName;
	} else {
	    envName = "java:comp/env/" + jndiName;
	}

	Object home = null;
	try {
	    InitialContext ctx = new InitialContext();
  	    home = ctx.lookup(envName);
	} catch (NamingException e) {
	    throw new ServletException
		("Unable to lookup EJB Home: " + jndiName + " : " + e.toString(), e);
	}

	// Only interfaces declared directly by the home object's runtime class are listed, in
	// declaration order, and the first is taken as the home interface.
	Class [] interfaces = home.getClass().getInterfaces();
	// This should exist and be the EJBHome interface
	homeInterfaceName = interfaces [0].getName();

	// The remote interface is the return type of the home's create() method
	try {
	    // getDeclaredMethod searches only the runtime class itself, not inherited methods, for a
	    // no-argument create.
	    Method create =
		home.getClass().getDeclaredMethod("create", new Class [] {});

	    remoteInterfaceName = create.getReturnType().getName();
	} catch (NoSuchMethodException e) {
	    throw new ServletException("No create() method on home: " +
				       homeInterfaceName,
				       e);
	} catch (SecurityException e) {
	    throw new ServletException("Security exception when retrieving create() method declaration on: "  +
				       homeInterfaceName,
				       e);
	}
    }

    // Returns class name if there is one; for a session bean,
    // none
    protected String getClassName() {
	return null;
    }

    protected Class getPublishedInterface() throws ServletException {
      try {
	return classLoader.loadClass(remoteInterfaceName);
      } catch( ClassNotFoundException e ) {
	throw new ServletException("Unable to load required class: " + remoteInterfaceName, e);
      }
    }

    // Returns suffix of the wrapper class name
    protected String wrapperSuffix() {
	return "StatelessSBWrapper";
    }
}
