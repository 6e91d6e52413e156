/*
 * Streams the envelope as text as the calls arrive, without building a tree. Each startElement
 * writes an unclosed start tag. The next content, child or endElement decides whether that tag
 * closes with '>' or becomes an empty element '/>'. Two stacks, one of default namespaces and one
 * of local names, let endElement write the matching end tag and let a child leave out xmlns when
 * it shares its parent's namespace. The soap prefix is bound only on Envelope, so the elements in
 * Body start with no default namespace.
 */
package oracle.j2ee.ws.mdds;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.soap.SOAPConstants;

import oracle.j2ee.ws.mdds.util.XMLWriter;
import oracle.webservices.mdds.MddsException;

/**
 * Writes the envelope as XML text to a writer. Elements take their namespace
 * as the default namespace where it changes.
 */
public class WriterEnvelopeBuilder implements EnvelopeBuilder {
  private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  private final Writer writer;
  /** The default namespace in scope of each open element. */
  private final Deque<String> namespaces = new ArrayDeque<String>();
  /**
   * Local names of the open elements, popped by endElement to write the end tag.
   */
  private final Deque<String> names = new ArrayDeque<String>();
  /** Whether the start tag of the current element is still open (for a nil attribute). */
  private boolean startTagOpen;

  public WriterEnvelopeBuilder(Writer writer) {
    this.writer = writer;
  }

  public void startEnvelope(int soapVersion) throws MddsException {
    String namespace = soapVersion == 2 ? SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE
                       : SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE;
    write("<soap:Envelope xmlns:soap=\"" + namespace + "\"><soap:Body>");
  }

  public void endEnvelope() throws MddsException {
    write("</soap:Body></soap:Envelope>");
  }

  public void startElement(String namespaceURI, String localName) throws MddsException {
    closeStartTag();
    // Outside any element the default namespace is none, so an unqualified top element gets no
    // xmlns and a qualified one declares its own.
    String inScope = namespaces.isEmpty() ? "" : namespaces.peek();
    StringBuilder tag = new StringBuilder("<").append(localName);
    // For example, a child in urn:a under a parent in urn:a writes <x, while a child in no
    // namespace under that parent writes <x xmlns="" to undeclare the parent's default.
    if (!namespaceURI.equals(inScope)) {
      tag.append(" xmlns=\"").append(XMLWriter.escapeText(namespaceURI)).append('"');
    }
    write(tag.toString());
    startTagOpen = true;
    namespaces.push(namespaceURI);
    names.push(localName);
  }

  public void endElement() throws MddsException {
    namespaces.pop();
    // Nothing was written since the start tag, so the element closes as <x/>. The name is still
    // popped so that both stacks stay in step.
    if (startTagOpen) {
      startTagOpen = false;
      names.pop();
      write("/>");
    } else {
      write("</" + names.pop() + ">");
    }
  }

  public void text(String text) throws MddsException {
    closeStartTag();
    write(XMLWriter.escapeText(text));
  }

  public void xml(String xml) throws MddsException {
    closeStartTag();
    // The XML text is written as it is, without escaping, so it has to be well-formed content.
    write(xml);
  }

  public void nil() throws MddsException {
    // Written straight into the start tag, so this relies on being called right after startElement
    // while the tag is still open.
    write(" xmlns:xsi=\"" + XSI + "\" xsi:nil=\"true\"");
  }

  private void closeStartTag() throws MddsException {
    if (startTagOpen) {
      startTagOpen = false;
      write(">");
    }
  }

  private void write(String text) throws MddsException {
    try {
      writer.write(text);
    } catch (IOException e) {
      throw new MddsException("The envelope cannot be written: " + e.getMessage());
    }
  }
}
