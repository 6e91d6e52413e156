/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.services.JMXSupport: the server's JMX services. */
package oracle.as.jmx.framework.services;

/**
 * The JMX services of the application server.
 */
public interface JMXSupport {
}
