/* Stand-in for OC4J's com.evermind.server.http.deployment.ServletMapping: a servlet mapping of a deployed web module. */
package com.evermind.server.http.deployment;

/** Maps a URL pattern of a web module to a servlet. */
public interface ServletMapping {

  String getServletName();

  String getURLPattern();
}
