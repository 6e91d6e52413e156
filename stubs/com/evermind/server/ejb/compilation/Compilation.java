/* Stand-in for OC4J's com.evermind.server.ejb.compilation.Compilation: the compilation of an EJB module's generated classes. */
package com.evermind.server.ejb.compilation;

/** The compilation of the classes generated for an EJB module. */
public interface Compilation {
}
