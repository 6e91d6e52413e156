package oracle.j2ee.ws.common.processor.config;

/**
 * A handler of a modelled port's handler chain.
 */
public class HandlerInfo extends oracle.j2ee.ws.common.tools.util.HandlerInfo {
}
