package oracle.j2ee.ws.mdds;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.Prototype;

/**
 * A value of a complex schema type: its parts are the elements of its
 * content, in order, each written as an element of the part's name in the
 * part's namespace.
 */
public class ComplexPrototypeImpl implements ComplexPrototype {
  private final QName qname;
  /**
   * Parts stay in the order added; an index must be 0 to getNumParts() - 1, else the list throws.
   */
  private final List<Part> parts = new ArrayList<Part>();

  /** A value of the type of the name (null for an anonymous type). */
  public ComplexPrototypeImpl(QName qname) {
    this.qname = qname;
  }

  /**
   * Names are not checked, so a duplicate name adds a second part; extension parts come after the
   * base type's parts.
   */
  public void addPart(String name, String namespaceURI, Prototype prototype, boolean required, boolean nillable) {
    parts.add(new Part(name, namespaceURI, prototype, required, nillable));
  }

  public QName getQName() {
    return qname;
  }

  public int getNumParts() {
    return parts.size();
  }

  public String getPartName(int index) {
    return parts.get(index).name;
  }

  /**
   * The namespace of the part's element; "" for an unqualified element, null
   * for a wildcard (xsd:any) part, whose value is XML written as it stands.
   */
  public String getPartNamespaceURI(int index) {
    return parts.get(index).namespaceURI;
  }

  public Prototype getPartPrototype(int index) {
    return parts.get(index).prototype;
  }

  /**
   * The Builder makes this false for parts under a choice, under a group with minOccurs="0", or
   * with minOccurs="0" themselves.
   */
  public boolean isPartRequired(int index) {
    return parts.get(index).required;
  }

  public boolean isPartNillable(int index) {
    return parts.get(index).nillable;
  }

  /**
   * A part's fields are fixed once added.
   */
  private static class Part {
    final String name;
    final String namespaceURI;
    final Prototype prototype;
    final boolean required;
    final boolean nillable;

    Part(String name, String namespaceURI, Prototype prototype, boolean required, boolean nillable) {
      this.name = name;
      this.namespaceURI = namespaceURI;
      this.prototype = prototype;
      this.required = required;
      this.nillable = nillable;
    }
  }
}
