package oracle.j2ee.ws.common.streaming;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads an XML document element by element (on StAX), skipping text,
 * comments and processing instructions between elements.
 */
public class XMLReader {
  /** The reader is at a start tag. */
  public static final int START = XMLStreamConstants.START_ELEMENT;
  /** The reader is at an end tag. */
  public static final int END = XMLStreamConstants.END_ELEMENT;
  /** The document has ended. */
  public static final int EOF = XMLStreamConstants.END_DOCUMENT;

  private final XMLStreamReader reader;

  /**
   * Package-private: readers are made by XMLReaderFactory.
   */
  XMLReader(XMLStreamReader reader) {
    this.reader = reader;
  }

  /** Moves to the next start tag, end tag or the end of the document, and returns which (START, END or EOF). */
  public int nextElementContent() {
    try {
      while (reader.hasNext()) {
        int event = reader.next();
        // Every other event, such as text, comments and processing instructions, is passed over.
        if (event == START || event == END || event == EOF) {
          return event;
        }
      }
      // Once the stream has no more events, every further call returns EOF.
      return EOF;
    } catch (XMLStreamException e) {
      // Parse errors become the unchecked XMLReaderException, with the StAX error kept as cause.
      throw new XMLReaderException("Cannot read XML: " + e.getMessage(), e);
    }
  }

  /** The namespace URI of the current element ("" if none). */
  public String getURI() {
    String uri = reader.getNamespaceURI();
    return uri == null ? "" : uri;
  }
}
