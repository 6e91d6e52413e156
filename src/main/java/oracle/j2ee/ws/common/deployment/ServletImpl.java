package oracle.j2ee.ws.common.deployment;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.webservices.portability.Servlet;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A servlet declaration of a web.xml: read from its {@code <servlet>}
 * element, or made new and written into one by {@link #saveChangesToDom()}.
 */
public class ServletImpl implements Servlet {
  private String name;
  private String className;
  private String loadOnStartup;
  /**
   * Params are written back in insertion order. A repeated param-name keeps only its last value.
   */
  private final Map<String, String> initParams = new LinkedHashMap<String, String>();
  private Element element;

  public ServletImpl() {
  }

  /** The servlet declared by a {@code <servlet>} element. */
  public ServletImpl(Element element) {
    this.element = element;
    // A missing child leaves the field null, and null fields are not written back.
    name = WebXML.childText(element, "servlet-name");
    className = WebXML.childText(element, "servlet-class");
    loadOnStartup = WebXML.childText(element, "load-on-startup");
    for (Element param : WebXML.children(element, "init-param")) {
      // An init-param without param-name is stored under a null key.
      initParams.put(WebXML.childText(param, "param-name"), WebXML.childText(param, "param-value"));
    }
  }

  public String getName() {
    return name;
  }

  public void setServletName(String name) {
    this.name = name;
  }

  public String getClassName() {
    return className;
  }

  public void setServletClass(String className) {
    this.className = className;
  }

  /**
   * Kept as text; it is not checked to be a number.
   */
  public void setLoadOnStartup(String loadOnStartup) {
    this.loadOnStartup = loadOnStartup;
  }

  public Map<String, String> getInitParams() {
    // The live map: changes through it are saved by saveChangesToDom.
    return initParams;
  }

  public void addInitParam(String name, String value) {
    initParams.put(name, value);
  }

  /** The {@code <servlet>} element, or null before the servlet was read from or saved to one. */
  public Element getElement() {
    return element;
  }

  /**
   * Writes the servlet's settings into its {@code <servlet>} element (a new
   * element of a new document if it has none yet).
   */
  public void saveChangesToDom() throws SAXException, XSLException, IOException {
    // A servlet made with the no-arg constructor gets a document of its own.
    // WebXMLRuntime.addServlet later imports the element into the web.xml.
    if (element == null) {
      Document document;
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        document = factory.newDocumentBuilder().newDocument();
      } catch (ParserConfigurationException e) {
        throw new SAXException(e);
      }
      element = document.createElementNS(WebXML.JAVAEE_NS, "servlet");
      document.appendChild(element);
    }
    // All children are removed, including comments and elements this class does not model (for
    // example run-as or security-role-ref), so a save loses them.
    while (element.getFirstChild() != null) {
      element.removeChild(element.getFirstChild());
    }
    // Children take the servlet element's namespace, so they match whatever namespace the web.xml
    // was read with. For an element read without namespace awareness this is null.
    String ns = element.getNamespaceURI();
    // The order servlet-name, servlet-class, init-param, load-on-startup is the order the web.xml
    // schema requires inside servlet.
    append(element, ns, "servlet-name", name);
    append(element, ns, "servlet-class", className);
    for (Map.Entry<String, String> param : initParams.entrySet()) {
      Element initParam = element.getOwnerDocument().createElementNS(ns, "init-param");
      append(initParam, ns, "param-name", param.getKey());
      append(initParam, ns, "param-value", param.getValue());
      element.appendChild(initParam);
    }
    append(element, ns, "load-on-startup", loadOnStartup);
  }

  /** Moves the element into another document (the web.xml the servlet is added to). */
  void adoptInto(Document document) {
    // An element already in the target document is left as it is.
    if (element != null && element.getOwnerDocument() != document) {
      Node parent = element.getParentNode();
      if (parent != null) {
        // It is detached from its old parent, and importNode copies it. This object then points at
        // the copy, which has no parent until it is appended.
        parent.removeChild(element);
      }
      element = (Element) document.importNode(element, true);
    }
  }

  private static void append(Element parent, String ns, String name, String value) {
    // A null value writes no element at all, not an empty one.
    if (value != null) {
      Element child = parent.getOwnerDocument().createElementNS(ns, name);
      child.setTextContent(value);
      parent.appendChild(child);
    }
  }
}
