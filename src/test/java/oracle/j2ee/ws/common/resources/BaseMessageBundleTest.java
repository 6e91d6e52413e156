/*
 * Checks that messages are looked up by key, in a bundle class or in a bundle instance, and that
 * their numbered {n} placeholders are filled from the arguments.
 */
package oracle.j2ee.ws.common.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class BaseMessageBundleTest {

  @Test
  void messagesAreFormattedFromTheirKeys() {
    assertEquals("The web service Echo does not match its WSDL echo.wsdl: Port: p is not found in the WSDL.",
                 BaseMessageBundle.getString(CommonMessageBundle.class, "OWS-00502", "Echo", "echo.wsdl", "Port: p"));
    // Without arguments the pattern comes back as stored, its placeholder left in place.
    assertEquals("The WSDL document {0} is used for the web service.",
                 BaseMessageBundle.getString(CommonMessageBundle.class, "OWS-00501"));
    // An unknown key is returned as the message itself instead of causing an exception.
    assertEquals("OWS-99999", BaseMessageBundle.getString(CommonMessageBundle.class, "OWS-99999"));
  }

  @Test
  void bundleInstancesAndArrayArgumentsFormatToo() {
    ResourceBundle bundle = new ListResourceBundle() {
      protected Object[][] getContents() {
        return new Object[][] { { "OWS-04133", "Request too long violation {0}" } };
      }
    };
    assertEquals("Request too long violation (max = 10)",
                 BaseMessageBundle.getString(bundle, "OWS-04133", (Object[])new String[] { "(max = 10)" }));
  }
}
