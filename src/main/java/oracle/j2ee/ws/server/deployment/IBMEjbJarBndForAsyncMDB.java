/*
 * Builds the WebSphere-style EJB binding descriptor XML that binds asynchronous request and
 * response message-driven beans to a JCA activation spec and a queue destination. toXML reads the
 * endpoint's AsyncService and adds a request MDB entry when the request pool is used for the first
 * time, and a response entry when the response queue is enabled and its pool is used for the first
 * time. writeToFile and print write that string to disk. getMergedDDString applies the same rules
 * to several descriptors and puts their entries under one root element.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.List;

import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

public class IBMEjbJarBndForAsyncMDB extends PDDEjbJarXmlForAsyncMDB {
    public static final String ELEMENT_IBM_EJB_JAR_BND = "EJBJarBinding";
    public static final String ELEMENT_EJB_JAR = "ejbJar";
    public static final String ELEMENT_EJB_BINDINGS = "ejbBindings";
    public static final String ELEMENT_EJB = "enterpriseBean";
    public static final String ELEMENT_RES_REF_BNDS = "resRefBindings";
    public static final String ELEMENT_BND_RES_REF = "bindingResourceRef";
    /**
     * Descriptor file name that getFileName returns to the base class.
     */
    public static final String fileName = "ibm-ejb-jar-bnd.xml";
    /**
     * Supplies the web service name whose local part prefixes every MDB name written by
     * addMDBForAsyncProcessing.
     */
    private WebService m_webService;
    EjbJarXmlForAsyncMDB m_ejbJar;

    /**
     * m_endpoint, m_webService and m_ejbJar are set only for a non-null descriptor; with null they
     * keep their defaults, and toXML then has no endpoint to read.
     */
    public IBMEjbJarBndForAsyncMDB(EjbJarXmlForAsyncMDB ejbJar) {
        if (ejbJar != null) {
            m_endpoint = ejbJar.getEndpoint();
            m_webService = m_endpoint.getWebService();
            m_ejbJar = ejbJar;
        }
    }

    public void print(File file) throws Exception {
        writeToFile(file);
    }

    public void writeToFile(File destination) throws Exception {
        FileWriter writer = null;
        try {
            // The whole document is built by toXML before anything is written, so an exception
            // there leaves the file created but empty.
            writer = new FileWriter(destination);
            writer.write(toXML());
            writer.flush();
        } finally {
            // Closing in finally releases the file handle even when toXML or write throws.
            if (writer != null) {
                writer.close();
            }
        }
    }

    /**
     * Round-trips the generated text through a parser that uses the platform's configured entity
     * resolver, giving a DOM that matches exactly what toXML emits.
     */
    private XMLDocument buildDocumentFromModel() throws Exception {
        DOMParser dp = getDOMParser();
        dp.parse(new StringReader(toXML()));
        return dp.getDocument();
    }

    public String toXML() {
        StringBuffer pdEjbJarBuf = new StringBuffer();
        pdEjbJarBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<ejb-jar-bnd xmlns=\"http://websphere.ibm.com/xml/ns/javaee\"\n" +
            "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
            "    xsi:schemaLocation=\"http://websphere.ibm.com/xml/ns/javaee http://websphere.ibm.com/xml/ns/javaee/ibm-ejb-jar-bnd_1_0.xsd\"\n" +
            "    version=\"1.0\">\n");

        AsyncService asyncService = m_endpoint.getAsyncService();
        String reqQueueName = asyncService.getJmsQueue();
        String reqConnectionFactoryName = asyncService.getJmsConnectionFactory();
        String jmsAccessUser = asyncService.getJmsAccessUser();
        // The request MDB is emitted only for the first use of the request pool, so endpoints that
        // share a pool don't produce duplicate binding entries.
        if (asyncService.isFirstUsageOfRequestPool()) {
            addMDBForAsyncProcessing(pdEjbJarBuf, "_AsyncRequestProcessorMDB",
                                     reqQueueName, reqConnectionFactoryName,
                                     jmsAccessUser,
                                     asyncService.getTransactionTimeoutSeconds(),
                                     asyncService.getRequestProcessorInitPoolSize(),
                                     asyncService.getRequestProcessorMaxPoolSize());
        }
        // The response MDB needs both a response queue and the first use of the response pool; if
        // either check fails, the document holds at most the request entry.
        if (asyncService.isResponseQueueEnabled() &&
            asyncService.isFirstUsageOfResponsePool()) {
            String respQueueName = asyncService.getJmsResponseQueue();
            String respConnectionFactoryName =
                asyncService.getJmsResponseConnectionFactory();
            addMDBForAsyncProcessing(pdEjbJarBuf,
                                     "_AsyncResponseProcessorMDB",
                                     respQueueName,
                                     respConnectionFactoryName, jmsAccessUser,
                                     0,
                                     asyncService.getResponseProcessorInitPoolSize(),
                                     asyncService.getResponseProcessorMaxPoolSize());

        }
        pdEjbJarBuf.append("</ejb-jar-bnd>\n");
        return pdEjbJarBuf.toString();
    }

    /**
     * Only the name suffix and queue name affect the output here; the connection factory, user,
     * timeout and pool sizes are accepted to match the shared signature but are not written.
     */
    protected void addMDBForAsyncProcessing(StringBuffer pdEjbJarBuf,
                                            String mdbNameSuffix,
                                            String queueName,
                                            String connectionFactoryName,
                                            String jmsAccessUser,
                                            int transTimeout, int initPoolSize,
                                            int maxPoolSize) {
         // The suffix selects the activation spec: "_AsyncRequestProcessorMDB" maps to
         // eas/JrfAsyncReqAS, and any other suffix, including the response one, maps to
         // eas/JrfAsyncRespAS.
         String activationSpec =
            "_AsyncRequestProcessorMDB".equals(mdbNameSuffix) ? "eas/JrfAsyncReqAS" :
            "eas/JrfAsyncRespAS";
        // For a service whose name has local part "Quote", this writes message-driven
        // name="Quote_AsyncRequestProcessorMDB", so each service and direction gets its own
        // distinct name.
        pdEjbJarBuf.append("  <message-driven name=\"" + QNameUtils.getLocalPart(m_webService.getName()) +
                           mdbNameSuffix + "\">\n");
        pdEjbJarBuf.append("    <jca-adapter\n");
        pdEjbJarBuf.append("      activation-spec-binding-name=\"" +
                           activationSpec + "\"\n");
        pdEjbJarBuf.append("      destination-binding-name=\"" + queueName +
                           "\"/>\n");
        pdEjbJarBuf.append("  </message-driven>\n");
    }

    private DOMParser getDOMParser() {
        DOMParser dp = new DOMParser();
        // Resolves external entities through the deployment adapter's resolver, so parsing follows
        // platform configuration rather than default lookup.
        dp.setEntityResolver(PlatformAdapterManager.getInstance().getDeploymentAdapter().getConfiguredEntityResolver());
        return dp;
    }

    protected String getFileName() {
        return fileName;
    }

    /**
     * Null entries are skipped, and an empty list yields a root element with no children. Each
     * entry's own endpoint decides which MDBs it contributes.
     */
    public String getMergedDDString(List<PDDEjbJarXmlForAsyncMDB> propMdbJarXmls) {
        StringBuffer pdEjbJarBuf = new StringBuffer();
        pdEjbJarBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        pdEjbJarBuf.append("<ejb-jar-bnd xmlns=\"http://websphere.ibm.com/xml/ns/javaee\"\n");
        pdEjbJarBuf.append("    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
        pdEjbJarBuf.append("    xsi:schemaLocation=\"http://websphere.ibm.com/xml/ns/javaee http://websphere.ibm.com/xml/ns/javaee/ibm-ejb-jar-bnd_1_0.xsd\"\n");
        pdEjbJarBuf.append("    version=\"1.0\">\n");
        for (PDDEjbJarXmlForAsyncMDB e : propMdbJarXmls) {
            if (e != null) {
                AsyncService asyncService = e.m_endpoint.getAsyncService();
                String reqQueueName = asyncService.getJmsQueue();
                String reqConnectionFactoryName = asyncService.getJmsConnectionFactory();
                String jmsAccessUser = asyncService.getJmsAccessUser();
                if (asyncService.isFirstUsageOfRequestPool()) {
                    // Dispatches to each entry's own addMDBForAsyncProcessing, so entries of other
                    // descriptor subclasses can write their own markup into this binding document.
                    e.addMDBForAsyncProcessing(pdEjbJarBuf,
                                               "_AsyncRequestProcessorMDB",
                                               reqQueueName,
                                               reqConnectionFactoryName,
                                               jmsAccessUser,
                                               asyncService.getTransactionTimeoutSeconds(),
                                               asyncService.getRequestProcessorInitPoolSize(),
                                               asyncService.getRequestProcessorMaxPoolSize());
                }
                if (asyncService.isResponseQueueEnabled() &&
                    asyncService.isFirstUsageOfResponsePool()) {
                    String respQueueName = asyncService.getJmsResponseQueue();
                    String respConnectionFactoryName =
                        asyncService.getJmsResponseConnectionFactory();
                    e.addMDBForAsyncProcessing(pdEjbJarBuf,
                                               "_AsyncResponseProcessorMDB",
                                               respQueueName,
                                               respConnectionFactoryName,
                                               jmsAccessUser,
                                               0, asyncService.getResponseProcessorInitPoolSize(),
                                               asyncService.getResponseProcessorMaxPoolSize());
                }

            }
        }
        // The root is closed only after every entry has appended its elements, so all merged MDBs
        // end up as siblings under one ejb-jar-bnd.
        pdEjbJarBuf.append("</ejb-jar-bnd>\n");
        return pdEjbJarBuf.toString();
    }
}
