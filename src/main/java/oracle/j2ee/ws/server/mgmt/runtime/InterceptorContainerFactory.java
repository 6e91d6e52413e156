package oracle.j2ee.ws.server.mgmt.runtime;

import java.io.File;

import javax.management.MBeanServer;

import oracle.j2ee.ws.client.mgmt.runtime.ClientInterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainer;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorContainerImpl;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRegistry;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorRuntime;
import oracle.j2ee.ws.common.mgmt.util.FileManager;
import oracle.j2ee.ws.common.mgmt.util.FileManagerImpl;
import oracle.j2ee.ws.common.mgmt.util.WorkScheduler;
import oracle.j2ee.ws.common.mgmt.util.WorkSchedulerImpl;
import oracle.j2ee.ws.server.mgmt.runtime.mbean.ServerInterceptorRuntime;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.management.InterceptorConfig;

/**
 * The <code>InterceptorContainerFactory</code> maintains a reference counted, shared
 * InterceptorContainer instance for web services.
 */
public class InterceptorContainerFactory {

  /**
   * Shared container. Null until the first createInstance or acquireInstance, and null again after
   * destroyInstance.
   */
  private static InterceptorContainer s_instance = null;
  /**
   * Count of outstanding acquireInstance calls not yet matched by releaseInstance. It never goes
   * below zero.
   */
  private static int s_refCount = 0;

  /**
   * Static initializers run in the order written, so the file and scheduler must be declared
   * before s_fileManager, which reads both. The path is resolved once, when the class loads.
   */
  private static File s_configFile = getFile();                   // config file
  private static WorkScheduler s_workScheduler =
      WorkSchedulerImpl.getInstance();                            // work scheduler
  private static FileManager s_fileManager =
      new FileManagerImpl(s_configFile, s_workScheduler);         // file manager for config file


  /**
   * Get the fully qualified path to the management configuration file (wsmgmt.xml).
   * 
   * @return The full path to the wsmgmt.xml file.
   */
  private static File getFile() {
    File dir =
        PlatformAdapterManager.getInstance().getManagementAdapter().getManagementConfigurationDirectory();
    return new File(dir, "wsmgmt.xml");
  }

  /**
   * Create an InterceptorContainer instance with the specified parameters. 
   */
  public static void createInstance() {

    // The lock is reentrant, so acquireInstance can call this while it already holds the class
    // lock.
    PlatformAdapterManager pam = PlatformAdapterManager.getInstance();
    synchronized (InterceptorContainerFactory.class) {
      MBeanServer mbeanServer =
          pam.getManagementAdapter().getMBeanServer();
      InterceptorConfig interceptorConfig =
          pam.getManagementAdapter().getInterceptorConfig(s_fileManager);
        
      InterceptorRegistry interceptorRegistry = null;
      InterceptorRuntime interceptorRuntime = null;

      // Only the "oc4j" platform gets the server registry and server runtime. Any other platform
      // gets an empty registry that lists no interceptors and finds none by name.
      if ("oc4j".equals(PlatformAdapterManager.getInstance().getPlatform())) {
        interceptorRegistry = ServerInterceptorRegistry.getRegistry();
        interceptorRuntime = new ServerInterceptorRuntime();
      }
      else {
        interceptorRegistry = new InterceptorRegistry() {

          public String[] getInterceptorNames() {
            return new String[0];
          }

          public InterceptorGlobalDescriptor[] getInterceptorDescriptorsArray() {
            return new InterceptorGlobalDescriptor[0];
          }

          public InterceptorGlobalDescriptor getInterceptorDescriptorByName(String name) {
            return null;
          }
        };
        interceptorRuntime = new ClientInterceptorRuntime();
      }

      // Any earlier instance is replaced here without destroyContainer being called on it.
      s_instance = new InterceptorContainerImpl(interceptorRegistry, interceptorRuntime, interceptorConfig, 
          mbeanServer, s_workScheduler);
      s_instance.initializeContainer();
      // A fresh container starts with no references. When called from acquireInstance, the count
      // becomes 1 right after this returns.
      s_refCount = 0;
      PlatformAdapterManager.getInstance().getDeploymentAdapter().loadInterceptorExtension();
    }
  }

  /**
   * Acquire a reference to the InterceptorContainer instance. Increment the
   * reference count.
   * 
   * @return The reference to the InterceptorContainer instance.
   */
  public static InterceptorContainer acquireInstance() {

    synchronized (InterceptorContainerFactory.class) {

      // Created lazily on first use. Later calls share the same container until destroyInstance
      // runs.
      if (s_instance == null) {
        createInstance();
      }

      ++s_refCount;
      return s_instance;
    }
  }

  /**
   * Release the instance of the InterceptorContainer.
   * 
   * @param instance The instance to release
   */
  public static void releaseInstance(InterceptorContainer instance) {

    synchronized (InterceptorContainerFactory.class) {
      // A container other than the current one, such as one from before a destroyInstance, is
      // ignored.
      if (s_instance == instance) {
        // Reaching zero does not tear anything down. Only destroyInstance destroys the container.
        if (s_refCount > 0) {
          --s_refCount;
        }
      }
    }
  }

  /**
   * Destroy the InterceptorContainer instance. 
   */
  public static void destroyInstance() {

    synchronized (InterceptorContainerFactory.class) {
      if (s_instance != null) {
        s_instance.destroyContainer();
        s_instance = null;
        s_refCount = 0;
      }
    }
  }

  /**
   * Get the current InterceptorContainer instance.
   * 
   * @return The current instance of the InterceptorContainer
   */
  public static InterceptorContainer getCurrentInstance() {
    // Read without the lock. The result may be null and never creates an instance.
    return s_instance;
  }
}
