/*
 * Starts the embedded web application once for the class and posts SOAP 1.1 RPC-encoded helloWorld
 * calls to two servlet paths. It checks that each path answers with the greeting built from the
 * name passed in.
 */
package oracle.j2ee.ws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;

import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SOAP RPC calls to the session bean test through SessionBeanRpcWebService and its alias
 * SessionBeanWebService, which look the bean's home up in JNDI (bound from jetty-env.xml).
 */
class SessionBeanWebServiceTest {
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
  }

  private static String helloWorld(String path, String name) throws Exception {
    // The name is concatenated into the XML unescaped, so it must not contain markup characters
    // such as < or &.
    HttpURLConnection c = app.post(path, "text/xml; charset=utf-8",
      "<SOAP-ENV:Envelope xmlns:SOAP-ENV='http://schemas.xmlsoap.org/soap/envelope/'"
      + " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
      + "<SOAP-ENV:Body><ns1:helloWorld xmlns:ns1='urn:SessionTest'"
      + " SOAP-ENV:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>"
      + "<name xsi:type='xsd:string'>" + name + "</name></ns1:helloWorld></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    // The body is read before the status is checked so that it can serve as the failure message.
    String body = WebApp.body(c);
    assertEquals(200, c.getResponseCode(), body);
    return body;
  }

  @Test
  void sessionBeanServletsCallTheBeanCreatedByItsHome() throws Exception {
    // The return element may carry attributes such as xsi:type, so only the text and the closing
    // tag are matched.
    assertTrue(helloWorld("/SessionBeanRpc", "Scott").contains(">hello world, Scott</return>"));
    assertTrue(helloWorld("/SessionBean", "Ann").contains(">hello world, Ann</return>"));
  }
}
