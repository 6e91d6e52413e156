/* Stand-in for OC4J's com.evermind.server.ServerComponent: the descriptor of a module deployed in the OC4J server. */
package com.evermind.server;

/** The descriptor of a deployed module. */
public interface ServerComponent {
}
