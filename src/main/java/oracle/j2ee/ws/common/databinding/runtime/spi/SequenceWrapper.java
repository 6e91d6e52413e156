package oracle.j2ee.ws.common.databinding.runtime.spi;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * The content of a wrapper element (a document/literal wrapper or an RPC
 * operation element): the values of its child elements, by element name, in
 * document order.
 */
public class SequenceWrapper {
  private final QName elementName;
  /**
   * Setting a name again replaces its value but keeps its first position.
   */
  private final Map<QName, Object> values = new LinkedHashMap<QName, Object>();

  public SequenceWrapper(QName elementName) {
    this.elementName = elementName;
  }

  public void setValue(QName childName, Object value) {
    values.put(childName, value);
  }

  /** The value of the child of that name; null if the wrapper has none. */
  public Object getValue(QName childName) {
    // A child set to null and a missing child both give null.
    return values.get(childName);
  }

  /** The child values, by element name, in order. */
  public Map<QName, Object> getValues() {
    // The live map: changes through it change the wrapper.
    return values;
  }
}
