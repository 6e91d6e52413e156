/*
 * Reads the web app's port, operation and module configuration MBeans from the platform
 * MBeanServer. The first test fetches the JAX-RPC and provider ports' WSDLs and checks the MBeans
 * registered for them. It stops and starts the JAX-RPC port around a helloWorld call, and once the
 * web app stops it expects every such MBean gone. The second test starts and stops one web app,
 * builds a second from it and expects the module MBean to report descriptor version 11.1, where a
 * fresh app reports 10.0. one asserts that a pattern matches exactly one MBean.
 */
package oracle.j2ee.ws.server.mgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.j2ee.ws.test.WebApp;

import org.junit.jupiter.api.Test;

/**
 * The MBeans of the web app's JAX-RPC port and JAX-WS (provider) port, read by a JMX client of the JVM's platform MBeanServer: the
 * configuration MBean of the module, the port and its operations (registered when the port's servlet loads); stop makes a call fail with the "disabled"
 * fault, start serves again; they are gone once the web app stops.
 */
public class PortMBeansTest {
  private static final String PORT = "/jaxrpc/StatefullTest";
  private static final String HELLO = "<soap:Envelope xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'><soap:Body>"
    + "<t:helloWorld xmlns:t='http://oracle.j2ee.ws.template/types'><t:name>Scott</t:name></t:helloWorld></soap:Body></soap:Envelope>";

  @Test
  public void portOperationAndConfigMBeansStopStartAndUnregister() throws Exception {
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    WebApp app = new WebApp();
    try {
      // Fetching each WSDL loads that port's servlet, which registers its MBeans for the queries
      // below.
      assertTrue(WebApp.body(app.get(PORT + "?WSDL")).contains("StatefullTestPort"));
      assertTrue(WebApp.body(app.get("/Calculator?WSDL")).contains("CalculatorService"));
      ObjectName config = one(mbs, "oracle.j2ee.config:type=WebServicesConfig,WebModule=ws,*");
      // A fresh deployment's module MBean reports descriptor version 10.0.
      assertEquals("10.0", mbs.getAttribute(config, "PddVersion"));
      assertTrue(Arrays.asList((String[]) mbs.getAttribute(config, "PortNames"))
                   .contains("StatefullTestService/StatelessTestPort"));

      ObjectName port = one(mbs, "*:j2eeType=WebServicePort,name=StatefullTestPort,*");
      // Both the JAX-RPC port and the provider port must expose exactly two operation MBeans.
      assertEquals(2, ((ObjectName[]) mbs.getAttribute(port, "operations")).length);
      one(mbs, "*:j2eeType=WebServiceOperation,name=helloWorld,WebServicePort=StatefullTestPort,*");
      ObjectName provider = one(mbs, "*:j2eeType=WebServicePort,name=Calculator,*");
      assertEquals(2, ((ObjectName[]) mbs.getAttribute(provider, "operations")).length);

      mbs.invoke(port, "stop", null, null);
      // After stop, the port's state attribute reads 3.
      assertEquals(3, mbs.getAttribute(port, "state"));
      String fault = WebApp.body(app.post(PORT, "text/xml", HELLO));
      // While the port is stopped, a call gets the "currently disabled" fault instead of the
      // greeting.
      assertTrue(fault.contains("This service is currently disabled"), fault);
      mbs.invoke(port, "start", null, null);
      assertTrue(WebApp.body(app.post(PORT, "text/xml", HELLO)).contains("hello world, Scott"));
    } finally {
      app.stop();
    }
    // Checked after app.stop in finally, so the web app's shutdown must unregister port, operation
    // and module MBeans alike.
    assertTrue(mbs.queryNames(new ObjectName("*:j2eeType=WebServicePort,*"), null).isEmpty());
    assertTrue(mbs.queryNames(new ObjectName("*:j2eeType=WebServiceOperation,*"), null).isEmpty());
    assertTrue(mbs.queryNames(new ObjectName("oracle.j2ee.config:type=WebServicesConfig,*"), null).isEmpty());
  }

  @Test
  public void configMBeanRegistersOnTheSecondStart() throws Exception {
    MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    WebApp first = new WebApp();
    first.stop();
    // After one start and stop, the first app's descriptor file holds schema version 11.1.
    String pdd = Files.readString(first.file("WEB-INF/oracle-webservices.xml").toPath());
    assertTrue(pdd.contains("schema-major-version=\"11\" schema-minor-version=\"1\""), pdd);
    // The second web app is built from the first one and so starts from that 11.1 descriptor.
    WebApp app = new WebApp(first);
    try {
      assertTrue(WebApp.body(app.get(PORT + "?WSDL")).contains("StatefullTestPort"));
      ObjectName config = one(mbs, "oracle.j2ee.config:type=WebServicesConfig,WebModule=ws,*");
      assertEquals("11.1", mbs.getAttribute(config, "PddVersion"));
      assertTrue(Arrays.asList((String[]) mbs.getAttribute(config, "WebServiceNames")).contains("StatefullTestService"));
    } finally {
      app.stop();
    }
  }

  private static ObjectName one(MBeanServer mbs, String pattern) throws Exception {
    // Patterns use wildcards, so extra key properties still match; more or fewer than one hit
    // fails the test with the names found.
    Set<ObjectName> names = mbs.queryNames(new ObjectName(pattern), null);
    assertEquals(1, names.size(), pattern + ": " + names);
    return names.iterator().next();
  }
}
