/*
 * Starts the embedded web application and calls its database and JMS back ends over HTTP, wrapping
 * a given body in a SOAP 1.1 envelope. call posts to a JAX-RPC port and checks the expected
 * status. doc posts to the document service with a quoted SOAPAction naming the operation. In the
 * JMS tests a send queues one document and the first receive takes it; the second receive then
 * finds nothing and fails with a timeout fault.
 */
package oracle.j2ee.ws.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web app's database and JMS back ends (jetty-env.xml: H2, embedded ActiveMQ): the JAX-RPC database and
 * JMS ports and the Apache SOAP JMSDocWebService.
 */
class BackEndsTest {
  /**
   * Envelope opening shared by both helpers; callers append the body and the closing tags.
   */
  private static final String ENV = "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>";
  /**
   * Namespace declaration placed inside each JMS port request element.
   */
  private static final String JMS = "xmlns:t='http://oracle.j2ee.ws.server.jms/types'";
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
  }

  private static String call(String path, int status, String body) throws Exception {
    HttpURLConnection c = app.post(path, "text/xml; charset=utf-8", ENV + body + "</env:Body></env:Envelope>");
    // The status is asserted before the body is read, so fault responses are expected with code
    // 500.
    assertEquals(status, c.getResponseCode());
    return WebApp.body(c);
  }

  @Test
  void databasePortReadsThroughItsConnection() throws Exception {
    // %d is filled with the employee id: ids 1 and 2 give Scott and King.
    String request = "<t:getName xmlns:t='http://oracle.j2ee.ws.example/types'><t:id>%d</t:id></t:getName>";
    assertTrue(call("/jaxrpc/EmployeeDirectory", 200, String.format(request, 1)).contains("<ns0:result>Scott</ns0:result>"));
    assertTrue(call("/jaxrpc/EmployeeDirectory", 200, String.format(request, 2)).contains("<ns0:result>King</ns0:result>"));
  }

  @Test
  void jmsPortReceivesTheSentDocumentThenTimesOut() throws Exception {
    // The document sent is nested in t:message, and the next receive returns it inside the result
    // element.
    call("/jaxrpc/JmsDestination", 200, "<t:send " + JMS + "><t:message><order xmlns='urn:shop'><item>pen</item></order></t:message></t:send>");
    String received = call("/jaxrpc/JmsDestination", 200, "<t:receive " + JMS + "/>");
    assertTrue(received.contains("<ns0:result><order xmlns=\"urn:shop\"><item>pen</item></order></ns0:result>"), received);
    // With nothing left to receive, the port answers HTTP 500 with the timeout message.
    assertTrue(call("/jaxrpc/JmsDestination", 500, "<t:receive " + JMS + "/>").contains("Receive operation timed out!"));
  }

  private static String doc(String action, int status, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection)new URL(app.url("/JMSDoc")).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    // The SOAPAction, in quotes, selects the operation, send or receive.
    c.setRequestProperty("SOAPAction", "\"" + action + "\"");
    c.getOutputStream().write((ENV + body + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8));
    assertEquals(status, c.getResponseCode());
    return WebApp.body(c);
  }

  @Test
  void jmsDocWebServiceReceivesTheSentDocumentThenTimesOut() throws Exception {
    doc("send", 200, "<order xmlns='urn:shop'><item>pen</item></order>");
    // receive takes an empty body and returns the sent document in the response body.
    assertTrue(doc("receive", 200, "").contains("<order xmlns=\"urn:shop\"><item>pen</item></order>"));
    assertTrue(doc("receive", 500, "").contains("Receive operation timed out!"));
  }
}
