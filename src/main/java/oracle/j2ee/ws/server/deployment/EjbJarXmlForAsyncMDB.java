/*
 * Builds the text of an EJB 3.0 ejb-jar.xml that declares the message-driven beans which consume a
 * web service endpoint's asynchronous request queue and, when enabled, its response queue. toXML
 * covers one endpoint, and the static getMergedDDString folds several instances into a single
 * descriptor. Both fill two buffers side by side, one for enterprise-beans and one for
 * assembly-descriptor, then append the second after the first closes. addMDBForAsyncProcessing
 * emits one message-driven element and, for container-managed transactions, a matching
 * container-transaction entry. It caches each generated ejb-ref string on its endpoint so later
 * passes reuse it.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.jaxws.AsyncMessageProperty;
import oracle.j2ee.ws.server.jaxws.AsyncRequestProcessorMDB;
import oracle.j2ee.ws.server.jaxws.AsyncResponseProcessorMDB;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Generates the ejb-jar.xml descriptor for the MDBs that process asynchronous
 * web service requests and responses.
 */
public class EjbJarXmlForAsyncMDB extends DescriptorElement {


    // constants for ejb-jar.xml elements
    public static final String ELEMENT_EJB_JAR = "ejb-jar";
    public static final String ELEMENT_ENTERPRISE_BEANS =
            "enterprise-beans";
    public static final String ELEMENT_MESSAGE_DRIVEN =
            "message-driven";
    public static final String ELEMENT_EJB_NAME = "ejb-name";
    public static final String ELEMENT_EJB_CLASS = "ejb-class";
    public static final String ELEMENT_TRANSACTION_TYPE =
            "transaction-type";
    public static final String ELEMENT_ACTIVATION_CONFIG =
            "activation-config";
    public static final String ELEMENT_ACTIVATION_CONFIG_PROPERTY =
            "activation-config-property";
    public static final String ELEMENT_ACTIVATION_CONFIG_PROPERTY_NAME =
            "activation-config-property-name";
    public static final String ELEMENT_ACTIVATION_CONFIG_PROPERTY_VALUE =
            "activation-config-property-value";
    public static final String ELEMENT_MESSAGE_SELECTOR =
            "message-selector";
    public static final String ELEMENT_ACK_MODE = "acknowledge-mode";
    public static final String ELEMENT_MSG_DRIVEN_DEST =
            "message-driven-destination";
    public static final String ELEMENT_DESTINATION_TYPE =
            "destinationType";
    /**
     * Activation-config property name under which the request or response queue JNDI name is
     * written.
     */
    public static final String JBOSS_AC_PROP_DEST = "destination";

    public static final String WAS_AC_PROP_DEST = "DestinationName";
    public static final String WAS_AC_PROP_CONN_FACTORY =
            "ConnectionFactoryJndiName";
    public static final String ELEMENT_ASSEMBLY_DESCR =
            "assembly-descriptor";
    public static final String ELEMENT_CONTAINER_TRANSACTION =
            "container-transaction";
    public static final String ELEMENT_METHOD = "method";
    public static final String ELEMENT_METHOD_NAME = "method-name";
    public static final String ELEMENT_TRANS_ATTRIBUTE =
            "trans-attribute";

    /**
     * Appended to the local part of the web service name to form the request MDB's ejb-name; a
     * local part "Quote" gives "Quote_AsyncRequestProcessorMDB".
     */
    public static final String REQUEST_MDB_NAME_SUFFIX =
            "_AsyncRequestProcessorMDB";

    /**
     * Canonical (dotted) class name written into ejb-class, so every generated request MDB runs
     * the same shared implementation class.
     */
    public static final String COMMON_ASYNC_REQUEST_MDB_CLASS =
            AsyncRequestProcessorMDB.class.getCanonicalName();

    public static final String RESPONSE_MDB_NAME_SUFFIX =
            "_AsyncResponseProcessorMDB";
    public static final String COMMON_ASYNC_RESPONSE_MDB_CLASS =
            AsyncResponseProcessorMDB.class.getCanonicalName();

