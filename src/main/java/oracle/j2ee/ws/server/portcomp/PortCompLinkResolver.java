/*
 * Resolves a port component link name to a web service endpoint deployed somewhere on the
 * application server, returning its WSDL port and endpoint address. resolve parses the link and
 * walks every application of the server. In each application it asks the EJB modules, then the web
 * modules, for an endpoint with the port name, and stops at the first match. It can run as a
 * session bean through remoteResolve or as a process-wide instance from getInstance. The server
 * reference is shared state, taken from the current thread's application when none was set.
 */
package oracle.j2ee.ws.server.portcomp;

import com.evermind.server.Application;
import com.evermind.server.ApplicationServer;
import com.evermind.server.ServerComponent;
import com.evermind.server.ThreadState;
import com.evermind.server.ejb.EJBPackageDeployment;
import com.evermind.server.http.deployment.HttpApplicationDescriptor;

import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

public class PortCompLinkResolver implements javax.ejb.SessionBean {

    /**
     * Server whose applications are searched; it is set through setAppserver or filled in on the
     * first resolve.
     */
    private ApplicationServer appServer;
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static PortCompLinkResolver _instance = null;
    private SessionContext _ctx;

    public static PortCompLinkResolver getInstance() {
        if (_instance == null) {
            _instance = new PortCompLinkResolver();
        }
        return _instance;
    }

    public void setAppserver(ApplicationServer appserver) {
        this.appServer = appserver;
    }
    
    public void setAppserver() {
        this.appServer= this.appServer;
    }

    /**
     * Any failure from resolve, checked or not, is printed and rethrown as a RemoteException with
     * the original as its cause, so remote clients see one exception type.
     */
    public PortCompLinkResolverStruct remoteResolve(String portCompLinkName)
        throws java.rmi.RemoteException {
        try {
            return resolve(portCompLinkName);
        } catch (Exception e) {
            e.printStackTrace();
            RemoteException re = new RemoteException();
            re.initCause(e);
            throw re;
        }
    }

    /**
     * Returns null for a null or empty link and when no application holds a matching endpoint.
     */
    public PortCompLinkResolverStruct resolve(String portCompLinkName)
        throws NamingException,
               MalformedURLException, 
               InstantiationException {
        WebServiceEndpoint wsp = null;
        PortCompLinkResolverStruct theResult = null;
        try {
            if (portCompLinkName != null && portCompLinkName.length() > 0) {
                String portName;
                String relativeModuleUri = "";
                // Only the first # splits the link. ejb.jar#MyPort gives module ejb.jar and port
                // MyPort, and a#b#c gives module a and port b#c. MyPort alone searches all modules
                // of each application.
                int hashIndex = portCompLinkName.indexOf('#');
                boolean absoluteLink = (hashIndex != -1);

                if (absoluteLink) {
                    relativeModuleUri =
                            portCompLinkName.substring(0, hashIndex);
                    portName = portCompLinkName.substring(hashIndex + 1);
                } else {
                    portName = portCompLinkName;
                }

                Application targetApplication = null;
                // The current application comes from the calling thread's context, which is
                // dereferenced without checks, so resolve must run on a thread with an application
                // context.
                ThreadState currState = ThreadState.getCurrentState();
                Application currApplication = currState.getContextContainer().getApplication();
                currApplication.getName();
                
                if (this.appServer == null) {
                    // The fallback server is stored in the field and reused by later calls on this
                    // instance.
                    appServer= currApplication.getServer();
                }
                
                if(appServer != null) {    
                    LinkedList bundles = new LinkedList(); 

                    //load the apps of this server
                    bundles.addAll(this.appServer.getApplications(new WebServiceLookUpErrorHandler()).entrySet());
                    Iterator iter = bundles.iterator();
                    String appName = "";
                    //loop over all applications, apps 
                    while(iter.hasNext()) {
                        Map.Entry entry = (Map.Entry)iter.next();
                        Application thisApp = (Application)entry.getValue();
                        
                        if (absoluteLink) {
                            wsp = getEndpoint(thisApp, relativeModuleUri, portName);
                        } else {
                            wsp = getEndpoint(thisApp, portName);
                        }
                        
                        if(wsp != null) break;
                    }

                }
            
                if (wsp != null) {
                    ServerMessages.finePortComponentLinkResolved(portCompLinkName,
                                                                 wsp.toString());
                    theResult = new PortCompLinkResolverStruct();
                    // The WSDL port is copied only when the endpoint defines one; the address is
                    // always set, as the URL's external form.
                    if(wsp.hasWsdlPort())
                        theResult.setWsdlPort(wsp.getWsdlPort());
                    theResult.setEndpointAddressURL(wsp.getEndpointAddressURL().toExternalForm());
                }
            }
            return theResult;
        } catch (InstantiationException ie) {
            ServerMessages.fineErrorResolvingPortComponentLink(portCompLinkName,
                                                               ie);
            throw ie;
        } catch (MalformedURLException mu) {
            ServerMessages.fineErrorResolvingPortComponentLink(portCompLinkName,
                                                               mu);
            throw mu;
        }
    }

