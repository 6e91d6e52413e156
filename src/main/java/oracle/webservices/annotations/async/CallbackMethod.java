package oracle.webservices.annotations.async;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells how an operation of an {@link AsyncWebService} calls the client back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CallbackMethod {

  /** The name of the callback operation; derived from the operation's when empty. */
  String operationName() default "";

  /** Whether the operation has no callback. */
  boolean exclude() default false;
}
