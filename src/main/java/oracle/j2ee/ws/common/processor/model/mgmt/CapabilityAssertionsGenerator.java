package oracle.j2ee.ws.common.processor.model.mgmt;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Port;

/**
 * Makes the capability assertions (what a management feature such as
 * reliability requires and supports) for the operations of a port, from the
 * port's handler management data.
 */
public interface CapabilityAssertionsGenerator {

  /**
   * handlerData holds the configuration of this port only, looked up by operation local name.
   */
  void generateAssertions(Model model, Port port, PortHandlerManagementData handlerData);
}
