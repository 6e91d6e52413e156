/* Stand-in for OC4J's com.evermind.server.ApplicationServer: the OC4J server that holds the deployed applications. */
package com.evermind.server;

/** The server that holds the deployed applications. */
public interface ApplicationServer {
}
