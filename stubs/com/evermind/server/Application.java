/* Stand-in for OC4J's com.evermind.server.Application: an application deployed in the OC4J server. */
package com.evermind.server;

import java.util.Map;

import com.evermind.server.ejb.EJBContainer;

/** An application deployed in the server, with its EJB and web modules. */
public interface Application {

  String getName();

  /** Returns the server the application is deployed in. */
  ApplicationServer getServer();

  /** Returns the container of the application's EJB modules. */
  EJBContainer getEJBContainer();

  /** Returns the descriptors of the web modules, by module name. */
  Map getWebApplicationConfigs();

  /** Returns the descriptor of the named web module, or null. */
  Object getHttpApplicationConfig(String name);
}
