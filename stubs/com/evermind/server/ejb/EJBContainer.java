/* Stand-in for OC4J's EJB container of an application: holds the application's deployed EJB modules. */
package com.evermind.server.ejb;

import java.util.Collection;

/** The container of an application's deployed EJB modules. */
public interface EJBContainer {

  /** Returns the deployed EJB modules ({@link EJBPackageDeployment}s). */
  Collection getDeployedPackages();

  /** Returns the deployed EJB module of the given archive name, or null. */
  EJBPackageDeployment getEJBPackage(String name);
}
