/*
 * Builds a QName from a SAAJ Name's URI, local name and prefix, turning a null URI or prefix into
 * the empty string.
 */
package oracle.j2ee.ws.common.util;

import javax.xml.namespace.QName;
import javax.xml.soap.Name;

/**
 * Turns a SAAJ Name into a QName.
 */
public class QNameAdapter {
  private QNameAdapter() {
  }

  public static QName getQNameAdapter(Name name) {
    String uri = name.getURI();
    String prefix = name.getPrefix();
    return new QName(uri == null ? "" : uri, name.getLocalName(), prefix == null ? "" : prefix);
  }
}
