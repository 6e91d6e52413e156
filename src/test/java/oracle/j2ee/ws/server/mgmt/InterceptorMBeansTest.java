/*
 * Runs a stage, validate, deploy, revert and store cycle on the interceptor configuration MBeans
 * through the JVM's platform MBeanServer, as a JMX client would. Before the web app starts, the
 * test writes a platform file and sets oracle.j2ee.home, so the "oc4j" platform is chosen and
 * wsmgmt.xml goes under that home. The port's WSDL is fetched before any MBean lookup. one finds
 * each MBean by a pattern that must match exactly one name. refusal reduces a validateConfig
 * failure to the tail of its message. Both system properties stay set after the test.
 */
package oracle.j2ee.ws.server.mgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Set;

import javax.management.Attribute;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.test.WebApp;

import org.junit.jupiter.api.Test;

/**
 * With a platform file that names the "oc4j" platform, the web app's JAX-RPC port gets the interceptor
 * configuration MBeans: a JMX client stages the logging interceptor into the port's pipeline and stages its
 * configuration (a staged change is deployed at once), a bad one is refused by validation and by staging, revert
 * drops the staged state, and the configuration is stored in wsmgmt.xml.
 */
public class InterceptorMBeansTest {

  @Test
  public void stageValidateDeployRevertAndStore() throws Exception {
    // nanoTime gives each run its own home under target.
    File home = new File("target/oc4j-" + System.nanoTime());
    home.mkdirs();
    File platform = new File(home, "platform-adapters-oc4j.properties");
    FileWriter out = new FileWriter(platform);
    out.write("oracle.webservices.server.PlatformName=oc4j\n"
      + "oracle.webservices.server.platform.adapter.deployment=oracle.j2ee.ws.server.portability.adapters.GenericDeploymentAdapter\n"
      + "oracle.webservices.server.platform.adapter.management=oracle.j2ee.ws.server.portability.adapters.GenericManagementAdapter\n"
      + "oracle.webservices.server.platform.adapter.provider=oracle.j2ee.ws.server.provider.GenericProviderPlatform\n");
    out.close();
    // Both properties must be set before new WebApp below, because the platform and the home are
    // read as the web app starts.
    System.setProperty(PlatformAdapterManager.PLATFORM_CONFIG_LOCATION, platform.getPath());
    System.setProperty("oracle.j2ee.home", home.getPath());

    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    WebApp app = new WebApp();
    try {
      // Fetching the WSDL makes the port's servlet load, and the MBeans queried below belong to
      // that port.
      assertTrue(WebApp.body(app.get("/jaxrpc/StatefullTest?WSDL")).contains("StatefullTestPort"));
      ObjectName port = one(mbs, "*:j2eeType=WSMServiceConfig,WebServicePort=StatefullTestPort,*");
      ObjectName logging = one(mbs, "*:j2eeType=WSMHandlerServiceConfig,handler=logging,WebServicePort=StatefullTestPort,*");
      // Only checks that the auditing handler has an operation MBean for count.
      one(mbs, "*:j2eeType=WSMHandlerOperationConfig,handler=auditing,WebServicePort=StatefullTestPort,operation=count,*");
      // a remote JMX client gets the port's id serialized
      new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(mbs.getAttribute(port, "portId"));

      // Staging enabled=true shows up at once as enabled, because a staged change is deployed
      // immediately.
      mbs.setAttribute(logging, new Attribute("stagedEnabled", true));
      assertEquals(true, mbs.getAttribute(logging, "enabled"));
      mbs.setAttribute(logging, new Attribute("stagedConfig", "<logging response='false' log='shop'/>"));
      // The deployed configuration is rewritten with double quotes, so the check looks for
      // log="shop".
      assertTrue(((String) mbs.getAttribute(logging, "deployedConfig")).contains("log=\"shop\""));

      // A configuration whose root is auditing fails validation with a message that ends in
      // "expected <logging>".
      assertEquals("expected <logging>", refusal(mbs, logging, "<auditing/>"));
      try {
        // Staging the same bad configuration must throw, and the deployed configuration must keep
        // log="shop".
        mbs.setAttribute(logging, new Attribute("stagedConfig", "<auditing/>"));
        fail("a bad configuration was staged");
      } catch (MBeanException e) {
        assertTrue(((String) mbs.getAttribute(logging, "deployedConfig")).contains("log=\"shop\""));
      }
      mbs.invoke(port, "revert", null, null);
      // After revert, the staged configuration equals the deployed one.
      assertEquals(mbs.getAttribute(logging, "deployedConfig"), mbs.getAttribute(logging, "stagedConfig"));
      mbs.invoke(port, "deploy", null, null);
      // After deploy, the port has no staged changes left, so dirty is false.
      assertEquals(false, mbs.getAttribute(port, "dirty"));

      // Writes the configuration to config/wsmgmt.xml under the home set above.
      InterceptorContainerFactory.getCurrentInstance().getConfig().store();
      String stored = new String(Files.readAllBytes(new File(home, "config/wsmgmt.xml").toPath()), "UTF-8");
      assertTrue(stored.contains("enabled=\"logging\"") && stored.contains("log=\"shop\""), stored);
    } finally {
      app.stop();
    }
  }

  /** The end of the message with which validateConfig refuses the configuration. */
  private static String refusal(MBeanServer mbs, ObjectName name, String config) throws Exception {
    try {
      mbs.invoke(name, "validateConfig", new Object[] {config}, new String[] {String.class.getName()});
    } catch (MBeanException e) {
      // The message of the cause is cut at its last "expected". For example, a message ending in
      // "expected <logging>" yields exactly that text.
      String message = e.getCause().getMessage();
      return message.substring(message.lastIndexOf("expected"));
    }
    // Reached only when validateConfig accepts the configuration.
    return "valid";
  }

  private static ObjectName one(MBeanServer mbs, String pattern) throws Exception {
    // Patterns use a wildcard domain and a trailing "*", so extra key properties still match; more
    // or fewer than one hit fails the test.
    Set<ObjectName> names = mbs.queryNames(new ObjectName(pattern), null);
    assertEquals(1, names.size(), pattern + ": " + names);
    return names.iterator().next();
  }
}
