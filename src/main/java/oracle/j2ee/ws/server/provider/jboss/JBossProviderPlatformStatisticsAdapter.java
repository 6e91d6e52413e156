/*
 * Records request, operation and size statistics for web service endpoints by doing nothing. Every
 * record method ignores its arguments. The two start methods return 0 as their token, so callers
 * that pass a request token back into the stop, abort or operation calls always pass 0. None of
 * the methods keep state, so calls can come in any order.
 */
package oracle.j2ee.ws.server.provider.jboss;

import javax.xml.namespace.QName;

import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;

public class JBossProviderPlatformStatisticsAdapter
  implements ProviderPlatformStatisticsAdapter {

  public JBossProviderPlatformStatisticsAdapter() {
  }

  public long recordRequestStart(WebServiceEndpointInfo endpoint,
                                 long requestSize) throws Exception {
    // A constant 0 token is handed back whatever the endpoint or request size.
    return 0;
  }

  public void recordRequestStop(WebServiceEndpointInfo endpoint,
                                long requestToken) {
  }

  public void recordRequestAbort(WebServiceEndpointInfo endpoint,
                                 long errorCode) {
  }

  public void recordRequestSize(WebServiceEndpointInfo endpoint,
                                QName opName, long requestSize) {
  }

  public void recordResponseSize(WebServiceEndpointInfo endpoint,
                                 QName opName, long respSize) {
  }

  public long recordOperationStart(WebServiceEndpointInfo endpoint,
                                   QName operation, long requestToken) {
    // Returns 0 for every operation, matching the request token value.
    return 0;
  }

  public void recordOperationStop(WebServiceEndpointInfo endpoint,
                                  QName operation, long requestToken) {
  }

  public void recordOperationAbort(WebServiceEndpointInfo endpoint,
                                   QName operation, long requestToken) {
  }

}
