/* Stand-in for OC4J's com.evermind.server.http.HttpApplication: the servlet context of a web module deployed in OC4J. */
package com.evermind.server.http;

/**
 * A web module deployed in OC4J. Only its class path is given here; the OC4J-only
 * OC4JProviderPlatform, which reads the module's application and descriptor, stays out of the build.
 */
public interface HttpApplication {

  /** Returns the class path of the web module, for compiling classes generated for it. */
  String getClasspath();
}
