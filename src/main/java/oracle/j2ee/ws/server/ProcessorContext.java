/*
 * Each instance starts with its own new SOAPMessageContext and a DefaultContextualizer. The URL
 * pattern and endpoint URL start as null. The status starts at 0, which equals STATUS_PROCESSED,
 * so a context that is never given a status reads as processed.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.WebServiceContextualizer;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;

/**
 * Processing state of a request: message context, contextualizer,
 * URL pattern, endpoint URL and status.
 */
public class ProcessorContext {
  /**
   * Codes stored through setStatus; nothing here checks that a stored value is one of them.
   */
  public static final int STATUS_PROCESSED = 0;
  public static final int STATUS_ACCEPTED = 1;
  public static final int STATUS_FAILED = 2;
  public static final int STATUS_NOT_FOUND = 3;
  public static final int STATUS_PREPROCESSING_ERROR = 4;
  public static final int STATUS_DISABLED = 5;
  public static final int STATUS_UNSUPPORTED_CONTENT_TYPE = 6;

  /**
   * Created with the instance and never replaced, since no setter exists.
   */
  private SOAPMessageContext messageContext = new SOAPMessageContext();
  /**
   * Used until setContextualizer replaces it; a null argument is stored as given.
   */
  private WebServiceContextualizer contextualizer = new DefaultContextualizer();
  private String urlPattern;
  private String endpointURL;
  private int status;

  public SOAPMessageContext getMessageContext() {
    return messageContext;
  }

  public WebServiceContextualizer getContextualizer() {
    return contextualizer;
  }

  public void setContextualizer(WebServiceContextualizer contextualizer) {
    this.contextualizer = contextualizer;
  }

  public void setURLPattern(String urlPattern) {
    this.urlPattern = urlPattern;
  }

  public String getURLPattern() {
    return urlPattern;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getEndpointURL() {
    return endpointURL;
  }

  public void setEndpointURL(String endpointURL) {
    this.endpointURL = endpointURL;
  }
}
