package oracle.webservices.portability;

/**
 * The names under which a platform files web services in its DMS
 * (monitoring) tree.
 */
public interface DMSNameAdapter {

  String getResourcePatternDomain();

  String getServiceNounType();

  String getApplicationNounType();

  String getPortNounType();

  String getWebservicesNounType();

  /**
   * Each platform supplies its own names through this adapter.
   */
  String getPlatformPrefix();

  String getPortsNounType();

  String getWebserviceOperationNounType();
}
