/*
 * Records per-port and per-operation statistics on management MBeans. A start method opens a phase
 * event and returns its token, and the matching stop or abort closes that event with the same
 * token. A token of 0 marks "no event started", so stop and abort skip it. When no MBean is found,
 * start returns the caller's token unchanged. Request and response sizes go to the operation MBean
 * found by the operation's local name.
 */
package oracle.j2ee.ws.server.provider;

import javax.xml.namespace.QName;

import oracle.dms.instrument.PhaseEventIntf;
import oracle.j2ee.ws.server.WebServicesDescriptorRuntime;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;

public class GenericProviderPlatformStatisticsAdapter implements ProviderPlatformStatisticsAdapter {

    @Override
    public long recordRequestStart(WebServiceEndpointInfo endpoint, long statsToken) throws Exception {
		// A port with no MBean records nothing, and the incoming token is passed back.
		WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(endpoint);
		if (mbean != null) {	
			PhaseEventIntf event = mbean.getPostPhaseEvent();
			if (event != null) {
				statsToken = event.start();
			} else {
	            // Without a post phase event the token becomes 0, so the later stop or abort is a
	            // no-op.
	            statsToken = 0;
			}	
			// The access time is updated whenever the MBean exists, even when no event is started.
			mbean.setLastAccessTime();
		}
		return statsToken;
    }

    @Override
    public void recordRequestStop(WebServiceEndpointInfo endpoint, long statsToken) {
		WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(endpoint);
		if (mbean != null) {	
			PhaseEventIntf event = mbean.getPostPhaseEvent();
			// A zero token is never passed to stop, so a start that found no event cannot close a
			// different one.
			if (event != null && statsToken != 0) {
				event.stop(statsToken);	
			} 
		}
    }
    
    public void recordRequestAbort(WebServiceEndpointInfo endpoint, long statsToken) {
		WebServicePort mbean = WebServicesDescriptorRuntime.getMbean(endpoint);
		if (mbean != null) {	
			PhaseEventIntf event = mbean.getPostPhaseEvent();
			if (event != null && statsToken != 0) {
				event.abort(statsToken);	
			} 
		}    	
    }

	@Override
	public void recordRequestSize(WebServiceEndpointInfo endpoint, QName operation, long requestSize) {
		// Operations are matched by local name only, so operations that share a local name but
		// differ in namespace update the same MBean.
		if (endpoint != null && operation != null) {
			WebServiceOperation wso = WebServicesDescriptorRuntime.getMbean(endpoint, operation.getLocalPart());
			if (wso != null) { 
				wso.updateRequestSize(requestSize);
			}
		}
	}

	@Override
	public void recordResponseSize(WebServiceEndpointInfo endpoint, QName operation, long responseSize) {
		if (endpoint != null && operation != null) {
			WebServiceOperation wso = WebServicesDescriptorRuntime.getMbean(endpoint, operation.getLocalPart());
			if (wso != null) {
				wso.updateResponseSize(responseSize);
			}
		}
	}
	
	@Override
	public long recordOperationStart(WebServiceEndpointInfo endpoint, QName operationName, long statsToken) {
		WebServiceOperation operation = null;
		if (endpoint != null && operationName != null) {
			operation = WebServicesDescriptorRuntime.getMbean(endpoint, operationName.getLocalPart());
		}
		if (operation != null) {
			operation.setLastAccessTime();
			PhaseEventIntf event = operation.getInvokePhaseEvent();
			if (event != null) {
				statsToken = event.start();
			} else {
				statsToken = 0;
			}	
		}
		return statsToken;
	}

	@Override
    public void recordOperationStop(WebServiceEndpointInfo endpoint, QName operationName, long statsToken) {
		WebServiceOperation operation = null;
		if (endpoint != null && operationName != null) {
			operation = WebServicesDescriptorRuntime.getMbean(endpoint, operationName.getLocalPart());
		}
		if (operation != null) {
			PhaseEventIntf event = operation.getInvokePhaseEvent();
			if (event != null && statsToken != 0) {
				event.stop(statsToken);	
			} 
		}
	}
	
	@Override
	public void recordOperationAbort(WebServiceEndpointInfo endpoint, QName operationName, long statsToken) {
		WebServiceOperation operation = null;
		if (endpoint != null && operationName != null) {
			operation = WebServicesDescriptorRuntime.getMbean(endpoint, operationName.getLocalPart());
		}
		if (operation != null) {
			PhaseEventIntf event = operation.getInvokePhaseEvent();
			if (event != null && statsToken != 0) {
				event.abort(statsToken);	
			} 		
		}	
	}
}
