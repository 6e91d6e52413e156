/* Stand-in for Oracle's JMX framework oracle.as.jmx.framework.ApplicationInfo: names the deployed application. */
package oracle.as.jmx.framework;

/**
 * The deployment name and version of the application that runs the code.
 */
public interface ApplicationInfo {
  String getApplicationDeploymentName();

  String getApplicationVersion();
}
