package oracle.j2ee.ws.common.deployment;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the DTDs that J2EE deployment descriptors (web.xml,
 * webservices.xml, ejb-jar.xml, ...) name to an empty document, so that
 * reading a descriptor never goes to the network; the descriptors are read
 * without DTD validation. Other entities are left to the parser.
 */
public class WSEntityResolver implements EntityResolver {

  public InputSource resolveEntity(String publicId, String systemId) {
    if (isDescriptorDtd(publicId, systemId)) {
      // An empty DTD declares nothing, so entities and default attribute values it would define
      // are absent from the parsed document.
      InputSource source = new InputSource(new StringReader(""));
      source.setPublicId(publicId);
      source.setSystemId(systemId);
      return source;
    }
    // Null tells the parser to resolve the entity its own way.
    return null;
  }

  private static boolean isDescriptorDtd(String publicId, String systemId) {
    if (publicId != null && (publicId.startsWith("-//Sun Microsystems, Inc.//DTD")
                             || publicId.startsWith("-//Oracle"))) {
      return true;
    }
    // This is a plain substring check, so the host name may appear anywhere in the system id.
    return systemId != null && systemId.endsWith(".dtd")
        && (systemId.contains("java.sun.com") || systemId.contains("oracle.com"));
  }
}
