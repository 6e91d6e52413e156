package oracle.j2ee.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The web application's JMSDocWebService on the embedded broker's queue (jetty-env.xml). */
class JMSDocWebServiceTest {
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
  }

  private static HttpURLConnection call(String action, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection)new URL(app.url("/JMSDoc")).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    c.setRequestProperty("SOAPAction", "\"" + action + "\"");
    c.getOutputStream().write(("<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>"
      + body + "</env:Body></env:Envelope>").getBytes(StandardCharsets.UTF_8));
    return c;
  }

  @Test
  void receivesTheSentDocumentThenTimesOut() throws Exception {
    assertEquals(200, call("send", "<order xmlns='urn:shop'><item>pen</item></order>").getResponseCode());
    HttpURLConnection c = call("receive", "");
    assertEquals(200, c.getResponseCode());
    assertTrue(WebApp.body(c).contains("<order xmlns=\"urn:shop\"><item>pen</item></order>"));
    c = call("receive", "");
    assertEquals(500, c.getResponseCode());
    assertTrue(WebApp.body(c).contains("Receive operation timed out!"));
  }
}
