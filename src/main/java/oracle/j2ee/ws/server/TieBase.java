package oracle.j2ee.ws.server;

import java.rmi.Remote;
import java.util.Iterator;

import oracle.j2ee.ws.common.processor.model.OperationID;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServiceOperation;

/**
 * Base of the generated ties: keeps the target and the endpoint served, and
 * finds an operation of the endpoint from the SOAP action of a request.
 */
public abstract class TieBase implements Tie {
  protected Remote target;
  protected WebServiceEndpoint endpoint;

  public void setTarget(Remote target) {
    this.target = target;
  }

  public Remote getTarget() {
    return target;
  }

  public void setWebServiceEndpoint(WebServiceEndpoint endpoint) {
    this.endpoint = endpoint;
  }

  /** The operation of the endpoint whose input action is the SOAP action, or null. */
  public OperationID getOperationID(String soapAction) {
    if (endpoint == null) {
      return null;
    }
    for (Iterator it = endpoint.getOperations().iterator(); it.hasNext(); ) {
      WebServiceOperation operation = (WebServiceOperation) it.next();
      if (soapAction.equals(operation.getInputAction())) {
        return new OperationID(operation.getOperationName(), operation.getInputName(),
                               operation.getOutputName());
      }
    }
    return null;
  }

  public void destroy() {
    target = null;
  }
}
