/* Stand-in for OC4J's manager of the ClassInfo of a module's classes (oracle.oc4j.deployment). */
package oracle.oc4j.deployment;

/** Gives the information of the classes that a class loader loads. */
public class ClassInfoManager {
  private final ClassLoader loader;

  public ClassInfoManager(ClassLoader loader) {
    this.loader = loader;
  }

  /** Returns the information of the named class, or null if it cannot be loaded. */
  public ClassInfo getClassInfo(String className) {
    try {
      return new ClassWrapperInfoImpl(Class.forName(className, false, loader));
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
}
