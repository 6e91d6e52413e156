package oracle.j2ee.ws.common.mgmt;

/**
 * What the runtime tells an interceptor's global descriptor about the
 * interceptor: its name and its deployed global configuration.
 */
public interface InterceptorGlobalInfo {
}
