package oracle.j2ee.ws.server.mgmt.runtime.mbean;

/**
 * MBean interface for the server-side interceptor runtime.
 * Note that we don't have any methods or attributes right now
 *
 */
public interface ServerInterceptorRuntimeMBean
{
}
