package oracle.j2ee.ws.common.jaxws.runtime;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The parameters an operation's request or response carries in the SOAP body,
 * and the element that wraps them (document/literal wrapped and RPC styles);
 * in the bare style there is no wrapper element.
 */
public class BodyParameterWrapper {
  private final QName elementName;
  /**
   * Kept in body order. getParameters returns this list itself, so the modeler can insert the
   * return value at its head.
   */
  private final List<ParameterMapping> parameters = new ArrayList<ParameterMapping>();

  public BodyParameterWrapper(QName elementName) {
    this.elementName = elementName;
  }

  /** The wrapper element; null in the bare style. */
  public QName getElementName() {
    return elementName;
  }

  public List<ParameterMapping> getParameters() {
    return parameters;
  }

  public void addParameter(ParameterMapping parameter) {
    parameters.add(parameter);
  }

  /** The parameter carried in the element of that name, or null. */
  public ParameterMapping getParameter(QName name) {
    // The first parameter with an equal element name wins. Each parameter must have an element
    // name.
    for (ParameterMapping p : parameters) {
      if (p.getElementName().equals(name)) {
        return p;
      }
    }
    return null;
  }
}
