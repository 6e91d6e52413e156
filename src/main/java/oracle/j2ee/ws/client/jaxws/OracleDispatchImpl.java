/*
 * Each Dispatch method forwards unchanged to the wrapped DispatchImpl. Results, the request and
 * response context maps, and the UnsupportedOperationException of the asynchronous, binding and
 * endpoint reference methods therefore all come from it. The wrapper keeps no state of its own.
 */
package oracle.j2ee.ws.client.jaxws;

import java.util.Map;
import java.util.concurrent.Future;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.AsyncHandler;
import javax.xml.ws.Binding;
import javax.xml.ws.Dispatch;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Response;

/**
 * The dispatch client handed to applications: it forwards every call to the
 * dispatch implementation it wraps.
 */
public class OracleDispatchImpl implements Dispatch<SOAPMessage> {
  /**
   * The one instance every call goes to; the request context returned here is that instance's
   * shared map.
   */
  private final DispatchImpl delegate;

  public OracleDispatchImpl(DispatchImpl delegate) {
    this.delegate = delegate;
  }

  public SOAPMessage invoke(SOAPMessage message) {
    return delegate.invoke(message);
  }

  public Response<SOAPMessage> invokeAsync(SOAPMessage message) {
    return delegate.invokeAsync(message);
  }

  public Future<?> invokeAsync(SOAPMessage message, AsyncHandler<SOAPMessage> handler) {
    return delegate.invokeAsync(message, handler);
  }

  public void invokeOneWay(SOAPMessage message) {
    delegate.invokeOneWay(message);
  }

  public Map<String, Object> getRequestContext() {
    return delegate.getRequestContext();
  }

  public Map<String, Object> getResponseContext() {
    return delegate.getResponseContext();
  }

  public Binding getBinding() {
    return delegate.getBinding();
  }

  public EndpointReference getEndpointReference() {
    return delegate.getEndpointReference();
  }

  public <T extends EndpointReference> T getEndpointReference(Class<T> type) {
    return delegate.getEndpointReference(type);
  }
}
