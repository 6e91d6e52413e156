package oracle.j2ee.ws.common.jaxws.runtime;

import java.util.List;

/**
 * Lookups in the wsdl4j model of a WSDL document.
 */
public class WSDLHelper {

  private WSDLHelper() {
  }

  /** The first extensibility element of the list that is of the type (e.g. javax.wsdl.extensions.soap.SOAPBinding), or null. */
  public static Object getFirstExtElem(Class<?> type, List extElements) {
    // A null list gives null; when several elements match, the first one listed is returned.
    if (extElements != null) {
      for (Object element : extElements) {
        if (type.isInstance(element)) {
          return element;
        }
      }
    }
    return null;
  }
}
