/*
 * Creates EndpointContextImpl objects as endpoint contexts; setupEndpointContext stores a
 * MessageContext in one, and clearEndpointContext clears it. Both of these methods act only on
 * EndpointContextImpl instances and do nothing for any other object.
 */
package oracle.j2ee.ws.server;

import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.EndpointContextImpl;
import oracle.j2ee.ws.common.WebServiceContextualizer;

public class DefaultContextualizer implements WebServiceContextualizer {

  public Object createEndpointContext() {
    return new EndpointContextImpl();
  }

  public void setupEndpointContext(Object endpointContext, MessageContext messageContext) {
    if (endpointContext instanceof EndpointContextImpl) {
      ((EndpointContextImpl)endpointContext).setMessageContext(messageContext);
    }
  }
  
  public void clearEndpointContext(Object endpointContext) {
    if (endpointContext instanceof EndpointContextImpl) {
      ((EndpointContextImpl)endpointContext).clear();
    }
  }
}
