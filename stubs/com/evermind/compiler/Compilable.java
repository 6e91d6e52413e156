/* Stand-in for OC4J's com.evermind.compiler.Compilable: a unit of generated source that OC4J's compiler compiles. */
package com.evermind.compiler;

/** A unit of generated source that the server's compiler compiles. */
public interface Compilable {

  /** Returns the name of the class compiled. */
  String getName();
}
