/*
 * Bridges the runtime's own message contexts and a JAX-WS SOAPMessageContext. convert wraps a
 * JAX-RPC SOAP context in a live map view, so every read and write on the JAX-WS side goes
 * straight to the JAX-RPC properties and message. inboundAttachments and outboundAttachments move
 * attachments between a SOAPMessage and maps keyed by content id, and both use contentId to strip
 * angle brackets so they compare the same bare ids. The two copy methods move the WS-Addressing
 * properties named in the two arrays from the provider context into the JAX-WS context before the
 * call, and back out after it. The exceptions thrown are javax.xml.ws.WebServiceException, because
 * the single-type import takes precedence over this package's checked class of the same simple
 * name.
 */
package oracle.j2ee.ws.common;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.activation.DataHandler;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.webservices.provider.MessageContext;

/**
 * Moves a request between the runtime's message contexts (JAX-RPC, and the
 * provider context) and the JAX-WS message context of JAX-WS endpoints: a
 * JAX-WS view of a JAX-RPC context, the attachments, and the WS-Addressing
 * properties.
 */
public class MessageContextHelper {
  /**
   * Property names read from the provider context by copyRequestWSAPropertiesToJaxws; the JAX-WS
   * context receives them under the same names.
   */
  static final String[] REQUEST_WSA_PROPERTIES =
    { "incoming.addressing.properties", "incoming.addressing.namespace" };
  /**
   * Property names read from the JAX-WS context by copyResponseWSAPropertiesFromJaxws and written
   * back to the provider context under the same names.
   */
  static final String[] RESPONSE_WSA_PROPERTIES =
    { "outgoing.addressing.properties", "outgoing.addressing.namespace" };

  private MessageContextHelper() {
  }

  /**
   * A JAX-WS view of a JAX-RPC SOAP message context: its properties are the
   * view's entries and its message is the view's message.
   */
  public static SOAPMessageContext convert(javax.xml.rpc.handler.soap.SOAPMessageContext context) {
    // No properties are copied: the view keeps a reference and forwards each call, so changes made
    // through it reach the JAX-RPC context at once.
    return new JaxRpcContextView(context);
  }

  /** The attachments of a message by content id, for INBOUND_MESSAGE_ATTACHMENTS. */
  public static Map<String, DataHandler> inboundAttachments(SOAPMessage message) {
    // A new map is returned on each call, and a null message yields it empty rather than null.
    Map<String, DataHandler> attachments = new HashMap<String, DataHandler>();
    if (message != null) {
      for (Iterator it = message.getAttachments(); it.hasNext(); ) {
        AttachmentPart part = (AttachmentPart)it.next();
        try {
          // Keys are content ids without angle brackets, so a part with id "<a1>" is stored under
          // "a1". When parts share an id only the last one is kept, and a part with no id goes
          // under the null key.
          attachments.put(contentId(part), part.getDataHandler());
        } catch (SOAPException e) {
          // This is an unchecked JAX-WS exception, so callers need no throws clause; the first
          // failing part ends the loop.
          throw new WebServiceException(e);
        }
      }
    }
    return attachments;
  }

  /**
   * Adds the OUTBOUND_MESSAGE_ATTACHMENTS of a context to its message, each
   * under its content id, leaving out those the message already holds.
   */
  public static void outboundAttachments(SOAPMessageContext context) {
    Map<String, DataHandler> outbound = (Map<String, DataHandler>)
      context.get(javax.xml.ws.handler.MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS);
    SOAPMessage message = context.getMessage();
    // When there is no map, the map is empty or the context has no message, nothing is done and
    // saveChanges is not called.
    if (outbound == null || outbound.isEmpty() || message == null) {
      return;
    }
    // These are the ids of the parts already on the message, stripped by contentId so they compare
    // with the bare map keys.
    Set<String> present = new HashSet<String>();
    for (Iterator it = message.getAttachments(); it.hasNext(); ) {
      present.add(contentId((AttachmentPart)it.next()));
    }
    for (Map.Entry<String, DataHandler> entry : outbound.entrySet()) {
      // Map key "img1" is skipped when the message already has a part with id "<img1>". Otherwise
      // the part is added with the brackets put back, so a later inboundAttachments returns it as
      // "img1" again.
      if (!present.contains(entry.getKey())) {
        AttachmentPart part = message.createAttachmentPart(entry.getValue());
        part.setContentId("<" + entry.getKey() + ">");
        message.addAttachmentPart(part);
      }
    }
    try {
      // This runs whenever the map was non-empty, even if every entry was skipped, so the
      // message's MIME headers reflect any parts added.
      message.saveChanges();
    } catch (SOAPException e) {
      throw new WebServiceException(e);
    }
  }

  /** Copies the incoming WS-Addressing properties of a request to the JAX-WS context. */
  public static void copyRequestWSAPropertiesToJaxws(MessageContext from, SOAPMessageContext to) {
    for (String name : REQUEST_WSA_PROPERTIES) {
      Object value = from.getProperty(name);
      // Absent or null properties are skipped, so a value already in the JAX-WS context under that
      // name is left as it was rather than cleared.
      if (value != null) {
        to.put(name, value);
      }
    }
  }

  /** Copies the outgoing WS-Addressing properties of a response back to the provider context. */
  public static void copyResponseWSAPropertiesFromJaxws(MessageContext to, SOAPMessageContext from) {
    for (String name : RESPONSE_WSA_PROPERTIES) {
      Object value = from.get(name);
      // As with the request copy, a null value leaves any existing provider property untouched.
      if (value != null) {
        to.setProperty(name, value);
      }
    }
  }

