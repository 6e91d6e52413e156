/* Stand-in for OC4J's com.evermind.server.http.deployment.HttpApplicationDescriptor: the descriptor of a deployed web module. */
package com.evermind.server.http.deployment;

import com.evermind.server.ServerComponent;

/** The descriptor of a deployed web module. */
public interface HttpApplicationDescriptor extends ServerComponent {
}
