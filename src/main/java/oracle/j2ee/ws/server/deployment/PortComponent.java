package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.handlers.HandlerAdapter;
import oracle.j2ee.ws.common.handlers.HandlerChainInfo;
import oracle.j2ee.ws.common.handlers.HandlerChainParser;
import oracle.j2ee.ws.common.tools.util.HandlerInfo;
import oracle.j2ee.ws.common.transaction.WSATConfig;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.DeploymentAdapter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This element declares a WS endpoint as an entity in the enclosing module. The
 * wsdl-service and wsdl-port elements refer to WSDL elements by their qualified
 * names. This element contains descriptions of the features along with their
 * operational descriptors and handlers. A port component may link to either an
 * EJB webservice or a Servlet implementing the webservice.
 */
public class PortComponent extends DescriptorElement {

    /**
     * The name of the element that a port component is read from and written as.
     */
    public static final String ELEMENT_PORTCOMP = "port-component";

    public static final String ELEMENT_PORTCOMPNAME = "port-component-name";

    public static final String ELEMENT_WSDLPORT = "wsdl-port";

    public static final String ELEMENT_SEI = "service-endpoint-interface";

    public static final String ELEMENT_IMPLBEAN = "service-impl-bean";

    public static final String ELEMENT_LINK_SERVLET = "servlet-link";

    public static final String ELEMENT_LINK_EJB = "ejb-link";

    public static final String ELEMENT_WSDLSERVICE = "wsdl-service";

    public static final String ELEMENT_ENABLE_MTOM = "enable-mtom";

    public static final String ELEMENT_PROTOCOL_BINDING = "protocol-binding";

    public static final String ELEMENT_HANDLER_CHAINS = "handler-chains";

    public static final String ELEMENT_DIME_ENCODING = "use-dime-encoding";
    public static final String ELEMENT_REST_SUPPORT = "rest-support";
    public static final String ELEMENT_CONVERT_CDATA = "convert-cdata";


    /**
     * This counter is static, so generated prefixes are numbered across every instance in the JVM:
     * "wsa0", "wsa1", and so on. Each call consumes one number.
     */
    private static int m_prefixIndex = 0;

    private static String getPrefix() {
        return "wsa" + (m_prefixIndex++);
    }

    private String m_name = null;

    private QName m_wsdlPort = null;

    private String m_sei = null;

    private Link m_link = null;

    private String m_ejbImplClassName = null;

    private List<Handler> m_handlers = null;

    private WebService m_owner = null;

    private String namespace;
    private Boolean enableMTOM;
    private WSATConfig wsatConfig;
    private String protocolBinding;
    private QName m_wsdlService = null;
    private Boolean dimeEncoding;
    private Boolean restSupport;
    private Boolean convertCData;
    /**
     * Constructs an empty "port-component" element.
     *
     */
    public PortComponent() {
        // After this, the handler list is never null, because every other constructor runs this
        // one first.
        super(null);
        m_handlers = new ArrayList<Handler>();
    }

    /**
     * Constructs a "port-component" element with the required elements for the
     * port component name and wsdl port.
     *
     * @param name
     * @param wsdlPort
     * @param sei
     */
    public PortComponent(WebService owner, String name, QName wsdlPort, String sei) {
        this();
        m_owner = owner;
        m_name = name;
        setSei(sei);
        // An unprefixed port name gets a generated prefix such as "wsa3". Its namespace URI and
        // local part stay the same.
        String prefix = wsdlPort.getPrefix();
        if (prefix == null || prefix.length() < 1) {
            m_wsdlPort = new QName(wsdlPort.getNamespaceURI(), wsdlPort
                    .getLocalPart(), getPrefix());
        } else {
            m_wsdlPort = wsdlPort;
        }
    }

