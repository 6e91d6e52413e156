package oracle.j2ee.ws.common.mgmt;

import oracle.webservices.management.ConfigException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the configuration of one interceptor at one level (global,
 * port or operation): between its element in the management configuration
 * and the object the interceptor works with.
 */
public interface ConfigSerializer {

  /** The configuration that applies when none is stored. */
  Object getDefaultConfig() throws ConfigException;

  /** The configuration object that the element describes; validates the element against its schema if asked. */
  Object convertDomToObjects(Element root, boolean validate) throws ConfigException;

  /** The element, made in the document, that describes the configuration object. */
  Element convertObjectsToDom(Document document, Object config) throws ConfigException;
}
