package oracle.j2ee.ws.common.jaxws;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.j2ee.ws.common.InternalMessageProperties;

/**
 * The JAX-WS SOAP message context of a request. Its properties are held in
 * a map, or are those of a parent context it is a view of (the context the
 * runtime gives the application is such a view of the runtime's context).
 * Properties put without a scope have the HANDLER scope.
 */
public class SOAPMessageContextImpl extends AbstractMap<String, Object> implements SOAPMessageContext {
  private final Map<String, Object> properties;
  private final Map<String, Scope> scopes;
  private final SOAPMessageContext parentContext;
  private final Set<String> roles;

  /**
   * A context over the properties of the parent (a new map if null), in the
   * roles given (those of the parent context if null). The message is the
   * parent context's, or the InternalMessageProperties message of the map.
   */
  public SOAPMessageContextImpl(Map<String, Object> parent, Set<String> roles) {
    // The parent map itself is used, not a copy, so puts and removes change the parent's
    // properties.
    this.properties = parent != null ? parent : new HashMap<String, Object>();
    this.parentContext = parent instanceof SOAPMessageContext ? (SOAPMessageContext) parent : null;
    // A view shares its parent's scope map, so a scope set through either is seen by both. Any
    // other parent starts with no recorded scopes.
    this.scopes = parent instanceof SOAPMessageContextImpl ? ((SOAPMessageContextImpl) parent).scopes
                                                           : new HashMap<String, Scope>();
    // Null roles are looked up from the parent context on every call.
    this.roles = roles;
  }

  public SOAPMessage getMessage() {
    return parentContext != null ? parentContext.getMessage() : InternalMessageProperties.getMessage(properties);
  }

  public void setMessage(SOAPMessage message) {
    if (parentContext != null) {
      parentContext.setMessage(message);
    } else {
      InternalMessageProperties.setMessage(properties, message);
    }
  }

  public Set<String> getRoles() {
    if (roles != null) {
      return roles;
    }
    // With no roles and no parent context, the result is an empty set.
    return parentContext != null ? parentContext.getRoles() : Collections.<String>emptySet();
  }

  /**
   * The header blocks of the name, read with the JAXB context; with allRoles
   * false, only those targeted at this node (no actor/role, the next or
   * ultimate receiver, or one of the context's roles).
   */
  public Object[] getHeaders(QName header, JAXBContext context, boolean allRoles) {
    List<Object> values = new ArrayList<Object>();
    try {
      SOAPMessage message = getMessage();
      SOAPHeader soapHeader = message == null ? null : message.getSOAPHeader();
      if (soapHeader == null) {
        // No message or no header gives an empty array, never null.
        return new Object[0];
      }
      // The roles are copied so that adding the standard targets does not change the context's
      // role set.
      Set<String> targets = new HashSet<String>(getRoles());
      // The SOAP 1.1 next actor and the SOAP 1.2 next and ultimateReceiver roles always target
      // this node. For example, with roles {urn:r}, a block for urn:r is read, but one for
      // urn:other is read only with allRoles.
      targets.add(SOAPConstants.URI_SOAP_ACTOR_NEXT);
      targets.add(SOAPConstants.URI_SOAP_1_2_ROLE_NEXT);
      targets.add(SOAPConstants.URI_SOAP_1_2_ROLE_ULTIMATE_RECEIVER);
      for (Iterator it = soapHeader.examineAllHeaderElements(); it.hasNext(); ) {
        SOAPHeaderElement element = (SOAPHeaderElement) it.next();
        // QName equality compares namespace and local name and ignores the prefix.
        if (!header.equals(element.getElementQName())) {
          continue;
        }
        String actor = element.getActor();
        if (allRoles || actor == null || actor.length() == 0 || targets.contains(actor)) {
          values.add(context.createUnmarshaller().unmarshal(element));
        }
      }
    } catch (SOAPException e) {
      throw new WebServiceException(e);
    } catch (JAXBException e) {
      throw new WebServiceException(e);
    }
    return values.toArray();
  }

  public void setScope(String name, Scope scope) {
    // A scope can be set only for a property that is present; an unknown name throws.
    if (!properties.containsKey(name)) {
      throw new IllegalArgumentException("No property " + name);
    }
    scopes.put(name, scope);
  }

  public Scope getScope(String name) {
    if (!properties.containsKey(name)) {
      throw new IllegalArgumentException("No property " + name);
    }
    Scope scope = scopes.get(name);
    // A property with no recorded scope is HANDLER. This covers properties put with two arguments
    // or directly into the parent map.
    return scope != null ? scope : Scope.HANDLER;
  }

  /** Sets a property with its scope. */
  public Object put(String name, Object value, Scope scope) {
    Object old = properties.put(name, value);
    // The scope is recorded even when the value is null.
    scopes.put(name, scope);
    return old;
  }

  public Object put(String name, Object value) {
    // Any earlier scope of the name is left as it was.
    return properties.put(name, value);
  }

  public Object get(Object name) {
    return properties.get(name);
  }

  public Object remove(Object name) {
    // The scope goes with the property, so a name added again with the two-argument put is HANDLER
    // again.
    scopes.remove(name);
    return properties.remove(name);
  }

  public Set<Map.Entry<String, Object>> entrySet() {
    // AbstractMap builds size, containsKey and the collection views on this set, so they all show
    // the shared properties.
    return properties.entrySet();
  }
}