    /**
     * Constructs an "port-component" element with the required elements for the
     * port component name and wsdl port.
     *
     * @param pc -
     *            "port-component" element.
     */
    public PortComponent(WebService owner, Element pc) {
        this();
        m_owner = owner;
        // The name is read first because the missing wsdl-port error message and the unique EJB
        // link lookup in processServiceImplBean both use getName().
        m_name = XMLUtil.getElementValue(pc, ELEMENT_PORTCOMPNAME);


        namespace = pc.getNamespaceURI();

        String localName;
        String prefix = "";
        int index = -1;
        String ns = "";

        Element wsdlService = XMLUtil.getElementByName(pc, ELEMENT_WSDLSERVICE);
        // wsdl-service is optional. When it is absent, m_wsdlService stays null and is passed to
        // the JAX-WS handler parser as null.
        if (wsdlService != null){
        // The value is split at the first colon. For example, "tns:MyService" gives prefix "tns"
        // and local part "MyService", and the namespace comes from the nearest xmlns:tns
        // declaration. A value without a colon gets a generated "wsaN" prefix.
        localName = XMLUtil.getElementValue(wsdlService);
         index = localName.indexOf(':');
        if (index != -1) {
            prefix = localName.substring(0, index);
            localName = localName.substring(index + 1);
            ns = PortComponent.resolveNamespaceURI(wsdlService, prefix);
        } else {
            prefix = PortComponent.getPrefix();
        }
        m_wsdlService = new QName(ns, localName, prefix);
        }

        // get optional attributes
        enableMTOM = XMLUtil.getElementBooleanValue(pc, ELEMENT_ENABLE_MTOM);
        // protocolBinding, m_wsdlService and m_wsdlPort must all be set before
        // processJAXWSHandlers runs, because the handler chain parser receives them.
        protocolBinding = XMLUtil.getElementValue(pc, ELEMENT_PROTOCOL_BINDING);
        dimeEncoding = XMLUtil.getElementBooleanValue(pc, ELEMENT_DIME_ENCODING);
        restSupport = XMLUtil.getElementBooleanValue(pc,ELEMENT_REST_SUPPORT);
        convertCData = XMLUtil.getElementBooleanValue(pc,ELEMENT_CONVERT_CDATA);

        //note: wsdlPort and wsdlService are part of the port component name
        //         just like a fully qualified name of a java class is jpkg.foo.Customer
        //         but it is not likely that there are two classes named
        //         Customer and jpkg.foo.Customer;

        Element wsdlp = XMLUtil.getElementByName(pc, ELEMENT_WSDLPORT);
        // wsdl-port is required, unlike wsdl-service. Without it the component cannot be built.
        if(wsdlp == null)
            throw new IllegalArgumentException(
                "Missing required \"" + ELEMENT_WSDLPORT + "\" element of \"" +
                ELEMENT_PORTCOMP + "\" element named \"" + m_name + "\".");

        localName = XMLUtil.getElementValue(wsdlp);
        index = localName.indexOf(':');
        if (index != -1){
            prefix = localName.substring(0, index);
            localName = localName.substring(index+1);
            ns = PortComponent.resolveNamespaceURI(wsdlp, prefix);
        }
        else{
            prefix = PortComponent.getPrefix();
        }

        m_wsdlPort = new QName(ns, localName, prefix);

        setSei(XMLUtil.getElementValue(pc, ELEMENT_SEI));

        NodeList serviceImplBeans = null;
        serviceImplBeans = pc.getElementsByTagName(ELEMENT_IMPLBEAN);
        // getElementsByTagName searches all descendants, and only the first service-impl-bean in
        // document order is used.
        Element serviceImplBean = (Element)serviceImplBeans.item(0);

        Link link = processServiceImplBean(serviceImplBean);
        setLink(link);

        // The implementation class is looked up only for EJB links. getEJBLink drops the
        // uniqueness suffix, so the descriptor is queried with the link name as written.
        if ((link != null) && link.isEJBLink()) {
            WebServicesDescriptor desc = owner.getWebServicesDescriptor();
            if (desc != null) {
                setEJBImplClassName(desc.getEJBComponentImplClass(getEJBLink()));
            }
        }

        // The handler model is either JAX-WS or JAX-RPC, never both. The choice follows the
        // descriptor namespace or the J2EE mode.
        if(isJavaEE5())
            processJAXWSHandlers(pc);
        else
            processJAXRPCHandlers(pc);
    }

    private void processJAXWSHandlers(Element pc){
        //NOTE JAXRPC handlers and JAXWS handlers cannot be mixed. that is assumed. so if j2ee_mode == JEE5 or annotated handlers where used, we assume only JAXWS handlers exist

        NodeList handlerChain = null;
        // Only the first handler-chains element is parsed. Any later ones are ignored.
        handlerChain = pc.getElementsByTagName(ELEMENT_HANDLER_CHAINS);
        if( handlerChain.getLength()==0)
          return;
        List<HandlerAdapter> handlers = HandlerChainParser.parseHandlerChains((Element)handlerChain.item(0), m_wsdlService, m_wsdlPort, protocolBinding);
        for (HandlerAdapter ha : handlers)
            addHandler(new Handler(ha));

    }

