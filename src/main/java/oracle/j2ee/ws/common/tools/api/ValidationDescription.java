package oracle.j2ee.ws.common.tools.api;

import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessageBundle;

/**
 * One problem found while validating a web service: a message key of the
 * common message bundle and its arguments.
 */
public class ValidationDescription {
  private final String key;
  private final Object[] args;

  public ValidationDescription(String key, Object[] args) {
    this.key = key;
    // args is kept as given, not copied. The message is formatted on every call, so later changes
    // to the array show in it.
    this.args = args;
  }

  /** The formatted message. */
  public String getMessage() {
    return BaseMessageBundle.getString(CommonMessageBundle.class, key, args);
  }

  public String toString() {
    // Formats the message anew each time.
    return getMessage();
  }
}
