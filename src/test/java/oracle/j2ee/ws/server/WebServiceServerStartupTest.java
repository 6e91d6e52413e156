/*
 * Checks that server startup installs its application resolver in SDOHelperContext only once. main
 * installs it, and a later startup leaves the same object in place. The installed object is read
 * from the private static field appResolver by reflection.
 */
package oracle.j2ee.ws.server;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;
import org.junit.jupiter.api.Test;

class WebServiceServerStartupTest {

  @Test
  void startupInstallsResolverOnceAndLeavesItAlone() throws Exception {
    // Expects that nothing earlier in this JVM has set a resolver, so the outcome depends on test
    // order.
    assertFalse(SDOHelperContext.isApplicationResolverSet());
    WebServiceServerStartup.main(new String[0]);
    assertTrue(SDOHelperContext.isApplicationResolverSet());

    Field field = SDOHelperContext.class.getDeclaredField("appResolver");
    field.setAccessible(true);
    Object installed = field.get(null);
    assertTrue(installed instanceof WebServiceServerStartup.WSApplicationResolver);
    // the generic platform names no application
    assertNull(((WebServiceServerStartup.WSApplicationResolver) installed).getApplicationName());

    // a second start finds the resolver set: SDO would refuse a reset
    new WebServiceServerStartup().startup();
    assertSame(installed, field.get(null));
  }
}
