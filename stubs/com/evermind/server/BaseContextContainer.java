/* Stand-in for OC4J's com.evermind.server.BaseContextContainer: the naming and class loading context of a deployed module. */
package com.evermind.server;

/** The context a deployed module runs in, kept for the thread that serves it. */
public interface BaseContextContainer {
}
