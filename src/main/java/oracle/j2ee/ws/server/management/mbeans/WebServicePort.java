/*
 * Keeps the management state of one deployed port: its JSR-77 state, the WSDL publishing flag,
 * four timing sensors and the servlet path found at construction. start and stop move the state
 * and build or destroy the sensors together, and registration does the same through createSensors
 * and destroySensors. getoperations finds the operation beans by turning the port's own ObjectName
 * into a query pattern in the management adapter's MBeanServer.
 */
package oracle.j2ee.ws.server.management.mbeans;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.modelmbean.ModelMBeanInfo;

import oracle.dms.instrument.PhaseEvent;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.j2ee.ws.mgmt.server.mbean.portability.ServerUtilsFactory;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.provider.DynamicEndpointNameHelper;

/**
 * The MBean of a deployed web service port. It holds the port's state
 * (JSR-77: starting until {@link #start()}, then running, stopped after
 * {@link #stop()}), whether the port's WSDL is published, and the sensors
 * that time the phases of a call: the whole call (post), the parsing of the
 * request, the reading of the request into Java objects and the writing of
 * the response.
 */
public class WebServicePort extends AbstractWebServiceMBean implements WebServicePortMBean {
  /**
   * No value 2 is used: the class only ever sets these three.
   */
  public static final int STATE_STARTING = 0;
  public static final int STATE_RUNNING = 1;
  public static final int STATE_STOPPED = 3;

  private static final Map INFO_CACHE = new HashMap();

  /**
   * Volatile so that a start or stop made by a management thread is seen by threads reading
   * getstate without a lock.
   */
  private volatile int state = STATE_STARTING;
  private boolean exposeWsdl = true;
  private PhaseEvent postPhaseEvent;
  private PhaseEvent parsePhaseEvent;
  private PhaseEvent deserializePhaseEvent;
  private PhaseEvent serializePhaseEvent;
  /** The servlet mapping of the port's servlet, read while that servlet deploys it, or null. */
  private String servletPath;

  public WebServicePort(String name, String module, String application, boolean ejb,
                        WebServiceEndpointInfo endpoint, DynamicEndpointNameHelper helper) {
    super(name, module, application, ejb, endpoint, helper);
    createSensors();
    String link = null;
    // An EJB-implemented WebServiceEndpoint gets no link, so servletPath stays null and getpath
    // falls back to the endpoint's own address.
    if (endpoint instanceof WebServiceEndpoint && ((WebServiceEndpoint) endpoint).implementedByWebComponent()) {
      link = ((WebServiceEndpoint) endpoint).getLinkName();
    } else if (endpoint instanceof ProviderPort) {
      link = ((ProviderPort) endpoint).getServletLink();
    }
    if (link != null) {
      servletPath = ServerUtilsFactory.getInstance(null).getServletPath(null, link);
    }
  }

  public String getName() {
    return getWebServicePort();
  }

  public String getwebModuleName() {
    // An EJB port has no web module, so this is null even though getModule has a value.
    return isEjb() ? null : getModule();
  }

  /**
   * Tries the servlet mapping first, then the sub-context URI of a provider port or a deployment
   * endpoint. Any other endpoint type gives null.
   */
  public String getpath() {
    if (servletPath != null) {
      return servletPath;
    }
    if (getEndpoint() instanceof ProviderPort) {
      return ((ProviderPort) getEndpoint()).getEndpointAddressSubContextUri();
    }
    return getEndpoint() instanceof WebServiceEndpoint ?
           ((WebServiceEndpoint) getEndpoint()).getEndpointAddressSubContextUri() : null;
  }

  public int getstate() {
    return state;
  }

  /** Makes the port take calls. */
  public void start() {
    // The sensors are rebuilt before the state turns to running, because a previous stop destroyed
    // them.
    createSensors();
    state = STATE_RUNNING;
  }

  /** Makes the port refuse calls. */
  public void stop() {
    // The port is marked stopped before its sensors go away, so readers of the state stop relying
    // on them first.
    state = STATE_STOPPED;
    destroySensors();
  }

  public boolean getexposeWsdl() {
    return exposeWsdl;
  }

  public void setexposeWsdl(boolean exposeWsdl) {
    this.exposeWsdl = exposeWsdl;
  }

