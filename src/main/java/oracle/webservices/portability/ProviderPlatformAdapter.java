package oracle.j2ee.ws.server.provider;

import oracle.webservices.provider.ProviderConfig;

public interface ProviderPlatformAdapter {
  public static final String OC4J    = "oc4j";

  public abstract String getApplicationName(ProviderConfig providerConfig);

  public abstract String getModuleName(ProviderConfig providerConfig);

  public abstract String getPathInfo(ProviderConfig providerConfig, String servletLink);

  public abstract ProviderPlatformStatisticsAdapter getStatisticsAdapter();

}
