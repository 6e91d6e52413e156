/*
 * Starts one embedded web application for the whole class and sends hand-built SOAP 1.1 envelopes
 * over HTTP to its RPC and document-style services. The post helper writes the envelope and
 * headers. The number helper pulls the first integer out of a named response element, so each test
 * can read a counter or greeting back from the body. Counting tests read a first value and expect
 * the next call on the same target to return one more, so they pass however much earlier tests
 * already counted.
 */
package oracle.j2ee.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Calls to the stateless RPC (StatelessJavaRpcWebService) and the statefull and stateless
 * document style (JavaDocWebService, StatelessJavaDocWebService) services of the web application.
 */
class OtherApacheSoapServletsTest {
  /**
   * Shared by all tests: it is created before the first test and stopped after the last, so
   * counters on stateless targets keep growing across tests.
   */
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
  }

  /** A SOAP 1.1 POST of the body entry with the SOAPAction and, if not null, the session cookie. */
  private static HttpURLConnection post(String path, String soapAction, String cookie, String entry) throws Exception {
    HttpURLConnection c = (HttpURLConnection)new URL(app.url(path)).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    c.setRequestProperty("SOAPAction", soapAction);
    // A null cookie sends the request without a session, so a statefull service starts a fresh
    // one.
    if (cookie != null) c.setRequestProperty("Cookie", cookie);
    // Writing the envelope to the output stream sends the request; the caller reads the response
    // code and body afterwards.
    c.getOutputStream().write(("<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
      + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
      + "<SOAP-ENV:Body>" + entry + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8));
    return c;
  }

  private static int number(String body, String element) {
    // The element name may be followed by anything up to the closing '>', so for <return
    // xsi:type='xsd:int'>3< the group captures 3. Only digits match, so a negative or non-numeric
    // value fails the assertion, with the body as the message.
    Matcher m = Pattern.compile("<" + element + "[^>]*>(\\d+)<").matcher(body);
    assertTrue(m.find(), body);
    return Integer.parseInt(m.group(1));
  }

  private static int rpcCount() throws Exception {
    HttpURLConnection c = post("/StatelessTest", "\"\"", null, "<ns1:count xmlns:ns1='urn:StatefullTest'"
      + " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'/>");
    // A stateless service must not open a session, so no cookie may come back.
    assertNull(c.getHeaderField("Set-Cookie"));
    return number(WebApp.body(c), "return");
  }

  @Test
  void statelessRpcKeepsOneTargetForAllCallersWithoutASession() throws Exception {
    int first = rpcCount();
    // Both calls go without a cookie and still reach the same target object, so its counter rises
    // by exactly one between them.
    assertEquals(first + 1, rpcCount());
  }

  @Test
  void documentServiceGetsTheBodyElementNamedByTheElementOrTheSoapAction() throws Exception {
    // With an empty SOAPAction, the method is chosen by the body element's name, helloWorld.
    HttpURLConnection c = post("/DocTest", "\"\"", null, "<t:helloWorld xmlns:t='urn:t'>Scott</t:helloWorld>");
    assertEquals(200, c.getResponseCode());
    assertTrue(WebApp.body(c).contains("<t:helloWorldResponse xmlns:t=\"urn:t\">hello world, Scott</t:helloWorldResponse>"));
    // Here the SOAPAction names the method, so the bare name entry is passed as its argument.
    c = post("/StatelessDocTest", "\"urn:oracle:helloWorld\"", null, "<name>Ann</name>");
    assertTrue(WebApp.body(c).contains("<helloWorldResponse>hello world, Ann</helloWorldResponse>"));
  }

  @Test
  void statefullDocumentServiceCountsPerSessionTheStatelessOneForAll() throws Exception {
    HttpURLConnection c = post("/DocTest", "\"\"", null, "<count/>");
    String body = WebApp.body(c);
    // Only the name=value part before the first ';' of Set-Cookie is kept, which is the form the
    // Cookie request header takes.
    String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
    // The first call in a new session returns 0. Sending the same cookie gives 1, and a call
    // without a cookie starts another session back at 0.
    assertEquals(0, number(body, "countResponse"));
    assertEquals(1, number(WebApp.body(post("/DocTest", "\"\"", cookie, "<count/>")), "countResponse"));
    assertEquals(0, number(WebApp.body(post("/DocTest", "\"\"", null, "<count/>")), "countResponse"));

    // The stateless document service keeps one counter for all callers, so two calls without a
    // cookie differ by one.
    int first = number(WebApp.body(post("/StatelessDocTest", "\"\"", null, "<count/>")), "countResponse");
    assertEquals(first + 1, number(WebApp.body(post("/StatelessDocTest", "\"\"", null, "<count/>")), "countResponse"));
  }

  @Test
  void answersAMethodTheDocumentClassLacksWithAFault() throws Exception {
    // subtract is not a method of the document class, so the reply is HTTP 500 carrying a SOAP
    // fault.
    HttpURLConnection c = post("/StatelessDocTest", "\"\"", null, "<subtract>2</subtract>");
    assertEquals(500, c.getResponseCode());
    String fault = WebApp.body(c);
    assertTrue(fault.contains("<SOAP-ENV:Fault>") && fault.contains("No such method: subtract"), fault);
  }
}
