package oracle.j2ee.ws.common.addressing;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.Interceptor;
import oracle.fabric.common.InterceptorContext;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.wsm.policy.model.IPolicySet;

/**
 * Base of the interceptors that read the WS-Addressing headers of requests
 * and write those of responses. The interceptor's properties "enabled" and
 * "enforced" ("true"/"false") make up its own configuration.
 */
public abstract class AbstractAddressingInterceptor implements Interceptor<SOAPMessage> {
  /** The interceptor's own configuration, or null if its properties set none. */
  protected AddressingConfig config;

  /**
   * Raw values from setProperty, read only by init. Properties set after init have no effect until
   * init runs again.
   */
  private Map properties = new HashMap();

  /**
   * The addressing policy set to advertise in a port's WSDL when the port's
   * own policy set does not have it, or null when nothing is to be added. The
   * policy model of this platform carries no addressing assertion, so
   * addressing is advertised by the WSDL extensions alone and nothing is added.
   */
  public static IPolicySet getPolicyIfNotInPolicySet(IPolicySet basePolicySet, boolean required,
                                                     HttpServletRequest request) {
    return null;
  }

  /** Handles the response, or the fault when isFaultMessage. */
  public abstract boolean processResponse(InterceptorContext<SOAPMessage> context, boolean isFaultMessage);

  /**
   * Responses and faults share one implementation, told apart by the flag.
   */
  public boolean processResponse(InterceptorContext<SOAPMessage> context) {
    return processResponse(context, false);
  }

  public boolean processFault(InterceptorContext<SOAPMessage> context) {
    return processResponse(context, true);
  }

  public void setProperty(String name, Object value) {
    properties.put(name, value);
  }

  /** Builds the configuration from the "enabled" and "enforced" properties. */
  public void init() {
    Object enabled = properties.get("enabled");
    Object enforced = properties.get("enforced");
    // Config stays null only when neither property was set. Enabled "TRUE" gives true, because
    // Boolean.valueOf ignores case. A missing enforced becomes "null", which parses as false. A
    // missing enabled stays null, so neither isEnabled nor isExplicitlyDisabled holds.
    config = enabled == null && enforced == null ? null
      : new AddressingConfig(enabled == null ? null : Boolean.valueOf(enabled.toString()),
                             Boolean.parseBoolean(String.valueOf(enforced)));
  }

  /** The addressing namespace of the message's headers, or null if it has none. */
  protected String hasAddressingHeaders(SOAPMessage message) {
    return AddressingNamespace.getAddressingNamespace(message);
  }

  protected static boolean isEmptyValue(String value) {
    // Whitespace-only counts as empty.
    return value == null || value.trim().length() == 0;
  }

  protected static boolean isEmptyValue(AttributedURI value) {
    // Judged by the URI's string form.
    return value == null || isEmptyValue(value.toString());
  }

  /** Whether addressing is switched on or off for the interceptor, and enforced. */
  public static class AddressingConfig {
    private final Boolean enabled;
    private final boolean enforced;

    /** @param enabled whether addressing is on, or null if not said */
    public AddressingConfig(Boolean enabled, boolean enforced) {
      this.enabled = enabled;
      this.enforced = enforced;
    }

    public boolean isEnabled() {
      // Null, meaning not said, counts as not enabled. Use isExplicitlyDisabled to tell it apart
      // from off.
      return Boolean.TRUE.equals(enabled);
    }

    /** Whether addressing was switched off explicitly. */
    public boolean isExplicitlyDisabled() {
      return Boolean.FALSE.equals(enabled);
    }

    /** Whether requests without addressing headers are refused. */
    public boolean isEnforced() {
      return enforced;
    }
  }
}
