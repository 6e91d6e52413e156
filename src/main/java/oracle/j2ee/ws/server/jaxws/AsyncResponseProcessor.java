/*
 * Response-side processor: the message it sends is the response held in the incoming request data,
 * and processing forwards it to the callback service.
 */
package oracle.j2ee.ws.server.jaxws;

import javax.jms.MessageListener;
import javax.xml.soap.SOAPMessage;

public class AsyncResponseProcessor extends AsyncMessageProcessor implements MessageListener {

  @Override
  protected SOAPMessage getResponse() throws AsyncMessageProcessingException {
    return this.incomingRequestData.getResponseMessage();
  }

  @Override
  protected void processResponse() throws AsyncMessageProcessingException {
    this.sendResponseToCallbackService();
  }
}
