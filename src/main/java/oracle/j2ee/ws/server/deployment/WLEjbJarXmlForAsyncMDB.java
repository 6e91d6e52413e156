/*
 * Builds the text of a weblogic-ejb-jar deployment descriptor that declares message-driven beans
 * for asynchronous web service processing. The settings come from an endpoint's AsyncService.
 * toXML covers this object's endpoint, and getMergedDDString covers a list of descriptors; both
 * emit the root element and call addMDBForAsyncProcessing once for each bean, which appends that
 * bean's elements to the shared buffer. writeToFile and print save the toXML result. The
 * constructor must get a non-null endpoint before toXML runs, because toXML and
 * addMDBForAsyncProcessing dereference m_endpoint and m_webService.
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

public class WLEjbJarXmlForAsyncMDB extends PDDEjbJarXmlForAsyncMDB {

  /**
   * A null endpoint leaves m_endpoint and m_webService unset, so this instance can then serve only
   * as an empty entry that getMergedDDString skips.
   */
  public WLEjbJarXmlForAsyncMDB(WebServiceEndpoint endpoint) {
    if (endpoint != null) {
      m_endpoint = endpoint;
      m_webService = endpoint.getWebService();
    }
  }

  /**
   * Same result as writeToFile; it exists only to forward the call.
   */
  public void print(File file) throws Exception {
    writeToFile(file);
  }

  /**
   * Overwrites the destination using FileWriter's default charset. The finally block closes the
   * writer even when toXML or the write throws.
   */
  public void writeToFile(File destination) throws Exception {
    FileWriter writer = null;
    try {
      writer = new FileWriter(destination);
      writer.write(toXML());
      writer.flush();
    } finally {
      if (writer != null)
        writer.close();
    }
  }

  /**
   * Reparses the generated text so the model can be returned as a DOM, resolving entities through
   * the parser from getDOMParser.
   */
  private XMLDocument buildDocumentFromModel() throws Exception {
    DOMParser dp = getDOMParser();
    dp.parse(new StringReader(toXML()));
    return dp.getDocument();
  }

  /**
   * Opens the root element, adds zero, one or two bean entries, then closes the root. For example,
   * a first use of the request pool with the response queue disabled yields exactly one
   * weblogic-enterprise-bean.
   */
  public String toXML() {
    StringBuffer wlEjbJarBuf = new StringBuffer();
    wlEjbJarBuf.append(
        "<weblogic-ejb-jar xmlns=\"http://www.bea.com/ns/weblogic/10.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
      "xsi:schemaLocation=\"http://www.bea.com/ns/weblogic/10.0 http://www.bea.com/ns/weblogic/10.0/weblogic-ejb-jar.xsd\">\n");

    AsyncService asyncService = m_endpoint.getAsyncService();
    String reqQueueName = asyncService.getJmsQueue();
    String reqConnectionFactoryName = asyncService.getJmsConnectionFactory();
    String jmsAccessUser = asyncService.getJmsAccessUser();

    // The request bean is written only when the service reports the first use of its request pool;
    // otherwise the document gets no request bean from this endpoint.
    if(asyncService.isFirstUsageOfRequestPool()) {
      addMDBForAsyncProcessing(wlEjbJarBuf,
                         "_AsyncRequestProcessorMDB",
                         reqQueueName,
                         reqConnectionFactoryName,
                         jmsAccessUser,
                         asyncService.getTransactionTimeoutSeconds(),
                         asyncService.getRequestProcessorInitPoolSize(),
                         asyncService.getRequestProcessorMaxPoolSize());
    }
    // The response bean needs both an enabled response queue and a first use of the response pool.
    // Its timeout is passed as 0, so it never gets a transaction-descriptor.
    if(asyncService.isResponseQueueEnabled() && asyncService.isFirstUsageOfResponsePool()) {
      String respQueueName = asyncService.getJmsResponseQueue();
      String respConnectionFactoryName = asyncService.getJmsResponseConnectionFactory();
      addMDBForAsyncProcessing(wlEjbJarBuf,
                         "_AsyncResponseProcessorMDB",
                         respQueueName,
                         respConnectionFactoryName,
                         jmsAccessUser,
                         0,
                         asyncService.getResponseProcessorInitPoolSize(),
                         asyncService.getResponseProcessorMaxPoolSize());
    }

    wlEjbJarBuf.append("</weblogic-ejb-jar>\n");
    return wlEjbJarBuf.toString();
  }

  /**
   * Appends one weblogic-enterprise-bean in this order: ejb-name, message-driven-descriptor (pool,
   * destination, connection factory), an optional transaction-descriptor, jndi-name, and an
   * optional run-as-principal-name. Names come from this instance's m_webService, which is why
   * merging calls this method on each entry.
   */
  protected void addMDBForAsyncProcessing(StringBuffer wlEjbJarBuf,
                                       String mdbNameSuffix,
                                       String queueName,
                                       String connectionFactoryName,
                                       String jmsAccessUser,
                                       int transTimeout,
                                       int initPoolSize,
                                       int maxPoolSize) {
    wlEjbJarBuf.append("  <weblogic-enterprise-bean>\n");
    wlEjbJarBuf.append("    ");
    QNameUtils.codeThatMustBeRevisited();
    // ejb-name is the local part of the service QName plus the suffix; for a local part Echo this
    // gives Echo_AsyncRequestProcessorMDB.
    wlEjbJarBuf.append(getXMLElement(ELEMENT_WL_EJB_NAME, QNameUtils.getLocalPart(m_webService.getName())
      + mdbNameSuffix));
    wlEjbJarBuf.append("\n");
    wlEjbJarBuf.append("    ");
    wlEjbJarBuf.append("<" + ELEMENT_MSG_DRIVEN_DESCR + ">\n");
    wlEjbJarBuf.append("      ");
    wlEjbJarBuf.append("<pool>\n");
    wlEjbJarBuf.append("      ");
    wlEjbJarBuf.append("  ");
    // Pool sizes are written as plain decimal integers with no range check.
    wlEjbJarBuf.append("<initial-beans-in-free-pool>" + initPoolSize + "</initial-beans-in-free-pool>\n");
    wlEjbJarBuf.append("      ");
    wlEjbJarBuf.append("  ");
    wlEjbJarBuf.append("<max-beans-in-free-pool>" + maxPoolSize + "</max-beans-in-free-pool>\n");
    wlEjbJarBuf.append("      ");
    wlEjbJarBuf.append("</pool>\n");
    wlEjbJarBuf.append("      ");
    wlEjbJarBuf.append(getXMLElement(ELEMENT_DEST_JNDI_NAME, queueName));
    wlEjbJarBuf.append("\n");
    wlEjbJarBuf.append("      ");
    wlEjbJarBuf.append(getXMLElement(ELEMENT_CONN_FACTORY_JNDI_NAME, connectionFactoryName));
    wlEjbJarBuf.append("\n");
    wlEjbJarBuf.append("    ");
    wlEjbJarBuf.append("</" + ELEMENT_MSG_DRIVEN_DESCR + ">\n");
    // Zero means no timeout element, so the transaction-descriptor is left out completely; any
    // other value, including a negative one, is written.
    if(transTimeout != 0) {
      wlEjbJarBuf.append("    ");
      wlEjbJarBuf.append("<" + ELEMENT_TRANS_DESCR + ">\n");
      wlEjbJarBuf.append("      ");
      wlEjbJarBuf.append(getXMLElement(ELEMENT_TRANS_TIMEOUT, Integer.toString(transTimeout)));
      wlEjbJarBuf.append("\n");
      wlEjbJarBuf.append("    ");
      wlEjbJarBuf.append("</" + ELEMENT_TRANS_DESCR + ">\n");
    }
    wlEjbJarBuf.append("    ");
    QNameUtils.codeThatMustBeRevisited();
    // jndi-name repeats the ejb-name value exactly, so each bean's two names stay identical.
    wlEjbJarBuf.append(
      getXMLElement(ELEMENT_JNDI_NAME, QNameUtils.getLocalPart(m_webService.getName()) + mdbNameSuffix));
    wlEjbJarBuf.append("\n");
    // Null, empty or whitespace-only users are omitted; otherwise the user string is written
    // untrimmed.
    if(jmsAccessUser != null && !jmsAccessUser.trim().isEmpty()) {
      wlEjbJarBuf.append("    ");
      wlEjbJarBuf.append("<run-as-principal-name>" + jmsAccessUser + "</run-as-principal-name>");
      wlEjbJarBuf.append("\n");
    }
    wlEjbJarBuf.append("  </weblogic-enterprise-bean>\n");
  }

  /**
   * Installs the platform deployment adapter's configured entity resolver, so that external
   * references in parsed descriptors resolve through it.
   */
  private DOMParser getDOMParser() {
    DOMParser dp = new DOMParser();
    dp.setEntityResolver(
        PlatformAdapterManager.getInstance().getDeploymentAdapter().getConfiguredEntityResolver());
    return dp;
  }

  /**
   * Emits one root element that holds the beans of every non-null entry, in list order. An empty
   * list gives a root with no beans. Each entry uses its own endpoint and web service, and the
   * request and response beans of an entry share one JMS access user.
   */
  public String getMergedDDString(List<PDDEjbJarXmlForAsyncMDB> propMdbJarXmls) {
    StringBuffer wlEjbJarBuf = new StringBuffer();
    wlEjbJarBuf.append(
      "<weblogic-ejb-jar xmlns=\"http://www.bea.com/ns/weblogic/10.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
      "xsi:schemaLocation=\"http://www.bea.com/ns/weblogic/10.0 http://www.bea.com/ns/weblogic/10.0/weblogic-ejb-jar.xsd\">\n");
    for(PDDEjbJarXmlForAsyncMDB e: propMdbJarXmls) {
      // Null entries are skipped rather than ending the merge.
      if(e == null) {
        continue;
      }
      AsyncService asyncService = e.m_endpoint.getAsyncService();
      String reqQueueName = asyncService.getJmsQueue();
      String reqConnectionFactoryName = asyncService.getJmsConnectionFactory();
      String jmsAccessUser = asyncService.getJmsAccessUser();
      if(asyncService.isFirstUsageOfRequestPool()) {
        e.addMDBForAsyncProcessing(wlEjbJarBuf,
                             "_AsyncRequestProcessorMDB",
                             reqQueueName,
                             reqConnectionFactoryName,
                             jmsAccessUser,
                             asyncService.getTransactionTimeoutSeconds(),
                             asyncService.getRequestProcessorInitPoolSize(),
                             asyncService.getRequestProcessorMaxPoolSize());
      }
      if(asyncService.isResponseQueueEnabled() && asyncService.isFirstUsageOfResponsePool()) {
        String respQueueName = asyncService.getJmsResponseQueue();
        String respConnectionFactoryName = asyncService.getJmsResponseConnectionFactory();
        e.addMDBForAsyncProcessing(wlEjbJarBuf,
                             "_AsyncResponseProcessorMDB",
                             respQueueName,
                             respConnectionFactoryName,
                             jmsAccessUser,
                             0,
                             asyncService.getResponseProcessorInitPoolSize(),
                             asyncService.getResponseProcessorMaxPoolSize());
      }
    }
    wlEjbJarBuf.append("</weblogic-ejb-jar>\n");
    return wlEjbJarBuf.toString();
  }

  /**
   * Returns the static, non-final fileName, so reassigning it changes the result for every
   * instance.
   */
  protected String getFileName() {
    return fileName;
  }

  private WebService m_webService;
  public static String fileName = "weblogic-ejb-jar.xml";

  /**
   * Element names used when the descriptor is built or read.
   */
  public static final String ELEMENT_WL_EJB_JAR = "weblogic-ejb-jar";
  public static final String ELEMENT_WL_ENTERPRISE_BEAN = "weblogic-enterprise-bean";
  public static final String ELEMENT_WL_EJB_NAME = "ejb-name";
  public static final String ELEMENT_MSG_DRIVEN_DESCR = "message-driven-descriptor";
  public static final String ELEMENT_DEST_JNDI_NAME = "destination-jndi-name";
  public static final String ELEMENT_CONN_FACTORY_JNDI_NAME = "connection-factory-jndi-name";
  public static final String ELEMENT_JNDI_NAME = "jndi-name";

  private static final String NS_AND_SCHEMA_STRING =
      "xmlns=\"http://www.bea.com/ns/weblogic/10.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" +
      "xsi:schemaLocation=\"http://www.bea.com/ns/weblogic/10.0 http://www.bea.com/ns/weblogic/10.0/weblogic-ejb-jar.xsd\"";

  /**
   * Used only for the optional transaction block in addMDBForAsyncProcessing.
   */
  private static final String ELEMENT_TRANS_DESCR = "transaction-descriptor";
  private static final String ELEMENT_TRANS_TIMEOUT = "trans-timeout-seconds";
}
