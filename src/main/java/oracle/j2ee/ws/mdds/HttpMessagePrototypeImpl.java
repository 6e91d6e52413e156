package oracle.j2ee.ws.mdds;

import oracle.webservices.mdds.HttpMessagePrototype;
import oracle.webservices.mdds.MessagePrototype;

/**
 * The input of an operation bound to HTTP: where it is reached, how its
 * input is encoded, and the message whose parts are its parameters.
 */
public class HttpMessagePrototypeImpl implements HttpMessagePrototype {
  private final String location;
  private final String mimeContentType;
  private final MessagePrototype messagePrototype;

  /**
   * The factory passes the http:operation location (null if none), the input's content type or
   * null, and the same message prototype set for the operation's input.
   */
  public HttpMessagePrototypeImpl(String location, String mimeContentType, MessagePrototype messagePrototype) {
    this.location = location;
    this.mimeContentType = mimeContentType;
    this.messagePrototype = messagePrototype;
  }

  public String getLocation() {
    return location;
  }

  public String getMimeContentType() {
    return mimeContentType;
  }

  public MessagePrototype getMessagePrototype() {
    return messagePrototype;
  }
}
