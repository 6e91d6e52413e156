package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.NSResolver;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents the <code>webservices</code> tag of the web services deployment
 * descriptor. <br>
 *
 * For the associated web services descriptor, see the
 * getWebServicesDescriptor() method. <br>
 *
 */
public class WebServicesXML extends DescriptorElement {

    public static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String SCHEMA_NS = "http://www.ibm.com/webservices/xsd/j2ee_web_services_1_1.xsd";
    public static final String SCHEMA_LOCATION = "http://java.sun.com/xml/ns/j2ee http://www.ibm.com/webservices/xsd/j2ee_web_services_1_1.xsd";
    public static final String JAVAEE_SCHEMA_LOCATION = "http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/javaee_web_services_1_2.xsd";

    public static final String ELEMENT_WEBSERVICES = "webservices";

    static NSResolver NS_RESOLVER;
    static {
        // Only the "ws" prefix resolves, to the J2EE 1.4 namespace; every other prefix yields an
        // empty string.
        NS_RESOLVER = new NSResolver() {
            public String resolveNamespacePrefix(String prefix) {
                if (prefix.equals("ws")) {
                    return "http://java.sun.com/xml/ns/j2ee";
                } else {
                    return "";
                }
            }
        };
    }

    private WebServicesDescriptor m_webservicesDescriptor = null;
    private List<WebService> m_webServices = new ArrayList<WebService>();
    private String namespace;

    /**
     * Constructs an empty WebServices descriptor. The default namespace will be
     * j2ee1.4.
     */
    public WebServicesXML() throws IllegalArgumentException {
        this(DescriptorElement.J2EEMODE.J2EE14);
    }

    /**
     * Constructs an empty WebServices descriptor.
     */
    public WebServicesXML(DescriptorElement.J2EEMODE j2eemode) throws IllegalArgumentException {
        super(j2eemode);
        // With a null mode the namespace stays null; the parsing constructors then rely on
        // processDescriptor to set namespace and mode. Modes other than J2EE14 and JAVAEE5 also
        // leave it null.
        if (j2eemode == null) {
            return;
        }
        switch (j2eemode) {
            case J2EE14:
                namespace = "http://java.sun.com/xml/ns/j2ee";
                break;
            case JAVAEE5:
                namespace = "http://java.sun.com/xml/ns/javaee";
                break;
        }
    }

    /**
     * Constructs an empty WebServices descriptor, using the specified web
     * services deployment descriptor.
     */
    public WebServicesXML(WebServicesDescriptor wsDescr) throws IllegalArgumentException {
        this(wsDescr, DescriptorElement.J2EEMODE.J2EE14);
    }

    /**
     * Constructs an empty WebServices descriptor, using the specified web
     * services deployment descriptor.
     */
    public WebServicesXML(WebServicesDescriptor wsDescr, DescriptorElement.J2EEMODE j2eemode) throws IllegalArgumentException {
        this(j2eemode);
        m_webservicesDescriptor = wsDescr;
    }

    public WebServicesXML(File filein) throws Exception {
        // Passes a null mode so the mode comes from the document namespace, unlike the InputStream
        // constructor, which defaults to J2EE14.
        this(filein, null);
    }

    public WebServicesXML(File filein, DescriptorElement.J2EEMODE j2eemode) throws Exception {
        this(null, filein, j2eemode);
    }

    /**
     * Constructs a WebServices descriptor in j2ee1.4 mode, initializing the
     * object model with the values in the specified input source.
     */
    public WebServicesXML(InputStream is) throws Exception {
        this(is, J2EEMODE.J2EE14);
    }

    /**
     * Constructs a WebServices descriptor, initializing the object model with
     * the values in the specified input source.
     */
    public WebServicesXML(InputStream is,
                          DescriptorElement.J2EEMODE j2eemode) throws Exception {
        this(null, is, j2eemode);
    }