    private void processJAXRPCHandlers(Element pc){
        NodeList handlers = null;
        // Every "handler" element under the port component is read, at any depth.
        handlers = pc.getElementsByTagName("handler");
        for (int i = 0; i < handlers.getLength(); i++) {
            Element handler = (Element)handlers.item(i);
            Handler h = new Handler(handler);
            addHandler(h);
        }
    }

    /**
     * Walks from the element up through its ancestors and returns the first non-empty xmlns:prefix
     * declaration found. DOM getAttribute returns "" for a missing attribute, so "" means no
     * declaration was found before the walk stopped.
     */
    private static String resolveNamespaceURI(Element wsdlPort, String prefix) {
        Element currentPos = wsdlPort;
        String ns = currentPos.getAttribute("xmlns:" + prefix);
        while ("".equals(ns)){
            //walk up the DOM and looks for a namespace def for prefix
            Node parent = currentPos.getParentNode();
            if(parent==null)
                break;
            currentPos = (Element)parent;
            ns = currentPos.getAttribute("xmlns:" + prefix);
        }

        return ns;
    }

    private Link processServiceImplBean(Element serviceImplBean) {
        Link link = null;

        NodeList servletLinks = serviceImplBean
                .getElementsByTagName(ELEMENT_LINK_SERVLET);


        // A servlet link is used only when there is exactly one servlet-link. Otherwise exactly
        // one ejb-link is required. For example, two servlet-links plus one ejb-link gives an EJB
        // link, and zero of both throws.
        if (servletLinks.getLength() != 1) {
            NodeList ejbLinks = serviceImplBean
                    .getElementsByTagName(ELEMENT_LINK_EJB);

            if (ejbLinks.getLength() != 1)
                throw new IllegalArgumentException(
                        "There must be one of either a \""
                                + ELEMENT_LINK_SERVLET
                                + "\" element or a \"" + ELEMENT_LINK_EJB
                                + "\" element for a \"" + ELEMENT_IMPLBEAN
                                + "\" element.");

            String ejbLinkValue = XMLUtil
                    .getElementValue((Element) ejbLinks.item(0));

            // An ejb-link whose value is null leaves the link null, so getLink() returns null.
            if (ejbLinkValue != null) {
                DeploymentAdapter deploymentAdapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
                // The deployment adapter may append a suffix to make the name unique. getEJBLink
                // removes everything from the first '#' onward.
                String uniqueEjbLinkName = deploymentAdapter.getUniqueEjbLinkName(ejbLinkValue, getName());
                link = Link.createEJBLink(uniqueEjbLinkName);
            }

        } else {
            String servletLinkValue = XMLUtil
                    .getElementValue((Element) servletLinks.item(0));
            link = Link.createServletLink(servletLinkValue);
        }
        return link;

    }

    // ----------------------------------------------------
    // Public API
    // ----------------------------------------------------
    /**
     * Sets the internal link reference.
     * @param link - Link reference to encapsulate servlet or ejb link information.
     */
    public void setLink(Link link) {
        m_link = link;
    }

    /**
     * Adds a Handler.
     *
     * @param h
     *            The Handler to add.
     */
    public void addHandler(Handler h) {
        m_handlers.add(h);
    }

    /**
     * removes a specific handler.
     *
     * @param h
     *            to be removed.
     */
    public void removeHandler(Handler h) { m_handlers.remove(h); }

    /**
     * Sets the webservice.
     *
     * @param owner
     *            web service if any this port component is associated with.
     */
    public void setWebService(WebService owner) {
        m_owner = owner;
    }

    /**
     * Retrieve the web service.
     *
     * @return WebService, or null if there is none associated with this port component.
     */
    public WebService getWebService() {
        return m_owner;
    }
    /**
     * Sets the port-component's qualified name.
     *
     * @param name
     *            - port-component's qualified name.
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * Gets the port-component's qualified name.
     *
     * @return String representation of the port component's qualified name.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Sets the port component's qualified wsdl port value.
     *
     * @param wsdlPort
     *            - The port component's qualified WSDL port.
     */
    public void setWsdlPort(QName wsdlPort) {
        m_wsdlPort = wsdlPort;
    }

    /**
     * Retrieves the port component's qualified wsdl port value.
     *
     * @return The port component's qualified wsdl port.
     */
    public QName getWsdlPort() {
        return m_wsdlPort;
    }

    void setSei(String sei) {
        m_sei = sei;
    }

