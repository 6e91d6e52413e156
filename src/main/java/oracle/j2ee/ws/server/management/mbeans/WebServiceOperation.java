/*
 * Keeps the live figures of one operation of a deployed port: call counts and summed message sizes
 * in atomic counters that request threads update without locks, and one timing sensor. The sensor
 * is made in the constructor, made again by createSensors after registration if a deregistration
 * destroyed it, and dropped by destroySensors. All instances share one cache of their model MBean
 * description, filled per locale the first time any of them is used through the JMX interface.
 */
package oracle.j2ee.ws.server.management.mbeans;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.modelmbean.ModelMBeanInfo;

import oracle.dms.instrument.PhaseEvent;
import oracle.j2ee.ws.common.util.ModelMBeanInfoBuilder;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.provider.DynamicEndpointNameHelper;

/**
 * The MBean of an operation of a deployed web service port: the operation's
 * names (its input and output names tell overloaded operations apart), the
 * count and sizes of its requests and responses, and the sensor that times
 * the invocation of the implementation.
 */
public class WebServiceOperation extends AbstractWebServiceMBean implements WebServiceOperationMBean {
  /**
   * Shared by every instance. The base class reads and fills it only while holding the map's lock,
   * keyed by Locale.
   */
  private static final Map INFO_CACHE = new HashMap();

  private final String name;
  private final String inputName;
  private final String outputName;
  private final String use;
  /**
   * Each count and its total are two separate atomic updates, so a reader may see a request
   * counted before its size is added.
   */
  private final AtomicLong requests = new AtomicLong();
  private final AtomicLong totalRequestSize = new AtomicLong();
  private final AtomicLong responses = new AtomicLong();
  private final AtomicLong totalResponseSize = new AtomicLong();
  /**
   * Null between destroySensors and the next createSensors, so users of getInvokePhaseEvent must
   * allow for null.
   */
  private PhaseEvent invokePhaseEvent;

  public WebServiceOperation(String name, String inputName, String outputName, String use, String portName,
                             String module, String application, boolean ejb, WebServiceEndpointInfo endpoint,
                             DynamicEndpointNameHelper helper) {
    super(portName, module, application, ejb, endpoint, helper);
    this.name = name;
    this.inputName = inputName;
    this.outputName = outputName;
    this.use = use;
    // Made before registration so calls can be timed at once. The createSensors that postRegister
    // runs later finds the sensor and does nothing.
    createSensors();
  }

  public String getName() {
    return name;
  }

  /** The operation's local name, under which the endpoint keeps this bean. */
  public String getOperationName() {
    return name;
  }

  public String getInputName() {
    return inputName;
  }

  public String getOutputName() {
    return outputName;
  }

  /** The operation's use: "literal" or "encoded". */
  public String getuse() {
    return use;
  }

  /**
   * The size is added as given. For example, requests of size 100 and 250 give requests 2 and
   * totalRequestSize 350.
   */
  public void updateRequestSize(long size) {
    requests.incrementAndGet();
    totalRequestSize.addAndGet(size);
  }

  public void updateResponseSize(long size) {
    responses.incrementAndGet();
    totalResponseSize.addAndGet(size);
  }

  public long getrequests() {
    return requests.get();
  }

  public long gettotalRequestSize() {
    return totalRequestSize.get();
  }

  public long getresponses() {
    return responses.get();
  }

  public long gettotalResponseSize() {
    return totalResponseSize.get();
  }

  public PhaseEvent getInvokePhaseEvent() {
    return invokePhaseEvent;
  }

  /**
   * Idempotent: the null check keeps a second call from replacing a sensor still in use.
   */
  protected synchronized void createSensors() {
    if (invokePhaseEvent == null) {
      invokePhaseEvent = new PhaseEvent();
    }
  }

  /**
   * Nulling after destroy makes a repeated call a no-op and lets a later createSensors build a
   * fresh sensor.
   */
  protected synchronized void destroySensors() {
    if (invokePhaseEvent != null) {
      invokePhaseEvent.destroy();
      invokePhaseEvent = null;
    }
  }

  /**
   * A non-null type makes getstatisticsProvider report true for this bean.
   */
  protected String createNounType() {
    return getHelper().getWebserviceOperationNounType();
  }

  public Map getMBeanInfoCache() {
    return INFO_CACHE;
  }

  /**
   * The locale is not used, so every locale's cache entry holds the same English description.
   * Attribute names follow the getters' spelling after "get", for example "use" for getuse and
   * "faults" for getfaults.
   */
  protected ModelMBeanInfo createModelMBeanInfo(Locale locale) {
    ModelMBeanInfoBuilder builder = new ModelMBeanInfoBuilder(getClass());
    builder.setDescription("An operation of a deployed web service port");
    builder.addAttribute("Name", String.class).setDescription("The name of the operation");
    builder.addAttribute("InputName", String.class).setDescription("The name of the operation's input");
    builder.addAttribute("OutputName", String.class).setDescription("The name of the operation's output");
    builder.addAttribute("use", String.class).setDescription("The use of the operation");
    builder.addAttribute("WebServicePort", String.class).setDescription("The port of the operation");
    builder.addAttribute("Application", String.class).setDescription("The application of the port");
    builder.addAttribute("Module", String.class).setDescription("The module of the port");
    builder.addAttribute("lastAccessTime", long.class).setDescription("The time of the last call (ms)");
    builder.addAttribute("faults", long.class).setDescription("The number of faults");
    builder.addAttribute("requests", long.class).setDescription("The number of requests");
    builder.addAttribute("totalRequestSize", long.class).setDescription("The total size of the requests");
    builder.addAttribute("responses", long.class).setDescription("The number of responses");
    builder.addAttribute("totalResponseSize", long.class).setDescription("The total size of the responses");
    return builder.getBeanInfo();
  }
}
