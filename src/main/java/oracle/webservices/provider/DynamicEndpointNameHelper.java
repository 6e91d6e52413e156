package oracle.webservices.provider;

import javax.management.ObjectName;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;

/**
 * Names an endpoint for monitoring and management: the parts of its location
 * (application, module, service, port), the DMS noun type of each part, and
 * the ObjectNames of the endpoint's MBeans.
 */
public abstract class DynamicEndpointNameHelper {

  public abstract String getApplicationName();

  public abstract String getApplicationNounType();

  public abstract String getResourcePatternDomain();

  /** The kind of module, such as "WEBs" or "EJBs". */
  public abstract String getModuleType();

  public abstract String getModuleTypeNounType();

  public abstract String getModuleName();

  public abstract String getModuleNameNounType();

  public abstract QName getServiceName();

  public abstract String getServiceNounType();

  public abstract String getWebservicesNounType();

  public abstract String getPortsNounType();

  public abstract String getPlatformPrefix();

  public abstract String getWebserviceOperationNounType();

  public abstract String getPortName();

  public abstract String getPortNounType();

  /** The ObjectName (as a string) of one of the endpoint's MBeans, or null for other MBeans. */
  public abstract String createObjectName(ExtendedModelMBean mbean);

  /**
   * The value as it may stand in an ObjectName key property: quoted when it
   * holds a character that is special there.
   */
  protected static String quoteIfNecessary(String value) {
    // A null value passes through as null, because ObjectName.quote cannot take null.
    if (value == null) {
      return null;
    }
    for (int i = 0; i < value.length(); i++) {
      // An unquoted ObjectName value may not contain these characters. For example, "MyPort" stays
      // as it is, while "a,b" becomes "\"a,b\"".
      if (",=:\"*?\n".indexOf(value.charAt(i)) >= 0) {
        // Quoting also escapes backslashes, quotes, asterisks, question marks and newlines inside
        // the value.
        return ObjectName.quote(value);
      }
    }
    return value;
  }
}
