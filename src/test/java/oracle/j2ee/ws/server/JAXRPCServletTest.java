/*
 * Drives the web app's JAX-RPC port over HTTP with hand-built SOAP 1.1 envelopes. envelope wraps
 * an operation element, call opens a POST that carries it, and result checks for a 200 status and
 * cuts out the text of the result element. One web app serves all three tests; a call without a
 * cookie starts a new HTTP session.
 */
package oracle.j2ee.ws.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SOAP 1.1 calls to the JAX-RPC port of the statefull test service (scope session) that the web app deploys. */
class JAXRPCServletTest {
  private static final String PORT = "/jaxrpc/StatefullTest";
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
  }

  /** A document/literal call of the operation, in the HTTP session of the cookie (if any). */
  private static HttpURLConnection call(String cookie, String envelope) throws Exception {
    HttpURLConnection c = (HttpURLConnection)new java.net.URL(app.url(PORT)).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    // The SOAPAction header is sent as an empty quoted string.
    c.setRequestProperty("SOAPAction", "\"\"");
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    // Only the body is written here; the caller reads the response code or body next, which
    // completes the exchange.
    c.getOutputStream().write(envelope.getBytes("UTF-8"));
    return c;
  }

  private static String envelope(String operation, String params) {
    return "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body><t:" + operation
      + " xmlns:t='http://oracle.j2ee.ws.template/types'>" + params + "</t:" + operation + "></soap:Body></soap:Envelope>";
  }

  private static String result(HttpURLConnection c) throws Exception {
    String body = WebApp.body(c);
    assertEquals(200, c.getResponseCode(), body);
    // With (?s) the pattern spans lines and keeps only the text between the result tags, whatever
    // their prefix. For example, "<ns0:result>0</ns0:result>" yields "0". If nothing matches, the
    // whole body comes back unchanged.
    return body.replaceAll("(?s).*<(\\w+:)?result>(.*)</(\\w+:)?result>.*", "$2");
  }

  @Test
  void callsTheOperationFromItsTestPageForm() throws Exception {
    String page = WebApp.body(app.get(PORT));
    // Takes the helloWorld link from the test page and drops its leading "/ws", so app.get
    // receives a path with its query string.
    String link = page.replaceAll("(?s).*href=\"/ws(" + PORT + "\\?operation=helloWorld[^\"]*)\".*", "$1");
    assertTrue(WebApp.body(app.get(link)).contains("<input type=\"hidden\" name=\"inputName\" value=\"helloWorldRequest\"/>"));
    assertEquals("hello world, Scott", result(call(null, envelope("helloWorld", "<t:name>Scott</t:name>"))));
  }

  @Test
  void keepsTheServiceInTheHttpSession() throws Exception {
    HttpURLConnection first = call(null, envelope("count", ""));
    assertEquals("0", result(first));
    // Keeps only the name=value pair of the session cookie and drops its attributes. The second
    // call then counts 1 in the same session, and a cookieless third call starts over at 0.
    String cookie = first.getHeaderField("Set-Cookie").split(";")[0];
    assertEquals("1", result(call(cookie, envelope("count", ""))));
    assertEquals("0", result(call(null, envelope("count", ""))));
  }

  @Test
  void answersAnUnknownOperationAndACutOffEnvelopeWithClientFaults() throws Exception {
    String cut = envelope("helloWorld", "<t:name>Scott</t:name>");
    // Sends two requests. The first names an operation the port lacks. The second is a valid
    // envelope cut off just before its closing Envelope tag. Each must get a 500 text/xml fault
    // whose faultcode is Client.
    for (String request : new String[] {envelope("subtract", "<t:a>2</t:a>"), cut.substring(0, cut.indexOf("</soap:Envelope>"))}) {
      HttpURLConnection c = call(null, request);
      String fault = WebApp.body(c);
      assertEquals(500, c.getResponseCode(), fault);
      assertTrue(c.getContentType().startsWith("text/xml"), c.getContentType());
      assertTrue(fault.matches("(?s).*<faultcode[^>]*>(\\w+:)?Client</faultcode>.*"), fault);
    }
  }
}
