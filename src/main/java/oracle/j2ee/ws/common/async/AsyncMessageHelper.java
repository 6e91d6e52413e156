package oracle.j2ee.ws.common.async;

import java.io.IOException;
import java.util.Map;

import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Prepares the response of an asynchronous request before it is sent to the
 * callback: the properties the request asked to be returned
 * ("oracle.webservices.async.ResponseProperties") become MIME headers of the
 * response message.
 */
public class AsyncMessageHelper {
  static final String RESPONSE_PROPERTIES = "oracle.webservices.async.ResponseProperties";
  static final String FAULT_HEADER = "X-Oracle-Async-Fault";

  private AsyncMessageHelper() {
  }

  public static void processResponse(SOAPMessageContext context) throws IOException {
    processResponse(context, false);
  }

  /** Processes the response of the context; a fault response is marked as one. */
  public static void processResponse(SOAPMessageContext context, boolean isFault) throws IOException {
    // An unchecked cast: the keys and values in the context must be strings.
    Map<String, String> properties = (Map<String, String>) context.get(RESPONSE_PROPERTIES);
    SOAPMessage response = context.getMessage();
    // Without response properties nothing is set at all, so not even a fault gets the fault
    // marker.
    if (properties == null || response == null) {
      return;
    }
    for (Map.Entry<String, String> property : properties.entrySet()) {
      // setHeader replaces any earlier value of that name.
      response.getMimeHeaders().setHeader(property.getKey(), property.getValue());
    }
    if (isFault) {
      // Set after the properties, so it overrides a property of the same name.
      response.getMimeHeaders().setHeader(FAULT_HEADER, "true");
    }
  }
}
