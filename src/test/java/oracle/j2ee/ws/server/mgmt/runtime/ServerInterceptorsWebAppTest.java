/*
 * Posts SOAP envelopes over HTTP to a web app started once for the class and checks the status
 * codes and bodies. The requests cover metadata exchange on a JAX-RPC and a JAX-WS endpoint, a
 * plain call still reaching the service, and an endpoint that faults without addressing headers.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The interceptors of each request on the running web app: metadata exchange, plain calls still served, addressing required. */
class ServerInterceptorsWebAppTest {
  /**
   * Shared by all the tests, started before the first and stopped after the last.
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

  /**
   * The status is asserted before the body is read. WebApp.body reads the error stream for codes
   * of 400 and above, so the text of a 500 fault is still returned.
   */
  private static String call(String path, int status, String header, String body) throws Exception {
    HttpURLConnection c = app.post(path, "text/xml; charset=utf-8",
      "<S:Envelope xmlns:S='http://schemas.xmlsoap.org/soap/envelope/' xmlns:wsa='http://www.w3.org/2005/08/addressing'>"
      + "<S:Header>" + header + "</S:Header><S:Body>" + body + "</S:Body></S:Envelope>");
    assertEquals(status, c.getResponseCode());
    return WebApp.body(c);
  }

  /**
   * The default target is the JAX-RPC StatefullTest endpoint, expecting 200.
   */
  private static String call(String header, String body) throws Exception {
    return call("/jaxrpc/StatefullTest", 200, header, body);
  }

  @Test
  void transferGetAnswersTheMetadataAndPlainCallsReachTheService() throws Exception {
    // The To must be the absolute mex URL on the server's actual port, which app.url supplies.
    String metadata = call("<wsa:To>" + app.url("/jaxrpc/StatefullTest/mex") + "</wsa:To>"
      + "<wsa:Action>http://schemas.xmlsoap.org/ws/2004/09/transfer/Get</wsa:Action><wsa:MessageID>urn:m1</wsa:MessageID>", "");
    // The reply must hold both an XML Schema section and a WSDL section, and the WSDL must name
    // StatefullTestService.
    assertTrue(metadata.contains("transfer/GetResponse") && metadata.contains("Dialect=\"http://www.w3.org/2001/XMLSchema\"")
      && metadata.contains("Dialect=\"http://schemas.xmlsoap.org/wsdl/\"") && metadata.contains("name=\"StatefullTestService\""),
      metadata);
    // No headers at all, so the call goes to the service, which answers with a greeting.
    String answer = call("", "<t:helloWorld xmlns:t='http://oracle.j2ee.ws.template/types'><name>Scott</name></t:helloWorld>");
    assertTrue(answer.contains("hello world, Scott"), answer);
  }

  @Test
  void getMetadataToTheJaxWsEndpointAndTheAddressingRequiredFault() throws Exception {
    // GetMetadata is sent to the JAX-WS Calculator address itself.
    String metadata = call("/Calculator", 200, "<wsa:To>" + app.url("/Calculator") + "</wsa:To>"
      + "<wsa:Action>http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request</wsa:Action><wsa:MessageID>urn:m2</wsa:MessageID>",
      "<mex:GetMetadata xmlns:mex='http://schemas.xmlsoap.org/ws/2004/09/mex'/>");
    assertTrue(metadata.contains("GetMetadata/Response") && metadata.contains("Dialect=\"http://www.w3.org/2001/XMLSchema\"")
      && metadata.contains("Dialect=\"http://schemas.xmlsoap.org/wsdl/\""), metadata);
    String echo = "<e:echo xmlns:e='http://jaxws.example.ws.j2ee.oracle/'><arg0>hi</arg0></e:echo>";
    // An echo with no addressing headers must get a 500 with the addressing fault.
    String fault = call("/AddressedEcho", 500, "", echo);
    assertTrue(fault.contains("wsa:MessageAddressingHeaderRequired"), fault);
    String answer = call("/AddressedEcho", 200, "<wsa:To>" + app.url("/AddressedEcho") + "</wsa:To>"
      + "<wsa:Action>urn:echo</wsa:Action><wsa:MessageID>urn:m3</wsa:MessageID>", echo);
    // The addressed call returns the echoed value and an Action ending in echoResponse.
    assertTrue(answer.contains("<return>hi</return>") && answer.contains("echoResponse</wsa:Action>"), answer);
  }
}
