/*
 * Feeds endpoint and operation statistics into management MBeans found through
 * WebServicesDescriptorRuntime. Request-level calls act on the port MBean's post-phase event, and
 * operation-level calls act on the operation MBean's invoke-phase event. In both cases the token
 * returned by a start call is meant to be handed to the matching stop or abort. When no MBean is
 * found, every method does nothing, and the start methods return the token they were given.
 */
package oracle.j2ee.ws.server.provider;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.EndpointNotRunningException;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;

public class OC4JProviderPlatformStatisticsAdapter implements ProviderPlatformStatisticsAdapter {

  @Override
  public long recordRequestStart(WebServiceEndpointInfo endpoint, long statsToken) throws Exception {
    WebServicePort mbean;

    mbean = WebServicesDescriptorRuntime.getMbean(endpoint);

    if (mbean != null) {
      // state 1 means the endpoint is running
      if (mbean.getstate() != 1) {
        // Thrown before the timer starts, so a refused request leaves no open post-phase event.
        throw new EndpointNotRunningException();
      }
      // start a time metric
      statsToken = mbean.getPostPhaseEvent().start();
      // Recorded only for a running endpoint, after its timer has started.
      mbean.setLastAccessTime();
    }

    return statsToken;
  }

  @Override
  public void recordRequestStop(WebServiceEndpointInfo endpoint, long statsToken) {
    WebServicePort mbean;

    mbean = WebServicesDescriptorRuntime.getMbean(endpoint);

    if (mbean != null) {
      // stop time metric
      mbean.getPostPhaseEvent().stop(statsToken);
    }

    return;
  }

  @Override
  public void recordRequestAbort(WebServiceEndpointInfo endpoint, long statsToken) {
    WebServicePort mbean;

    mbean = WebServicesDescriptorRuntime.getMbean(endpoint);

    if (mbean != null) {
      // abort time metric
      if (statsToken != 0) {
        mbean.getPostPhaseEvent().abort(statsToken);
      }
    }

    return;
  }

  @Override
  public void recordRequestSize(WebServiceEndpointInfo endpoint, QName operation, long requestSize) {
    if (endpoint != null && operation != null ) {
      // The operation MBean is looked up by the QName's local part only, so {urn:a}echo and
      // {urn:b}echo reach the same MBean.
      WebServiceOperation wso = WebServicesDescriptorRuntime.getMbean(endpoint, operation.getLocalPart());
      if (wso != null) {
        wso.updateRequestSize(requestSize);
      }
    }
  }

  @Override
  public void recordResponseSize(WebServiceEndpointInfo endpoint, QName operation, long responseSize) {
    if (endpoint != null && operation != null ) {
      WebServiceOperation wso = WebServicesDescriptorRuntime.getMbean(endpoint, operation.getLocalPart());
      if (wso != null) {
        wso.updateResponseSize(responseSize);
      }
    }
  }

  @Override
  public long recordOperationStart(WebServiceEndpointInfo endpoint, QName operationName, long statsToken) {
    WebServiceOperation operation = null;

    if (endpoint != null && operationName != null ) {
      operation = WebServicesDescriptorRuntime.getMbean(endpoint, operationName.getLocalPart());
    }

    if (operation != null) {
      // set invocation time metric
      operation.setLastAccessTime();
      statsToken = operation.getInvokePhaseEvent().start();
    }

    return statsToken;
  }

  @Override
  public void recordOperationStop(WebServiceEndpointInfo endpoint, QName operationName, long statsToken) {
    WebServiceOperation operation = null;

    if (endpoint != null && operationName != null ) {
      operation = WebServicesDescriptorRuntime.getMbean(endpoint, operationName.getLocalPart());
    }

    if (operation != null) {
      operation.getInvokePhaseEvent().stop(statsToken);
    }

    return;
  }

  @Override
  public void recordOperationAbort(WebServiceEndpointInfo endpoint, QName operationName, long statsToken) {
    WebServiceOperation operation = null;

    if (endpoint != null && operationName != null ) {
      operation = WebServicesDescriptorRuntime.getMbean(endpoint, operationName.getLocalPart());
    }

    if (operation != null) {
      // Unlike recordRequestAbort, the token is passed on even when it is zero.
      operation.getInvokePhaseEvent().abort(statsToken);
    }

    return;
  }

}
