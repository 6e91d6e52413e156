/* Stand-in for OC4J's com.evermind.xml.ConfiguredEntityResolver: the OC4J server's resolver of the DTDs and schemas of descriptors. */
package com.evermind.xml;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * The server's resolver of the DTDs and schemas that descriptors name. The
 * stand-in knows no local copies and lets the parser resolve each entity.
 */
public class ConfiguredEntityResolver implements EntityResolver {

  @Override
  public InputSource resolveEntity(String publicId, String systemId) {
    return null;
  }
}
