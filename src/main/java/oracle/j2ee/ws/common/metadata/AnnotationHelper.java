package oracle.j2ee.ws.common.metadata;

import java.lang.annotation.Annotation;

import javax.jws.WebService;
import javax.xml.ws.WebServiceProvider;

import com.evermind.server.deployment.AnnotationManager;

import oracle.oc4j.deployment.AnnotationInfo;
import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.ClassWrapperInfoImpl;

/**
 * Reads the JSR-181 / JAX-WS annotations of the classes of a module at
 * deployment, through the deployer's class information (ClassInfo).
 */
public class AnnotationHelper {

  private AnnotationHelper() {
  }

  /** The information of a named class loaded with the loader; null if the name is null or the class cannot be loaded. */
  public static ClassInfo createClassInfo(String className, AnnotationManager mgr, ClassLoader loader) {
    // An empty name is treated as absent, the same as null.
    if (className == null || className.length() == 0) {
      return null;
    }
    try {
      // initialize=false: the class is loaded, but its static initializers do not run during
      // deployment.
      return createClassInfo(Class.forName(className, false, loader), mgr, loader);
    } catch (ClassNotFoundException e) {
      return null;
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }

  public static ClassInfo createClassInfo(Class<?> cls, AnnotationManager mgr, ClassLoader loader) {
    // A null class gives null.
    return cls == null ? null : ClassWrapperInfoImpl.getOrCreateWrapper(cls, mgr);
  }

  /** The annotation of the given type on the class, read from the class loaded with the loader; null if absent. */
  public static <A extends Annotation> A getAnnotation(ClassInfo classInfo, Class<A> annotationType, ClassLoader loader) {
    if (classInfo == null) {
      return null;
    }
    try {
      // Reflection on the class from the loader yields a typed annotation instance, which the
      // ClassInfo lookups below do not give.
      return Class.forName(classInfo.getName(), false, loader).getAnnotation(annotationType);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  public static AnnotationInfo getWebServiceAnnotation(ClassInfo classInfo) {
    // classInfo must not be null.
    return classInfo.getAnnotation(WebService.class.getName());
  }

  public static AnnotationInfo getWebServiceProviderAnnotation(ClassInfo classInfo) {
    return classInfo.getAnnotation(WebServiceProvider.class.getName());
  }

  /** The class name without its package. */
  public static String getSimpleClassName(String className) {
    if (className == null) {
      return null;
    }
    // With no dot, lastIndexOf gives -1 and the whole name comes back: "a.b.C" gives "C", and "C"
    // gives "C".
    return className.substring(className.lastIndexOf('.') + 1);
  }

  /** The enveloping style of a binding id (@BindingType value). */
  public static MessageEnvelopingStyle getEnvelopingStyle(String protocolBindingUri) {
    return MessageEnvelopingStyle.fromBindingId(protocolBindingUri);
  }
}