    // Attribute Values for 'transaction-type'
    public static final String TRANS_TYPE_CONTAINER = "Container";
    /**
     * Used as transaction-type when the matching AsyncService flag is false; no
     * container-transaction entry is then written for that bean.
     */
    public static final String TRANS_TYPE_BEAN = "Bean";

    public static final String AUTO_ACKNOWLEDGE = "Auto-acknowledge";
    public static final String JMS_QUEUE_DESTINATION =
            "javax.jms.Queue";

    public static final String TRANS_NOT_SUPPORTED = "NotSupported";
    /**
     * Written as trans-attribute for all methods ("*") of each container-managed MDB.
     */
    public static final String TRANS_REQUIRED = "Required";


    /**
     * ejb-ref is used when the endpoint's AsyncService has a remote setting; otherwise
     * ejb-local-ref.
     */
    public static final String ELEMENT_EJB_REF = "ejb-ref";
    public static final String ELEMENT_EJB_LOCAL_REF = "ejb-local-ref";
    public static final String ELEMENT_EJB_REF_NAME = "ejb-ref-name";
    public static final String ELEMENT_EJB_REF_TYPE = "ejb-ref-type";
    // remote/local attributes for ejb-ref
    public static final String ELEMENT_REMOTE = "remote";
    public static final String ELEMENT_LOCAL = "local";
    public static final String ELEMENT_LOCAL_HOME = "local-home";
    public static final String ELEMENT_EJB_LINK = "ejb-link";


    /**
     * The binding uses ejb-name "*", so it attaches the interceptor to the onMessage method of
     * every bean in the descriptor.
     */
    public static final String ELEMENT_INTERCEPTOR_BINDING =
            "interceptor-binding";
    public static final String ELEMENT_INTERCEPTOR_CLASS =
            "interceptor-class";
    // EJB 3.0 namespace and schema attributes
    private static final String NS_AND_SCHEMA_STRING_V3 =
            "xmlns=\"http://java.sun.com/xml/ns/javaee\" " +
            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
            "xsi:schemaLocation=\"" +
            "http://java.sun.com/xml/ns/javaee " +
            "http://java.sun.com/xml/ns/javaee/ejb-jar_3_0.xsd\"\n" +
            " version=\"3.0\"";

    /**
     * Supplies the AsyncService whose queue, selector and transaction settings drive the output.
     */
    private WebServiceEndpoint m_endpoint;
    /**
     * Taken from the endpoint at construction; the local part of its name prefixes both MDB
     * ejb-names.
     */
    private WebService m_webService;
    String m_moduleName;


    /**
     * Null or empty means no interceptor-binding is written.
     */
    protected String m_interceptorClassName;


    /**
     * The endpoint must be non-null because its web service is read immediately.
     */
    public EjbJarXmlForAsyncMDB(WebServiceEndpoint endpoint,
                                String moduleName) {
        super();
        m_endpoint = endpoint;
        m_webService = endpoint.getWebService();
        m_moduleName = moduleName;
    }

    /**
     * Same as the two-argument form, but also records an interceptor class to bind to onMessage.
     */
    public EjbJarXmlForAsyncMDB(WebServiceEndpoint endpoint,
                                String moduleName,
                                String interceptorClassName) {
        super();
        m_endpoint = endpoint;
        m_webService = endpoint.getWebService();
        m_moduleName = moduleName;
        m_interceptorClassName = interceptorClassName;
    }

    /**
     * Delegates to writeToFile, so it has the same overwrite and close behaviour.
     */
    public void print(File file) throws Exception {
        writeToFile(file);
    }

