/* Stand-in for OC4J's com.evermind.server.J2EEComponent: a deployed J2EE module with its naming contexts. */
package com.evermind.server;

import javax.naming.Context;

import com.evermind.util.AbstractDescribable;

/** A deployed module: its archive's context and the context of its deployment directory. */
public interface J2EEComponent extends AbstractDescribable {

  Context getContext();

  Context getDeploymentContext();
}
