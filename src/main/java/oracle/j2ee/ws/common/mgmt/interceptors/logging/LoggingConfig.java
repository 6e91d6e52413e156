package oracle.j2ee.ws.common.mgmt.interceptors.logging;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Which messages an interceptor records, and to which log: the element
 * {@code <logging request="true" response="true" fault="true" log="logger.name"/>}
 * (or {@code <auditing .../>}) of the management configuration. A missing
 * attribute keeps its default: every message, to the interceptor's own log.
 */
public class LoggingConfig {
  private final boolean request;
  private final boolean response;
  private final boolean fault;
  private final String log;

  public LoggingConfig(boolean request, boolean response, boolean fault, String log) {
    this.request = request;
    this.response = response;
    this.fault = fault;
    this.log = log;
  }

  /** The configuration that the element describes. */
  public static LoggingConfig read(Element element, String defaultLog) {
    // A missing attribute reads as an empty string, and a blank one is treated the same way, so
    // either falls back to defaultLog. A non-blank name is kept trimmed.
    String log = element.getAttribute("log");
    return new LoggingConfig(flag(element, "request"), flag(element, "response"), flag(element, "fault"),
                             log.trim().length() > 0 ? log.trim() : defaultLog);
  }

  private static boolean flag(Element element, String name) {
    // An absent attribute counts as true. A present one is true only for "true" in any letter
    // case, so "yes" or an empty value turns that kind of message off.
    return !element.hasAttribute(name) || Boolean.parseBoolean(element.getAttribute(name).trim());
  }

  /** The element, of the given name, that describes the configuration. */
  public Element write(Document document, String elementName) {
    // All four attributes are written, defaults included, so the element does not depend on a
    // reader's defaults.
    Element element = document.createElement(elementName);
    element.setAttribute("request", String.valueOf(request));
    element.setAttribute("response", String.valueOf(response));
    element.setAttribute("fault", String.valueOf(fault));
    element.setAttribute("log", log);
    return element;
  }

  public boolean isRequest() {
    return request;
  }

  public boolean isResponse() {
    return response;
  }

  public boolean isFault() {
    return fault;
  }

  public String getLog() {
    return log;
  }
}
