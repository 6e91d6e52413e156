package oracle.webservices.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells which phase of a conversation an operation of a
 * {@link Conversational} web service belongs to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConversationalOperation {

  /**
   * There is no default, so every annotated method must name its phase, and the phase is read at
   * run time.
   */
  Phase value();

  /** The phases of a conversation. */
  enum Phase {
    /** The operation starts a conversation. */
    Initiator,
    /** The operation continues a started conversation. */
    Continue,
    /** The operation ends the conversation. */
    Terminator
  }
}
