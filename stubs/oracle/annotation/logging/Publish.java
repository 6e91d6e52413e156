/* Stand-in for Oracle's oracle.annotation.logging.Publish: whether a log message goes to the published catalog. */
package oracle.annotation.logging;

/** Whether a log message goes to the published message catalog. */
public enum Publish {
  YES
}
