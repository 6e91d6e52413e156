package oracle.j2ee.ws.server;

import oracle.webservices.provider.DynamicEndpointNameHelper;

/**
 * Names of web service endpoints in the monitoring (DMS) and policy
 * topology: slash separated paths from the application down to the port.
 */
public class DMSHelper {

  /**
   * The noun name of an endpoint port:
   * [platform prefix]/application/module/service/port.
   */
  public static String createNounName(DynamicEndpointNameHelper helper) {
    StringBuilder name = new StringBuilder();
    String prefix = helper.getPlatformPrefix();
    if (prefix != null && prefix.length() > 0) {
      // A prefix without a leading slash gets one: "farm" gives "/farm".
      name.append(prefix.startsWith("/") ? prefix : "/" + prefix);
    }
    // With prefix farm, application app, module m, service {ns}S and port P, the name is
    // /farm/app/m/S/P.
    name.append(getApplicationTopologyPath(helper.getApplicationName()));
    append(name, helper.getModuleName());
    // Only the local part of the service QName is used; the namespace is dropped.
    append(name, helper.getServiceName() == null ? null : helper.getServiceName().getLocalPart());
    append(name, helper.getPortName());
    return name.toString();
  }

  /** The topology path of an application: /application. */
  public static String getApplicationTopologyPath(String application) {
    return "/" + application;
  }

  private static void append(StringBuilder name, String part) {
    // Null or empty parts are skipped, so no empty segments or double slashes appear.
    if (part != null && part.length() > 0) {
      name.append('/').append(part);
    }
  }
}
