/*
 * Tests the web app's provider endpoints over HTTP, with one WebApp shared by all tests, and
 * asserts on the response text. The soap helper wraps a payload in a SOAP 1.1 envelope, and the
 * REST tests use query strings or form posts. TestPageServlet keeps the page it last built from an
 * external WSDL, so each test that previews an operation first opens that page with a GET.
 */
package oracle.j2ee.ws.server.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.test.WebApp;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The web app's ProviderServlet endpoints: the JAX-WS Calculator (SOAP, REST, through WSForwardServlet),
 * the SDO provider and TestPageServlet's page for a WSDL given by its URL.
 */
class ProviderServletTest {
  private static final String NS = "http://jaxws.example.ws.j2ee.oracle/";
  /**
   * The form posts imitate a browser submitting a test-page form, so they are sent with the
   * browser's form content type.
   */
  private static final String FORM = "application/x-www-form-urlencoded";
  /** The add form of a Calculator test page, filled in with 2 and 3. */
  private static final String ADD_FORM = "preview=add&portLocalPart=CalculatorPort&serviceLocalPart=CalculatorService"
    + "&servicePrefix=&serviceNamespace=http%3A%2F%2Fjaxws.example.ws.j2ee.oracle%2F&inputName=addRequest"
    + "&outputName=addResponse&add_part_parameters_part_arg0=2&add_part_parameters_part_arg1=3";
  private static WebApp app;

  @BeforeAll
  static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  static void stop() throws Exception {
    app.stop();
  }

  private static HttpURLConnection soap(String path, String payload) throws Exception {
    return app.post(path, "text/xml; charset=utf-8",
      "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>" + payload + "</s:Body></s:Envelope>");
  }

  @Test
  void jaxWsEndpointAnswersItsOperationsAndFaultsOthers() throws Exception {
    String answer = WebApp.body(soap("/Calculator", "<c:add xmlns:c='" + NS + "'><arg0>2</arg0><arg1>3</arg1></c:add>"));
    assertTrue(answer.contains("<return>5</return>"), answer);
    HttpURLConnection c = soap("/Calculator", "<c:mul xmlns:c='" + NS + "'><arg0>2</arg0></c:mul>");
    // An operation the endpoint lacks, here mul, is answered with HTTP 500 and a SOAP fault.
    assertEquals(500, c.getResponseCode());
    assertTrue(WebApp.body(c).contains("<faultstring>Unknown method</faultstring>"));
  }

  @Test
  void restGetCallsAnOperationWithTheQueryParameters() throws Exception {
    // Query parameters are bound to the operation's arguments by name, so 20 and 22 give 42.
    String answer = WebApp.body(app.get("/Calculator/add?arg0=20&arg1=22"));
    assertTrue(answer.contains("<return>42</return>"), answer);
  }

  @Test
  void restPostPreviewShowsTheBareRequestElement() throws Exception {
    assertEquals(200, app.get("/Calculator").getResponseCode()); // the test page, opened before its forms
    String page = WebApp.body(app.post("/Calculator?preview=add", FORM, ADD_FORM + "&restPost=Preview+REST+POST"));
    // The REST preview shows the add element itself, with no envelope, and its arguments in the
    // empty namespace.
    assertTrue(page.contains("var req = '<add xmlns=\"" + NS + "\"><arg0 xmlns=\"\">2</arg0>"), page);
  }

  @Test
  void sdoProviderCallsTheConfiguredClass() throws Exception {
    String answer = WebApp.body(soap("/SdoCalculator",
      "<c:addElement xmlns:c='http://sdo.example.ws.j2ee.oracle/'><c:a>2</c:a><c:b>3</c:b></c:addElement>"));
    // The back-reference accepts any prefix on result, as long as the opening and closing tags use
    // the same one.
    assertTrue(answer.matches("(?s).*<(\\w+):result>5</\\1:result>.*"), answer);
  }

