package oracle.j2ee.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SOAP 1.1 RPC calls to the statefull test service that the web application deploys with JavaRpcWebService. */
class JavaRpcWebServiceTest {
  private static Server server;

  @BeforeAll
  static void start() throws Exception {
    server = new Server(0);
    WebAppContext app = new WebAppContext("src/main/webapp", "/");
    app.setParentLoaderPriority(true);
    server.setHandler(app);
    server.start();
  }

  @AfterAll
  static void stop() throws Exception {
    server.stop();
  }

  private static HttpURLConnection call(String method, String params) throws Exception {
    int port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
    HttpURLConnection c = (HttpURLConnection)new URL("http://localhost:" + port + "/StatefullTest").openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
    c.setRequestProperty("SOAPAction", "\"\"");
    c.getOutputStream().write(("<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
      + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
      + "<SOAP-ENV:Body><ns1:" + method + " xmlns:ns1='urn:StatefullTest'"
      + " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>" + params
      + "</ns1:" + method + "></SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8));
    return c;
  }

  private static String body(HttpURLConnection c) throws Exception {
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  @Test
  void answersWithTheMethodsResult() throws Exception {
    HttpURLConnection c = call("helloWorld", "<name xsi:type='xsd:string'>Scott</name>");
    assertEquals(200, c.getResponseCode());
    assertTrue(body(c).matches("(?s).*<return xsi:type=\"xsd:string\">hello world, Scott</return>.*"));
  }

  @Test
  void answersAMethodTheClassLacksWithAFault() throws Exception {
    HttpURLConnection c = call("subtract", "<a xsi:type='xsd:int'>2</a>");
    assertEquals(500, c.getResponseCode());
    String fault = body(c);
    assertTrue(fault.contains("<SOAP-ENV:Fault>") && fault.contains("No such method: subtract"), fault);
  }
}
