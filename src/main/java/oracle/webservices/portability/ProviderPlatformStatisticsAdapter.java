/*
 * Declares timing and size hooks for a provider endpoint. The request and operation phases each
 * have start, stop and abort, where start returns a token that stop and abort take back; sizes are
 * recorded per operation.
 */
package oracle.webservices.portability;

import javax.xml.namespace.QName;

import oracle.webservices.WebServiceEndpointInfo;

public interface ProviderPlatformStatisticsAdapter {
  /**
   * Declared to throw Exception, unlike the other methods, so an implementation can refuse a
   * request at its start.
   */
  public abstract long recordRequestStart(WebServiceEndpointInfo endpoint, long statsToken) throws Exception;
  public abstract void recordRequestStop(WebServiceEndpointInfo endpoint, long statsToken);
  public abstract void recordRequestAbort(WebServiceEndpointInfo endpoint, long statsToken);

  public abstract void recordRequestSize(WebServiceEndpointInfo endpoint, QName operation, long requestSize);
  public abstract void recordResponseSize(WebServiceEndpointInfo endpoint, QName operation, long responseSize);

  public abstract long recordOperationStart(WebServiceEndpointInfo endpoint, QName operationName, long statsToken);
  public abstract void recordOperationStop(WebServiceEndpointInfo endpoint, QName operationName, long statsToken);
  public abstract void recordOperationAbort(WebServiceEndpointInfo endpoint, QName operationName, long statsToken);
}
