/*
 * Finds a CORBA object for a JAX-RPC endpoint from the endpoint's implementor parameters.
 * createTarget builds the target through the Java implementor and hands it this instance via
 * CorbaWrapper.initialize. getObject resolves the object either directly from corbanameURL or,
 * when that is blank or absent, by looking up corbaObjectPath in a naming service found through
 * getNamingContext. Runtime failures along the way are rethrown as JAXRPCException, while a
 * JAXRPCException is passed on as it is.
 */
package oracle.j2ee.ws.server;

import java.rmi.Remote;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.CosNaming.NamingContextHelper;

/**
 * An implementor capable of delegating RPC calls to a CORBA object
 */
public class J2EECorbaImplementor extends J2EEJavaImplementor {

    public static final String DEFAULT_NAMING_SERVICE_PORT = "2809";

    private Map paramMap;

    public J2EECorbaImplementor(Object context, WebServiceEndpoint wep) {
	super(context, wep);
	paramMap = wep.getImplementorParamMap();
    }

    public Remote createTarget() throws JAXRPCException {
	CorbaWrapper target = null;
	try {
	    // A target that is not a CorbaWrapper fails this cast, and the ClassCastException surfaces
	    // as a JAXRPCException saying the CORBA object could not be located.
	    target = (CorbaWrapper) super.createTarget();
	    target.initialize(this);
	} catch (RuntimeException t) {
	    if(t instanceof JAXRPCException)
		throw t;
	    throw new JAXRPCException("Unable to locate CORBA Object", t);
	}
	return (Remote) target;
    }

    public org.omg.CORBA.Object getObject() {

	org.omg.CORBA.Object object = null;

	String corbaname = getString("corbanameURL");
	String objectPath = getString("corbaObjectPath");

	// Blank values count as absent, so a whitespace-only URL falls through to the naming-service
	// path.
	if(corbaname != null && corbaname.trim().equals(""))
	    corbaname = null;

	if(objectPath != null && objectPath.trim().equals(""))
	    objectPath = null;

	if(corbaname == null && objectPath == null)
	    throw new JAXRPCException("Missing CORBA Naming Information");

	// When both values are given, the URL wins and corbaObjectPath is ignored.
	if(corbaname != null) {
	    String args[] = null;
	    ORB orb = ORB.init(args, null);
	    object = orb.string_to_object(corbaname);
	    if(object == null)
		throw new JAXRPCException("Cannot resovle CORBA Object from URL " + corbaname);
	    return object;
	}
	
	// resolve objectPath through the Naming Service

	NamingContext nc = null;
	try {
	    nc = getNamingContext();
	} catch (RuntimeException t) {
	    if(t instanceof JAXRPCException)
		throw t;
	    throw new JAXRPCException("Unable to locate Naming Service", t);	    
	} 

	try {
	    object = getObject (nc, objectPath);
	    return object;
	} catch (RuntimeException t) {
	    if (t instanceof JAXRPCException)
		throw t;
	    throw new JAXRPCException("Unable to locate CORBA Object", t);
	}
    }

    /* 
     * get the object from naming context nc. If the context
     * is an extended context, resolve the string - otherwise
     * parse the name into an appropriate path.
     */
    private org.omg.CORBA.Object getObject(NamingContext nc, String name) {

	org.omg.CORBA.Object ret = null;

	try {
	    // An extended context parses the string itself via resolve_str; a plain context needs the
	    // path split into name components by parsePath.
	    if(nc instanceof NamingContextExt) {
		ret = ((NamingContextExt) nc).resolve_str(name);
	    } else  {
		NameComponent[] path = parsePath(name);
		ret = nc.resolve(path);
	    }
	}
	catch(Exception e) {
	    // Checked naming exceptions, such as a missing binding, become a JAXRPCException with the
	    // original as cause.
	    throw new JAXRPCException("Unable to locate CORBA Object", e);
	}
	if(ret == null)
	    throw new JAXRPCException("Unable to locate CORBA Object");

	return ret;

    }

