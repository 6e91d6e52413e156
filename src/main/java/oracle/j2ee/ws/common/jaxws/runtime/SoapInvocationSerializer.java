package oracle.j2ee.ws.common.jaxws.runtime;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.activation.DataHandler;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.databinding.runtime.spi.SequenceWrapper;
import oracle.j2ee.ws.common.jaxws.ParameterInstance;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the serializers that read the parameters of a request from a SOAP
 * message and write the results of an invocation into one. The values are
 * bound with JAXB; a subclass says where the body parameters are (the body,
 * or a wrapper element). A serializer serves one invocation at a time and is
 * pooled by a SoapSerializerManager.
 */
public abstract class SoapInvocationSerializer {
  private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

  protected ServiceEndpointRuntimeMetadata runtimeMapping;
  protected Map<String, Object> properties;
  protected DatabindingSerializer databindingSerializer;

  /** Prepares the serializer for an invocation of the endpoint, with the properties of its message context. */
  void init(ServiceEndpointRuntimeMetadata runtimeMapping, Map<String, Object> properties) {
    this.runtimeMapping = runtimeMapping;
    this.properties = properties;
  }

  /** Forgets the invocation, before the serializer returns to its pool. */
  public void recycle() {
    // runtimeMapping is kept; the next init replaces it. Dropping properties keeps a pooled
    // serializer from holding the last message context.
    properties = null;
    databindingSerializer = null;
  }

