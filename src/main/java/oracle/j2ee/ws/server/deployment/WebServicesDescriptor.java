/*
 * Combines a standard web services descriptor and a proprietary deployment descriptor into one
 * object, and adds its own per-deployment state. Each constructor builds or receives both
 * descriptors; the proprietary one is always built on top of the standard one, and the standard
 * one gets a back-reference to this object. Deployment settings such as host, port, context root,
 * realm and authentication are read from and written to the proprietary descriptor. Service and
 * endpoint lookups walk the standard descriptor's live list of web services, trying an exact QName
 * match before a relaxed one. Local state includes a free-form attribute map, an EJB-name to
 * implementation-class map, runtime flags and asynchronous MDB descriptor texts, and validate()
 * rejects duplicate service names.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.WebServicesDescriptorInfo;

import org.w3c.dom.Element;

public class WebServicesDescriptor
            implements WebServicesDescriptorInfo, WebServicesDescriptorContents {
        /**
         * File name of the standard assembly descriptor; the next constant gives an alternative
         * name for the same descriptor.
         */
        public static final String ASSEMBLY_DESCRIPTOR_PATH =
                "webservices.xml";
        public static final String ALTERNATE_ASSEMBLY_DESCRIPTOR_PATH =
                "standard-webservices.xml";

        public static final String PROPRIETARY_DESCRIPTOR_NAME =
                "oracle-webservices";
        public static final String DEPLOYMENT_DESCRIPTOR_PATH =
                "oracle-webservices.xml";

        private WebServicesXML m_standardDescriptor = null;
        private OracleWebServicesXML m_proprietaryDescriptor = null;
        private String stdAsyncMDBDescriptor = null;
        private String proprietaryAsyncMDBDescriptor = null;
        private String proprietaryAsyncMDBDescriptorFileName = null;
        /**
         * Name/value pairs stored as given; getAttributes hands out this same map, so changes made
         * through it show up in getAttribute.
         */
        private java.util.Map m_attributes = new HashMap();
        private boolean m_isEJBWebService = false;
        /**
         * Stays "META-INF" until setDeploymentSubname replaces it.
         */
        private String m_deploymentSubname = "META-INF";
        /**
         * Keys are EJB names and values are implementation class names; adding a name again
         * overwrites the earlier class.
         */
        private Map m_ejbComponents = new HashMap();

        private boolean m_jaxwsRuntime;

        /**
         * Builds empty descriptors; the standard one receives this object at construction, and the
         * proprietary one is created from it, so the standard descriptor must exist first.
         */
        public WebServicesDescriptor() throws Exception {
            m_standardDescriptor = new WebServicesXML(this);
            m_proprietaryDescriptor = new OracleWebServicesXML(m_standardDescriptor);
        }

        /**
         * Loads both descriptors from files, with the standard one again created first because the
         * proprietary one depends on it.
         */
        WebServicesDescriptor(File webservicesXML,
                              File oracleWebservicesXML) throws Exception {
            m_standardDescriptor = new WebServicesXML(this, webservicesXML);
            m_proprietaryDescriptor = new OracleWebServicesXML(m_standardDescriptor,
                                                               oracleWebservicesXML);
        }

        /**
         * The standard descriptor is parsed from its stream and only then given the
         * back-reference. The proprietary descriptor starts empty and is filled by parsing the
         * second stream to a DOM, using the deployment entity resolver, and processing its root
         * element. Any parse failure propagates as an exception.
         */
        public WebServicesDescriptor(InputStream webservicesXML,
                                     InputStream oracleWebservicesXML) throws Exception {
            m_standardDescriptor = new WebServicesXML(webservicesXML);
            m_standardDescriptor.setWebServicesDescriptor(this);
            m_proprietaryDescriptor = new OracleWebServicesXML(m_standardDescriptor);
            Element element =
                XMLUtil.parseDocument(oracleWebservicesXML, 
                    WebServicesDeploymentUtil.getEntityResolver()).getDocumentElement();
            m_proprietaryDescriptor.processDescriptor(element);
        }

        /**
         * Wraps two already built descriptors; only the standard one is re-pointed at this object,
         * and the proprietary one is used exactly as passed in.
         */
        WebServicesDescriptor(OracleWebServicesXML oracleWebServicesXML,
                              WebServicesXML webservicesXML) throws Exception {
            m_standardDescriptor = webservicesXML;
            m_standardDescriptor.setWebServicesDescriptor(this);
            m_proprietaryDescriptor = oracleWebServicesXML;
        }

        public void setContextRoot(String contextRoot) {
            m_proprietaryDescriptor.setContextRoot(contextRoot);
        }

        public String getContextRoot() {
            return m_proprietaryDescriptor.getContextRoot();
        }

        public String getDeploymentSubname() {
            return m_deploymentSubname;
        }

        public void setDeploymentSubname(String deploymentSubName) {
            m_deploymentSubname = deploymentSubName;
        }

        public void setEJBWebService(boolean isEJBWebService) {
            m_isEJBWebService = isEJBWebService;
        }

        public boolean isEJBWebService() {
            return m_isEJBWebService;
        }

        public Collection<WebService> getWebServices() {
            return m_standardDescriptor.getWebServices();
        }

        /**
         * A null or repeated EJB name simply replaces the existing HashMap entry.
         */
        public void addEJBComponentImpl(String ejbName,
                                        String ejbImplClass) {
            m_ejbComponents.put(ejbName, ejbImplClass);
        }

        public boolean hasEJBComponent(String ejbName) {
            return m_ejbComponents.containsKey(ejbName);
        }

        public String getEJBComponentImplClass(String ejbName) {
            return (String)m_ejbComponents.get(ejbName);
        }

        /**
         * Sets the back-reference before the service is added to the live list returned by the
         * standard descriptor, so the new service is visible to every later lookup.
         */
        public void addWebService(WebService webService) {
            webService.setWebServicesDescriptor(this);
            m_standardDescriptor.getWebServices().add(webService);
        }

        /**
         * Builds the service from the element against the standard descriptor; no back-reference
         * to this object is set here, unlike the other overload.
         */
        public void addWebService(Element webServiceDescription) throws Exception {
            m_standardDescriptor.getWebServices().add(new WebService(m_standardDescriptor,
                                                                     webServiceDescription));
        }

        /**
         * Makes two passes so that an exact match always wins over a relaxed one. For example,
         * with services [A, B] where A matches only loosely and B matches exactly, B is returned
         * even though A comes first. Returns null when neither pass finds a match.
         */
        public WebService getWebService(QName webServiceName) {
            WebService result = null;
            // do exact search first
            Iterator iter = getWebServices().iterator();
            WebService ws;
            while (iter.hasNext()) {
                ws = (WebService)iter.next();
                if (QNameUtils.exactEquals(ws.getName(), webServiceName)) {
                    result = ws;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
            // otherwise use relaxed search
            iter = getWebServices().iterator();
            while (iter.hasNext()) {
                ws = (WebService)iter.next();
                if (QNameUtils.relaxedEquals(ws.getName(), webServiceName)) {
                    result = ws;
                    break;
                }
            }
            return result;
        }

        /**
         * Finds a webservice that uses the specified service and port type name.
         */
        public WebService findWebService(QName serviceName,
                                         String portTypeName) {
            return findWebService(serviceName, portTypeName, m_standardDescriptor);
        }

        /**
         * Finds a webservice in the given standard descriptor that uses the specified
         * service and port type name.
         */
        public static WebService findWebService(QName serviceName, String portTypeName,
                                                WebServicesXML standardDescriptor) {
            WebService result = null;
            // do exact search first
            Iterator<WebService> iter = standardDescriptor.getWebServices().iterator();
            WebService ws;
            while (iter.hasNext()) {
                ws = iter.next();
                PortComponent pc = ws.getPortComponent(portTypeName);
                QNameUtils.codeThatMustBeRevisitedPortComponentName();
                if ((pc != null) &&
                    QNameUtils.exactEquals(serviceName, pc.getWsdlService())) {
                    result = ws;
                    break;
                }
            }
            if (result != null) {
                return result;
            }
            // otherwise use relaxed search
            iter = standardDescriptor.getWebServices().iterator();
            while (iter.hasNext()) {
                ws = iter.next();
                PortComponent pc = ws.getPortComponent(portTypeName);
                QNameUtils.codeThatMustBeRevisitedPortComponentName();
                if ((pc != null) &&
                    QNameUtils.relaxedEquals(serviceName, pc.getWsdlService())) {
                    result = ws;
                    break;
                }
            }
            return result;
        }

        /**
         * Returns the first service that has a port component for the given link name, or null for
         * a null name or no match.
         */
        public WebService findWebService(String linkName) {
            if (linkName == null) {
                return null;
            }
            for (WebService ws : m_standardDescriptor.getWebServices()) {
                PortComponent pc = ws.getPortComponentByLinkName(linkName);
                if ((pc != null)) {
                    return ws;
                }
            }
            return null;
        }

        /**
         * Keeps only the text before the first "#": "MyBean#MyPort" gives "MyBean", and a name
         * without "#" is returned unchanged.
         */
        private String getSimpleLinkName(String linkName) {
            // just return the first part of the link name - i.e. strip "#" and the port component name if necessary
            int hashIndex = linkName.indexOf("#");
            if (hashIndex == -1) {
                return linkName;
            }
            return linkName.substring(0, hashIndex);
        }

        /**
         * Builds a new list on each call, with endpoints grouped by web service in list order;
         * adding to the result does not change the descriptors.
         */
        public Collection<WebServiceEndpoint> getEndpoints() {
            Collection<WebServiceEndpoint> endpoints = new ArrayList<WebServiceEndpoint>();
            Iterator iter = m_standardDescriptor.getWebServices().iterator();
            while (iter.hasNext()) {
                WebService ws = (WebService)iter.next();
                endpoints.addAll(ws.getEndpoints());
            }
            return endpoints;
        }

        public WebServiceEndpointInfo getWebServiceEndpointInfo(QName portName) {
            return m_standardDescriptor.getWebServiceEndpoint(portName);
        }

        public void setAttribute(String name,
                                 Object value) {
            m_attributes.put(name, value);
        }

        public Object getAttribute(String name) {
            return m_attributes.get(name);
        }

        public java.util.Map getAttributes() {
            return m_attributes;
        }

        public void setHost(String host) {
            m_proprietaryDescriptor.setHost(host);
        }

        public String getHost() {
            return m_proprietaryDescriptor.getHost();
        }

        public void setPort(String port) {
            m_proprietaryDescriptor.setPort(port);
        }

        /**
         * The proprietary value is turned into text with String.valueOf, while setPort passes a
         * string straight through.
         */
        public String getPort() {
            return String.valueOf(m_proprietaryDescriptor.getPort());
        }

        public void setProtocol(String protocol) {
            m_proprietaryDescriptor.setProtocol(protocol);
        }

        public String getProtocol() {
            return m_proprietaryDescriptor.getProtocol();
        }

        public void setWebSiteTagDefined(boolean isWebSiteTagDefined) {
            m_proprietaryDescriptor.setWebsiteElementDefined(isWebSiteTagDefined);
        }

        public boolean isWebSiteTagDefined() {
            return m_proprietaryDescriptor.isWebsiteElementDefined();
        }

        public void setKeepGeneratedSEIList(List keepList) {
            m_proprietaryDescriptor.setKeepGeneratedSEIList(keepList);
        }

        public List getKeepGeneratedSEIList() {
            return m_proprietaryDescriptor.getKeepGeneratedSEIList();
        }

        public void setRealmName(String realmName) {
            m_proprietaryDescriptor.setRealmName(realmName);
        }

        public String getRealmName() {
            return m_proprietaryDescriptor.getRealmName();
        }

        public void setSSOAuthentication(boolean isSSOAuthentication) {
            m_proprietaryDescriptor.setSSOAuthentication(isSSOAuthentication);
        }

        public boolean isSSOAuthentication() {
            return m_proprietaryDescriptor.isSSOAuthentication();
        }

        public String getAuthenticationMethod() {
            return m_proprietaryDescriptor.getAuthenticationMethod();
        }

        public void setAuthenticationMethod(String authenticationMethod) {
            m_proprietaryDescriptor.setAuthenticationMethod(authenticationMethod);
        }

        public void setLoginConfigSet(boolean isLoginConfigSet) {
            m_proprietaryDescriptor.setLoginConfigSet(isLoginConfigSet);
        }

        public boolean isLoginConfigSet() {
            return m_proprietaryDescriptor.isLoginConfigSet();
        }

        /**
         * Both this and getCompositeName return the context root.
         */
        private String getApplicationName() {
            return this.getContextRoot();
        }

        private String getCompositeName() {
            return this.getContextRoot();
        }

        /**
         * Does nothing when there is no proprietary descriptor; a failure during reparse is
         * printed and swallowed, so callers cannot tell whether it succeeded.
         */
        public void reparseProprietaryDescriptor() {
            if (m_proprietaryDescriptor != null) {
                try {
                    m_proprietaryDescriptor.reparse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public String getDefaultDatabindingMode() {
            return m_proprietaryDescriptor.getDatabindingMode();
        }

        /**
         * @return Returns the m_jaxwsRuntime.
         */
        public boolean isJaxwsRuntime() {
            return m_jaxwsRuntime;
        }

        /**
         * @param jaxwsRuntime The m_jaxwsRuntime to set.
         */
        public void setJaxwsRuntime(boolean jaxwsRuntime) {
            m_jaxwsRuntime = jaxwsRuntime;
        }

        /**
         * The flag is passed on to the proprietary descriptor's XML serialization.
         */
        public String getProprietaryDescriptorContents(boolean printDeploymentInfo) {
            return m_proprietaryDescriptor.toXML(printDeploymentInfo);
        }

        public String getStandardDescriptorContents() {
            return m_standardDescriptor.toXML();
        }

        /**
         * Searches the flattened endpoint list for the first endpoint whose link name equals the
         * argument. Because link.equals is called, a null link throws NullPointerException once
         * any endpoint exists. Returns null when nothing matches.
         */
        public WebServiceEndpoint getWebServiceEndpoint(String link) {
            Iterator endpointIterator = getEndpoints().iterator();
            while (endpointIterator.hasNext()) {
                Object obj = endpointIterator.next();
                if (obj instanceof WebServiceEndpoint) {
                    WebServiceEndpoint wse = (WebServiceEndpoint)obj;
                    if (link.equals(wse.getLinkName())) {
                        return wse;
                    }
                }
            }
            return null;
        }

        /**
         * A class counts as generated only if some endpoint both holds SEI class bytes and names
         * that class as its service endpoint interface. An endpoint that names the class but has
         * no bytes does not count.
         */
        public boolean isGeneratedClass(String className) {
            if (m_standardDescriptor == null) {
                return false;
            }
            List<WebService> wsList = m_standardDescriptor.getWebServices();
            for (WebService ws : wsList) {
                Collection<WebServiceEndpoint> endpoints = ws.getEndpoints();
                for (WebServiceEndpoint endpoint : endpoints) {
                    if ((endpoint.getSEIClassBytes() != null) &&
                        className.equals(endpoint.getServiceEndpointInterface())) {
                        return true;
                    }
                }
            }
            return false;
        }

        public OracleWebServicesXML getProprietaryDescriptor() {
            return m_proprietaryDescriptor;
        }

        public WebServicesXML getStandardDescriptor() {
            return m_standardDescriptor;
        }

        public String getStdAsyncMDBDescriptor() {
            return stdAsyncMDBDescriptor;
        }

        public void setStdAsyncMDBDescriptor(String stdAsyncMDBDescriptor) {
            this.stdAsyncMDBDescriptor = stdAsyncMDBDescriptor;
        }

        public String getProprietaryAsyncMDBDescriptor() {
            return proprietaryAsyncMDBDescriptor;
        }

        public void setProprietaryAsyncMDBDescriptor(String proprietaryAsyncMDBDescriptor) {
            this.proprietaryAsyncMDBDescriptor = proprietaryAsyncMDBDescriptor;
        }


        public String getProprietaryAsyncMDBDescriptorFileName() {
            return proprietaryAsyncMDBDescriptorFileName;
        }

        public void setProprietaryAsyncMDBDescriptorFileName(String proprietaryAsyncMDBDescriptorFileName) {
            this.proprietaryAsyncMDBDescriptorFileName = proprietaryAsyncMDBDescriptorFileName;
        }


        /**
         * Rejects the second service that has an equal QName, using QName.equals and not the
         * relaxed comparison used by the lookups. For example, two services both named {urn:a}Svc
         * throw WebServiceException with message OWS-50149 when the second one is reached. Two
         * null names also throw, because HashMap accepts a null key.
         */
        public void validate() {
            Map<QName, WebService> wsNames = new HashMap<QName, WebService>();
            Collection<WebService> webServices = getWebServices();
            for (WebService ws : webServices) {
                QName name = ws.getName();
                if (wsNames.get(name) != null) {
                    throw new WebServiceException(BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                                              "OWS-50149", new Object[] { name }));
                }
                wsNames.put(name, ws);
            }
        }
    }
