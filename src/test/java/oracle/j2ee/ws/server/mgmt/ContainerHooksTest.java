/*
 * Covers platform selection and the management hooks of the application server. platformFile
 * writes a properties file that names the platform and its deployment, management and provider
 * adapters. The PLATFORM_CONFIG_LOCATION system property points the adapter manager at that file,
 * and reset makes the manager read it again. The undeploy test starts the interceptor container
 * extension, activates the hooks and stores pipelines for two applications. It then checks that an
 * undeploy event for one of them removes only that application's entries from wsmgmt.xml. The
 * system properties set here stay in effect for later tests in the same JVM.
 */
package oracle.j2ee.ws.server.mgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Map;

import javax.xml.namespace.QName;

import com.evermind.server.Application;
import com.evermind.server.ApplicationServer;
import com.evermind.server.ejb.EJBContainer;
import com.evermind.util.AttributeContainer;

import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerExtension;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerFactory;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorContainerHooks;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.portability.adapters.GenericManagementAdapter;
import oracle.oc4j.hooks.ApplicationProtocol;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.PortId;

import org.junit.jupiter.api.Test;

/**
 * The platform choice and the OC4J server's part: start the interceptor container extension, activate the
 * hooks, undeploy an application; its entries leave wsmgmt.xml.
 */
public class ContainerHooksTest {

  /** A platform file names the platform and its adapters; a missing one falls back to the generic platform. */
  @Test
  public void platformFileOrGenericFallback() throws Exception {
    // nanoTime gives each run its own directory under target.
    File file = platformFile(new File("target/hooks-" + System.nanoTime()));
    // The ".missing" suffix names a file that does not exist, so the manager must fall back to
    // "generic".
    System.setProperty(PlatformAdapterManager.PLATFORM_CONFIG_LOCATION, file.getPath() + ".missing");
    PlatformAdapterManager.reset(false);
    assertEquals("generic", PlatformAdapterManager.getInstance().getPlatform());
    System.setProperty(PlatformAdapterManager.PLATFORM_CONFIG_LOCATION, file.getPath());
    PlatformAdapterManager.reset(false);
    assertEquals("oc4j", PlatformAdapterManager.getInstance().getPlatform());
    // The management adapter is the class that the file names.
    assertTrue(PlatformAdapterManager.getInstance().getManagementAdapter() instanceof GenericManagementAdapter);
  }

  @Test
  public void undeployHookRemovesTheApplicationsPorts() throws Exception {
    File home = new File("target/hooks-" + System.nanoTime());
    // Set before the extension starts, so wsmgmt.xml is written under this home's config
    // directory.
    System.setProperty("oracle.j2ee.home", home.getPath());
    System.setProperty(PlatformAdapterManager.PLATFORM_CONFIG_LOCATION, platformFile(home).getPath());
    PlatformAdapterManager.reset(false);

    new InterceptorContainerExtension().preInitApplicationServer(new AttributeContainer(), new AttributeContainer());
    InterceptorContainerHooks hooks = new InterceptorContainerHooks();
    // The hooks must report exactly two dependent protocols.
    assertEquals(2, hooks.getDependentProtocols().length);
    hooks.activate(new String[0]);

    InterceptorConfig config = InterceptorContainerFactory.getCurrentInstance().getConfig();
    // Two ports of the shop application and one of bank each get a pipeline with only the logging
    // interceptor.
    config.setPipeline(port("shop", "Orders"), new String[] {"logging"}, false);
    config.setPipeline(port("shop", "Invoices"), new String[] {"logging"}, false);
    config.setPipeline(port("bank", "Accounts"), new String[] {"logging"}, false);
    config.store();
    File wsmgmt = new File(home, "config/wsmgmt.xml");
    // After store, the file must mention shop, showing its entries were written before the
    // undeploy.
    assertTrue(read(wsmgmt).contains("shop"), read(wsmgmt));

    // Fires the post-undeploy event for shop alone; the bank entries must survive it.
    ApplicationProtocol.POST_UNDEPLOY_APPLICATION.execute(application("shop"));
    // Shuts the extension down, and the file is read only after that. The assertions then find
    // shop gone and bank still present.
    new InterceptorContainerExtension().postDestroyApplicationServer(new AttributeContainer(), new AttributeContainer());
    String stored = read(wsmgmt);
    assertFalse(stored.contains("shop"), stored);
    assertTrue(stored.contains("bank"), stored);
  }

  private static PortId port(String app, String port) {
    // Every test port belongs to the "web" module and the same service QName; only the application
    // and port names vary.
    return new PortId(app, "web", new QName("urn:test", "Service"), port, false);
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  private static File platformFile(File dir) throws Exception {
    dir.mkdirs();
    File file = new File(dir, "platform-adapters-oc4j.properties");
    // FileWriter uses the platform default charset, which is harmless here because the content is
    // plain ASCII.
    FileWriter out = new FileWriter(file);
    out.write("oracle.webservices.server.PlatformName=oc4j\n"
      + "oracle.webservices.server.platform.adapter.deployment=oracle.j2ee.ws.server.portability.adapters.GenericDeploymentAdapter\n"
      + "oracle.webservices.server.platform.adapter.management=oracle.j2ee.ws.server.portability.adapters.GenericManagementAdapter\n"
      + "oracle.webservices.server.platform.adapter.provider=oracle.j2ee.ws.server.provider.GenericProviderPlatform\n");
    out.close();
    return file;
  }

  private static Application application(final String name) {
    // Only getName returns a value; the undeploy event in this test needs nothing else from the
    // application.
    return new Application() {
      public String getName() { return name; }
      public ApplicationServer getServer() { return null; }
      public EJBContainer getEJBContainer() { return null; }
      public Map getWebApplicationConfigs() { return null; }
      public Object getHttpApplicationConfig(String module) { return null; }
    };
  }
}
