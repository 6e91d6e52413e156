/*
 * Drives the running web app over JMS and over HTTP with WS-Addressing, and checks the async MDB
 * descriptors the deployer writes for its asynchronous endpoint. A single WebApp and a single JMS
 * connection are shared by all tests. The connection attaches to the broker named "ws" without
 * creating one, so the WebApp must be started first, and at the end the connection is closed
 * before the app is stopped. send posts a SOAP envelope to a queue and waits on the Replies queue,
 * while callbackServer records the HTTP callbacks that asynchronous responses and faults are
 * delivered to.
 */
package oracle.j2ee.ws.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Queue;
import javax.jms.Session;
import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import oracle.j2ee.ws.common.jndi.ContentFileContext;
import oracle.j2ee.ws.server.deployment.EjbJarXmlForAsyncMDB;
import oracle.j2ee.ws.server.deployment.IBMEjbJarBndForAsyncMDB;
import oracle.j2ee.ws.server.deployment.WLEjbJarXmlForAsyncMDB;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDeploymentUtil;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.test.WebApp;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerRegistry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SOAP over JMS to the web app's JAX-RPC and JAX-WS ports, the asynchronous JAX-WS port's round trip through
 * its MDBs to a callback, and the deployer's async MDB descriptors of that port.
 */
class SoapOverJmsTest {
  /**
   * Only opens the envelope and declares the addressing prefix; a test adds a header if needed and
   * then a body such as ADD, which closes the envelope.
   */
  private static final String ENVELOPE = "<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'"
    + " xmlns:wsa='http://www.w3.org/2005/08/addressing'>";
  /**
   * Adds 2 and 3, so every successful answer must contain <return>5</return>.
   */
  private static final String ADD = "<e:Body><c:add xmlns:c='http://jaxws.example.ws.j2ee.oracle/'><arg0>2</arg0>"
    + "<arg1>3</arg1></c:add></e:Body></e:Envelope>";
  private static WebApp app;
  private static Connection connection;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
    // With create=false the vm transport starts no embedded broker, so this fails unless the
    // broker named "ws" was already started by the WebApp created on the line above.
    connection = new ActiveMQConnectionFactory("vm://ws?create=false").createConnection();
    // The connection must be started, or its consumers receive nothing and every send returns
    // null.
    connection.start();
  }

  @AfterAll
  static void stop() throws Exception {
    connection.close();
    app.stop();
    // the broker stops with the web app, after its JMS listeners
    assertNull(BrokerRegistry.getInstance().lookup("ws"));
  }

  /** The reply (on a reply queue, with the request's correlation id) to the SOAP request sent to the queue, or null. */
  private static String send(String queue, String urlPattern, String body, String correlationId, long wait)
    throws Exception {
    // Each call uses its own non-transacted session, and closing it in the finally block also
    // closes the producer and consumer made from it.
    Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    try {
      Queue replies = session.createQueue("Replies");
      BytesMessage request = session.createBytesMessage();
      request.writeBytes((ENVELOPE + body).getBytes(StandardCharsets.UTF_8));
      // The urlPattern property picks the port that handles the message, for example
      // "/StatelessTestPort", and contentType tells it how to read the bytes.
      request.setStringProperty("urlPattern", urlPattern);
      request.setStringProperty("contentType", "text/xml");
      request.setJMSReplyTo(replies);
      request.setJMSCorrelationID(correlationId);
      session.createProducer(session.createQueue(queue)).send(request);
      // receive returns null when no reply arrives within wait milliseconds, and that null is
      // passed back to the caller.
      BytesMessage reply = (BytesMessage) session.createConsumer(replies).receive(wait);
      if (reply == null) {
        return null;
      }
      // Checks that the reply carries the request's correlation id.
      assertEquals(correlationId, reply.getJMSCorrelationID());
      byte[] bytes = new byte[(int) reply.getBodyLength()];
      reply.readBytes(bytes);
      return new String(bytes, StandardCharsets.UTF_8);
    } finally {
      session.close();
    }
  }

  /** A started callback server that answers 202 and queues the path and body of each POST. */
  private static HttpServer callbackServer(final BlockingQueue<String> callbacks) throws IOException {
    // Port 0 lets the system choose a free port, which the tests read back through getAddress().
    HttpServer callback = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    callback.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // A length of -1 sends 202 with no body; the exchange is closed before the record is
        // queued, so a test that sees the record knows the response was already sent.
        exchange.sendResponseHeaders(202, -1);
        exchange.close();
        // Each record is the request path, a space and the body, for example "/callback
        // <e:Envelope ...>", so a test can tell which address a response was sent to.
        callbacks.add(exchange.getRequestURI().getPath() + " " + body);
      }
    });
    callback.start();
    return callback;
  }

  @Test
  void soapRequestsOverJmsAreAnsweredOnTheReplyQueue() throws Exception {
    assertTrue(send("SoapQueue", "/StatelessTestPort", "<e:Body><t:helloWorld xmlns:t='http://oracle.j2ee.ws.template/types'>"
      + "<t:name>Scott</t:name></t:helloWorld></e:Body></e:Envelope>", "rpc-1", 5000).contains("hello world, Scott"));
    assertTrue(send("CalculatorQueue", "/AsyncCalculator", ADD, "ws-1", 5000).contains("<return>5</return>"));
    // No port is registered at /NoSuchPort, so no reply arrives within one second and send returns
    // null.
    assertNull(send("SoapQueue", "/NoSuchPort", ADD, "unknown-1", 1000));
  }

  @Test
  void asyncCallIsAcceptedAndAnsweredToTheCallback() throws Exception {
    BlockingQueue<String> callbacks = new ArrayBlockingQueue<String>(2);
    HttpServer callback = callbackServer(callbacks);
    try {
      String replyTo = "http://localhost:" + callback.getAddress().getPort() + "/callback";
      // The ReplyTo address points at the local callback server, so the call must be accepted at
      // once with an empty 202 and answered later by a separate POST.
      HttpURLConnection c = app.post("/AsyncCalculator", "text/xml", ENVELOPE + "<e:Header><wsa:MessageID>uuid:async-1"
        + "</wsa:MessageID><wsa:ReplyTo><wsa:Address>" + replyTo + "</wsa:Address></wsa:ReplyTo></e:Header>" + ADD);
      assertEquals(202, c.getResponseCode());
      assertEquals("", WebApp.body(c));
      // Waits up to ten seconds for the asynchronous answer to reach the callback server.
      String response = callbacks.poll(10, TimeUnit.SECONDS);
      // The answer must relate to the request's MessageID, be addressed to the ReplyTo URL and
      // carry the sum.
      assertTrue(response.contains(">uuid:async-1</wsa:RelatesTo>") && response.contains(">" + replyTo + "</wsa:To>")
                 && response.contains("<return>5</return>"), response);
    } finally {
      callback.stop(0);
    }
  }

  @Test
  void asyncFaultIsAnsweredToFaultTo() throws Exception {
    BlockingQueue<String> callbacks = new ArrayBlockingQueue<String>(2);
    HttpServer callback = callbackServer(callbacks);
    try {
      String base = "http://localhost:" + callback.getAddress().getPort();
      // multiply is not an operation of the calculator, and FaultTo is a different path from
      // ReplyTo, so the fault must go to /faults.
      HttpURLConnection c = app.post("/AsyncCalculator", "text/xml", ENVELOPE + "<e:Header><wsa:MessageID>uuid:async-fault"
        + "</wsa:MessageID><wsa:ReplyTo><wsa:Address>" + base + "/callback</wsa:Address></wsa:ReplyTo><wsa:FaultTo>"
        + "<wsa:Address>" + base + "/faults</wsa:Address></wsa:FaultTo></e:Header><e:Body><c:multiply"
        + " xmlns:c='http://jaxws.example.ws.j2ee.oracle/'><arg0>2</arg0><arg1>3</arg1></c:multiply></e:Body></e:Envelope>");
      assertEquals(202, c.getResponseCode());
      String response = callbacks.poll(10, TimeUnit.SECONDS);
      // The fault says "Unknown method" without echoing the operation name.
      assertTrue(response.startsWith("/faults ") && response.contains(">uuid:async-fault</wsa:RelatesTo>")
                 && response.contains("Unknown method") && !response.contains("multiply"), response);
    } finally {
      callback.stop(0);
    }
  }

  @Test
  void deployerWritesTheAsyncMdbDescriptors(@TempDir File out) throws Exception {
    File deployed = null;
    // Picks the newest directory under target that holds the deployed async WSDL, comparing
    // last-modified times when more than one matches.
    for (File dir : new File("target").listFiles()) {
      if (new File(dir, "WEB-INF/wsdl/AsyncCalculatorService.wsdl").exists()
          && (deployed == null || dir.lastModified() > deployed.lastModified())) {
        deployed = dir;
      }
    }
    // the README's example: the deployer's calls on the async endpoint's descriptor
    WebServicesDescriptor wsd = new WebServicesDescriptor(new FileInputStream(new File(deployed, "WEB-INF/webservices.xml")),
        new FileInputStream(new File(deployed, "WEB-INF/oracle-webservices.xml")));
    WebServiceEndpoint endpoint = wsd.getWebServiceEndpoint("AsyncCalculator");
    // Builds the standard ejb-jar descriptor of the two MDBs for this endpoint in the module
    // "ws.war".
    wsd.setStdAsyncMDBDescriptor(new EjbJarXmlForAsyncMDB(endpoint, "ws.war").toXML());
    WLEjbJarXmlForAsyncMDB weblogic = new WLEjbJarXmlForAsyncMDB(endpoint);
    wsd.setProprietaryAsyncMDBDescriptor(weblogic.toXML());
    weblogic.setFileName(wsd);
    WebServicesDeploymentUtil.serializeAsyncMDBDescriptors(wsd, new ContentFileContext(out), getClass().getClassLoader());

    String ejbJar = Files.readString(new File(out, "META-INF/ejb-jar.xml").toPath());
    // The generated ejb-jar.xml must match the copy kept in the web app's sources exactly.
    assertEquals(Files.readString(new File("src/main/webapp/WEB-INF/async-mdb/META-INF/ejb-jar.xml").toPath()), ejbJar);
    assertTrue(ejbJar.contains("<ejb-class>oracle.j2ee.ws.server.jaxws.AsyncRequestProcessorMDB</ejb-class>")
               && ejbJar.contains("<ejb-class>oracle.j2ee.ws.server.jaxws.AsyncResponseProcessorMDB</ejb-class>"), ejbJar);
    assertTrue(Files.readString(new File(out, "META-INF/weblogic-ejb-jar.xml").toPath()).contains(
      "<connection-factory-jndi-name>oracle.j2ee.ws.server.async.DefaultQueueConnectionFactory</connection-factory-jndi-name>"));
    File ibm = new File(out, "ibm-ejb-jar-bnd.xml");
    // The IBM binding is printed straight to a file rather than through the serializer, and only
    // its root element is checked.
    new IBMEjbJarBndForAsyncMDB(new EjbJarXmlForAsyncMDB(endpoint, "ws.war")).print(ibm);
    assertEquals("ejb-jar-bnd", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ibm)
                 .getDocumentElement().getTagName());
  }
}
