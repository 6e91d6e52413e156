/* Stand-in for OC4J's com.evermind.server.deployment.AnnotationManager: the OC4J deployer's store of the annotations of a module's classes. */
package com.evermind.server.deployment;

/**
 * The store of the annotations of a module's classes. The stand-in holds
 * nothing: annotations are read from the classes themselves
 * (see oracle.oc4j.deployment.ClassWrapperInfoImpl).
 */
public class AnnotationManager {
}
