/* Stand-in for OC4J's com.evermind.server.ContextContainer: the context of a deployed module, with its application and class loader. */
package com.evermind.server;

/** The context a deployed module runs in. */
public interface ContextContainer extends BaseContextContainer {

  ClassLoader getClassLoader();
}
