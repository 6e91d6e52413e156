/* Stand-in for OC4J's com.evermind.compiler.CompilerFactory: the server's Java compiler settings. */
package com.evermind.compiler;

/** Gives the settings of the server's Java compiler. */
public class CompilerFactory {
  private static final CompilerFactory INSTANCE = new CompilerFactory();

  public static CompilerFactory instance() {
    return INSTANCE;
  }

  /** Returns the server's global compiler options: none here. */
  public String getOptions() {
    return "";
  }
}
