/* Stand-in for OC4J's oracle.oc4j.deployment.ClassInfo: what the OC4J deployer knows of a class of a module and its annotations. */
package oracle.oc4j.deployment;

import java.util.Map;

/** What the deployer knows of a class of a deployed module: its name, kind, interfaces and annotations. */
public interface ClassInfo {

  /** Returns the fully qualified class name. */
  String getName();

  boolean isInterface();

  /** Returns the class's annotation of the given type name, or null. */
  AnnotationInfo getAnnotation(String annotationClassName);

  /** Returns the interfaces that the class implements directly, by name. */
  Map<String, ClassInfo> getInterfaces();

  /** Returns the manager that gives the information of the other classes of the module. */
  ClassInfoManager getClassInfoManager();
}
