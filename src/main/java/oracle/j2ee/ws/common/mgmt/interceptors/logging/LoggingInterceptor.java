/*
 * Writes each SOAP request, response or fault that the port's current configuration selects as one
 * INFO record, "portName kind: text", to the logger that the configuration names. The
 * configuration is fetched from the shared port descriptor on every message, so a configure or
 * destroy there takes effect on the next message, and a null configuration logs nothing. Every
 * handle method returns true, so logging never stops the chain.
 */
package oracle.j2ee.ws.common.mgmt.interceptors.logging;

import java.io.ByteArrayOutputStream;
import java.util.logging.Logger;

import javax.xml.rpc.handler.HandlerInfo;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.Interceptor;

/**
 * Logs the SOAP messages of a port (request, response, fault, as configured)
 * to a java.util.logging log, one INFO record per message.
 */
public class LoggingInterceptor implements Interceptor {
  protected final LoggingDescriptor.PortDescriptor port;

  public LoggingInterceptor(LoggingDescriptor.PortDescriptor port) {
    this.port = port;
  }

  public void init(HandlerInfo info) {
  }

  /** The configuration that applies to the message, or null to log nothing. */
  protected LoggingConfig getConfig(MessageContext context) {
    // Reads the descriptor's volatile field on each call; it is null before configure and after
    // destroy.
    return port.getConfig();
  }

  public boolean handleRequest(MessageContext context) {
    LoggingConfig config = getConfig(context);
    if (config != null && config.isRequest()) {
      log(config, "request", context);
    }
    return true;
  }

  public boolean handleResponse(MessageContext context) {
    LoggingConfig config = getConfig(context);
    if (config != null && config.isResponse()) {
      log(config, "response", context);
    }
    return true;
  }

  public boolean handleFault(MessageContext context) {
    LoggingConfig config = getConfig(context);
    if (config != null && config.isFault()) {
      log(config, "fault", context);
    }
    return true;
  }

  public void destroy() {
  }

  private void log(LoggingConfig config, String kind, MessageContext context) {
    Logger logger = Logger.getLogger(config.getLog());
    SOAPMessage message = ((SOAPMessageContext) context).getMessage();
    String text = "";
    if (message != null) {
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        message.writeTo(out);
        // A message that cannot be written still gives a record, holding the exception text,
        // instead of failing the exchange; a null message gives empty text.
        text = out.toString("UTF-8");
      } catch (Exception e) {
        text = "(message not readable: " + e + ")";
      }
    }
    logger.info(port.getPortName() + " " + kind + ": " + text);
  }
}