    /*
     * Parses a path into a set of name components.  A component
     * is of the form id.kind. Components (id.kind pairs) are broken out by
     * "/".  Either the id or the kind may be missing.  A missing id yields
     * an empty id - example: .kind.  A missing kind yields an empty kind
     * - example id. 
     */
    private NameComponent[] parsePath(String name) {
	    
	// Empty segments are dropped by the tokenizer and only the first dot splits a segment:
	// "a.b//c/.d/x.y.z" yields (a,b), (c,""), ("",d) and (x,"y.z").
	StringTokenizer st = new StringTokenizer(name, "/", false);
	NameComponent[] path = new NameComponent[st.countTokens()];

	for(int i = 0; i < path.length; i++) {
	    String ns = st.nextToken();

	    int dotindex = ns.indexOf(".");
 
	    String id = null;
	    String kind = null;

	    if(dotindex == -1) {
		id = ns;
		kind = "";
	    } else if (dotindex == 0) {
		id = "";
		kind = ns.substring(1, ns.length());
	    } else {
		id = ns.substring(0, dotindex);
		kind = ns.substring(dotindex+1, ns.length());
	    }
	    path[i] = new NameComponent(id, kind);
	}
	    
	return path;
    }

    /*
     * get an NamingContext for the NameService
     */
    private NamingContext getNamingContext() {

	NamingContext ret = null;
	String[] args = null;
	String initRef = getString("ORBInitRef");
	String defInitRef = null;

	// Because defInitRef stays null, this first attempt runs only when ORBInitRef is set and
	// non-blank.
	if((initRef != null && !initRef.trim().equals("")) 
	    || (defInitRef != null && !defInitRef.trim().equals(""))) {
	    
	    args = new String[2];
	    args[0] = "-ORBInitRef";
	    args[1] = (initRef == null || initRef.trim().equals("")) ? defInitRef : initRef;

	}

	String host = null;
	String port = null;

	InvalidName initRefError = null;

	if(args != null) {

	    ORB orb = ORB.init(args, null);

	    try {
		org.omg.CORBA.Object ncObject = orb.resolve_initial_references("NameService");
		// A successful lookup through ORBInitRef returns at once, narrowed to the extended context
		// type.
		ret = NamingContextExtHelper.narrow (ncObject);
		return ret;
	    } catch (InvalidName e) {
		// The failure is kept rather than thrown so the host and port route can still be tried.
		initRefError = e;
		ret = null;
	    }
	}

	if(host == null) {
	    host = getString("ORBInitialHost");
	    port = getString("ORBInitialPort");
	    if(port != null && port.trim().equals("")) {
	    }
	}

	// The second attempt configures the ORB with ORBInitialHost and ORBInitialPort, and needs a
	// non-blank host.
	if(host != null && !host.trim().equals("")) {
	    args = new String[4];
	    args[0] = "-ORBInitialHost";
	    args[1] = host;
	    args[2] = "-ORBInitialPort";
	    args[3] = port;

	    ORB orb = ORB.init(args, null);
	    try {
		org.omg.CORBA.Object objRef =
		    orb.resolve_initial_references("NameService");
		ret = NamingContextHelper.narrow(objRef);
	    } catch (InvalidName e) {
		if(initRefError == null)
		    initRefError = e;
	    }
	}

	// The first InvalidName caught by either attempt is reported as the cause.
	if(initRefError != null)
	    throw new JAXRPCException("Unable to locate Naming Service", initRefError);
	
	if(ret == null)
	    throw new JAXRPCException("Unable to locate Naming Service");

	return ret;
    }

    private String getString(String key) {
        // the base constructor creates the target, so before this constructor sets paramMap
        if(paramMap == null) paramMap = m_wep.getImplementorParamMap();
        // Absent keys give null; a present value is cast to String.
        if(paramMap.containsKey(key)) return (String)paramMap.get(key);
        else return null;
    }
}
