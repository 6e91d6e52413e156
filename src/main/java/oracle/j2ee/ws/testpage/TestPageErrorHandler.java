/*
 * Collects the reasons MDDS modeling gave for failing on ports and operations, keyed by the port
 * or operation object. A test page can then ask whether a given port or operation failed and why,
 * or render every reason as plain text or escaped HTML. Each callback drops its detail argument
 * and keeps only the reason.
 */
package oracle.j2ee.ws.testpage;

import java.util.HashMap;
import java.util.Iterator;

import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

/**
 * Simple implementation of an <code>MddsErrorHandler</code> extension.
 * Collects MDDS generation error messages.
 */
public class TestPageErrorHandler
        implements MddsErrorHandler {

  public TestPageErrorHandler() {
    super();
    portErrors = new HashMap();
    operationErrors = new HashMap();
  }

  public void failedToModelPort(Port port, String reason, String detail) throws MddsException {
    // A second failure reported for an equal port replaces the earlier reason.
    portErrors.put(port, reason);
  }

  public void failedToModelOperation(Operation operation, String reason, String detail) throws MddsException {
    operationErrors.put(operation, reason);
  }

  public boolean hasErrors() {
    return portErrors.size() > 0 || operationErrors.size() > 0;
  }

  public boolean hasError(Operation operation) {
    return operationErrors.containsKey(operation);
  }

  public boolean hasError(Port port) {
    return portErrors.containsKey(port);
  }

  public String getReason(Operation operation) {
    return (String)operationErrors.get(operation);
  }

  public String getReason(Port port) {
    return (String)portErrors.get(port);
  }

  public String getAllErrors() {
    StringBuffer buffer = new StringBuffer();
    Iterator iterator = portErrors.keySet().iterator();
    Port port;
    // The loop's update step appends the newline, so every entry, the last included, ends with
    // one; entries come in HashMap order, not report order.
    for (; iterator.hasNext(); buffer.append('\n')) {
      port = (Port)iterator.next();
      buffer.append("Port " + port.getName().getLocalPart());
      buffer.append(" has error : ");
      buffer.append(portErrors.get(port));
    }

    iterator = operationErrors.keySet().iterator();
    Operation operation;
    for (; iterator.hasNext(); buffer.append('\n')) {
      operation = (Operation)iterator.next();
      buffer.append("Operation " + operation.getName().getLocalPart());
      buffer.append(" has error : ");
      buffer.append(operationErrors.get(operation));
    }
    return buffer.toString();
  }

  /** The errors as HTML: one line each, the port and operation names and reasons escaped. */
  public String getAllErrorsHtml() {
    // Escaping runs before the newline replacement so the inserted br tags are not themselves
    // escaped.
    return TestPageUtils.htmlEncode(getAllErrors()).replace("\n", "<br>\n");
  }

  private HashMap portErrors;
  private HashMap operationErrors;
}
