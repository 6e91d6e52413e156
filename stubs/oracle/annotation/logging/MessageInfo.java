/* Stand-in for Oracle's oracle.annotation.logging.MessageInfo: describes a log message for the message catalog. */
package oracle.annotation.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Describes the log message that a method writes, for the message catalog. */
@Target(ElementType.METHOD)
public @interface MessageInfo {

  /** The message id, such as OWS-04001. */
  String id();

  Publish publish();

  Severity severity();

  Category category();

  String cause() default "";

  String action() default "";
}
