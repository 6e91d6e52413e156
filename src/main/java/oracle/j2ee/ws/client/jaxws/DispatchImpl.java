/*
 * invoke and invokeOneWay both run send, which takes the endpoint address and options from the
 * shared request context map. send writes the message onto a POST connection and, when the reply
 * has an XML or multipart content type, parses the body back into a SOAP message. Each send that
 * passes the address check starts a new response context map, so it only reflects the latest call.
 * Asynchronous calls, the binding and endpoint references all throw UnsupportedOperationException.
 */
package oracle.j2ee.ws.client.jaxws;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.AsyncHandler;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Response;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;

import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.addressing.AddressingNamespace;
import oracle.j2ee.ws.common.addressing.AddressingPropertiesImpl;
import oracle.j2ee.ws.common.addressing.AttributedURIImpl;
import oracle.j2ee.ws.common.addressing.RelationshipImpl;
import oracle.j2ee.ws.common.addressing.api.Relationship;
import oracle.webservices.addressing.AddressingHelper;

/**
 * A dispatch client that posts SOAP messages over HTTP(S) to the address of
 * its request context (BindingProvider.ENDPOINT_ADDRESS_PROPERTY), with the
 * request context's SOAP action (or WS-Addressing action) and SSL socket
 * factory ("oracle.soap.transport.sslSocketFactory"). With addressing enabled
 * in the request context, the message gets the WS-Addressing headers set
 * there (To, Action, RelatesTo) and a new MessageID. The response context
 * holds the HTTP response code and headers.
 */
public class DispatchImpl implements Dispatch<SOAPMessage> {
  /**
   * Request context key whose value, if present, must be an SSLSocketFactory; it is applied only
   * when the opened connection is an HTTPS one.
   */
  public static final String SSL_SOCKET_FACTORY = "oracle.soap.transport.sslSocketFactory";

  /**
   * Held by reference, not copied: entries the caller puts after construction, and the address put
   * by the constructor, are seen by every later send.
   */
  private final Map<String, Object> requestContext;
  /**
   * Replaced, not cleared, by each send, so a map taken from getResponseContext before a call
   * keeps that earlier call's values.
   */
  private Map<String, Object> responseContext = new HashMap<String, Object>();

