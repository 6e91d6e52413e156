/* Stand-in for OC4J's com.evermind.server.ejb.EJBPackageDeployment: a deployed EJB module. */
package com.evermind.server.ejb;

import com.evermind.server.ServerComponent;

/** A deployed EJB module. */
public interface EJBPackageDeployment {

  /** Returns the descriptor of the module. */
  ServerComponent getPackage();
}
