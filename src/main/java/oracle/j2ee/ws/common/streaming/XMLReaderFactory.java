package oracle.j2ee.ws.common.streaming;

import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Makes XMLReaders over byte streams, with the JDK's StAX parser.
 */
public class XMLReaderFactory {
  /**
   * Instances come only from newInstance.
   */
  private XMLReaderFactory() {
  }

  public static XMLReaderFactory newInstance() {
    return new XMLReaderFactory();
  }

  /**
   * A reader of the stream; with rejectDTD true a document type declaration
   * is not processed (no entities are read from outside).
   */
  public XMLReader createXMLReader(InputStream in, boolean rejectDTD) {
    // A new XMLInputFactory for each reader, so one call's DTD settings never carry over to
    // another.
    XMLInputFactory factory = XMLInputFactory.newInstance();
    // Needed so getURI reports the namespace of each element.
    factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
    // With rejectDTD false, the parser's own defaults for DTDs and entities stay in force.
    if (rejectDTD) {
      factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
      factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    }
    try {
      return new XMLReader(factory.createXMLStreamReader(in));
    } catch (XMLStreamException e) {
      throw new XMLReaderException("Cannot read XML: " + e.getMessage(), e);
    }
  }
}
