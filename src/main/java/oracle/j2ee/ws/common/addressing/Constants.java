package oracle.j2ee.ws.common.addressing;

import javax.xml.namespace.QName;

/**
 * Names of the header blocks the runtime adds to addressing.
 */
public class Constants {
  /**
   * The header that carries the id of the conversation (the stateful service
   * session) a request belongs to; a client gets it as a reference parameter.
   */
  public static final QName SESSION_ID = new QName("http://xmlns.oracle.com/webservices/jaxws/conversation", "SessionID", "conv");

  /**
   * Only a holder of names; never instantiated.
   */
  private Constants() {
  }
}
