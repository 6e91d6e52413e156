package oracle.j2ee.ws.common.processor.model.mgmt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.model.Operation;

/**
 * Keeps the capability assertions of the operations of a model: each is
 * attached to its operation as a property.
 */
public class CapabilityAssertionsUtils {
  /** The operation property that holds the list of assertions. */
  public static final String CAPABILITY_ASSERTIONS = "oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertions";

  private CapabilityAssertionsUtils() {
  }

  /** Attaches an assertion to an operation of the named port. */
  @SuppressWarnings("unchecked")
  public static void addCapabilityAssertion(QName portName, Operation operation, Object assertion) {
    List<Object> assertions = (List<Object>) operation.getProperty(CAPABILITY_ASSERTIONS);
    if (assertions == null) {
      assertions = new ArrayList<Object>();
      operation.setProperty(CAPABILITY_ASSERTIONS, assertions);
    }
    assertions.add(assertion);
  }

  /** The assertions attached to an operation. */
  @SuppressWarnings("unchecked")
  public static List<Object> getCapabilityAssertions(Operation operation) {
    List<Object> assertions = (List<Object>) operation.getProperty(CAPABILITY_ASSERTIONS);
    return assertions == null ? Collections.emptyList() : assertions;
  }
}
