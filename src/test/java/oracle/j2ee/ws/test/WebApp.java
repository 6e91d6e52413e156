package oracle.j2ee.ws.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The web application as the README starts it: a copy of src/main/webapp (deployment writes into the
 * web app) under the context path /ws in Jetty, with JNDI (jetty-env.xml) on. One per test class.
 */
public class WebApp {
  public static final String CONTEXT = "/ws";
  /**
   * Port 0 lets the system pick a free port. url() reads the actual one once the server has
   * started.
   */
  private final Server server = new Server(0);
  private final File dir;

  public WebApp() throws Exception {
    this(null);
  }

  /** The web app started again on the directory of an earlier (stopped) one, as deployment left it; a new copy if null. */
  public WebApp(WebApp earlier) throws Exception {
    // the server's home (config/wsmgmt.xml) is the build directory, as the README start sets it
    if (System.getProperty("oracle.j2ee.home") == null) System.setProperty("oracle.j2ee.home", "target");
    if (earlier != null) {
      // Reuses the directory, so the restarted app sees what the earlier deployment wrote into it.
      dir = earlier.dir;
    } else {
      // A fresh name for each instance. Deployment then writes into this copy, never into
      // src/main/webapp or another test class's copy.
      dir = new File("target", "webapp-" + Long.toHexString(System.nanoTime()));
      copy(new File("src/main/webapp"), dir);
    }
    WebAppContext app = new WebAppContext(dir.getPath(), CONTEXT);
    // The test class path is searched before WEB-INF, so tests and web app share the same classes.
    app.setParentLoaderPriority(true);
    // EnvConfiguration and PlusConfiguration read jetty-env.xml and bind its JNDI entries. Without
    // them, lookups in the web app fail.
    app.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(),
      new MetaInfConfiguration(), new FragmentConfiguration(), new EnvConfiguration(), new PlusConfiguration(),
      new JettyWebXmlConfiguration()});
    server.setHandler(app);
    server.start();
  }

  private static void copy(File from, File to) throws IOException {
    if (from.isDirectory()) {
      to.mkdirs();
      for (String name : from.list()) copy(new File(from, name), new File(to, name));
    } else {
      // Files.copy throws if the target exists. The fresh directory name keeps that from
      // happening.
      Files.copy(from.toPath(), to.toPath());
    }
  }

  public void stop() throws Exception {
    server.stop();
  }

  /** A file of the web app's directory, such as WEB-INF/oracle-webservices.xml. */
  public File file(String path) {
    return new File(dir, path);
  }

  /** http://localhost:port/ws followed by the path. */
  public String url(String path) {
    // The only connector is the one that new Server(0) created.
    return "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + CONTEXT + path;
  }

  /** A POST of the body with the content type (and SOAPAction "" for text/xml). */
  public HttpURLConnection post(String path, String contentType, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection)new URL(url(path)).openConnection();
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", contentType);
    // SOAP 1.1 over HTTP expects a SOAPAction header, here an empty quoted one.
    if (contentType.startsWith("text/xml")) c.setRequestProperty("SOAPAction", "\"\"");
    c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    return c;
  }

  public HttpURLConnection get(String path) throws Exception {
    return (HttpURLConnection)new URL(url(path)).openConnection();
  }

  /** The answer's body, of a success or an error. */
  public static String body(HttpURLConnection c) throws Exception {
    // getInputStream throws for status 400 and up, so error bodies come from getErrorStream, which
    // can be null. That case gives "".
    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (in != null) {
      try {
        in.transferTo(out);
      } finally {
        in.close();
      }
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }
}
