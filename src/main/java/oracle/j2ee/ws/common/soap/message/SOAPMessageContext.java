package oracle.j2ee.ws.common.soap.message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.management.DatabindingStatisticsCollector;
import oracle.j2ee.ws.common.soap.SOAPVersion;

/**
 * The JAX-RPC message context of one request: the current SOAP message,
 * the named properties and the databinding statistics.
 */
public class SOAPMessageContext implements javax.xml.rpc.handler.soap.SOAPMessageContext {
  /**
   * The properties belong to this context alone. A HashMap: names come back in no set order, and
   * null names and values are accepted.
   */
  private final Map<String, Object> properties = new HashMap<String, Object>();
  private SOAPMessage message;
  private DatabindingStatisticsCollector statsCollector;

  public SOAPMessage getMessage() {
    return message;
  }

  public void setMessage(SOAPMessage message) {
    this.message = message;
  }

  /** A new, empty SOAP message of the given version (SOAP 1.1 if null). */
  public SOAPMessage createMessage(SOAPVersion version) throws SOAPException {
    String protocol = SOAPVersion.SOAP_12.equals(version) ? SOAPConstants.SOAP_1_2_PROTOCOL
                      : SOAPConstants.SOAP_1_1_PROTOCOL;
    // A MessageFactory is looked up on each call; nothing is cached.
    return MessageFactory.newInstance(protocol).createMessage();
  }

  /** No roles: the handlers act in the default roles only. */
  public String[] getRoles() {
    // A new empty array on every call.
    return new String[0];
  }

  public void setStatsCollector(DatabindingStatisticsCollector statsCollector) {
    this.statsCollector = statsCollector;
  }

  /** True when the current message is a fault. */
  public boolean isFailure() {
    try {
      // A message with no body, or no message at all, is not a failure.
      return message != null && message.getSOAPBody() != null && message.getSOAPBody().hasFault();
    } catch (SOAPException e) {
      // An unreadable body also counts as no fault, so isFailure never throws.
      return false;
    }
  }

  public void setProperty(String name, Object value) {
    properties.put(name, value);
  }

  public Object getProperty(String name) {
    return properties.get(name);
  }

  public void removeProperty(String name) {
    properties.remove(name);
  }

  public boolean containsProperty(String name) {
    return properties.containsKey(name);
  }

  /**
   * The iterator is over the live key set: remove through it removes the property, and changing
   * the properties while iterating can fail.
   */
  public Iterator getPropertyNames() {
    return properties.keySet().iterator();
  }
}
