package oracle.j2ee.ws.common.jaxws;

import javax.xml.ws.BindingType;
import javax.xml.ws.soap.SOAPBinding;

import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;

/**
 * Reads the JAX-WS annotations of a loaded endpoint class.
 */
public class AnnotationHelper {

  private AnnotationHelper() {
  }

  /** The enveloping style of a @BindingType; UNSPECIFIED when there is none. */
  public static MessageEnvelopingStyle getEnvelopingStyle(BindingType bindingType) {
    // A missing annotation is passed on as a null binding ID.
    return MessageEnvelopingStyle.fromBindingId(bindingType == null ? null : bindingType.value());
  }

  /** True when the @BindingType is one of the SOAP bindings with MTOM. */
  public static boolean isMTOMEnabled(BindingType bindingType) {
    // Unlike getEnvelopingStyle, this needs a non-null annotation. A plain SOAP or HTTP binding
    // gives false.
    String id = bindingType.value();
    return SOAPBinding.SOAP11HTTP_MTOM_BINDING.equals(id) || SOAPBinding.SOAP12HTTP_MTOM_BINDING.equals(id);
  }

  /** True for null or "" (an annotation member left at its default). */
  public static boolean empty(String s) {
    // A string of only whitespace is not empty.
    return s == null || s.length() == 0;
  }
}
