package oracle.webservices.portability;

import java.io.File;

import javax.ejb.EJBContext;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.transaction.TransactionManager;

import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.provider.DynamicEndpointNameHelper;

/**
 * Gives the web services runtime the hosting container's management
 * services: the MBean server, DMS names, configuration places and keystores.
 */
public interface ManagementAdapter {

  PortableMBeanFactory getMBeanFactory();

  MBeanServer getMBeanServer();

  /**
   * Whether an MBean is registered under the name. JMX refuses a second registration under a name
   * already taken.
   */
  boolean doesMBeanExist(ObjectName oname);

  DMSNameAdapter getDMSNameAdapter();

  File getManagementConfigurationDirectory();

  File getOWSMConfigurationDirectory();

  /**
   * The interceptor configuration as read from the given configuration store.
   */
  InterceptorConfig getInterceptorConfig(ConfigurationStore configStore);

  /**
   * The DMS noun name of the endpoint that the helper describes.
   */
  String createNounName(DynamicEndpointNameHelper helper);

  /** The value {@link #getRunningState()} takes while the server runs. */
  int getRunningState();

  boolean isProductionModeEnabled();

  void registerApplicationListener();

  Keystore getKeystoreInfo();

  TransactionManager getTransactionManager(EJBContext context);
}
