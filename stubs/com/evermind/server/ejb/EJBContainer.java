/* Stand-in for OC4J's EJB container of an application: holds the application's deployed EJB modules. */
package com.evermind.server.ejb;

/** The container of an application's deployed EJB modules. */
public interface EJBContainer {
}
