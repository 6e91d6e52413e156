package oracle.j2ee.ws.common.async;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.jaxb.ServiceRefMapping;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The &lt;async&gt; settings of an endpoint in oracle-webservices.xml: an
 * asynchronous service takes its requests from a JMS queue, processed by a
 * pool of MDBs, and sends its responses to the client's callback (through an
 * optional response queue), whose client is the service-ref named here.
 */
public class AsyncService {
  static final String DEFAULT_CONNECTION_FACTORY = "oracle.j2ee.ws.server.async.DefaultQueueConnectionFactory";
  static final String DEFAULT_REQUEST_QUEUE = "oracle.j2ee.ws.server.async.DefaultRequestQueue";
  static final String DEFAULT_RESPONSE_QUEUE = "oracle.j2ee.ws.server.async.DefaultResponseQueue";

  /** The first AsyncService of each request queue and response queue: it declares the queue's MDB pool. */
  private static final Map<String, AsyncService> REQUEST_POOLS = new ConcurrentHashMap<String, AsyncService>();
  private static final Map<String, AsyncService> RESPONSE_POOLS = new ConcurrentHashMap<String, AsyncService>();

  /** The settings by element name, in document order. */
  private final Map<String, String> settings = new LinkedHashMap<String, String>();
  private QName responsePortTypeName;
  private ServiceRefMapping serviceRefMapping;
  /** The name of the port component the settings belong to ("" if none). */
  private final String portName;

