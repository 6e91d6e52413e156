/* Stand-in for the SOA fabric's oracle.fabric.logging.LogFormatter: the format of the fabric's log records. */
package oracle.fabric.logging;

import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Formats log records in the JDK's simple one-record format.
 */
public class LogFormatter extends SimpleFormatter {
  /** Gives the logger's handlers this format. */
  public static void configFormatter(Logger logger) {
    for (Handler handler : logger.getHandlers()) {
      handler.setFormatter(new LogFormatter());
    }
  }
}
