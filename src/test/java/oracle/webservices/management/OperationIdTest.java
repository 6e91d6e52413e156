/*
 * Checks OperationId and PortId equality. Ids built separately for the same port and operation
 * find the same map entry, while a different input name, port name or last PortId flag keeps ids
 * apart.
 */
package oracle.webservices.management;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/** The interceptor configuration finds a port's and an operation's settings by ids built anew for each lookup. */
class OperationIdTest {
  static final QName SERVICE = new QName("urn:test", "Echo");

  static OperationId id(String portName, String inputName) {
    return new OperationId(new PortId("app", "web", SERVICE, portName, false, null), "echo", inputName, null);
  }

  @Test
  void idsOfTheSameOperationAreEqualKeys() {
    Map<OperationId, String> config = new HashMap<OperationId, String>();
    config.put(id("EchoPort", "echoRequest"), "logging");
    assertEquals("logging", config.get(id("EchoPort", "echoRequest")));
    // A PortId built with five arguments equals the one inside an id built with six and a null
    // last argument.
    assertEquals(new PortId("app", "web", SERVICE, "EchoPort", false), id("EchoPort", null).getPortId());
  }

  @Test
  void overloadsAndOtherPortsAreToldApart() {
    // Two overloads of echo differ only in their input name.
    assertNotEquals(id("EchoPort", "echoRequest"), id("EchoPort", "echoRequest2"));
    assertNotEquals(id("EchoPort", "echoRequest"), id("OtherPort", "echoRequest"));
    assertNotEquals(new PortId("app", "web", SERVICE, "EchoPort", false),
                    new PortId("app", "web", SERVICE, "EchoPort", true));
  }
}
