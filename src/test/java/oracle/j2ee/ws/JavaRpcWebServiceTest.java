/*
 * Starts the web application once for the whole class and stops it after all tests. Each test
 * posts a hand-built SOAP 1.1 RPC/encoded envelope to /StatefullTest and checks the HTTP status
 * and body. One test expects the method's string result with status 200; the other expects a SOAP
 * fault with status 500 naming a method the service lacks.
 */
package oracle.j2ee.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SOAP 1.1 RPC calls to the statefull test service that the web application deploys with JavaRpcWebService. */
class JavaRpcWebServiceTest {
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
  }

  /**
   * Wraps params in an ns1 element named after the method, in namespace urn:StatefullTest with
   * SOAP encoding style; for example, call("helloWorld", ...) sends one ns1:helloWorld element
   * holding a name element.
   */
  private static HttpURLConnection call(String method, String params) throws Exception {
    return app.post("/StatefullTest", "text/xml; charset=utf-8", "<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
      + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
      + "<SOAP-ENV:Body><ns1:" + method + " xmlns:ns1='urn:StatefullTest'"
      + " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>" + params
      + "</ns1:" + method + "></SOAP-ENV:Body></SOAP-ENV:Envelope>");
  }

  @Test
  void answersWithTheMethodsResult() throws Exception {
    HttpURLConnection c = call("helloWorld", "<name xsi:type='xsd:string'>Scott</name>");
    assertEquals(200, c.getResponseCode());
    // The (?s) flag lets .* cross line breaks, so the return element may appear anywhere in the
    // body.
    assertTrue(WebApp.body(c).matches("(?s).*<return xsi:type=\"xsd:string\">hello world, Scott</return>.*"));
  }

  @Test
  void answersAMethodTheClassLacksWithAFault() throws Exception {
    HttpURLConnection c = call("subtract", "<a xsi:type='xsd:int'>2</a>");
    assertEquals(500, c.getResponseCode());
    String fault = WebApp.body(c);
    // The fault body is passed as the failure message, so a failing run shows what came back.
    assertTrue(fault.contains("<SOAP-ENV:Fault>") && fault.contains("No such method: subtract"), fault);
  }
}
