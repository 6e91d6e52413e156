package oracle.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Where a web service is deployed: the context path of its module and the
 * URI path of the service within it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Deployment {

  /**
   * Both default to the empty string, so an unset path cannot be told apart from one explicitly
   * set to "".
   */
  String contextPath() default "";

  String uriPath() default "";
}