    /**
     * Gets the port component's service endpoint interface.
     *
     * @return - The port component's service endpoing interface class.
     */
    public String getSei() {
        return m_sei;
    }

    /**
     * Retrieves the link.
     * @return Link for either the EJB or Servlet webservice.
     */
    public Link getLink() {
        return m_link;
    }

    /**
     * Sets the EJB impl class for the EJB link.
     *
     * @param ejbImplClassName
     */
    void setEJBImplClassName(String ejbImplClassName) {
        m_ejbImplClassName = ejbImplClassName;
    }

    public String getEJBImplClassName() {
        return m_ejbImplClassName;
    }

    /**
     * Returns null for servlet links and when there is no link. For example, a stored value of
     * "OrderBean#2" returns "OrderBean".
     */
    public String getEJBLink() {
        String linkName = null;

        if ((m_link != null) && m_link.isEJBLink()) {
            linkName = m_link.getValue();
            // strip the suffix that makes the link name unique
            int uniqueDelim = linkName.indexOf("#");
            if (uniqueDelim != -1) {
                linkName = linkName.substring(0, uniqueDelim);
            }
        }

        return linkName;
    }

    /**
     * Return the list of handlers.
     *
     * @return - A list of handlers.
     */
    public List<Handler> getHandlers() {
        // The live internal list is returned, so changes a caller makes to it change this
        // component's handlers.
        return m_handlers;
    }

    /**
     * Adds the list of handlers to the current handler list
     *
     */
    public void addHandlers(List<Handler> handlers) {
        m_handlers.addAll(handlers);
    }


    /**
     * Adds the list of handlers to the current handler list
     *
     */
    public void addHandlers(oracle.j2ee.ws.common.processor.config.HandlerChainInfo handlers) {
       // A null chain info adds nothing. Header names and SOAP roles are iterated without a null
       // check, so both must be non-null.
       if (handlers == null)
          return;
       Iterator handlerIter = handlers.getHandlers();
       while(handlerIter.hasNext()) {
          HandlerInfo handlerInfo = (HandlerInfo) handlerIter.next();
          Handler handler = new Handler (handlerInfo.getHandlerName(), handlerInfo.getHandlerClassName());
          Map initParams = handlerInfo.getInitParams();
          if (initParams != null) {
             Iterator paramIter = initParams.entrySet().iterator();
             while(paramIter.hasNext()) {
                Map.Entry paramEntry = (Map.Entry)paramIter.next();
                // The map keys are ignored. Each init parameter takes both its name and its value
                // from the ParamValueType entry.
                HandlerInfo.ParamValueType param = (HandlerInfo.ParamValueType) paramEntry.getValue();
                handler.addInitParam(param.getName(), param.getValue());
             }
          }

          Set headerNames = handlerInfo.getHeaderNames();
          Iterator headerIter = headerNames.iterator();
          while(headerIter.hasNext()) {
             QName qName = (QName) headerIter.next();
             handler.addSOAPHeader(qName);
          }
          List roles = handlerInfo.getSoapRoles();
          Iterator roleIter = roles.iterator();
          while(roleIter.hasNext()) {
             // Each role is added as its toString() form.
             String role = roleIter.next().toString();
             handler.addSOAPRole(role);
          }
       }
    }




    // ----------------------------------------------------
    // Utility Classes
    // ----------------------------------------------------
    public static class Link {
        private static final String EJB_TYPE = "EJB-LINK";

        private static final String SERVLET_TYPE = "SERVLET_TYPE";

        private boolean isEJBType = false;

        private boolean isServletType = false;

        private String value = null;

        /**
         * The constructor is private and both factories pass a known type, so exactly one of the
         * two flags is set at creation. The setters below keep the two flags exclusive.
         */
        private Link(String type, String value) {
            if (EJB_TYPE.equals(type)) {
                isEJBType = true;
            } else if (SERVLET_TYPE.equals(type)) {
                isServletType = true;
            }
            this.value = value;
        }

        /**
         * Creates a servlet link type object.
         *
         * @param value
         *            - The value of the link type.
         * @return Returns a servlet link object.
         */
        public static Link createServletLink(String value) {
            return new Link(SERVLET_TYPE, value);
        }

        /**
         * Creates a ejb link type object.
         *
         * @param value
         *            - value of the link type.
         * @return Returns an ejb link object.
         */
        public static Link createEJBLink(String value) {
            return new Link(EJB_TYPE, value);
        }

