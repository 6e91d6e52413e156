package oracle.j2ee.ws.common.jaxws;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.databinding.runtime.spi.SequenceWrapper;
import oracle.j2ee.ws.common.jaxws.runtime.BodyParameterWrapper;

/**
 * The values of the body parameters of a response, gathered before they are
 * written: into the wrapper instance when there is one, else as a list of
 * elements in the order they are set.
 */
public class ParameterInstanceList {
  private final BodyParameterWrapper bodyParameters;
  private final SequenceWrapper wrapperInstance;
  private final List<ParameterInstance> elements = new ArrayList<ParameterInstance>();

  public ParameterInstanceList(BodyParameterWrapper bodyParameters, SequenceWrapper wrapperInstance) {
    this.bodyParameters = bodyParameters;
    this.wrapperInstance = wrapperInstance;
  }

  public void setElementValue(QName elementName, Object value) {
    // With a wrapper, values go only into it and getElementList stays empty.
    if (wrapperInstance != null) {
      wrapperInstance.setValue(elementName, value);
    } else {
      // Without a wrapper, every call appends, so setting the same name twice gives two elements.
      // bodyParameters must then be non-null.
      elements.add(new ParameterInstance(bodyParameters.getParameter(elementName), elementName, value));
    }
  }

  /** The wrapper the values are set into, or null when they are a list of elements. */
  public SequenceWrapper getWrapperInstance() {
    return wrapperInstance;
  }

  /**
   * The live list, in the order of the calls.
   */
  public List<ParameterInstance> getElementList() {
    return elements;
  }
}