    /**
     * Returns the endpoint with the given port name from the EJB modules of
     * the application, or else from its web modules.
     * @param app Application
     * @param portName String
     * @return the endpoint, or null if none is found
     * @throws InstantiationException
     */
    private WebServiceEndpoint getEndpoint(Application app, String portName) 
        throws InstantiationException {

        WebServiceEndpoint wsp = getEjbEndpoint(app, portName);

        // When both an EJB module and a web module expose the port name, the EJB endpoint is
        // returned.
        if (wsp == null) {
            wsp = getWebEndpoint(app, portName);
        }
        return wsp;
    }

    private WebServiceEndpoint getEndpoint(Application app, String relativeModuleUri,
                           String portName) 
        throws InstantiationException {

            WebServiceEndpoint wsp = null;
            // The suffix test ignores case. A .jar URI is passed whole to the EJB lookup, while a
            // .war URI loses its last four characters, so web.war looks up the web module web. Any
            // other suffix yields null.
            if (relativeModuleUri.toLowerCase().endsWith(".jar")) {
                wsp = getEjbEndpoint(app, relativeModuleUri, portName);
            } else if (relativeModuleUri.toLowerCase().endsWith(".war")) {
                wsp = getWebEndpoint(app, relativeModuleUri.substring(0, 
                                                                      relativeModuleUri.length() -
                                                                      4),
                                     portName);
            }

            return wsp;
        }

    private WebServiceEndpoint getEjbEndpoint(Application app, String portName) 
        throws InstantiationException {

        ServerMessages.fineAllEjbModules(app.getName());
        WebServiceEndpoint wsp = null;
        // Packages without a web services descriptor are skipped; a null collection yields null.
        Collection packages = app.getEJBContainer().getDeployedPackages();
        if (packages != null) {
            Iterator packageIt = packages.iterator();
            while (packageIt.hasNext()) {
                EJBPackageDeployment ejbDeployment = 
                    (EJBPackageDeployment)packageIt.next();
                ServerComponent packagedesc = ejbDeployment.getPackage();

                WebServicesDescriptor wsd = 
                    packagedesc.getWebServicesDescriptor();
                if (wsd != null) {
                    wsp = wsd.getEndpointByName(portName);
                    if (wsp != null) {
                        ServerMessages.fineEjbEndpoinPortFound(packagedesc.getName());
                        break;
                    }

                }
            }
        }
        return wsp;
    }

    private WebServiceEndpoint getEjbEndpoint(Application app, String relativeModuleUri, 
                              String portName) 
        throws InstantiationException {
        ServerMessages.fineLookingForEjbModule(relativeModuleUri, app.getName());
        EJBPackageDeployment ejbDeployment;
        WebServiceEndpoint wsp = null;
        // Exact lookup of one EJB package by its URI; a missing package or descriptor yields null.
        ejbDeployment = app.getEJBContainer().getEJBPackage(relativeModuleUri);

        if (ejbDeployment != null) {
            ServerComponent packagedesc = ejbDeployment.getPackage();
            WebServicesDescriptor wsd = packagedesc.getWebServicesDescriptor();

            if (wsd != null) {
                wsp = wsd.getEndpointByName(portName);
                if (wsp != null) {
                    ServerMessages.fineEjbEndpoinPortFound(packagedesc.getName());
                }
            }
        }
        return wsp;
    }

    private WebServiceEndpoint getWebEndpoint(Application app, String portName) 
        throws
               InstantiationException {
        WebServiceEndpoint wsp = null;
        ServerMessages.fineAllWebModules(app.getName());
        // Map values must be HttpApplicationDescriptor instances; the first module whose
        // descriptor knows the port wins.
        Map packages = app.getWebApplicationConfigs();
        if (packages != null) {
            Iterator packageIt = packages.entrySet().iterator();

            while (packageIt.hasNext()) {
                com.evermind.server.http.deployment.HttpApplicationDescriptor packageDesc =
                    (HttpApplicationDescriptor)((Map.Entry)packageIt.next()).getValue();
                WebServicesDescriptor wsd = 
                    packageDesc.getWebServicesDescriptor();
                if (wsd != null) {
                    wsp = wsd.getEndpointByName(portName);
                    if (wsp != null) {
                        ServerMessages.fineWebEndpoinPortFound(packageDesc.getName());
                        break;
                    }
                }
            }
        }
        return wsp;
    }

    private WebServiceEndpoint getWebEndpoint(Application app, String relativeModuleUri, 
                              String portName) 
        throws InstantiationException {
        ServerMessages.fineLookingForWebModule(relativeModuleUri, app.getName());
        ServerComponent packagedesc;
        WebServiceEndpoint wsp = null;
        // Looks up the web module by name, which for absolute links is the URI with .war removed;
        // the config must be a ServerComponent.
        Object o = app.getHttpApplicationConfig(relativeModuleUri);

        if (o != null) {
            packagedesc = (ServerComponent)o;
            WebServicesDescriptor wsd =
                packagedesc.getWebServicesDescriptor();

            if (wsd != null) {
                wsp = wsd.getEndpointByName(portName);

                if (wsp != null) {
                    ServerMessages.fineWebEndpoinPortFound(packagedesc.getName());
                }
            }
        }
        return wsp;
    }

    /**
     * The session bean callbacks do nothing; only the session context is kept.
     */
    public void ejbCreate() throws javax.ejb.CreateException {
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    public void ejbRemove() {
    }

    public void setSessionContext(SessionContext ctx) {
        this._ctx = ctx;
    }

    public void unsetSessionContext() {
        _ctx = null;
    }

}
