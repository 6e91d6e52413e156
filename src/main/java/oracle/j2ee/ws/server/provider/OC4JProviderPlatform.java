/*
 * Answers provider-runtime lookups on the OC4J server by treating the container context of a
 * ProviderConfig as an HttpApplication. The application and module names are worked out once and
 * then cached as properties on the config, so later calls read the property instead of going back
 * to the container. Path info is found by matching a servlet name against the application's
 * servlet mappings.
 */
package oracle.j2ee.ws.server.provider;

import com.evermind.server.http.HttpApplication;
import com.evermind.server.http.deployment.ServletMapping;

import java.util.Arrays;
import java.util.Iterator;

import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.portability.ProviderPlatformStatisticsAdapter;
import oracle.webservices.provider.ProviderConfig;

public class OC4JProviderPlatform implements ProviderPlatformAdapter {

  public OC4JProviderPlatform() {
  }

  @Override
  public String getApplicationName(ProviderConfig providerConfig) {
    String appName = null;

    if (providerConfig == null) {
      return null;
    }

    appName = providerConfig.getProperty("ws.provider.app.name");

    // A cached value wins; on a miss the container context must be an HttpApplication, or the cast
    // throws ClassCastException.
    if (appName == null) {
      HttpApplication httpApp = (HttpApplication) providerConfig.getContainerContext();
      appName = httpApp.getApplication().getName();
      providerConfig.setProperty("ws.provider.app.name", appName);
    }

    return appName;
  }

  @Override
  public String getModuleName(ProviderConfig providerConfig) {
    String moduleName = null;

    if (providerConfig == null) {
      return null;
    }

    moduleName = providerConfig.getProperty("ws.provider.module.name");

    if (moduleName == null) {
      HttpApplication httpApp = (HttpApplication) providerConfig.getContainerContext();
      moduleName = httpApp.getConfig().getName();
      providerConfig.setProperty("ws.provider.module.name", moduleName);
    }

    return moduleName;
  }

  @Override
  public String getPathInfo(ProviderConfig providerConfig, String servletLink) {
    String pathInfo = null;

    // Requires a non-null providerConfig and servletLink, since neither is checked before use;
    // returns the URL pattern of the first mapping whose servlet name equals servletLink, or null
    // if nothing matches or there are no mappings.
    HttpApplication httpApp = (HttpApplication) providerConfig.getContainerContext();
    if (httpApp.getServletMappings() != null) {
      Iterator  itor = Arrays.asList(httpApp.getServletMappings()).iterator();
      ServletMapping servletMapping = null;

      while (itor.hasNext() && pathInfo == null) {
        servletMapping =(ServletMapping)itor.next();
        if (servletLink.equals(servletMapping.getServletName())) {
          pathInfo = servletMapping.getURLPattern();
        }
      }

    }
    return pathInfo;
  }

  @Override
  public ProviderPlatformStatisticsAdapter getStatisticsAdapter() {
    // A new adapter is made on each call.
    return new OC4JProviderPlatformStatisticsAdapter();
  }

}
