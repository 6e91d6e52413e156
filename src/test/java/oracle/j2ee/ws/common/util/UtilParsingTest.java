/*
 * Exercises small parsing helpers, one area per test: QName string forms and comparisons, SOAP
 * version lookup, test page encoding, the streaming XML reader, the length-limited request stream
 * and the DOM formatter. Each test builds its input in memory and asserts on returned values, so
 * no test depends on another.
 */
package oracle.j2ee.ws.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.SOAPConstants;

import oracle.j2ee.ws.common.RequestTooLongException;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPVersionException;
import oracle.j2ee.ws.common.streaming.XMLReader;
import oracle.j2ee.ws.common.streaming.XMLReaderFactory;
import oracle.j2ee.ws.common.util.xml.XmlFormatter;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class UtilParsingTest {

  @Test
  void qualifiedNamesParseAndCompare() {
    // The {namespace}local form yields both parts, and qnameToString writes the same form back.
    QName full = QNameUtils.stringToQName("{urn:hello}HelloService");
    assertEquals(new QName("urn:hello", "HelloService"), full);
    assertEquals("{urn:hello}HelloService", QNameUtils.qnameToString(full));
    // relaxedEquals treats a name without a namespace as equal by local name, but two different
    // namespaces stay unequal; exactEquals requires both parts to match.
    assertTrue(QNameUtils.relaxedEquals(full, new QName("HelloService")));
    assertFalse(QNameUtils.relaxedEquals(full, new QName("urn:other", "HelloService")));
    assertFalse(QNameUtils.exactEquals(full, new QName("HelloService")));
    // questionableEquals matches a string against a QName in either the bare local form or the
    // full {namespace}local form.
    assertTrue(QNameUtils.questionableEquals("HelloService", full));
    assertTrue(QNameUtils.questionableEquals("{urn:hello}HelloService", full));
  }

  @Test
  void soapVersionsAreFoundByNumberNamespaceAndContentType() throws SOAPVersionException {
    assertEquals(SOAPVersion.SOAP_12, SOAPVersion.getSOAPVersionForVersionFailIfUnknown("1.2"));
    // An unknown version number must throw SOAPVersionException; reaching fail means nothing was
    // thrown.
    try {
      SOAPVersion.getSOAPVersionForVersionFailIfUnknown("2.0");
      fail("no SOAP 2.0");
    } catch (SOAPVersionException expected) {
    }
    assertEquals(SOAPVersion.SOAP_11, SOAPVersion.getSOAPVersionForNamespace(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE));
    // An unknown namespace yields null rather than an exception.
    assertNull(SOAPVersion.getSOAPVersionForNamespace("urn:none"));
    // The application/soap+xml media type selects SOAP 1.2 even with charset and action parameters
    // after it.
    assertEquals(SOAPVersion.SOAP_12,
                 SOAPVersion.getSOAPVersionForContentType("application/soap+xml; charset=utf-8; action=\"a\""));
    assertEquals(1.1, SOAPVersion.SOAP_11.getVersionNumberAsDouble());
  }

  @Test
  void testPageTextsAreEncodedDecodedAndCounted() throws Exception {
    // With the last flag false a space becomes %20, and with true it becomes +; in both cases &
    // becomes %26.
    assertEquals("a%20b%26c", TestPageUtils.encode("a b&c", "UTF-8", false));
    assertEquals("a+b%26c", TestPageUtils.encode("a b&c", "UTF-8", true));
    // decodeUnit turns %3D, %26 and %20 back into =, & and a space.
    assertEquals("op=echo&x=1 2", TestPageUtils.decodeUnit("op%3Decho%26x%3D1%202", "UTF-8"));
    // Lines are separated by newlines, so two newlines make three lines.
    assertEquals(3, TestPageUtils.countLines("a\nb\nc"));
    assertTrue(TestPageUtils.isTypeSupported(new QName("http://www.w3.org/2001/XMLSchema", "int")));
    assertTrue(TestPageUtils.isInternalType(new QName("http://schemas.xmlsoap.org/soap/encoding/", "Array")));
  }

  @Test
  void streamingReaderFindsTheEnvelopeNamespace() {
    String xml = "<?xml version='1.0'?><!-- c --><e:Envelope xmlns:e='" + SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE
                 + "'><e:Body/></e:Envelope>";
    XMLReader reader = XMLReaderFactory.newInstance()
      .createXMLReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), true);
    // The XML declaration and the comment are skipped, so the first element content reached is the
    // Envelope start tag.
    assertEquals(XMLReader.START, reader.nextElementContent());
    assertEquals(SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE, reader.getURI());
  }

  @Test
  void requestStreamIsCountedAndLimited() throws Exception {
    // A limit of 5 over 10 available bytes makes a single 10-byte read throw
    // RequestTooLongException.
    InputStream in = new AdaptorInputStream(new ByteArrayInputStream(new byte[10]), 5);
    try {
      in.read(new byte[10]);
      fail("read past the limit");
    } catch (RequestTooLongException expected) {
    }

    // Without a limit, the stream only counts: reading to end of stream gives a length of 10 and
    // marks reading as finished.
    AdaptorInputStream counted = new AdaptorInputStream(new ByteArrayInputStream(new byte[10]));
    while (counted.read() >= 0) {
    }
    assertEquals(10, counted.getLength());
    assertTrue(counted.isReadingFinished());
  }

  @Test
  void formatterIndentsElementOnlyContent() throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    Document doc = dbf.newDocumentBuilder()
      .parse(new ByteArrayInputStream("<a><b><c>x</c></b><d/></a>".getBytes(StandardCharsets.UTF_8)));
    // The formatter inserts whitespace text nodes into element-only content and leaves text
    // content such as x unchanged.
    new XmlFormatter().format(doc);
    // The inserted node is a newline plus two spaces per nesting level: two spaces for children of
    // a, four for children of b.
    assertEquals("\n  ", doc.getDocumentElement().getFirstChild().getNodeValue());
    assertEquals("x", doc.getElementsByTagName("c").item(0).getTextContent());
    assertEquals("\n    ", doc.getElementsByTagName("b").item(0).getFirstChild().getNodeValue());
  }
}