  public AsyncService(Element async) {
    // Element.getAttribute gives "" when the parent has no name attribute.
    portName = async.getParentNode() instanceof Element ? ((Element) async.getParentNode()).getAttribute("name") : "";
    for (Node n = async.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        // Nodes from a DOM built without namespaces have no local name.
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        // A repeated setting keeps its first position but its last value.
        settings.put(name, n.getTextContent().trim());
      }
    }
    String portType = settings.get("response-port-type");
    if (portType != null) {
      // QName.valueOf reads the "{namespace}local" form; a plain name has no namespace.
      responsePortTypeName = QName.valueOf(portType);
    }
  }

  private boolean flag(String name) {
    String value = settings.get(name);
    // Only "true" or "yes", in any case, count as set; anything else, or a missing setting, is
    // false.
    return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value);
  }

  private int number(String name, int defaultValue) {
    String value = settings.get(name);
    // A missing or empty value gives the default. Any other text that is not a number throws
    // NumberFormatException.
    return value == null || value.length() == 0 ? defaultValue : Integer.parseInt(value);
  }

  public String getJmsConnectionFactory() {
    String value = settings.get("jms-connection-factory");
    return value != null ? value : DEFAULT_CONNECTION_FACTORY;
  }

  public String getJmsQueue() {
    String value = settings.get("jms-queue");
    return value != null ? value : DEFAULT_REQUEST_QUEUE;
  }

  public String getJmsResponseConnectionFactory() {
    String value = settings.get("jms-response-connection-factory");
    return value != null ? value : DEFAULT_CONNECTION_FACTORY;
  }

  /**
   * The queue of the response channel: responses go through it before they are sent when it is
   * configured, and the status messages of non-idempotent requests are kept there in any case.
   */
  public String getJmsResponseQueue() {
    String value = settings.get("jms-response-queue");
    // This gives the default queue even when none is configured. isResponseQueueEnabled tells
    // whether one is.
    return value != null ? value : DEFAULT_RESPONSE_QUEUE;
  }

  /** True when responses go through the configured response queue; otherwise they are sent directly. */
  public boolean isResponseQueueEnabled() {
    return settings.get("jms-response-queue") != null;
  }

  /** The user the MDBs of the queues run as; null for the default. */
  public String getJmsAccessUser() {
    return settings.get("jms-access-user");
  }

  /** The value of the message selector property of the request (or response) messages of this service. */
  public String getMessageSelector(boolean request) {
    String value = settings.get(request ? "message-selector" : "response-message-selector");
    if (value != null) {
      return value;
    }
    // Without a selector setting, the queue's name is used as the selector value.
    return request ? getJmsQueue() : getJmsResponseQueue();
  }

  /** True when a request is processed in a transaction (the request MDB runs container-managed). */
  public boolean isEnableTransaction() {
    return flag("enable-transaction");
  }

  /**
   * Always the same as isEnableTransaction.
   */
  public boolean isRequestMDBToRunInCMT() {
    return isEnableTransaction();
  }

  public boolean isResponseQueueEnableTransaction() {
    return flag("response-enable-transaction");
  }

  public int getTransactionTimeoutSeconds() {
    return number("transaction-timeout", 0);
  }

  public int getRequestProcessorInitPoolSize() {
    return number("request-processor-init-pool-size", 0);
  }

  public int getRequestProcessorMaxPoolSize() {
    // Default 16.
    return number("request-processor-max-pool-size", 16);
  }

  public int getResponseProcessorInitPoolSize() {
    return number("response-processor-init-pool-size", 0);
  }

  public int getResponseProcessorMaxPoolSize() {
    return number("response-processor-max-pool-size", 16);
  }

  /** The remote interface the MDBs reach an EJB endpoint by; null for the local interface. */
  public String getRemote() {
    return settings.get("remote");
  }

  /** True for the first service of its request queue, which declares the queue's MDB. */
  public boolean isFirstUsageOfRequestPool() {
    return first(REQUEST_POOLS, getJmsQueue());
  }

  /** True for the first service of its response queue, which declares the queue's MDB. */
  public boolean isFirstUsageOfResponsePool() {
    // This is checked first, so a service without a configured response queue never claims a
    // response pool.
    return isResponseQueueEnabled() && first(RESPONSE_POOLS, getJmsResponseQueue());
  }

  /**
   * The first service that asks for a queue becomes its owner. Later calls are true only for that
   * same instance.
   */
  private boolean first(Map<String, AsyncService> pools, String queue) {
    AsyncService owner = pools.get(queue);
    if (owner == null) {
      pools.put(queue, this);
      owner = this;
    }
    return owner == this;
  }

  /** The other endpoints whose requests the pool of this service processes; the descriptor names none. */
  public Collection getEndpointsSharingCommonPool() {
    return Collections.emptyList();
  }

  /**
   * The service-ref of the client that sends responses to the callback; by default the port component's
   * name followed by "Callback". It also names the endpoint's saved context the MDBs find it by.
   */
  public String getResponseServiceRefName() {
    String value = settings.get("response-service-ref-name");
    // For example, port "Quote" gives "QuoteCallback". Without a parent element the result is just
    // "Callback".
    return value != null ? value : portName + "Callback";
  }

  public ServiceRefMapping getServiceRefMapping() {
    return serviceRefMapping;
  }

  public void setServiceRefMapping(ServiceRefMapping serviceRefMapping) {
    this.serviceRefMapping = serviceRefMapping;
  }

  /** The callback port type of a request port type: the one configured, else the request's name + "Response". */
  public QName determineResponsePortTypeName(QName requestPortType) {
    if (responsePortTypeName == null) {
      // The result is kept from the first call, so later calls return it whatever port type they
      // pass. For example, {ns}Quote gives {ns}QuoteResponse.
      responsePortTypeName = new QName(requestPortType.getNamespaceURI(), requestPortType.getLocalPart() + "Response");
    }
    return responsePortTypeName;
  }

  public QName getResponsePortTypeName() {
    // Null until determineResponsePortTypeName is called, unless response-port-type was
    // configured.
    return responsePortTypeName;
  }

  /** The role of the callback in the partner link of the WSDL; null for the default. */
  public String getResponsePartnerLinkRole() {
    return settings.get("response-partner-link-role");
  }

  /** The &lt;async&gt; element, each line starting with the indentation. */
  public String toXML(String indentation) {
    StringBuilder buf = new StringBuilder();
    buf.append(indentation).append("<async>\n");
    for (Map.Entry<String, String> setting : settings.entrySet()) {
      // Each setting is written as one child element, in document order.
      buf.append(indentation).append("  <").append(setting.getKey()).append('>')
         .append(escape(setting.getValue())).append("</").append(setting.getKey()).append(">\n");
    }
    buf.append(indentation).append("</async>\n");
    return buf.toString();
  }

  private static String escape(String s) {
    // & is replaced first so that the entities added by the later replacements are not escaped
    // again. Element text needs no quote escaping.
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