        public boolean isEJBLink() {
            return isEJBType ;
        }

        public void setEJBLink() {
            isEJBType = true;
            isServletType = false;
        }

        public boolean isServletLink() {
            return isServletType;
        }

        public void setServletLink(){
            isServletType = true;
            isEJBType = false;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getElementName() {
            return isEJBLink() ? ELEMENT_LINK_EJB : ELEMENT_LINK_SERVLET;
        }

        String toXML() {
            StringBuffer buf = new StringBuffer();

            String linkElement = isServletLink() ? ELEMENT_LINK_SERVLET :
                    ELEMENT_LINK_EJB;
            buf.append("        <");
            buf.append(linkElement);
            buf.append(">");
            buf.append(getValue());
            buf.append("</");
            buf.append(linkElement);
            buf.append(">\n");
            return buf.toString();
        }
    }


    public String getNamespace() {
        return namespace;
    }

    /**
     * namespace is only set by the Element constructor. Components built otherwise rely on the
     * J2EE mode alone.
     */
    public boolean isJavaEE5(){
        //NOTE: assuming that namespace uri is set appropriately, or annotations have been used
        return "http://java.sun.com/xml/ns/javaee".equals(namespace) || getJ2EEMode().equals(J2EEMODE.JAVAEE5);
    }


    public Boolean isEnableMTOM() {
        return enableMTOM;
    }

    public void setEnableMTOM(Boolean enable) {
        enableMTOM = enable;
    }


    public void setWSATConfig(WSATConfig cfg) {
        wsatConfig = cfg;
    }

    public WSATConfig getWSATConfig() {
        return wsatConfig;
    }

      public String getProtocolBinding() {
          return protocolBinding;
      }

      public void setProtocolBinding(String pb){
        protocolBinding = pb;
      }

    public QName getWsdlService() {
        return m_wsdlService;
    }

    public void setWsdlService(QName name) {
         m_wsdlService = name;
    }

    // writes the handlers of this port component as descriptor XML
    public void writeHandlers(StringBuffer buf, String base, int nsCount) {
        // With no handlers, nothing is written, not even an empty handler-chains element.
        if (m_handlers == null || m_handlers.isEmpty()) return;

        // The output format follows the same JAX-WS or JAX-RPC choice that was used when reading.
        if (isJavaEE5())
            writeHandlerChains(buf, base, nsCount);
        else {
            for (Handler h : m_handlers)
                writeHandler(h, buf, base, nsCount);
        }
    }

    private void writeHandler(Handler h, StringBuffer buf, String base, int nsCount) {
        buf.append(base + base + base); buf.append("<handler>\n");
        // handler-name
        buf.append(base + base + base + base); buf.append("<handler-name>"); buf.append(h.getName()); buf.append("</handler-name>\n");
        // handler-class
        buf.append(base + base + base + base); buf.append("<handler-class>"); buf.append(h.getClassName()); buf.append("</handler-class>\n");
        // init-param
        buf.append(base + base + base + base);
        Map m = h.getInitParams();
        if (m != null && !m.isEmpty()) {

            // Keys and values are cast to String, so a map with other types throws
            // ClassCastException here.
            for (Object k : m.keySet()) {
                buf.append("<init-param>\n");
                String key = (String)k;
                String value = (String)m.get(key);
                buf.append(base + base + base + base + base); buf.append("<param-name>"); buf.append(key); buf.append("</param-name>\n");
                buf.append(base + base + base + base + base); buf.append("<param-value>"); buf.append(value); buf.append("</param-value>");
                buf.append("</init-param>\n");
            }
        }
        // soap-header
        List<QName> soHeaders = h.getSoapHeaders();
        if (soHeaders != null && !soHeaders.isEmpty()) {
            // Every soap-header uses the same prefix "ns" + nsCount. This works because each
            // element declares its own xmlns for that prefix. For example, with nsCount 2 the
            // output is xmlns:ns2 and "ns2:LocalPart".
            int index = nsCount;
            for (QName q : soHeaders) {
                buf.append(base + base + base + base);
                String prefix = "ns" +(index);
                String sh = getXMLElement("soap-header", new String[][]{{"xmlns:" + prefix, q.getNamespaceURI()}}, (prefix + ":" + q.getLocalPart()));
                buf.append(sh + "\n");
            }
        }
        List<String> roles = h.getSoapRoleNames();
        if (roles != null && !roles.isEmpty()) {
            for (String r : roles) {
                buf.append(base + base + base + base); buf.append("<soap-role>"); buf.append(r); buf.append("</soap-role>\n");
            }
        }
        buf.append(base + base + base); buf.append("</handler>\n");
    }

