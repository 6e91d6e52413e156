/* Stand-in for OC4J's com.evermind.util.CompilerProperties: the OC4J server's switches for generated code. */
package com.evermind.util;

/** The server's switches for generated code, read from system properties. */
public class CompilerProperties {

  /** Whether generated wrapper sources are kept (system property KeepWrapperCode). */
  public static boolean getKeepWrapperCode() {
    return Boolean.getBoolean("KeepWrapperCode");
  }

  /** Whether web services code generation logs its details (system property ws.debug). */
  public static boolean getWSDebug() {
    return Boolean.getBoolean("ws.debug");
  }
}
