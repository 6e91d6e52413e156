package oracle.j2ee.ws.server.wsil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.j2ee.ws.test.WebApp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * WSIL of the web app, as a client follows it: the top level links the application, whose
 * document lists the JAX-RPC and JAX-WS services with WSDL locations that answer; the HTML
 * list gives their test pages; an application that does not exist lists nothing.
 */
public class WSILServletTest {
  private static WebApp app;

  @BeforeAll
  public static void start() throws Exception {
    app = new WebApp();
  }

  @AfterAll
  public static void stop() throws Exception {
    app.stop();
  }

  @Test
  public void listsTheWebAppsServices() throws Exception {
    String top = WebApp.body(app.get("/inspection.wsil"));
    Matcher link = Pattern.compile("<link [^>]*location=\"([^\"]*)\"").matcher(top);
    assertTrue(link.find(), top);
    // The location is XML-escaped in the WSIL, so &amp; goes back to & before the URL is opened.
    String services = WebApp.body(open(link.group(1).replace("&amp;", "&")));
    Matcher wsdl = Pattern.compile("<description [^>]*location=\"([^\"]*)\"").matcher(services);
    int n = 0;
    while (wsdl.find()) {
      // Every WSDL location listed must answer 200, not just be present.
      assertEquals(200, open(wsdl.group(1)).getResponseCode(), wsdl.group(1));
      n++;
    }
    // At least the JAX-RPC and the JAX-WS service.
    assertTrue(n >= 2 && services.contains("/ws/jaxrpc/StatefullTest?WSDL") && services.contains("/ws/Calculator?WSDL"), services);

    String pages = WebApp.body(app.get("/inspection.wsil?listTestpages=true"));
    assertTrue(pages.contains("<a href=\"" + app.url("/jaxrpc/StatefullTest") + "\">"), pages);
    assertEquals(200, open(app.url("/Calculator")).getResponseCode());

    // An unknown application gives a document without any service element.
    assertFalse(WebApp.body(app.get("/inspection.wsil?appname=nosuchapp")).contains("<service"));
  }

  @Test
  public void namesTheServicesWithoutQuotes() throws Exception {
    // appname is the application's display name, with + for the spaces in the query.
    String services = WebApp.body(app.get("/inspection.wsil?appname=Oracle+web+services+server+runtime"));
    assertTrue(services.contains("<name>StatefullTestService</name>"), services);
  }

  /**
   * Opens an absolute URL as given, unlike app.get, which prefixes it with the /ws context.
   */
  private static HttpURLConnection open(String url) throws Exception {
    return (HttpURLConnection) new URL(url).openConnection();
  }
}
