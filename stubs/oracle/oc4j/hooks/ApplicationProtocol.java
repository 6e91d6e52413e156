/* Stand-in for OC4J's oracle.oc4j.hooks.ApplicationProtocol: the hook points of the OC4J server's application life cycle. */
package oracle.oc4j.hooks;

import oracle.hooks.Hook;

/** The hook points of an application's life cycle in the server. */
public class ApplicationProtocol {

  /** Called with the application after it is undeployed. */
  public static final Hook POST_UNDEPLOY_APPLICATION = new Hook();
}
