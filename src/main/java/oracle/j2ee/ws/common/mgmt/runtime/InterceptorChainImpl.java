/*
 * Builds the ordered interceptor list for a port once, at construction, from the runtime's
 * deployed pipeline, and drives each message through it. Requests go front to back and responses
 * and faults back to front, stopping at the first interceptor that returns false. A pipeline name
 * is skipped when it has no interceptor port runtime, no descriptor or no interceptor.
 */
package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.webservices.management.PortId;

/**
 * The chain of a port's interceptors: one interceptor for each name of the
 * port's deployed pipeline, made by the interceptor's port descriptor and
 * initialized with the handler information of the pipeline.
 */
public class InterceptorChainImpl implements InterceptorChain {
  private final List<Interceptor> interceptors = new ArrayList<Interceptor>();

  public InterceptorChainImpl(PortId portId, InterceptorRuntime runtime, HandlerInfo info) {
    PortRuntime port = runtime.getPort(portId);
    // An unknown port leaves the list empty, and each handle method then returns true.
    if (port != null) {
      for (String name : port.getPipeline()) {
        InterceptorPortRuntime interceptorPort = runtime.getInterceptorPort(name, portId);
        if (interceptorPort != null && interceptorPort.getInterceptorPortDescriptor() != null) {
          Interceptor interceptor = interceptorPort.getInterceptorPortDescriptor().createInterceptor();
          if (interceptor != null) {
            interceptor.init(info);
            interceptors.add(interceptor);
          }
        }
      }
    }
  }

  public boolean handleRequest(MessageContext context) {
    for (Interceptor interceptor : interceptors) {
      if (!interceptor.handleRequest(context)) {
        return false;
      }
    }
    return true;
  }

  public boolean handleResponse(MessageContext context) {
    for (int i = interceptors.size() - 1; i >= 0; i--) {
      // For a pipeline a, b, c the order is c, b, a; if b returns false, a is not called.
      if (!interceptors.get(i).handleResponse(context)) {
        return false;
      }
    }
    return true;
  }

  public boolean handleFault(MessageContext context) {
    for (int i = interceptors.size() - 1; i >= 0; i--) {
      if (!interceptors.get(i).handleFault(context)) {
        return false;
      }
    }
    return true;
  }

  public void destroy() {
    for (Interceptor interceptor : interceptors) {
      interceptor.destroy();
    }
    // Cleared so that a later handle call runs no destroyed interceptor.
    interceptors.clear();
  }
}
