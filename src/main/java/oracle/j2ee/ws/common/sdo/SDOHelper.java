package oracle.j2ee.ws.common.sdo;

import javax.xml.namespace.QName;

/**
 * Keeps the name of the service being served on the current thread, for SDO
 * data binding code that must find the service's types.
 */
public class SDOHelper {
  /**
   * Pooled threads keep the value across requests until it is removed, so each set needs a
   * matching removeThreadLocalServiceName.
   */
  private static final ThreadLocal<QName> SERVICE_NAME = new ThreadLocal<QName>();

  private SDOHelper() {
  }

  public static void setThreadLocalServiceName(QName serviceName) {
    SERVICE_NAME.set(serviceName);
  }

  public static QName getThreadLocalServiceName() {
    return SERVICE_NAME.get();
  }

  public static void removeThreadLocalServiceName() {
    SERVICE_NAME.remove();
  }
}
