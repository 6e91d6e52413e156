/* Stand-in for OC4J's com.evermind.compiler.CompilationException: a failure to compile generated source. */
package com.evermind.compiler;

/** A failure to compile generated source. */
public class CompilationException extends Exception {
}