  /** The element the request's body parameters are in. */
  protected abstract SOAPElement getInputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping)
    throws SOAPException;

  /** The element the response's body parameters are written into. */
  protected abstract SOAPElement getOutputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping)
    throws SOAPException;

  protected void createDatabindingSerializer(SOAPMessage message) {
    // The message is not used here; a subclass may override this to build a serializer suited to
    // it.
    databindingSerializer = new DatabindingSerializer();
  }

  /**
   * Reads the values of the request wrapper's children; null in the bare
   * style, where each parameter is read from the body on its own.
   */
  protected SequenceWrapper deserializeWrapper(BodyParameterWrapper bodyParameters, SOAPElement wrapperElem)
    throws DatabindingException, SOAPException {
    // A null element name marks the bare style; a null wrapper element means the message has no
    // wrapper to read.
    if (bodyParameters.getElementName() == null || wrapperElem == null) {
      return null;
    }
    SequenceWrapper wrapper = new SequenceWrapper(bodyParameters.getElementName());
    for (ParameterMapping p : bodyParameters.getParameters()) {
      // Attachment parameters are skipped here, since they are read from MIME parts and not from
      // the wrapper.
      if (!p.isMimeAttachment()) {
        wrapper.setValue(p.getElementName(), readElementValue(p, wrapperElem));
      }
    }
    return wrapper;
  }

  /** The value of a wrapper's child; the default value of a primitive type when it is absent. */
  protected Object getChildElementValue(SequenceWrapper wrapper, Class<?> valueType, QName elementName) {
    Object value = wrapper.getValue(elementName);
    // An absent or nil child yields the primitive's zero value (0 for int, false for boolean) so
    // that unboxing into a primitive parameter does not fail; reference types stay null.
    return value == null ? defaultValue(valueType) : value;
  }

  /** Reads a parameter that is not in a wrapper: a header, or a child of the body. */
  protected Object deserialize(ParameterMapping paramMapping, Class<?> valueType, SOAPMessage message,
                               SOAPElement wrapperElem) throws DatabindingException, SOAPException {
    // Header parameters are always read from the SOAP header, whatever wrapper element is passed.
    SOAPElement parent = paramMapping.isSoapHeader() ? message.getSOAPHeader() : wrapperElem;
    Object value = parent == null ? null : readElementValue(paramMapping, parent);
    return value == null ? defaultValue(valueType) : value;
  }

  private Object readElementValue(ParameterMapping p, SOAPElement parent) throws DatabindingException, SOAPException {
    GenericJavaType valueType = p.getValueType();
    if (valueType.isMultiple()) {
      return deserializeMultipleElements(p, valueType, parent);
    }
    // Only the first child of the name is read; further children of that name are ignored.
    SOAPElement child = firstChild(parent, p.getElementName());
    return child == null ? null : databindingSerializer.deserialize(child, valueType.getRawType());
  }

  /** Reads a collection or array parameter; by default it is one element. */
  protected Object deserializeMultipleElements(ParameterMapping paramMapping, GenericJavaType valueType,
                                               SOAPElement wrapperElem) throws SOAPException, DatabindingException {
    SOAPElement child = firstChild(wrapperElem, paramMapping.getElementName());
    return child == null ? null : databindingSerializer.deserialize(child, valueType.getRawType());
  }

  /** Reads a collection or array as the repeated elements of its name in the wrapper. */
  protected Object deserializeWrappedMultipleElements(DatabindingSerializer serializer, ParameterMapping paramMapping,
                                                      GenericJavaType valueType, SOAPElement wrapperElem)
    throws SOAPException, DatabindingException {
    Class<?> itemClass = valueType.getItemType().getRawType();
    List<Object> items = new ArrayList<Object>();
    // getChildElements may also return text nodes; only elements are bound.
    for (Iterator it = wrapperElem.getChildElements(paramMapping.getElementName()); it.hasNext(); ) {
      Object child = it.next();
      if (child instanceof SOAPElement) {
        items.add(serializer.deserialize((SOAPElement) child, itemClass));
      }
    }
    Class<?> raw = valueType.getRawType();
    if (raw.isArray()) {
      // Array.set unboxes into a primitive component type, so a null item there makes it throw
      // IllegalArgumentException.
      Object array = Array.newInstance(raw.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++) {
        Array.set(array, i, items.get(i));
      }
      return array;
    }
    // A concrete collection class needs an accessible no-argument constructor; any failure becomes
    // a DatabindingException.
    if (!raw.isInterface()) {
      try {
        Collection<Object> collection = (Collection<Object>) raw.newInstance();
        collection.addAll(items);
        return collection;
      } catch (Exception e) {
        throw new DatabindingException("Cannot create a " + raw.getName(), e);
      }
    }
    // For an interface type, a Set gets a LinkedHashSet that keeps document order and drops
    // duplicates; any other interface gets the ArrayList.
    return java.util.Set.class.isAssignableFrom(raw) ? new java.util.LinkedHashSet<Object>(items) : items;
  }

  /** The wrapper instance the response's values are set into; none, as they are written element by element. */
  protected Object createSequenceWrapper(BodyParameterWrapper bodyParameters) {
    return null;
  }

  /** Writes a body parameter of the response into the wrapper element. */
  protected void serialize(ParameterInstance element, SOAPElement wrapperElem) throws DatabindingException {
    ParameterMapping p = element.getMapping();
    if (p != null && p.getValueType().isMultiple()) {
      serializeMultipleElements(p.getValueType(), element, wrapperElem);
      return;
    }
    // Without a mapping, the type comes from the value's runtime class, or Object for null, which
    // is written nil anyway.
    Class<?> type = p != null ? p.getValueType().getRawType()
                              : (element.getValue() == null ? Object.class : element.getValue().getClass());
    databindingSerializer.serialize(element.getElementName(), element.getValue(), type, wrapperElem);
  }

  /** Writes a collection or array parameter; by default it is one element. */
  protected void serializeMultipleElements(GenericJavaType valueType, ParameterInstance element,
                                           SOAPElement wrapperElem) throws DatabindingException {
    databindingSerializer.serialize(element.getElementName(), element.getValue(), valueType.getRawType(), wrapperElem);
  }

  /** Writes a collection or array as repeated elements of its name in the wrapper; nothing for null. */
  protected void serializeWrappedMultipleElements(DatabindingSerializer serializer, GenericJavaType valueType,
                                                  ParameterInstance element, SOAPElement wrapperElem)
    throws DatabindingException {
    Object value = element.getValue();
    if (value == null) {
      return;
    }
    Class<?> itemClass = valueType.getItemType().getRawType();
    if (value.getClass().isArray()) {
      // Every item is written as an element of the same name; an empty array or collection writes
      // nothing, as null does.
      for (int i = 0; i < Array.getLength(value); i++) {
        serializer.serialize(element.getElementName(), Array.get(value, i), itemClass, wrapperElem);
      }
    } else {
      // A value that is not an array must be a Collection, or the cast throws ClassCastException.
      for (Object item : (Collection<?>) value) {
        serializer.serialize(element.getElementName(), item, itemClass, wrapperElem);
      }
    }
  }

  /** True when the parameter travels as a MIME part of the message rather than in the body wrapper. */
  protected boolean isMimeAttachment(ParameterMapping paramMapping, Object bodyWrapper) {
    return paramMapping != null && paramMapping.isMimeAttachment();
  }

  /**
   * The attachment of a parameter that the body does not refer to: the part
   * whose Content-ID starts with the parameter's name (WS-I Attachments
   * Profile: "name=unique-id"), else the first part.
   */
  protected Object getDanglingMimeAttachment(SOAPMessage message, ParameterMapping paramMapping, Class<?> valueType)
    throws SOAPException {
    AttachmentPart found = null;
    // For the element name "photo" the prefix is "photo=", which matches the Content-ID
    // "<photo=abc>" once its "<" is stripped.
    String prefix = paramMapping.getElementName().getLocalPart() + "=";
    for (Iterator it = message.getAttachments(); it.hasNext(); ) {
      AttachmentPart part = (AttachmentPart) it.next();
      String id = part.getContentId();
      if (id != null && id.startsWith("<")) {
        id = id.substring(1);
      }
      if (id != null && id.startsWith(prefix)) {
        found = part;
        break;
      }
      // The first part is kept as a fallback; a later matching part replaces it and ends the loop.
      // A message without parts gives null.
      if (found == null) {
        found = part;
      }
    }
    return found == null ? null : found.getDataHandler();
  }

  /** Adds the value of a parameter (or the return value) as a MIME part named after the parameter. */
  protected void addDanglingAttachment(SOAPMessage message, ParameterMapping paramMapping, Object value,
                                       boolean isReturn) {
    if (value == null) {
      return;
    }
    // The value must be a DataHandler, or the cast throws ClassCastException.
    AttachmentPart part = message.createAttachmentPart((DataHandler) value);
    // The "name=" prefix is what getDanglingMimeAttachment matches on; the random UUID keeps parts
    // of the same name distinct.
    part.setContentId("<" + paramMapping.getElementName().getLocalPart() + "=" + UUID.randomUUID() + "@oracle.com>");
    message.addAttachmentPart(part);
  }

  private static SOAPElement firstChild(SOAPElement parent, QName name) {
    for (Iterator it = parent.getChildElements(name); it.hasNext(); ) {
      Object child = it.next();
      if (child instanceof SOAPElement) {
        return (SOAPElement) child;
      }
    }
    return null;
  }

  private static Object defaultValue(Class<?> type) {
    if (!type.isPrimitive()) {
      return null;
    }
    if (type == boolean.class) {
      return Boolean.FALSE;
    }
    if (type == char.class) {
      return Character.valueOf((char) 0);
    }
    // A new one-element array of a primitive type holds that type's zero value, boxed by
    // Array.get: 0 for int, 0L for long, 0.0 for double.
    return Array.get(Array.newInstance(type, 1), 0);
  }

  /**
   * Binds values to XML elements with JAXB: a value is written as an element
   * of a given name and type, and read back from an element.
   */
  public static class DatabindingSerializer {
    /**
     * Contexts are cached per class and shared by all serializers. Two threads may both build one
     * for a class; the last put wins and either context works. Marshallers and unmarshallers are
     * created per call.
     */
    private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<Class<?>, JAXBContext>();

    /** Writes the value as a child element of the parent; null is written nil. */
    public void serialize(QName name, Object value, Class<?> type, SOAPElement parent) throws DatabindingException {
      try {
        if (value == null) {
          // xsi is declared on the nil element itself so that the attribute's prefix always
          // resolves.
          SOAPElement nil = parent.addChildElement(name.getLocalPart(), prefix(parent, name), name.getNamespaceURI());
          nil.addNamespaceDeclaration("xsi", XSI_NS);
          nil.setAttributeNS(XSI_NS, "xsi:nil", "true");
          return;
        }
        if (value instanceof Element) {
          // A DOM node from another document cannot be appended directly, so it is deep-imported
          // into the parent's document first.
          parent.appendChild(parent.getOwnerDocument().importNode((Node) value, true));
          return;
        }
        // JAXBElement needs a reference type, so primitives are boxed. The context is built from
        // the value's runtime class when that class fits the declared type, so that a subclass's
        // own properties are bound; for example, declared Number with an Integer value uses
        // Integer.
        Class<?> boxed = box(type);
        JAXBElement<Object> element = new JAXBElement<Object>(name, (Class<Object>) boxed, value);
        context(boxed.isInstance(value) ? value.getClass() : boxed).createMarshaller().marshal(element, parent);
      } catch (JAXBException e) {
        throw new DatabindingException("Cannot write " + name + ": " + e, e);
      } catch (SOAPException e) {
        throw new DatabindingException("Cannot write " + name + ": " + e, e);
      }
    }

    /** Writes a wrapper element whose children are the wrapper's values. */
    public void serializeSequenceWrapper(QName name, SequenceWrapper wrapper, SOAPElement parent)
      throws DatabindingException {
      try {
        SOAPElement wrapperElem = parent.addChildElement(name.getLocalPart(), prefix(parent, name), name.getNamespaceURI());
        for (Map.Entry<QName, Object> child : wrapper.getValues().entrySet()) {
          Object value = child.getValue();
          // Each child is written with its runtime class; a null value is written nil.
          serialize(child.getKey(), value, value == null ? Object.class : value.getClass(), wrapperElem);
        }
      } catch (SOAPException e) {
        throw new DatabindingException("Cannot write " + name + ": " + e, e);
      }
    }

    /** Reads the value of an element; null for a nil element. */
    public Object deserialize(SOAPElement element, Class<?> type) throws DatabindingException {
      // The nil check comes first, so a nil element gives null even when a SOAPElement is asked
      // for.
      if ("true".equals(element.getAttributeNS(XSI_NS, "nil"))) {
        return null;
      }
      // When the type is Object, Node, Element or SOAPElement, the element itself is returned
      // without binding.
      if (type.isAssignableFrom(SOAPElement.class)) {
        return element;
      }
      try {
        Class<?> boxed = box(type);
        // Unmarshalling with the declared type means the element need not be a JAXB root element.
        return context(boxed).createUnmarshaller().unmarshal(element, boxed).getValue();
      } catch (JAXBException e) {
        throw new DatabindingException("Cannot read " + element.getElementName().getQualifiedName() + ": " + e, e);
      }
    }

    private static String prefix(SOAPElement parent, QName name) {
      // An element with no namespace gets no prefix and is written unqualified.
      if (name.getNamespaceURI().length() == 0) {
        return "";
      }
      String prefix = parent.lookupPrefix(name.getNamespaceURI());
      // A prefix already bound in scope is reused; otherwise the QName's own prefix is used, else
      // "ns0".
      return prefix != null ? prefix : (name.getPrefix().length() > 0 ? name.getPrefix() : "ns0");
    }

    private static JAXBContext context(Class<?> type) throws JAXBException {
      JAXBContext context = CONTEXTS.get(type);
      if (context == null) {
        context = JAXBContext.newInstance(type);
        CONTEXTS.put(type, context);
      }
      return context;
    }

    private static Class<?> box(Class<?> type) {
      if (!type.isPrimitive()) {
        return type;
      }
      // Array.get boxes the element, so int gives Integer.class.
      return Array.get(Array.newInstance(type, 1), 0).getClass();
    }
  }
}
