/* Stand-in for OC4J's com.evermind.server.ServerComponent: the descriptor of a module deployed in the OC4J server. */
package com.evermind.server;

import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;

/** The descriptor of a deployed module. */
public interface ServerComponent {

  String getName();

  /** Returns the module's web services descriptor, or null if it has none. */
  WebServicesDescriptor getWebServicesDescriptor();
}
