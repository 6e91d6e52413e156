package oracle.j2ee.ws.common;

import java.io.IOException;

/**
 * Thrown when a request is longer than the endpoint's maximum request size.
 */
public class RequestTooLongException extends IOException {
  /**
   * As an IOException it can be thrown wherever request bytes are read.
   */
  public RequestTooLongException(String message) {
    super(message);
  }
}
