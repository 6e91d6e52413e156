package oracle.j2ee.ws.common.processor.model.mgmt;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.model.Operation;

/**
 * Takes the capability assertions generated for the operations of a model.
 * Nothing publishes them (no WSDL policy is written from them), so they are
 * not kept.
 */
public class CapabilityAssertionsUtils {

  /**
   * Only static use. The add method keeps nothing, so calls have no effect on the model.
   */
  private CapabilityAssertionsUtils() {
  }

  /** An assertion for an operation of the named port. */
  public static void addCapabilityAssertion(QName portName, Operation operation, Object assertion) {
  }
}
