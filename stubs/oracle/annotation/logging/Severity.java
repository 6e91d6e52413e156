/* Stand-in for Oracle's oracle.annotation.logging.Severity: the severity of a log message. */
package oracle.annotation.logging;

/** The severity of a log message, as the levels of java.util.logging. */
public enum Severity {
  SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST
}
