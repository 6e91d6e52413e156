/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.PlatformSupport: facts about the application server. */
package oracle.as.jmx.framework;

/**
 * Facts about the application server that the code runs in.
 */
public interface PlatformSupport {
  String getServerName();

  ApplicationInfo getApplicationInfo();
}
