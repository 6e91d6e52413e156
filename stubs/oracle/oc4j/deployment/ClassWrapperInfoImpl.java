/* Stand-in for OC4J's oracle.oc4j.deployment.ClassWrapperInfoImpl: the ClassInfo of a loaded class, read by reflection. */
package oracle.oc4j.deployment;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;

import com.evermind.server.deployment.AnnotationManager;

/** The information of a loaded class, read from the class by reflection. */
public class ClassWrapperInfoImpl implements ClassInfo {
  private final Class<?> wrapped;

  ClassWrapperInfoImpl(Class<?> wrapped) {
    this.wrapped = wrapped;
  }

  /** Returns the information of the class; the annotation manager is not needed, as it is read from the class. */
  public static ClassInfo getOrCreateWrapper(Class<?> cls, AnnotationManager annotationManager) {
    return new ClassWrapperInfoImpl(cls);
  }

  @Override
  public String getName() {
    return wrapped.getName();
  }

  @Override
  public boolean isInterface() {
    return wrapped.isInterface();
  }

  @Override
  public AnnotationInfo getAnnotation(String annotationClassName) {
    for (Annotation annotation : wrapped.getAnnotations()) {
      if (annotation.annotationType().getName().equals(annotationClassName)) {
        return new AnnotationInfo(annotation);
      }
    }
    return null;
  }

  @Override
  public Map<String, ClassInfo> getInterfaces() {
    Map<String, ClassInfo> interfaces = new LinkedHashMap<String, ClassInfo>();
    for (Class<?> i : wrapped.getInterfaces()) {
      interfaces.put(i.getName(), new ClassWrapperInfoImpl(i));
    }
    return interfaces;
  }

  @Override
  public ClassInfoManager getClassInfoManager() {
    return new ClassInfoManager(wrapped.getClassLoader());
  }
}
