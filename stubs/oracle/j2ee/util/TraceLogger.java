/*
 * Stand-in for Oracle's oracle.j2ee.util.TraceLogger: it hands out
 * java.util.logging loggers named after the class that logs.
 */
package oracle.j2ee.util;

import java.util.logging.Logger;

public class TraceLogger {
  public static Logger getLogger(Class<?> cls) {
    return Logger.getLogger(cls.getName());
  }
}
