package oracle.j2ee.ws.common.jaxws;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.jaxws.runtime.ParameterMapping;

/**
 * The value of a parameter (or the return value) of one invocation, with the
 * mapping that says how it is written.
 */
public class ParameterInstance {
  private final ParameterMapping mapping;
  private final QName elementName;
  private final Object value;

  /**
   * The value is kept as given. A null mapping marks an element that is not a parameter of the
   * wrapper.
   */
  public ParameterInstance(ParameterMapping mapping, QName elementName, Object value) {
    this.mapping = mapping;
    this.elementName = elementName;
    this.value = value;
  }

  /** The mapping of the parameter; null when the element is no parameter of the wrapper. */
  public ParameterMapping getMapping() {
    return mapping;
  }

  public QName getElementName() {
    return elementName;
  }

  public Object getValue() {
    return value;
  }
}
