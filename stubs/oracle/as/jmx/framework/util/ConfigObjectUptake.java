/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.util.ConfigObjectUptake: takes up a configuration object. */
package oracle.as.jmx.framework.util;

/**
 * Is given the configuration object that a configuration MBean was made for.
 */
public interface ConfigObjectUptake {
  void setConfigObject(Object configObject);
}
