/* Stand-in for OC4J's com.evermind.server.ApplicationServer: the OC4J server that holds the deployed applications. */
package com.evermind.server;

import java.util.Map;

/** The server that holds the deployed applications. */
public interface ApplicationServer {

  /**
   * Returns the deployed applications by name; errors met while loading them
   * go to the error handler.
   */
  Map getApplications(Object errorHandler);
}
