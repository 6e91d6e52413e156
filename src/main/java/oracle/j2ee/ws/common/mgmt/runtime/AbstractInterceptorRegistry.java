package oracle.j2ee.ws.common.mgmt.runtime;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;

/**
 * A registry filled, at first use, by its subclass's {@link #initRegistry}:
 * each interceptor is added by the class name of its global descriptor. An
 * interceptor whose descriptor cannot be loaded here is left out.
 */
public abstract class AbstractInterceptorRegistry implements InterceptorRegistry {
  private static final Logger LOGGER = Logger.getLogger(AbstractInterceptorRegistry.class.getName());

  /**
   * LinkedHashMap keeps the order of addInterceptorByName, which getInterceptorNames returns. A
   * later descriptor with an equal name replaces the earlier one but keeps its place.
   */
  private final Map<String, InterceptorGlobalDescriptor> descriptors =
    new LinkedHashMap<String, InterceptorGlobalDescriptor>();
  private boolean initialized;

  /** Adds the registry's interceptors, with {@link #addInterceptorByName}. */
  protected abstract void initRegistry();

  /** Adds the interceptor whose global descriptor is of that class, if the class is there. */
  protected void addInterceptorByName(String descriptorClassName) {
    try {
      // Loaded and initialized with this class's own class loader, not the thread's context
      // loader.
      Class<?> descriptorClass = Class.forName(descriptorClassName, true, AbstractInterceptorRegistry.class.getClassLoader());
      InterceptorGlobalDescriptor descriptor =
        (InterceptorGlobalDescriptor) descriptorClass.getDeclaredConstructor().newInstance();
      descriptors.put(descriptor.getName(), descriptor);
    } catch (ClassNotFoundException e) {
      // A missing class is logged only at FINE. Other failures, linkage errors included, are
      // logged at WARNING.
      LOGGER.log(Level.FINE, "interceptor not available: " + descriptorClassName);
    } catch (Exception e) {
      LOGGER.log(Level.WARNING, "cannot load interceptor " + descriptorClassName, e);
    } catch (LinkageError e) {
      LOGGER.log(Level.WARNING, "cannot load interceptor " + descriptorClassName, e);
    }
  }

  private synchronized Map<String, InterceptorGlobalDescriptor> descriptors() {
    if (!initialized) {
      // Set before initRegistry runs, so a call back into the registry from it does not start it
      // again and sees the map as far as it is filled.
      initialized = true;
      initRegistry();
    }
    return descriptors;
  }

  public String[] getInterceptorNames() {
    return descriptors().keySet().toArray(new String[0]);
  }

  public InterceptorGlobalDescriptor getInterceptorDescriptorByName(String name) {
    return descriptors().get(name);
  }
}
