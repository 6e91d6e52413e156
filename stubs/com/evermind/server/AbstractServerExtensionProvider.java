/* Stand-in for OC4J's com.evermind.server.AbstractServerExtensionProvider: base of extensions called as the OC4J server starts and stops. */
package com.evermind.server;

import com.evermind.util.AttributeContainer;

/** Base of an extension that the server calls as it starts and stops; by default it does nothing. */
public abstract class AbstractServerExtensionProvider {

  /** Called before the application server initializes. */
  public void preInitApplicationServer(AttributeContainer serverAttributes, AttributeContainer attributes)
      throws InstantiationException {
  }

  /** Called after the application server is destroyed. */
  public void postDestroyApplicationServer(AttributeContainer serverAttributes, AttributeContainer attributes) {
  }
}