  @Test
  void testPageServletShowsTheTestPageOfAnExternalWsdl() throws Exception {
    String page = WebApp.body(app.get("/TestPage?ExternalWsdl=" + app.url("/Calculator?wsdl")));
    assertTrue(page.contains("CalculatorPort Port") && page.contains("/ws/TestPage?operation=echo"), page);
  }

  @Test
  void testPageServletOpensTheOperationsOfAnExternalWsdlAndPreviewsThem() throws Exception {
    String page = WebApp.body(app.get("/TestPage?ExternalWsdl=" + app.url("/Calculator?wsdl")));
    // Links on the page carry the /ws context path, so the group keeps only the part after it,
    // which is what app.get expects.
    Matcher link = Pattern.compile("href=\"/ws(/TestPage\\?operation=add[^\"]*)\"").matcher(page);
    assertTrue(link.find(), page);
    String form = WebApp.body(app.get(link.group(1)));
    assertTrue(form.contains("<h2>add</h2>") && form.contains("action='/ws/TestPage?preview=add'"), form);
    String preview = WebApp.body(app.post("/TestPage?preview=add", FORM, ADD_FORM + "&submit=Preview+SOAP"));
    // The preview must carry the endpoint address the servlet took from the external WSDL.
    assertTrue(preview.contains("<arg0 xmlns=\"\">2</arg0>") && preview.contains(app.url("/Calculator")), preview);
    assertTrue(WebApp.body(app.get("/TestPage")).contains("/ws/TestPage?operation=echo"));
    // The servlet also serves the WSDL it loaded, which holds the CalculatorPortBinding.
    String wsdl = WebApp.body(app.get("/TestPage?WSDL"));
    assertTrue(wsdl.contains("CalculatorPortBinding"), wsdl);
  }

  @Test
  void testPageServletShowsTheErrorPageOfAWsdlItCannotRead() throws Exception {
    // Builds a page from a readable WSDL first, so the final preview shows whether that page
    // survives the failures below.
    assertEquals(200, app.get("/TestPage?ExternalWsdl=" + app.url("/Calculator?wsdl")).getResponseCode());
    // Nothing answers on port 1 of localhost, so the WSDL cannot be read and the error page is
    // shown.
    String page = WebApp.body(app.get("/TestPage?ExternalWsdl=http://localhost:1/x?wsdl"));
    assertTrue(page.contains("Cannot Test this Web Service using the Test Page"), page);
    // only an HTTP address is read, not a file of the server
    File wsdl = File.createTempFile("Calculator", ".wsdl");
    wsdl.deleteOnExit();
    Files.writeString(wsdl.toPath(), WebApp.body(app.get("/Calculator?wsdl")));
    // A file: URL of a WSDL the servlet could read is still refused, giving the same error page.
    page = WebApp.body(app.get("/TestPage?ExternalWsdl=" + wsdl.toURI() + "?wsdl"));
    assertTrue(page.contains("Cannot Test this Web Service using the Test Page"), page);
    // the page built before stays, with its endpoint
    String preview = WebApp.body(app.post("/TestPage?preview=add", FORM, ADD_FORM + "&submit=Preview+SOAP"));
    assertTrue(preview.contains("\"" + app.url("/Calculator") + "\""), preview);
  }

  @Test
  void mdsWsdlLocatorReadsTheBaseWsdlFromMds() throws Exception {
    // Reads an oramds: location with no schema mappings, resolving it against the target
    // directory.
    MDSWsdlLocator locator = new MDSWsdlLocator("oramds:/jaxrpc-tie/WEB-INF/wsdl/Hello.wsdl",
      new ArrayList<SchemaFileMapping>(), new File("target"));
    assertNotNull(locator.getBaseInputSource().getByteStream());
  }

  @Test
  void forwarderHandsCallsToTheEndpoint() throws Exception {
    // The forwarding path hands the call to the Calculator endpoint, whose echo must return its
    // argument unchanged.
    String answer = WebApp.body(soap("/CalculatorForward", "<c:echo xmlns:c='" + NS + "'><arg0>hi</arg0></c:echo>"));
    assertTrue(answer.contains("<return>hi</return>"), answer);
  }
}