    /**
     * Replaces any existing file with toXML output in the platform default encoding, and closes
     * the writer in finally even if writing throws.
     */
    public void writeToFile(File destination) throws Exception {
        FileWriter writer = null;
        try {
            writer = new FileWriter(destination);
            // write the XML content to file
            writer.write(toXML());
            writer.flush();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Round-trips the generated text through a DOM parser whose entity resolver comes from the
     * platform adapter, so any external references resolve the way the deployment environment
     * expects.
     */
    private XMLDocument buildDocumentFromModel() throws Exception {
        DOMParser dp = getDOMParser();
        dp.parse(new StringReader(toXML()));
        return dp.getDocument();
    }

    // it is assumed that an EjbJarXml instance is defined per webservice
    public String toXML() {

        // Beans and assembly-descriptor entries are collected separately because each MDB
        // contributes to both sections, and the schema requires enterprise-beans to come first.
        StringBuffer ejbJarBuf = new StringBuffer();
        StringBuffer asmblyDescrBuf = new StringBuffer();

        ejbJarBuf.append("<" + ELEMENT_EJB_JAR + " " +
                         NS_AND_SCHEMA_STRING_V3 + ">\n");
        ejbJarBuf.append("  <" + ELEMENT_ENTERPRISE_BEANS + ">\n");
        asmblyDescrBuf.append("  <" + ELEMENT_ASSEMBLY_DESCR + ">\n");

        // The first-usage checks mean that when endpoints share a pool, only the endpoint flagged
        // as first user emits that pool's MDB, which avoids duplicate beans.
        AsyncService asyncService = m_endpoint.getAsyncService();
        if (asyncService.isFirstUsageOfRequestPool()) {
            addMDBForAsyncProcessing(ejbJarBuf, asmblyDescrBuf,
                                     REQUEST_MDB_NAME_SUFFIX,
                                     COMMON_ASYNC_REQUEST_MDB_CLASS,
                                     asyncService.getEndpointsSharingCommonPool(),
                                     asyncService.getMessageSelector(true),
                                     (asyncService.isRequestMDBToRunInCMT()) ?
                                     TRANS_TYPE_CONTAINER :
                                     TRANS_TYPE_BEAN,
                                     asyncService.getJmsQueue(),
                                     asyncService.getJmsConnectionFactory());
        }
        // The response MDB gets null for the endpoint collection, so it never carries ejb-ref
        // entries.
        if (asyncService.isResponseQueueEnabled() &&
            asyncService.isFirstUsageOfResponsePool()) {
            addMDBForAsyncProcessing(ejbJarBuf, asmblyDescrBuf,
                                     RESPONSE_MDB_NAME_SUFFIX,
                                     COMMON_ASYNC_RESPONSE_MDB_CLASS, null,
                                     asyncService.getMessageSelector(false),
                                     (asyncService.isResponseQueueEnableTransaction()) 
                                     ? TRANS_TYPE_CONTAINER
                                     :TRANS_TYPE_BEAN,
                                     asyncService.getJmsResponseQueue(),
                                     asyncService.getJmsResponseConnectionFactory());
        }
        // A non-empty interceptor class adds one interceptor-binding to the assembly descriptor.
        if (m_interceptorClassName != null &&
            !m_interceptorClassName.isEmpty()) {
            asmblyDescrBuf.append("    " +
                                  "<" + ELEMENT_INTERCEPTOR_BINDING +
                                  ">\n" +
                                  "      <" + ELEMENT_EJB_NAME + ">*</" +
                                  ELEMENT_EJB_NAME + ">\n" +
                                  "      <" + ELEMENT_INTERCEPTOR_CLASS +
                                  ">" + m_interceptorClassName + "</" +
                                  ELEMENT_INTERCEPTOR_CLASS + ">\n" + "      " +
                                  "<" + ELEMENT_METHOD + ">\n" +
                                  "        <" + ELEMENT_METHOD_NAME + ">onMessage</" +
                                  ELEMENT_METHOD_NAME + ">\n" +
                                  "      </" + ELEMENT_METHOD + ">\n" +
                                  "    </" +
                                  ELEMENT_INTERCEPTOR_BINDING + ">\n");
        }


        ejbJarBuf.append("  </" + ELEMENT_ENTERPRISE_BEANS + ">\n");
        asmblyDescrBuf.append("  </" + ELEMENT_ASSEMBLY_DESCR + ">\n");

        // The assembly descriptor is appended only after enterprise-beans is closed, giving the
        // order the schema requires.
        ejbJarBuf.append(asmblyDescrBuf);
        ejbJarBuf.append("</" + ELEMENT_EJB_JAR + ">\n");

        return ejbJarBuf.toString();
    }


    /**
     * Appends one message-driven element to ejbJarBuf: its name, class, transaction type,
     * activation config, refs to the EJB endpoints it serves, and an optional run-as identity. It
     * adds a container-transaction to asmblyDescrBuf only for container-managed beans.
     */
    private void addMDBForAsyncProcessing(StringBuffer ejbJarBuf,
                                          StringBuffer asmblyDescrBuf,
                                          String mdbNameSuffix,
                                          String mdbImplClass,
                                          Collection ejbEndpoints,
                                          String msgSelPropVal,
                                          String transType, String queueJNDIName, String connectionFactoryName) {
        ejbJarBuf.append("  <" + ELEMENT_MESSAGE_DRIVEN + ">\n");
        ejbJarBuf.append("    ");

        // NOTE :: This code that uses the ejb-name for qualifying
        // ejb lookups must be revisited!
        QNameUtils.codeThatMustBeRevisited();
        // This ejb-name must equal the one written later in the container-transaction entry, or
        // the transaction attribute would not apply to this bean.
        ejbJarBuf.append(getXMLElement(ELEMENT_EJB_NAME,
                                       QNameUtils.getLocalPart(m_webService.getName()) +
                                       mdbNameSuffix));
        ejbJarBuf.append("\n");

        ejbJarBuf.append("    ");
        ejbJarBuf.append(getXMLElement(ELEMENT_EJB_CLASS, mdbImplClass));
        ejbJarBuf.append("\n");

        ejbJarBuf.append("    ");
        ejbJarBuf.append(getXMLElement(ELEMENT_TRANSACTION_TYPE, transType));
        ejbJarBuf.append("\n");

        ejbJarBuf.append("    ");
        ejbJarBuf.append("<" + ELEMENT_ACTIVATION_CONFIG + ">\n");
        // Four properties are written in order: queue destination type, queue JNDI name, message
        // selector and auto-acknowledge mode.
        addActivationConfigProp(ejbJarBuf, "    ",
                                ELEMENT_DESTINATION_TYPE,
                                JMS_QUEUE_DESTINATION);
        addActivationConfigProp(ejbJarBuf, "    ",
                                JBOSS_AC_PROP_DEST,
                                queueJNDIName);
        // The selector wraps the value in single quotes after the property constant; value "X"
        // yields MESSAGE_SELECTOR + " = 'X'".
        addActivationConfigProp(ejbJarBuf, "    ",
                                "messageSelector",
                                AsyncMessageProperty.MESSAGE_SELECTOR +
                                " = '" + msgSelPropVal + "'");
        addActivationConfigProp(ejbJarBuf, "    ",
                                "acknowledgeMode",
                                AUTO_ACKNOWLEDGE);
        ejbJarBuf.append("    ");
        ejbJarBuf.append("</" + ELEMENT_ACTIVATION_CONFIG + ">\n");

        // Null for response MDBs; for request MDBs it holds the endpoints sharing the pool, and
        // each gets at most one reference.
        if (ejbEndpoints != null) {
            Iterator iter = ejbEndpoints.iterator();
            while (iter.hasNext()) {
                WebServiceEndpoint ep = (WebServiceEndpoint)iter.next();

                // The ejb-ref entry is generated once, then stored and
                // re-used for each endpoint
                String computedEjbRef = ep.getComputedEjbRef();
                // A cached reference is appended as-is, without rechecking whether the endpoint is
                // EJB-implemented.
                if (computedEjbRef != null) {
                    ejbJarBuf.append(computedEjbRef);
                } else {
                    // Endpoints not implemented by an EJB component get no reference and nothing
                    // is cached for them.
                    if (!ep.implementedByEjbComponent())
                        continue;

                    String endpointClassName = ep.getEJBImplClassName();
                    List<PortComponent> portComponents = 
                      ep.getWebService().getPortComponents();
                    // Uses the first port component whose EJB implementation class matches the
                    // endpoint's. If none match, nothing is appended or cached, and the search
                    // repeats on the next call.
                    for (PortComponent portComp : portComponents) {
                        if (!endpointClassName.equals(portComp.getEJBImplClassName()))
                            continue;

                        String elementEjbRef = null, elementSEI = null;
                        // A non-null remote setting selects ejb-ref with a remote interface
                        // element; otherwise ejb-local-ref with local.
                        if (ep.getAsyncService().getRemote() != null) {
                            elementEjbRef = ELEMENT_EJB_REF;
                            elementSEI = ELEMENT_REMOTE;
                        } else {
                            elementEjbRef = ELEMENT_EJB_LOCAL_REF;
                            elementSEI = ELEMENT_LOCAL;
                        }
                        String ejbLink = portComp.getEJBLink();
                        String sei = portComp.getSei();
                        // The reference name comes from the port component's link; link
                        // "QuoteBean" gives "ejb/QuoteBean".
                        String refName = "ejb/" + ejbLink;
                        StringBuffer ejbRef = new StringBuffer();
                        ejbRef.append("    ");
                        ejbRef.append("<" + elementEjbRef + ">\n");
                        ejbRef.append("      ");
                        ejbRef.append(getXMLElement(ELEMENT_EJB_REF_NAME,
                                                    refName));
                        ejbRef.append("\n");
                        ejbRef.append("      ");
                        ejbRef.append(getXMLElement(ELEMENT_EJB_REF_TYPE,
                                                    "Session"));
                        ejbRef.append("\n");
                        ejbRef.append("      ");
                        ejbRef.append(getXMLElement(elementSEI, sei));
                        ejbRef.append("\n");
                        ejbRef.append("      ");
                        // The ejb-link comes from the endpoint, not the port component, and gets a
                        // module prefix when unqualified. Link "QuoteBean" in module "app.jar"
                        // becomes "app.jar#QuoteBean", while "other.jar#QuoteBean" stays
                        // unchanged.
                        String link = ep.getEjbLink();
                        if (link.indexOf('#') == -1)
                            link = ep.getModuleName() + "#" + link;
                        ejbRef.append(getXMLElement(ELEMENT_EJB_LINK, link));
                        ejbRef.append("\n");
                        ejbRef.append("    ");
                        ejbRef.append("</" + elementEjbRef + ">\n");
                        ejbJarBuf.append(ejbRef);
                        // Caching makes every later descriptor for the same endpoint, including
                        // merged ones, reuse this exact text.
                        ep.setComputedEjbRef(ejbRef.toString());
                        break;
                    }
                }
            }
        }
        // add a run-as identity unless JMS access is unsecured
        String roleName = "SystemMDBRole";
        // Only a JMS access user exactly equal to "Unsecured" suppresses the run-as SystemMDBRole
        // identity; a null user still gets it.
        AsyncService asyncService = m_endpoint.getAsyncService();
        String jmsUser = asyncService.getJmsAccessUser();
        if (jmsUser != null && jmsUser.equals("Unsecured")) {
            // no runas identity
        } else {
            ejbJarBuf.append("    ");
            ejbJarBuf.append("<security-identity>\n");
            ejbJarBuf.append("      ");
            ejbJarBuf.append("<run-as> <role-name>" + roleName + "</role-name> </run-as>\n");

            ejbJarBuf.append("    ");
            ejbJarBuf.append("</security-identity>\n");

        }
        // Compares by reference, so callers must pass the TRANS_TYPE_CONTAINER constant itself, as
        // both callers' ternaries do; an equal but separate string would skip this entry.
        if (transType == TRANS_TYPE_CONTAINER) {
            asmblyDescrBuf.append("    <" + ELEMENT_CONTAINER_TRANSACTION +
                                  ">\n");
            asmblyDescrBuf.append("      <" + ELEMENT_METHOD + ">\n");
            asmblyDescrBuf.append("        ");
            // NOTE :: This code that uses the ejb-name for qualifying
            // ejb lookups must be revisited!
            QNameUtils.codeThatMustBeRevisited();
            asmblyDescrBuf.append(getXMLElement(ELEMENT_EJB_NAME,
                                                QNameUtils.getLocalPart(m_webService.getName()) +
                                                mdbNameSuffix));
            asmblyDescrBuf.append("\n");


            asmblyDescrBuf.append("        ");
            // "*" applies Required to every method of this MDB.
            asmblyDescrBuf.append(getXMLElement(ELEMENT_METHOD_NAME, "*"));
            asmblyDescrBuf.append("\n");
            asmblyDescrBuf.append("      </" + ELEMENT_METHOD + ">\n");
            asmblyDescrBuf.append("      ");
            asmblyDescrBuf.append(getXMLElement(ELEMENT_TRANS_ATTRIBUTE,
                                                TRANS_REQUIRED));
            asmblyDescrBuf.append("\n");
            asmblyDescrBuf.append("    </" + ELEMENT_CONTAINER_TRANSACTION +
                                  ">\n");
        }
        // Closing the element last keeps the ejb-refs and security identity inside this
        // message-driven bean.
        ejbJarBuf.append("  </" + ELEMENT_MESSAGE_DRIVEN + ">\n");
    }

    /**
     * Writes one activation-config-property at parentIndent plus two spaces, with its name and
     * value two spaces deeper; parent "    " gives six spaces, then eight.
     */
    private void addActivationConfigProp(StringBuffer ejbJarBuf,
                                         String parentIndent,
                                         String propName,
                                         String propValue) {
        String baseIndent = parentIndent + "  ";
        ejbJarBuf.append(baseIndent + "<" + ELEMENT_ACTIVATION_CONFIG_PROPERTY +
                         ">\n");
        ejbJarBuf.append(baseIndent + "  ");
        ejbJarBuf.append(getXMLElement(ELEMENT_ACTIVATION_CONFIG_PROPERTY_NAME,
                                       propName) +
                         "\n");
        ejbJarBuf.append(baseIndent + "  ");
        ejbJarBuf.append(getXMLElement(ELEMENT_ACTIVATION_CONFIG_PROPERTY_VALUE,
                                       propValue) +
                         "\n");
        ejbJarBuf.append(baseIndent + "</" +
                         ELEMENT_ACTIVATION_CONFIG_PROPERTY + ">\n");
    }

    /**
     * Creates a new parser on every call, wired to the entity resolver from the current platform
     * deployment adapter.
     */
    private DOMParser getDOMParser() {
        DOMParser dp = new DOMParser();
        // use the entity resolver configured by the platform's deployment adapter
        dp.setEntityResolver(PlatformAdapterManager.getInstance().getDeploymentAdapter().getConfiguredEntityResolver());
        return dp;
    }

    /**
     * Builds one descriptor holding every MDB that the listed instances would each produce,
     * skipping null entries, under a root that also carries id "ejb-jar_ID". The order of the list
     * sets the order of beans and of assembly entries.
     */
    public static String getMergedDDString(List<EjbJarXmlForAsyncMDB> mdbJarXmls) {
        StringBuffer ejbJarBuf = new StringBuffer();
        StringBuffer asmblyDescrBuf = new StringBuffer();

        ejbJarBuf.append("<" + ELEMENT_EJB_JAR +" id=\"ejb-jar_ID\" " +
                         NS_AND_SCHEMA_STRING_V3 + ">\n");
        ejbJarBuf.append("  <" + ELEMENT_ENTERPRISE_BEANS + ">\n");
        asmblyDescrBuf.append("  <" + ELEMENT_ASSEMBLY_DESCR + ">\n");

        String interceptorClass = null;

        for (EjbJarXmlForAsyncMDB e : mdbJarXmls) {
            if (e == null)
                continue;
            // Each instance contributes through its own endpoint's AsyncService and web service
            // name, so the ejb-names differ by service.
            AsyncService asyncService = e.m_endpoint.getAsyncService();

            if (asyncService.isFirstUsageOfRequestPool()) {
                e.addMDBForAsyncProcessing(ejbJarBuf, asmblyDescrBuf,
                                           REQUEST_MDB_NAME_SUFFIX,
                                           COMMON_ASYNC_REQUEST_MDB_CLASS,
                                           asyncService.getEndpointsSharingCommonPool(),
                                           asyncService.getMessageSelector(true),
                                           (asyncService.isRequestMDBToRunInCMT()) ?
                                           TRANS_TYPE_CONTAINER :
                                           TRANS_TYPE_BEAN,
                                           asyncService.getJmsQueue(),
                                           asyncService.getJmsConnectionFactory());
            }
            if (asyncService.isResponseQueueEnabled() &&
                asyncService.isFirstUsageOfResponsePool()) {
                e.addMDBForAsyncProcessing(ejbJarBuf, asmblyDescrBuf,
                                           RESPONSE_MDB_NAME_SUFFIX,
                                           COMMON_ASYNC_RESPONSE_MDB_CLASS,
                                           null,
                                           asyncService.getMessageSelector(false),
                                           (asyncService.isResponseQueueEnableTransaction()) 
                                           ? TRANS_TYPE_CONTAINER :TRANS_TYPE_BEAN,
                                           asyncService.getJmsResponseQueue(),
                                           asyncService.getJmsResponseConnectionFactory());
            }

            // Only the first non-empty interceptor class in list order gets a binding; since that
            // binding covers all beans via "*", different classes on later instances are ignored.
            if (interceptorClass == null &&
                e.m_interceptorClassName != null &&
                !e.m_interceptorClassName.isEmpty()) {
                interceptorClass = e.m_interceptorClassName;
                asmblyDescrBuf.append("    " + "<" +
                                      ELEMENT_INTERCEPTOR_BINDING +
                                      ">\n" + "      <" +
                                      ELEMENT_EJB_NAME +
                                      ">*</" +
                                      ELEMENT_EJB_NAME + ">\n" +
                                      "      <" +
                                      ELEMENT_INTERCEPTOR_CLASS +
                                      ">" + interceptorClass + "</" +
                                      ELEMENT_INTERCEPTOR_CLASS +
                                      ">\n" + "      " +
                                      "<" + ELEMENT_METHOD + ">\n" +
                                      "        <" +
                                      ELEMENT_METHOD_NAME +
                                      ">onMessage</" +
                                      ELEMENT_METHOD_NAME + ">\n" +
                                      "      </" + ELEMENT_METHOD +
                                      ">\n" +
                                      "    </" +
                                      ELEMENT_INTERCEPTOR_BINDING +
                                      ">\n");
            }
        }

        ejbJarBuf.append("  </" + ELEMENT_ENTERPRISE_BEANS + ">\n");
        asmblyDescrBuf.append("  </" + ELEMENT_ASSEMBLY_DESCR + ">\n");

        ejbJarBuf.append(asmblyDescrBuf);
        ejbJarBuf.append("</" + ELEMENT_EJB_JAR + ">\n");

        return ejbJarBuf.toString();
    }

    /**
     * Exposes the endpoint given at construction, whose async settings and cached ejb-ref this
     * descriptor depends on.
     */
    public WebServiceEndpoint getEndpoint() {
        return m_endpoint;
    }

}
