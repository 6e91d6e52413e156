package oracle.j2ee.ws.common.colocation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoints of this server that callers in the same server may invoke
 * directly, by endpoint identifier.
 */
public class LocalServiceRegistry {
  private static final LocalServiceRegistry INSTANCE = new LocalServiceRegistry();

  /**
   * ConcurrentHashMap lets threads register and deregister without locking. A null key or service
   * throws NullPointerException.
   */
  private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

  private LocalServiceRegistry() {
  }

  public static LocalServiceRegistry getInstance() {
    return INSTANCE;
  }

  public void registerService(String key, Object service) {
    // Registering an existing key replaces its service.
    services.put(key, service);
  }

  public void deRegisterService(String key) {
    services.remove(key);
  }
}
