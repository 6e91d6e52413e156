/* Stand-in for OC4J's com.evermind.server.ejb.EJBPackageDeployment: a deployed EJB module. */
package com.evermind.server.ejb;

/** A deployed EJB module. */
public interface EJBPackageDeployment {
}
