/* Stand-in for Oracle's oracle.annotation.logging.Category: the subject area of a log message. */
package oracle.annotation.logging;

/** The subject area of a log message. */
public enum Category {
  COMPLIANCE, CONFIGURATION, DATA, DEPLOYMENT, FILES, NETWORK, REQUESTS_RESPONSES
}