  public DispatchImpl(Map<String, Object> requestContext, String endpointAddress) {
    this.requestContext = requestContext;
    // A null address leaves any address already in the map in place; send throws
    // WebServiceException later if none is there.
    if (endpointAddress != null) {
      requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, endpointAddress);
    }
  }

  public Map<String, Object> getRequestContext() {
    return requestContext;
  }

  public Map<String, Object> getResponseContext() {
    return responseContext;
  }

  public SOAPMessage invoke(SOAPMessage message) {
    // Blocks until the HTTP response is read; returns null when the reply has no body stream or a
    // content type that is neither XML nor multipart.
    return send(message, true);
  }

  public void invokeOneWay(SOAPMessage message) {
    // The response is still awaited and, unless its Content-Length is 0, parsed when its type
    // allows; the result is dropped.
    send(message, false);
  }

  public Response<SOAPMessage> invokeAsync(SOAPMessage message) {
    throw new UnsupportedOperationException("Asynchronous invocation is not supported");
  }

  public Future<?> invokeAsync(SOAPMessage message, AsyncHandler<SOAPMessage> handler) {
    throw new UnsupportedOperationException("Asynchronous invocation is not supported");
  }

  public Binding getBinding() {
    throw new UnsupportedOperationException("The dispatch client has no binding");
  }

  public EndpointReference getEndpointReference() {
    throw new UnsupportedOperationException("The dispatch client has no endpoint reference");
  }

  public <T extends EndpointReference> T getEndpointReference(Class<T> type) {
    throw new UnsupportedOperationException("The dispatch client has no endpoint reference");
  }

  /** Writes the request context's addressing headers (of its namespace, by default W3C's) into the message. */
  private void writeAddressingHeaders(SOAPMessage message) {
    String namespace = (String) requestContext.get(AddressingHelper.OUTGOING_NAMESPACE);
    if (namespace == null) {
      namespace = AddressingNamespace.getDefaultNamespace();
    }
    AddressingPropertiesImpl properties = new AddressingPropertiesImpl(namespace, false);
    String to = (String) requestContext.get(AddressingHelper.OUTGOING_TO);
    if (to != null) {
      properties.setTo(new AttributedURIImpl(namespace, to));
    }
    // This is the same lookup that send falls back to for the SOAPAction header, so both agree
    // when no SOAPACTION_URI_PROPERTY is set.
    String action = AddressingHelper.getOutgoingAction(requestContext);
    if (action != null) {
      properties.setAction(action);
    }
    // Each send generates a new MessageID, even when the same message object is sent again.
    properties.setMessageID(AddressingHelper.generateNewMessageId());
    String relatesTo = (String) requestContext.get(AddressingHelper.OUTGOING_RELATES_TO);
    if (relatesTo != null) {
      // URI.create throws IllegalArgumentException for a malformed value, which is not one of the
      // exceptions send wraps.
      properties.setRelatesTo(new Relationship[] { new RelationshipImpl(namespace, URI.create(relatesTo)) });
    }
    properties.writeHeaders(message, true);
  }

  private SOAPMessage send(SOAPMessage message, boolean readResponse) {
    // Checked before the response context is replaced, so a missing address leaves the previous
    // call's response context in place.
    String address = (String) requestContext.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY);
    if (address == null) {
      throw new WebServiceException("No endpoint address is set");
    }
    responseContext = new HashMap<String, Object>();
    HttpURLConnection connection = null;
    try {
      // Only the exact Boolean.TRUE enables addressing; a String "true" does not.
      if (Boolean.TRUE.equals(requestContext.get(InternalMessageProperties.ADDRESSING_ENABLED))) {
        writeAddressingHeaders(message);
      }
      // Runs after the addressing headers are written, so that saveChanges brings the MIME headers
      // copied onto the connection below up to date.
      if (message.saveRequired()) {
        message.saveChanges();
      }
      // Only http and https addresses pass this cast; another scheme gives a ClassCastException.
      connection = (HttpURLConnection) new URL(address).openConnection();
      SSLSocketFactory sslSocketFactory = (SSLSocketFactory) requestContext.get(SSL_SOCKET_FACTORY);
      if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
      }
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      // A SOAPAction among the message's MIME headers takes precedence over the one computed
      // below.
      for (Iterator it = message.getMimeHeaders().getAllHeaders(); it.hasNext(); ) {
        MimeHeader header = (MimeHeader) it.next();
        connection.addRequestProperty(header.getName(), header.getValue());
      }
      String action = (String) requestContext.get(BindingProvider.SOAPACTION_URI_PROPERTY);
      if (action == null) {
        action = AddressingHelper.getOutgoingAction(requestContext);
      }
      // Example: with action urn:a and no SOAPAction MIME header, the header is "urn:a" in quotes;
      // with no action at all, it is an empty quoted string.
      if (connection.getRequestProperty("SOAPAction") == null) {
        connection.setRequestProperty("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
      }
      OutputStream out = connection.getOutputStream();
      try {
        message.writeTo(out);
      } finally {
        out.close();
      }
      // getResponseCode sends the request and reads the status line; an unreachable server gives
      // an IOException here.
      int code = connection.getResponseCode();
      responseContext.put(MessageContext.HTTP_RESPONSE_CODE, Integer.valueOf(code));
      responseContext.put(MessageContext.HTTP_RESPONSE_HEADERS, connection.getHeaderFields());
      // Statuses of 400 and up, such as a 500 SOAP fault, are read from the error stream, which is
      // null when there is no body.
      InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
      if (in == null) {
        return null;
      }
      try {
        // Only one-way calls skip an explicitly empty body; an unknown length (-1) still goes on
        // to the content type check.
        if (!readResponse && connection.getContentLength() == 0) {
          return null;
        }
        String contentType = connection.getContentType();
        // Example: text/xml, application/soap+xml and multipart/related are parsed; text/html or a
        // missing type yields null.
        if (contentType == null || !(contentType.contains("xml") || contentType.contains("multipart"))) {
          return null;
        }
        MimeHeaders headers = new MimeHeaders();
        // The null key is the HTTP status line, which is not a MIME header and is skipped.
        for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
          if (h.getKey() != null) {
            for (String v : h.getValue()) {
              headers.addHeader(h.getKey(), v);
            }
          }
        }
        // Any content type containing application/soap+xml selects SOAP 1.2, including a multipart
        // type whose parameters name it; all others are read as SOAP 1.1.
        String version = contentType.contains("application/soap+xml") ? javax.xml.soap.SOAPConstants.SOAP_1_2_PROTOCOL
                                                                       : javax.xml.soap.SOAPConstants.SOAP_1_1_PROTOCOL;
        SOAPMessage response = MessageFactory.newInstance(version).createMessage(headers, in);
        // Forces the envelope to be parsed now, while the stream is open; the finally below closes
        // it before the message is used.
        response.getSOAPPart().getEnvelope();
        return response;
      } finally {
        in.close();
      }
    } catch (IOException e) {
      // IO and SOAP failures both reach the caller as a WebServiceException wrapping the cause.
      throw new WebServiceException(e);
    } catch (SOAPException e) {
      throw new WebServiceException(e);
    } finally {
      if (connection != null) {
        // Runs on every path, including the early null returns, after the streams are closed.
        connection.disconnect();
      }
    }
  }
}