    private void writeHandlerChains(StringBuffer buf, String base, int nsCount) {
       buf.append(base + base + base); buf.append("<" + ELEMENT_HANDLER_CHAINS + ">\n");
       buf.append(base + base + base + base);
       List<List<Handler>> handlerChains = groupHandlerChains();
       for (List<Handler> handlerChain : handlerChains) {
           buf.append(base + base + base); buf.append("<handler-chain>\n");

           // Target info is written at most once per chain, taken from the first handler whose
           // chain info yields it.
           boolean writeTargetInfo = true;
           for (Handler handler : handlerChain) {
               if (writeTargetInfo) {
                   QName searchPattern = handler.getHandlerChainInfo()
                   .getSearchPattern();
                   HandlerChainInfo.TARGET searchTarget = handler
                           .getHandlerChainInfo().getSearchTarget();
                   if (searchTarget != null) {
                       // A PROTOCOL target writes the binding ID list. Other targets need both a
                       // pattern and a target.
                       if (searchTarget.equals(HandlerChainInfo.TARGET.PROTOCOL)) {
                           buf.append(base + base + base + base + base);
                           buf.append("<protocol-bindings>");
                           buf.append(handler.getHandlerChainInfo()
                                   .getBindingIDList());
                           buf.append("</protocol-bindings>");
                           writeTargetInfo = false;
                       } else if (searchPattern != null && searchTarget != null) {
                           buf.append(base + base + base + base + base);
                           writeHandlerTargetInfo(searchPattern, searchTarget, buf, nsCount);
                           writeTargetInfo = false; // all handlers of a chain share the same target info, so write it only once per chain
                       }
                   }
               }

               writeHandler(handler, buf, base, nsCount);
           }
           buf.append(base + base + base); buf.append("</handler-chain>\n");
       }
       buf.append(base + base + base); buf.append("</" + ELEMENT_HANDLER_CHAINS+ ">\n");
    }

    private void writeHandlerTargetInfo(QName searchPattern, HandlerChainInfo.TARGET searchTarget,
            StringBuffer buf, int nsCount) {
        // Uses ns(nsCount + 1), for example ns3 when nsCount is 2, so it never matches the
        // soap-header prefix ns(nsCount).
        int index = nsCount +1;
        String searchTargetType = null;
        if (searchTarget.equals(HandlerChainInfo.TARGET.SERVICE))
                    searchTargetType = "service-name-pattern";
        else if (searchTarget.equals(HandlerChainInfo.TARGET.PORT))
            searchTargetType = "port-name-pattern";

        buf.append("<"+searchTargetType);
        String ns = null;
        String ns_attr = searchPattern.getNamespaceURI();
        // A pattern with an empty namespace gets no declaration and is written as its bare local
        // part.
        if (ns_attr != null && !(ns_attr.equals(""))) {
            ns = "xmlns:ns" + (index) + "=\"" + ns_attr + "\"";
            buf.append(" " + ns);
        }
         buf.append(">");
         String prefix = "ns" +(index);
         if (ns != null)
             buf.append(prefix + ":");
         buf.append(searchPattern.getLocalPart());
        buf.append("</"+searchTargetType+">\n");
    }

    /**
     * Groups handlers by equal HandlerChainInfo, using HashMap equals and hashCode. Chains appear
     * in the order of their first handler, and handlers keep their relative order within each
     * chain. For example, handlers with infos A, B, A give [[h1, h3], [h2]].
     */
    private List<List<Handler>> groupHandlerChains() {
        Map<HandlerChainInfo, List<Handler>> idMap = new HashMap<HandlerChainInfo, List<Handler>>();
        List<List<Handler>> handlerChains = new ArrayList<List<Handler>>();

        for (Handler h : m_handlers) {
            HandlerChainInfo o = h.getHandlerChainInfo();
            List<Handler> l = idMap.get(o);
            if (l == null) {
                l = new ArrayList<Handler>();
                handlerChains.add(l);
                idMap.put(o, l);
            }
            l.add(h);
        }
        return handlerChains;
    }

    /**
     * This element specifies whether DIME encoding is to be used.
     */
    public Boolean getDimeEncoding() {
        return dimeEncoding;
    }

    public void setDimeEncoding(Boolean dimeEncoding) {
        this.dimeEncoding = dimeEncoding;
    }
}
