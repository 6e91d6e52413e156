package oracle.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a web service as conversational: one instance of the implementation
 * serves all requests of a conversation, kept in a session.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Conversational {

  /** Seconds without a request after which the conversation ends; unset when Integer.MIN_VALUE. */
  int sessionTimeout() default Integer.MIN_VALUE;
}