  /**
   * Strips one pair of enclosing angle brackets, turning "<x>" into "x". An id lacking either
   * bracket is returned unchanged, and so is null.
   */
  private static String contentId(AttachmentPart part) {
    String id = part.getContentId();
    if (id != null && id.startsWith("<") && id.endsWith(">")) {
      id = id.substring(1, id.length() - 1);
    }
    return id;
  }

  /** JAX-WS context over a JAX-RPC context; every property has the scope it was put with. */
  private static class JaxRpcContextView extends AbstractMap<String, Object> implements SOAPMessageContext {
    /**
     * Holds all property values and the message; the view itself stores only scopes.
     */
    private final javax.xml.rpc.handler.soap.SOAPMessageContext context;
    /**
     * Holds the scopes set through setScope, keyed by property name, and a name absent here reads
     * as HANDLER. put does not touch this map, while remove drops the name's entry.
     */
    private final Map<String, Scope> scopes = new HashMap<String, Scope>();

    JaxRpcContextView(javax.xml.rpc.handler.soap.SOAPMessageContext context) {
      this.context = context;
    }

    public SOAPMessage getMessage() {
      return context.getMessage();
    }

    public void setMessage(SOAPMessage message) {
      context.setMessage(message);
    }

    /**
     * Collects, in header order, each header block whose qualified name equals the one asked for
     * and whose actor is absent, is one of getRoles, or is waived by allRoles. Each match is
     * unmarshalled with a fresh unmarshaller from the given context.
     */
    public Object[] getHeaders(QName header, JAXBContext jaxbContext, boolean allRoles) {
      List<Object> values = new ArrayList<Object>();
      try {
        SOAPHeader soapHeader = getMessage().getSOAPHeader();
        if (soapHeader == null) {
          // A message with no SOAP header yields an empty array rather than null.
          return new Object[0];
        }
        Set<String> roles = getRoles();
        for (Iterator it = soapHeader.examineAllHeaderElements(); it.hasNext(); ) {
          SOAPHeaderElement element = (SOAPHeaderElement)it.next();
          if (header.equals(element.getElementQName())
              && (allRoles || element.getActor() == null || roles.contains(element.getActor()))) {
            values.add(jaxbContext.createUnmarshaller().unmarshal(element));
          }
        }
      } catch (SOAPException e) {
        throw new WebServiceException(e);
      } catch (JAXBException e) {
        throw new WebServiceException(e);
      }
      return values.toArray();
    }

    public Set<String> getRoles() {
      // Builds a new set on each call, so callers may change it without affecting the JAX-RPC
      // context; null roles give an empty set.
      Set<String> roles = new HashSet<String>();
      String[] rpcRoles = context.getRoles();
      if (rpcRoles != null) {
        for (String role : rpcRoles) {
          roles.add(role);
        }
      }
      return roles;
    }

    public void setScope(String name, Scope scope) {
      // Scopes can only be set or read for properties that exist in the JAX-RPC context; any other
      // name throws IllegalArgumentException, in getScope as well.
      if (!context.containsProperty(name)) {
        throw new IllegalArgumentException(name);
      }
      scopes.put(name, scope);
    }

    public Scope getScope(String name) {
      if (!context.containsProperty(name)) {
        throw new IllegalArgumentException(name);
      }
      Scope scope = scopes.get(name);
      return scope == null ? Scope.HANDLER : scope;
    }

    public Object get(Object name) {
      // Keys that are not strings are never present, so get returns null and containsKey returns
      // false for them.
      return name instanceof String ? context.getProperty((String)name) : null;
    }

    public boolean containsKey(Object name) {
      return name instanceof String && context.containsProperty((String)name);
    }

    public Object put(String name, Object value) {
      // The previous value is read before writing, as Map.put requires; a property with no prior
      // value returns null.
      Object old = context.getProperty(name);
      context.setProperty(name, value);
      return old;
    }

    public Object remove(Object name) {
      if (!(name instanceof String)) {
        return null;
      }
      Object old = context.getProperty((String)name);
      context.removeProperty((String)name);
      // Clears the scope too, so a property that is added again later starts at HANDLER.
      scopes.remove(name);
      return old;
    }

    /**
     * AbstractMap builds size, isEmpty, keySet and values on this set, while get, containsKey, put
     * and remove are overridden to go straight to the context.
     */
    public Set<Map.Entry<String, Object>> entrySet() {
      return new AbstractSet<Map.Entry<String, Object>>() {
        public Iterator<Map.Entry<String, Object>> iterator() {
          // Property names are copied up front, so properties added or removed during iteration do
          // not disturb it. Each entry's value is read only when next reaches it.
          final List<String> names = new ArrayList<String>();
          for (Iterator it = context.getPropertyNames(); it.hasNext(); ) {
            names.add((String)it.next());
          }
          final Iterator<String> it = names.iterator();
          return new Iterator<Map.Entry<String, Object>>() {
            private String last;

            public boolean hasNext() {
              return it.hasNext();
            }

            public Map.Entry<String, Object> next() {
              if (!it.hasNext()) {
                throw new NoSuchElementException();
              }
              last = it.next();
              return new SimpleEntry<String, Object>(last, context.getProperty(last)) {
                public Object setValue(Object value) {
                  // Writes through to the JAX-RPC context before updating the entry's own copy.
                  context.setProperty(getKey(), value);
                  return super.setValue(value);
                }
              };
            }

            public void remove() {
              // Removes the property returned by the most recent next, going through the view so
              // its scope goes too.
              JaxRpcContextView.this.remove(last);
            }
          };
        }

        public int size() {
          // Counts by walking the property names each time it is called.
          int n = 0;
          for (Iterator it = context.getPropertyNames(); it.hasNext(); it.next()) {
            n++;
          }
          return n;
        }
      };
    }
  }
}
