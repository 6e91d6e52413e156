/*
 * Parses a web.xml into a DOM document and, once at construction, builds from it a list of servlet
 * declarations and a list of servlet mappings, which the getters return directly. Elements are
 * matched by local name only, so a descriptor in any namespace, or in none, is read the same way.
 * The static children and childText helpers are shared with ServletImpl, which reads its own
 * element with them.
 */
package oracle.j2ee.ws.common.deployment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.webservices.portability.Servlet;
import oracle.webservices.portability.ServletMapping;
import oracle.webservices.portability.WarModule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * A web module's web.xml, read with the JDK's DOM parser: its servlets and
 * servlet mappings.
 */
public class WebXML implements WarModule {
  /**
   * Namespace of the new servlet elements that ServletImpl creates; reading never checks it.
   */
  static final String JAVAEE_NS = "http://java.sun.com/xml/ns/javaee";

  protected final Document document;
  protected final List<Servlet> servlets = new ArrayList<Servlet>();
  protected final List<ServletMapping> servletMappings = new ArrayList<ServletMapping>();

  /** Reads a web.xml file (namespace aware). */
  public WebXML(File webXml, boolean validate, EntityResolver resolver) throws SAXException, IOException {
    // File input is always parsed namespace aware, and the stream opened here is closed by the
    // other constructor.
    this(open(webXml), validate, true, resolver);
  }

  /** Reads a web.xml from a stream, which is closed afterwards. */
  public WebXML(InputStream in, boolean validate, boolean namespaceAware, EntityResolver resolver)
      throws SAXException, IOException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setValidating(validate);
      factory.setNamespaceAware(namespaceAware);
      DocumentBuilder builder = factory.newDocumentBuilder();
      if (resolver != null) {
        builder.setEntityResolver(resolver);
      }
      document = builder.parse(in);
    } catch (ParserConfigurationException e) {
      // Wrapped so that callers deal only with SAXException and IOException.
      throw new SAXException(e);
    } finally {
      // Closed even when parsing fails, so callers need not close the stream themselves.
      in.close();
    }
    Element root = document.getDocumentElement();
    // Only direct children of the root are taken, in document order.
    for (Element servlet : children(root, "servlet")) {
      servlets.add(new ServletImpl(servlet));
    }
    for (Element mapping : children(root, "servlet-mapping")) {
      String servletName = childText(mapping, "servlet-name");
      // One mapping per url-pattern: a servlet-mapping with /a and /b yields two entries that
      // share the servlet name.
      for (Element pattern : children(mapping, "url-pattern")) {
        servletMappings.add(new ServletMappingImpl(servletName, pattern.getTextContent().trim()));
      }
    }
  }

  public List<Servlet> getServlets() {
    return servlets;
  }

  public List<ServletMapping> getServletMappings() {
    return servletMappings;
  }

  public List<ServletMapping> getServletMappings(String servletName) {
    List<ServletMapping> result = new ArrayList<ServletMapping>();
    for (ServletMapping mapping : servletMappings) {
      // Exact, case-sensitive name match; a servlet with no mapping gives an empty list.
      if (mapping.getServletName().equals(servletName)) {
        result.add(mapping);
      }
    }
    return result;
  }

  /** The first URL pattern a servlet is mapped to, or null. */
  public String getURLPatternByServletName(String servletName) {
    List<ServletMapping> mappings = getServletMappings(servletName);
    return mappings.isEmpty() ? null : mappings.get(0).getURLPattern();
  }

  private static InputStream open(File file) throws IOException {
    return new FileInputStream(file);
  }

  /** The child elements of the parent with the local name (or name, where it has none). */
  public static List<Element> children(Element parent, String localName) {
    List<Element> result = new ArrayList<Element>();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        // Without namespace awareness the local name is null, so the node name, prefix included,
        // is compared instead.
        String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        if (localName.equals(name)) {
          result.add((Element) node);
        }
      }
    }
    return result;
  }

  static String childText(Element parent, String localName) {
    List<Element> found = children(parent, localName);
    // Null when no such child exists; otherwise the first match's text, trimmed.
    return found.isEmpty() ? null : found.get(0).getTextContent().trim();
  }
}