    /**
     * Constructs a WebServices descriptor, using the specified web services
     * deployment descriptor, and initializing the object model with the values
     * in the specified input source.
     */
    public WebServicesXML(WebServicesDescriptor wsDescr, File filein) throws Exception {
        this(wsDescr, filein, DescriptorElement.J2EEMODE.J2EE14);
    }

    /**
     * Constructs a WebServices descriptor, using the specified web services
     * deployment descriptor, and initializing the object model with the values
     * in the specified input source.
     */
    public WebServicesXML(WebServicesDescriptor wsDescr, InputStream is,
                          DescriptorElement.J2EEMODE j2eemode) throws Exception {
        this(wsDescr, j2eemode);
        XMLDocument document = null;
        try {
            document =
                    XMLUtil.parseDocument(is, WebServicesDeploymentUtil.getEntityResolver());
        } catch (Exception ex) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new IllegalArgumentException(ex.getMessage());
        }
        processDescriptor(document);
    }

    /**
     * Constructs a WebServices descriptor, using the specified web services
     * deployment descriptor, and initializing the object model with the values
     * in the specified input source.
     */
    public WebServicesXML(WebServicesDescriptor wsDescr, File filein,
                          DescriptorElement.J2EEMODE j2eemode) throws Exception {
        this(wsDescr, new FileInputStream(filein), j2eemode);
    }

    /**
     * Constructs a WebServices descriptor, initializing the object model with
     * the values in the specified input source.
     */
    public WebServicesXML(XMLDocument document) throws Exception {
        this(document, null);
    }

    /**
     * Constructs a WebServices descriptor, initializing the object model with
     * the values in the specified input source.
     */
    public WebServicesXML(XMLDocument document, DescriptorElement.J2EEMODE j2eemode) throws Exception {
        // No WebServicesDescriptor is attached on this path; setWebServicesDescriptor can add one
        // later.
        this(j2eemode);
        processDescriptor(document);
    }

    /**
     * Adds a port component to this web services deployment descriptor.
     */
    public PortComponent addPortComponent(String portCompName,
                                          QName wsDescName, QName wsdlPort,
                                          String seiName,
                                          oracle.j2ee.ws.common.processor.config.HandlerChainInfo handlerInfo,
                                          boolean implementedByEJB, String link) {
        PortComponent portComp = null;
        WebService ws = getWebService(wsDescName);

        // A port component can only be added to a description that already exists; call
        // addWebServiceDescription first.
        if (ws == null) {
            throw new IllegalArgumentException("Failed to add port component \"" + portCompName + "\" to the specified web service \"" + wsDescName + "\": The web service description is not defined.");
        }
        portComp = ws.addPortComponent(portCompName, wsdlPort, seiName,
                                       handlerInfo, implementedByEJB, link);
        return portComp;
    }

    /** Return the root element node for this descriptor document. */
    public XMLNode getWebServicesNode() throws Exception {
        // The node belongs to a freshly built document, so two calls return different nodes.
        XMLNode xmlNode = (XMLNode)getDocument().getDocumentElement();
        return xmlNode;
    }

    /**
     * Sets the associated web services descriptor. <br>
     */
    void setWebServicesDescriptor(WebServicesDescriptor wsd) {
        m_webservicesDescriptor = wsd;
    }

    /**
     * Returns the associated web services deployment descriptor. <br>
     *
     * @return the web services deployment descriptor.
     */
    public WebServicesDescriptor getWebServicesDescriptor() {
        return m_webservicesDescriptor;
    }

    public List<WebService> getWebServices() {
        // Returns the live list, so changes made by callers change the model and the output of
        // toXML.
        return m_webServices;
    }

    /**
     * Retrieves the web service description with the specified name. <br>
     *
     * @param name the name of a service description defined in the services
     *             deployment descriptor.
     * @return a WebService object, or null if it is not found.
     */
    public WebService getWebService(QName name) {
        // An exact match anywhere in the list wins over a relaxed match that comes earlier. Only
        // when no exact match exists is the relaxed pass run. Returns null if neither pass finds
        // one.
        WebService result = null;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            if (QNameUtils.exactEquals(ws.getName(), name)) {
                result = ws;
                break;
            }
        }
        if (result != null) {
            return result;
        }
        iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            if (QNameUtils.relaxedEquals(ws.getName(), name)) {
                result = ws;
                break;
            }
        }
        return result;
    }

    public List<WebService> findWebServices(QName serviceName, QName portName) {
        // One entry per service with at least one matching port component, in list order. The list
        // is empty, never null, when nothing matches.
        List<WebService> ret = new Vector<WebService>();
        List<WebService> webServices = getWebServices();
        for (WebService webService : webServices) {
            List<PortComponent> portComponents =
                webService.getPortComponents(serviceName, portName);
            if (portComponents.size() > 0) {
                ret.add(webService);
            }
        }
        return ret;
    }

    /**
     * Checks whether the web service exists. <br>
     *
     * @return boolean true if the service name exists; false otherwise.
     * @param serviceDescriptionName java.lang.String the name of
     *                               an
     *                               webservice-description
     */
    boolean serviceDescriptionExists(String serviceDescriptionName) {
        boolean result = false;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            // Compares a plain string against the service QName, unlike the QName lookups above.
            if (QNameUtils.questionableEquals(serviceDescriptionName, ws.getName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the PortComponent with the specified port component name. <br>
     *
     * @param portCompName the name of the port-component element.
     * @return the PortComponent.
     */
    public PortComponent getPortComponent(String portCompName) {
        // First match in list order; null when no service has that port component.
        PortComponent portComp = null;
        Iterator wsIter = getWebServices().iterator();
        WebService ws;
        while (wsIter.hasNext()) {
            ws = (WebService)wsIter.next();
            portComp = ws.getPortComponent(portCompName);
            if (portComp != null) {
                break;
            }
        }
        return portComp;
    }

    /**
     * Returns the endpoint with the specified WSDL port name. <br>
     *
     * @param portName QName the WSDL port name.
     * @return the WebServiceEndpoint, or null if none is found.
     */
    public WebServiceEndpoint getWebServiceEndpoint(QName portName) {
        // First service with an endpoint for the port wins; null if none has one.
        WebServiceEndpoint wep = null;
        Iterator wsIter = getWebServices().iterator();
        while (wsIter.hasNext()) {
            WebService ws = (WebService)wsIter.next();
            wep = ws.getEndpointByPortName(portName);
            if (wep != null) {
                break;
            }
        }
        return wep;
    }

    /**
     * Retrieves the port component name associated with a servlet. <br>
     *
     * @param servletName the name of a servlet.
     * @return the port component name. <code>null</code>if no port component
     *         exists with the specified servlet link.
     */
    public String getPortComponentNameByServletLink(String servletName) {
        String portCompName = null;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            portCompName =
                    ((WebService)iter.next()).getPortComponentNameByServletLink(servletName);
            if (portCompName != null) {
                break;
            }
        }
        return portCompName;
    }

    /**
     * Retrieves the port component name associated with a EJB. <br>
     *
     * @param ejbName the name of a EJB.
     * @return the port component name. <code>null</code>if no port component
     *         exists with the specified ejb link
     */
    public String getPortComponentNameByEjbLink(String ejbName) {
        String portCompName = null;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            portCompName =
                    ((WebService)iter.next()).getPortComponentNameByEJBLink(ejbName);
            if (portCompName != null) {
                break;
            }
        }
        return portCompName;
    }

    /**
     * Adds a web service description element to the web services deployment
     * descriptor. If the web service description already exists, returns the
     * existing object.
     */
    public WebService addWebServiceDescription(QName name,
                                               String wsdlFileURI,
                                               String mappingFileURI) throws Exception {
        WebService sd = null;

        // Uses the same two-pass lookup as getWebService, so adding and finding agree on which
        // existing service a name maps to.
        Iterator wsIter = getWebServices().iterator();
        while (wsIter.hasNext()) {
            WebService ws = (WebService)wsIter.next();
            if (QNameUtils.exactEquals(ws.getName(), name)) {
                sd = ws;
                break;
            }
        }
        // If service description didn't exist, try relaxed rules
        if (sd == null) {
            wsIter = getWebServices().iterator();
            while (wsIter.hasNext()) {
                WebService ws = (WebService)wsIter.next();
                if (QNameUtils.relaxedEquals(ws.getName(), name)) {
                    sd = ws;
                    break;
                }
            }
        }
        if (sd == null) {
            // A new service takes the descriptor namespace as it is at this moment.
            sd = new WebService(name, wsdlFileURI, mappingFileURI, namespace);
            m_webServices.add(sd);
        } else {
            // Can only set wsdl location if it isn't set yet (can't change
            // once it is set)
            if (sd.getWSDLFileURI() == null) {
                sd.setWSDLFileURI(wsdlFileURI);
            }
            // Unlike the WSDL location, the mapping file is always overwritten, also with null.
            sd.setMappingFileURI(mappingFileURI);
        }
        // Set on both new and existing services so the parent is this descriptor either way.
        sd.setParent(this);
        return sd;

    }

    /**
     * Delete a service-description (the entire element) if it serves a
     * particular servlet. Return true if success, otherwise false.
     */
    public boolean removeServiceByServletName(String servletName) {
        boolean deleted = false;
        WebService webServiceDescription = null;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            if (ws.getPortComponentNameByServletLink(servletName) != null) {
                webServiceDescription = ws;
                break;
            }
        }
        if (webServiceDescription != null) {
            // Only the first service linked to the servlet is removed; later ones stay.
            deleted = m_webServices.remove(webServiceDescription);
        }
        return deleted;
    }

    /**
     * Delete a service-description (the entire element) if it serves a
     * particular port component. Return true if success, otherwise false.
     */
    public boolean removeServiceByPortComponentName(String portComponentName) {
        boolean removed = false;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            PortComponent pc = ws.getPortComponent(portComponentName);
            if (pc != null) {
                // Removing through the iterator allows every service holding the port component to
                // be dropped in one pass without a ConcurrentModificationException.
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }

    public boolean portComponentNameExists(String name) {
        boolean exists = false;
        Iterator iter = getWebServices().iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            PortComponent pc = ws.getPortComponent(name);
            if (pc != null) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    XMLDocument getDocument() throws Exception {
        // Each call serialises the model with toXML and parses the result into a new document.
        // Changes made to the returned document never reach the model.
        XMLDocument doc = buildDocumentFromModel();
        return doc;
    }

    private void processDescriptor(XMLDocument document) throws Exception {
        Element webservices = document.getDocumentElement();
        // Namespace and mode are taken from the root before the root name is checked, so a
        // document that is then rejected still leaves them changed. A namespace other than the two
        // below leaves the mode as the constructor set it, which may be null.
        this.namespace = webservices.getNamespaceURI();
        if ("http://java.sun.com/xml/ns/javaee".equals(this.namespace)) {
            this.setJ2EEMODE(J2EEMODE.JAVAEE5);
        } else if ("http://java.sun.com/xml/ns/j2ee".equals(this.namespace)) {
            this.setJ2EEMODE(J2EEMODE.J2EE14);
        }
        // getNodeName includes any prefix, so the root must be written unprefixed, e.g.
        // "ws:webservices" is rejected.
        if (!ELEMENT_WEBSERVICES.equals(webservices.getNodeName())) {
            throw new IllegalArgumentException("The web services descriptor " +
                                               "must have a root element " +
                                               "named \"" +
                                               ELEMENT_WEBSERVICES + '"');
        }
        NodeList wsDescriptions = null;
        // Matches by tag name at any depth below the root, not only direct children. Order in the
        // document is kept in m_webServices.
        wsDescriptions =
                webservices.getElementsByTagName("webservice-description");
        if (wsDescriptions.getLength() < 1) {
            throw new IllegalArgumentException("The web services descriptor " +
                                               "must have at least one " +
                                               "element named " + "\"" +
                                               "webservice-description" +
                                               "\"" + ".");
        }
        for (int i = 0; i < wsDescriptions.getLength(); i++) {
            WebService descr =
                new WebService(this, (Element)wsDescriptions.item(i));
            m_webServices.add(descr);
        }

    }

    public void print(File filename) throws Exception {
        writeToFile(filename);
    }

    public void writeToFile(File out) throws Exception {
        FileWriter fw = null;
        try {
            // The writer is closed in finally, so the file handle is released even when toXML or
            // write throws.
            fw = new FileWriter(out);
            fw.write(toXML());
            fw.flush();
        } finally {
            if (fw != null) {
              fw.close();
            }
        }
    }

    private XMLDocument buildDocumentFromModel() throws Exception {
        DOMParser dp = getDOMParser();
        dp.parse(new StringReader(toXML()));
        return dp.getDocument();
    }

    private void writeRootElementAttributes(StringBuffer buf) {
        String ns;
        String version;
        String schemaLocation;

        ns = this.isJavaEE5() ? "http://java.sun.com/xml/ns/javaee" : "http://java.sun.com/xml/ns/j2ee";
        // Java EE uses schema version 1.2, J2EE 1.4 uses 1.1.
        version = this.isJavaEE5() ? "1.2" : "1.1";
        schemaLocation = this.isJavaEE5() ? WebServicesXML.JAVAEE_SCHEMA_LOCATION : WebServicesXML.SCHEMA_LOCATION;

        buf.append(" xmlns=\"" + ns + "\"");
        buf.append(" xmlns:xsi=\"" + WebServicesXML.XSI_NS + "\"");
        buf.append(" xsi:schemaLocation=\"" + schemaLocation + "\"");
        buf.append(" version=\"" + version + "\"");
    }

    public String toXML() {
        StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        String indent = "  ";
        // Note: We do not validate that at least one service description
        // exists or that the mapping files are set.
        buf.append("<" + ELEMENT_WEBSERVICES);

        // In J2EE13 mode the root gets no namespace, schema location or version attributes.
        if (!DescriptorElement.J2EEMODE.J2EE13.equals(this.getJ2EEMode())) {
            this.writeRootElementAttributes(buf);
        }
        buf.append(">\n");
        Iterator iter = m_webServices.iterator();
        while (iter.hasNext()) {
            WebService ws = (WebService)iter.next();
            buf.append(indent +
                       "<" + "webservice-description" + ">\n");
            buf.append(indent + indent +
                       getXMLElement("webservice-description-name",
                                     ws.getName().toString()) + "\n");
            buf.append(indent + indent +
                       getXMLElement("wsdl-file",
                                     ws.getWSDLFileURI()) + "\n");
            buf.append(indent + indent +
                                      getXMLElement("jaxrpc-mapping-file",
                    ws.getMappingFileURI()) + "\n");
            int index = 0;
            // append PCs
            Iterator pcIter = ws.getPortComponents().iterator();
            while (pcIter.hasNext()) {
                PortComponent pc = (PortComponent)pcIter.next();
                buf.append(indent + indent + "<" +
                           "port-component" + ">\n");
                buf.append(indent + indent + indent +
                           getXMLElement("port-component-name",
                                         pc.getName()) + "\n");
                // Indentation is written before it is known whether the optional element follows.
                // When that element is skipped, the next element carries the extra spaces. This
                // affects only whitespace.
                buf.append(indent + indent + indent);
                // Prefix numbers restart at ns0 for each webservice-description, and each
                // xmlns:nsN is declared on the element that uses it. Reusing a number in another
                // element therefore cannot clash. The counter moves on only after wsdl-service is
                // written, so wsdl-port gets ns1 after a service and ns0 without one.
                String prefix = "ns" + index;

                // wsdl-service is written only for Java EE 5 and only when its local part is not
                // blank.
                if (DescriptorElement.J2EEMODE.JAVAEE5.equals(this.getJ2EEMode())) {
                    QName serviceName = pc.getWsdlService();
                    if (serviceName != null && !"".equals(serviceName.getLocalPart().
                                                          trim())) {
                        String wsdlServiceElement = getXMLElement("wsdl-service", new String[][] { {
                                                      "xmlns:" + prefix,
                                                      serviceName.getNamespaceURI()
                                                  } }, prefix + ":" + serviceName.getLocalPart());
                        buf.append(wsdlServiceElement + "\n");
                        index++;
                    }
                    buf.append(indent + indent + indent);
                }
                QName wsdlPort = pc.getWsdlPort();

                // A null port or one with a blank local part writes no wsdl-port element.
                if ((wsdlPort != null) && !"".equals(wsdlPort.getLocalPart().
                                                     trim())) {
                    prefix = "ns" + index;
                    String wsdlPortElement =
                        getXMLElement("wsdl-port",
                                      new String[][] { { "xmlns:" + prefix,
                                      wsdlPort.getNamespaceURI() } },
                                      prefix + ":" + wsdlPort.getLocalPart());
                    buf.append(wsdlPortElement + "\n");
                }
                //EnableMTom
                if (DescriptorElement.J2EEMODE.JAVAEE5.equals(this.getJ2EEMode())
                        && (pc.isEnableMTOM() != null)) {
                    buf.append(indent + indent + indent +
                               getXMLElement("enable-mtom",
                                             pc.isEnableMTOM().toString()) +
                               "\n");
                }
                buf.append(indent + indent + indent);
                buf.append(getXMLElement("service-endpoint-interface",
                                         pc.getSei()) + "\n");
                buf.append(indent + indent + indent + "<" +
                           "service-impl-bean" + ">\n");
                buf.append(indent + indent + indent + indent);

                // The link kind decides which element name is written; the value is written as is.
                String linkElement = pc.getLink().isEJBLink() ? "ejb-link" :
                                     "servlet-link";
                buf.append(getXMLElement(linkElement,
                                         pc.getLink().getValue()) +
                                   "\n");
                buf.append(indent + indent + indent + "</" +
                           "service-impl-bean" + ">\n");
                // index is passed on as it stands after wsdl-service. It does not count the
                // wsdl-port prefix, so with a service present the handlers start from the same
                // number the port used.
                pc.writeHandlers(buf, indent, index);
                buf.append(indent + indent + "</" +
                           "port-component" + ">\n");

            } // while

            buf.append(indent + "</" +
                       "webservice-description" + ">\n");
        } // while services
        buf.append("</" + ELEMENT_WEBSERVICES + ">\n");
        return buf.toString();
    }

    private DOMParser getDOMParser() {
        DOMParser dp = new DOMParser();
        // DOCTYPE and external entity references in the reparsed text resolve through the
        // platform's configured resolver.
        dp.setEntityResolver(PlatformAdapterManager.getInstance()
                                                   .getDeploymentAdapter()
                                                   .getConfiguredEntityResolver());
        return dp;
    }

    /**
         * @return Returns the namespace.
         */
        public String getNamespace() {
            return namespace;
        }

        /**
         * @return true if the namespace is the Java EE namespace or the
         *         mode is Java EE 5.
         */
        public boolean isJavaEE5() {
            // A Java EE namespace counts as Java EE 5 whatever the mode says.
            return "http://java.sun.com/xml/ns/javaee".equals(this.namespace) ||
                   this.getJ2EEMode().equals(DescriptorElement.J2EEMODE.JAVAEE5);
        }

}
