package oracle.j2ee.ws.common.mgmt.interceptors.logging;

import oracle.j2ee.ws.common.mgmt.ConfigException;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.runtime.OperationId;
import oracle.j2ee.ws.common.mgmt.runtime.PortId;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Global descriptor of the logging interceptor: a port that has "logging" in
 * its pipeline ({@code <port><runtime enabled="logging">} in wsmgmt.xml) logs
 * its SOAP messages as its {@code <logging>} element says.
 */
public class LoggingDescriptor extends AbstractInterceptorGlobalDescriptor {
  public static final String NAME = "logging";
  /** The log that messages go to unless the configuration names another. */
  public static final String DEFAULT_LOG = "oracle.webservices.management.logging";

  /**
   * One serializer per descriptor. It reads and writes the port's <logging> element and takes
   * DEFAULT_LOG where the element names no log.
   */
  private final ConfigSerializer portSerializer = new Serializer(NAME, DEFAULT_LOG);

  public LoggingDescriptor() {
    super(NAME);
  }

  /**
   * Null: logging keeps no global configuration. Only the port level has a serializer.
   */
  public ConfigSerializer getGlobalSerializer() {
    return null;
  }

  public ConfigSerializer getPortSerializer() {
    return portSerializer;
  }

  /**
   * Null: there is no per-operation logging configuration.
   */
  public ConfigSerializer getOperationSerializer() {
    return null;
  }

  public InterceptorPortDescriptor createPortDescriptor() {
    return new PortDescriptor(NAME);
  }

  public CapabilityAssertionsGenerator getCapabilityAssertionsGenerator() {
    return null;
  }

  /** Reads and writes a {@link LoggingConfig} as the element of the given name. */
  public static class Serializer implements ConfigSerializer {
    private final String elementName;
    private final String defaultLog;

    public Serializer(String elementName, String defaultLog) {
      this.elementName = elementName;
      this.defaultLog = defaultLog;
    }

    /**
     * Every kind of message, to defaultLog. This equals what read gives for an element with no
     * attributes.
     */
    public Object getDefaultConfig() {
      return new LoggingConfig(true, true, true, defaultLog);
    }

    public Object convertDomToObjects(Element root, boolean validate) throws ConfigException {
      // Compares the local name when the element was parsed namespace-aware, and the node name
      // otherwise. A prefixed element from a parser without namespaces therefore fails the check.
      if (!elementName.equals(root.getLocalName() != null ? root.getLocalName() : root.getNodeName())) {
        throw new ConfigException("Incorrect root element <" + root.getNodeName() + "> expected <" + elementName + ">");
      }
      // The validate flag is not looked at. Any attribute values are accepted, with defaults for
      // missing ones.
      return LoggingConfig.read(root, defaultLog);
    }

    public Element convertObjectsToDom(Document document, Object config) {
      // Throws ClassCastException if config is not a LoggingConfig.
      return ((LoggingConfig) config).write(document, elementName);
    }

    /** The configuration that an element of the management configuration describes, or null for none. */
    public LoggingConfig read(Element element) {
      return element == null ? null : LoggingConfig.read(element, defaultLog);
    }
  }

  /** The interceptor on one port: it keeps the port's deployed configuration for the port's interceptors. */
  public static class PortDescriptor implements InterceptorPortDescriptor {
    private final String name;
    /**
     * volatile, so a configuration set by configure or init is seen by interceptors on other
     * threads without locking.
     */
    private volatile InterceptorPortInfo portInfo;
    private volatile LoggingConfig config;

    public PortDescriptor(String name) {
      this.name = name;
    }

    public Interceptor createInterceptor() {
      return new LoggingInterceptor(this);
    }

    public void init(InterceptorPortInfo portInfo) {
      this.portInfo = portInfo;
    }

    public void configure(Object portConfig) {
      // Null turns logging off on this port. The interceptors read the field again for each
      // message, so a new value applies from the next message on.
      config = (LoggingConfig) portConfig;
    }

    /** The port's configuration, or null if none is deployed. */
    public LoggingConfig getConfig() {
      return config;
    }

    public InterceptorPortInfo getPortInfo() {
      return portInfo;
    }

    /** The name of the port, as the log records show it. */
    String getPortName() {
      // Until init gives the port information, records show the descriptor's name instead of the
      // port id.
      return portInfo == null ? name : portInfo.getPortId().toString();
    }

    public void validate(PortId portId, Object globalConfig, Object portConfig) {
    }

    public void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig) {
    }

    public void quiesce() {
    }

    public void destroy() {
      // After this, interceptors still holding the descriptor find no configuration and log
      // nothing.
      config = null;
    }
  }
}
