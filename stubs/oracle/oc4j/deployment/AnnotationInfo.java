/* Stand-in for OC4J's oracle.oc4j.deployment.AnnotationInfo: an annotation of a class, as the OC4J deployer sees it. */
package oracle.oc4j.deployment;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** An annotation of a class, whose members are read by name. */
public class AnnotationInfo {
  private final Annotation annotation;

  AnnotationInfo(Annotation annotation) {
    this.annotation = annotation;
  }

  /** Returns the value of the annotation's String member of that name, or null if it has none. */
  public String getStringProperty(String name) {
    try {
      Method member = annotation.annotationType().getMethod(name);
      Object value = member.invoke(annotation);
      return value instanceof String ? (String) value : null;
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      return null;
    }
  }
}
