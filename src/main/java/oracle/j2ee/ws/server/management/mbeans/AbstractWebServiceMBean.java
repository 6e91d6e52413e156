package oracle.j2ee.ws.server.management.mbeans;

import java.util.concurrent.atomic.AtomicLong;

import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.WebServiceEndpointNameHelper;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.provider.DynamicEndpointNameHelper;

/**
 * What the MBeans of a deployed port and of its operations share: the names
 * of the port (its ObjectName is made by the endpoint's name helper), the
 * time of the last call and the count of faults. The bean may be registered
 * itself, or wrapped in a standard MBean under {@link #getObjectName()}.
 */
abstract class AbstractWebServiceMBean extends ExtendedModelMBean {
  private final String portName;
  private final String module;
  private final String application;
  private final boolean ejb;
  private final WebServiceEndpointInfo endpoint;
  private final DynamicEndpointNameHelper helper;
  /**
   * Volatile so that a management thread reads the last call's time. The value is zero before any
   * call.
   */
  private volatile long lastAccessTime;
  /**
   * Atomic so that faults of requests at the same time all count.
   */
  private final AtomicLong faults = new AtomicLong();
  /** The name made once: it carries the context root, known only while the port's servlet deploys it. */
  private ObjectName objectName;

  AbstractWebServiceMBean(String portName, String module, String application, boolean ejb,
                          WebServiceEndpointInfo endpoint, DynamicEndpointNameHelper helper) {
    this.portName = portName;
    this.module = module;
    this.application = application;
    this.ejb = ejb;
    this.endpoint = endpoint;
    // Without a given helper, one is built from the port's own names.
    this.helper = helper != null ? helper :
                  new WebServiceEndpointNameHelper(application, ejb, module, endpoint.getWebServiceQName(), portName);
  }

  /** The name of the port. */
  public String getWebServicePort() {
    return portName;
  }

  public String getModule() {
    return module;
  }

  public String getApplication() {
    return application;
  }

  /** Whether the port is implemented by an EJB rather than a web module. */
  boolean isEjb() {
    return ejb;
  }

  WebServiceEndpointInfo getEndpoint() {
    return endpoint;
  }

  DynamicEndpointNameHelper getHelper() {
    return helper;
  }

  /** The name of the web service of the port. */
  public QName getWebService() {
    return endpoint.getWebServiceQName();
  }

  /** Notes a call now. */
  public void setLastAccessTime() {
    // In milliseconds since the epoch.
    lastAccessTime = System.currentTimeMillis();
  }

  public long getlastAccessTime() {
    return lastAccessTime;
  }

  public void faultOccurred() {
    faults.incrementAndGet();
  }

  public long getfaults() {
    return faults.get();
  }

  /** The name the bean is registered under, or else the one it makes. */
  @Override
  public ObjectName getObjectName() {
    // A registered bean reports the name it was registered under. Otherwise it reports the name it
    // makes, which is made once and then kept.
    ObjectName name = super.getObjectName();
    if (name != null) {
      return name;
    }
    try {
      if (objectName == null) {
        objectName = new ObjectName(createObjectName());
      }
      return objectName;
    } catch (MalformedObjectNameException e) {
      // A name the helper makes that is malformed is reported unchecked.
      throw new IllegalStateException(e);
    }
  }

  /** Whether an MBean is registered under the bean's name in the management adapter's MBeanServer. */
  public boolean isRegistered() {
    MBeanServer server = PlatformAdapterManager.getInstance().getManagementAdapter().getMBeanServer();
    // False when the adapter has no MBeanServer.
    return server != null && server.isRegistered(getObjectName());
  }

  protected String createObjectName() {
    return helper.createObjectName(this);
  }

  protected String createNounName() {
    return PlatformAdapterManager.getInstance().getManagementAdapter().createNounName(helper);
  }
}
