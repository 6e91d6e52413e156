package oracle.j2ee.ws.server;

import java.lang.reflect.Method;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * Implemented by ties that can take requests whose attachments are streamed
 * rather than read in whole, and that tell which operation (opcode) and
 * which implementation method a request message is for.
 */
public interface StreamingHandler {

  /** Whether requests to this tie should have their attachments streamed. */
  boolean streamAttachments();

  /**
   * The opcode of the request's operation; getMethodForOpcode maps it to the implementation
   * method.
   */
  int getOpcodeForRequestMessage(SOAPMessage message);

  Method getMethodForOpcode(int opcode) throws ClassNotFoundException, NoSuchMethodException;
}