  /** The names of the registered MBeans of the port's operations. */
  public ObjectName[] getoperations() {
    MBeanServer server = PlatformAdapterManager.getInstance().getManagementAdapter().getMBeanServer();
    if (server == null) {
      // With no MBeanServer the result is an empty array, never null.
      return new ObjectName[0];
    }
    ObjectName own = getObjectName();
    // The port's own name must have a "name" key: Hashtable rejects the null that remove returns
    // otherwise. For example, Application=A,j2eeType=WebServicePort,name=P,contextRoot=/c becomes
    // the pattern Application=A,WebServicePort=P,j2eeType=WebServiceOperation,*.
    Hashtable<String, String> keys = new Hashtable<String, String>(own.getKeyPropertyList());
    keys.put("j2eeType", "WebServiceOperation");
    keys.put("WebServicePort", keys.remove("name"));
    // With the trailing ",*" the pattern still matches operation names that carry extra keys, a
    // contextRoot among them.
    keys.remove("contextRoot");
    try {
      // Building an ObjectName from the table first yields a property list whose values keep their
      // quoting. Appending ",*" then turns it into a property-list pattern.
      ObjectName pattern = new ObjectName(own.getDomain() + ":" +
                                          new ObjectName(own.getDomain(), keys).getKeyPropertyListString() + ",*");
      Set<ObjectName> names = server.queryNames(pattern, null);
      return names.toArray(new ObjectName[0]);
    } catch (MalformedObjectNameException e) {
      throw new IllegalStateException(e);
    }
  }

  public PhaseEvent getPostPhaseEvent() {
    return postPhaseEvent;
  }

  public PhaseEvent getParsePhaseEvent() {
    return parsePhaseEvent;
  }

  public PhaseEvent getDeserializePhaseEvent() {
    return deserializePhaseEvent;
  }

  public PhaseEvent getSerializePhaseEvent() {
    return serializePhaseEvent;
  }

  /**
   * All four sensors are made and destroyed together, so checking postPhaseEvent alone shows
   * whether the set exists.
   */
  protected synchronized void createSensors() {
    if (postPhaseEvent == null) {
      postPhaseEvent = new PhaseEvent();
      parsePhaseEvent = new PhaseEvent();
      deserializePhaseEvent = new PhaseEvent();
      serializePhaseEvent = new PhaseEvent();
    }
  }

  /**
   * Repeated calls, as from stop followed by deregistration, do nothing after the first.
   */
  protected synchronized void destroySensors() {
    if (postPhaseEvent != null) {
      postPhaseEvent.destroy();
      parsePhaseEvent.destroy();
      deserializePhaseEvent.destroy();
      serializePhaseEvent.destroy();
      postPhaseEvent = null;
      parsePhaseEvent = null;
      deserializePhaseEvent = null;
      serializePhaseEvent = null;
    }
  }

  protected String createNounType() {
    return getHelper().getPortNounType();
  }

  public Map getMBeanInfoCache() {
    return INFO_CACHE;
  }

  /**
   * The locale is not used. getstateManageable reports true because the class has public start and
   * stop methods, not because of these operation entries.
   */
  protected ModelMBeanInfo createModelMBeanInfo(Locale locale) {
    ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(getClass());
    builder.setDescription("A deployed web service port");
    builder.addAttribute("Name", String.class).setDescription("The name of the port");
    builder.addAttribute("Application", String.class).setDescription("The application of the port");
    builder.addAttribute("Module", String.class).setDescription("The module of the port");
    builder.addAttribute("webModuleName", String.class).setDescription("The web module of the port");
    builder.addAttribute("path", String.class).setDescription("The address of the port in its module");
    builder.addAttribute("state", int.class).setDescription("The state of the port (JSR-77)");
    builder.addAttribute("exposeWsdl", boolean.class).setDescription("Whether the WSDL of the port is published");
    builder.addAttribute("operations", ObjectName[].class).setDescription("The MBeans of the port's operations");
    builder.addAttribute("lastAccessTime", long.class).setDescription("The time of the last call (ms)");
    builder.addAttribute("faults", long.class).setDescription("The number of faults");
    ModelMBeanInfoBuilder.Operation start = builder.addOperation("start", void.class);
    start.setDescription("Makes the port take calls");
    start.setImpact(MBeanOperationInfo.ACTION);
    ModelMBeanInfoBuilder.Operation stop = builder.addOperation("stop", void.class);
    stop.setDescription("Makes the port refuse calls");
    stop.setImpact(MBeanOperationInfo.ACTION);
    return builder.getBeanInfo();
  }
}
