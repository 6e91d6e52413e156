package oracle.j2ee.ws.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.HttpURLConnection;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;

/**
 * Calls to the JAX-RPC ports of the statefull test service that a session bean (implementor type ejb)
 * and a CORBA object (type corba, its server and naming service started first on port 1050) serve, and of
 * the JSR-109 EJB endpoint (type ejb2.1) of the session bean that its ejb-link names.
 */
class BackEndPortsTest {
  private static ORB corbaServer;
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    // The corba port resolves its object through the naming service on 1050, so the ORB starts
    // before the web app.
    corbaServer = CorbaTestServer.start(1050);
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
    // Passing false returns without waiting for requests that are still in progress.
    corbaServer.shutdown(false);
  }

  private static String helloWorld(String port, String name) throws Exception {
    HttpURLConnection c = app.post(port, "text/xml; charset=utf-8",
      "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
      + "<t:helloWorld xmlns:t='http://oracle.j2ee.ws.template/types'><t:name>" + name + "</t:name></t:helloWorld>"
      + "</soap:Body></soap:Envelope>");
    String body = WebApp.body(c);
    // The body is the failure message, so a fault's text shows when the status is not 200.
    assertEquals(200, c.getResponseCode(), body);
    // The result text is kept whatever its prefix is; with no match the whole body is returned and
    // the equality fails.
    return body.replaceAll("(?s).*<(\\w+:)?result>(.*)</(\\w+:)?result>.*", "$2");
  }

  @Test
  void sessionBeanPortCallsTheBeanThatItsHomeCreates() throws Exception {
    assertEquals("hello world, Scott", helloWorld("/jaxrpc/EjbTest", "Scott"));
  }

  @Test
  void ejbEndpointCallsTheBeanThatItsEjbLinkNames() throws Exception {
    assertEquals("hello world, Eve", helloWorld("/jaxrpc/Ejb21Test", "Eve"));
  }

  @Test
  void corbaPortForwardsToTheObjectResolvedThroughTheNamingService() throws Exception {
    assertEquals("hello world, Ann", helloWorld("/jaxrpc/CorbaTest", "Ann"));
  }
}
