package oracle.j2ee.ws.common.wsdl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.xml.WSDLLocator;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Copies a WSDL document and every document it imports (wsdl:import,
 * xsd:import, xsd:include, xsd:redefine) into one directory, rewriting the
 * import locations to the local copies, so that the deployed service serves
 * its WSDL without reaching the original locations. Optionally records, for
 * each copied document, the name it was imported by and its local path
 * ({@link SchemaFileMapping}).
 */
public class WSDLImportLocalizer {
  private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  private final EntityResolver entityResolver;
  private final boolean localizeSchemas;
  private final boolean overwrite;
  private final boolean generateSchemaMapping;
  /**
   * Mappings, local names and used names are all kept across localize calls on one instance.
   */
  private final List<SchemaFileMapping> schemaFileMappings = new ArrayList<SchemaFileMapping>();
  /**
   * Maps each resolved location to its local file name, so a document imported from several places
   * is copied once.
   */
  private final Map<String, String> localNames = new HashMap<String, String>();
  private final Set<String> usedNames = new HashSet<String>();

  /**
   * @param entityResolver resolves DTDs of the documents read (null: default)
   * @param localizeSchemas also copy the schemas that the documents import or include
   * @param overwrite replace files already in the directory
   * @param generateSchemaMapping record a SchemaFileMapping for each imported document
   */
  public WSDLImportLocalizer(EntityResolver entityResolver, boolean localizeSchemas, boolean overwrite,
                             boolean generateSchemaMapping) {
    this.entityResolver = entityResolver;
    this.localizeSchemas = localizeSchemas;
    this.overwrite = overwrite;
    this.generateSchemaMapping = generateSchemaMapping;
  }

  /** Copies the WSDL at a URL and its imports into the directory; returns the copied WSDL file. */
  public File localize(URL wsdl, File dir, String wsdlFileName) throws IOException, SAXException,
      ParserConfigurationException, TransformerException {
    // With a null class loader, class path lookups use the thread's context class loader.
    return localize(new BaseWSDLLocator(wsdl.toExternalForm(), null), dir, wsdlFileName);
  }

  /** Copies the WSDL of a locator and its imports into the directory; returns the copied WSDL file. */
  public File localize(WSDLLocator locator, File dir, String wsdlFileName) throws IOException, SAXException,
      ParserConfigurationException, TransformerException {
    dir.mkdirs();
    // The WSDL's own name is taken first, so no import is given it.
    usedNames.add(wsdlFileName);
    String base = locator.getBaseURI();
    // Registered before copying, so an import leading back to the root WSDL is rewritten to this
    // file rather than copied again.
    localNames.put(base, wsdlFileName);
    copy(locator, locator.getBaseInputSource(), base, dir, wsdlFileName);
    return new File(dir, wsdlFileName);
  }

  /** The mappings recorded by the last localize calls. */
  public List<SchemaFileMapping> getSchemaFileMapping(WSDLLocator locator) {
    // The locator is not read; this is the list the instance keeps adding to.
    return schemaFileMappings;
  }

  private void copy(WSDLLocator locator, InputSource source, String location, File dir, String fileName)
      throws IOException, SAXException, ParserConfigurationException, TransformerException {
    // An import that cannot be read stops the whole copy with an IOException naming its location.
    if (source == null) {
      throw new IOException("Cannot read " + location);
    }
    Document document = parse(source);
    List<Element> imports = new ArrayList<Element>();
    // getElementsByTagNameNS searches the whole tree, so schema imports inside wsdl:types are
    // found too.
    collect(document, WSDL_NS, "import", imports);
    if (localizeSchemas) {
      collect(document, XSD_NS, "import", imports);
      collect(document, XSD_NS, "include", imports);
      collect(document, XSD_NS, "redefine", imports);
    }
    for (Element element : imports) {
      // wsdl:import names its document in "location", the schema elements in "schemaLocation".
      String attribute = WSDL_NS.equals(element.getNamespaceURI()) ? "location" : "schemaLocation";
      String importLocation = element.getAttribute(attribute);
      // A missing attribute reads as "", so an import of a namespace only is left as written.
      if (importLocation.length() == 0) {
        continue;
      }
      InputSource importSource = locator.getImportInputSource(location, importLocation);
      // Keyed by the location actually read, so one document reached through different relative
      // paths is copied once.
      String resolved = locator.getLatestImportURI();
      String localName = localNames.get(resolved);
      if (localName == null) {
        // Registered before recursing, so a cycle (A imports B, B imports A) ends at the map
        // lookup instead of recursing forever.
        localName = uniqueName(resolved);
        localNames.put(resolved, localName);
        if (generateSchemaMapping) {
          schemaFileMappings.add(new SchemaFileMapping(importLocation, localName));
        }
        // Imports are written before the document importing them.
        copy(locator, importSource, resolved, dir, localName);
      }
      // All copies sit in one directory, so the bare file name resolves from every copy.
      element.setAttribute(attribute, localName);
    }
    // Written only after every import location in it has been rewritten.
    write(document, new File(dir, fileName));
  }

  private Document parse(InputSource source) throws IOException, SAXException, ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    if (entityResolver != null) {
      builder.setEntityResolver(entityResolver);
    }
    // A byte stream carried by the source (as for oramds: documents) is closed here, even when
    // parsing fails.
    InputStream in = source.getByteStream();
    try {
      return builder.parse(source);
    } finally {
      if (in != null) {
        in.close();
      }
    }
  }

  private void write(Document document, File file) throws TransformerException {
    // An existing file is kept when overwrite is off, yet its document's imports have already been
    // copied.
    if (file.exists() && !overwrite) {
      return;
    }
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    transformer.transform(new DOMSource(document), new StreamResult(file));
  }

  private static void collect(Document document, String namespace, String localName, List<Element> into) {
    NodeList nodes = document.getElementsByTagNameNS(namespace, localName);
    for (int i = 0; i < nodes.getLength(); i++) {
      into.add((Element) nodes.item(i));
    }
  }

  /** A file name for a copied document: the last segment of its location, made unique. */
  private String uniqueName(String location) {
    String name = location.replace('\\', '/');
    int query = name.indexOf('?');
    if (query >= 0) {
      name = name.substring(0, query);
    }
    name = name.substring(name.lastIndexOf('/') + 1);
    // An empty last segment (location ending in '/') or one with a scheme left in it, such as
    // "urn:x", becomes "import.xml".
    if (name.length() == 0 || name.indexOf(':') >= 0) {
      name = "import.xml";
    }
    String candidate = name;
    int dot = name.lastIndexOf('.');
    // A taken name gets a counter before its extension: "types.xsd", "types1.xsd", "types2.xsd";
    // without a dot (or with only a leading one) the counter goes at the end: ".xsd1".
    for (int i = 1; usedNames.contains(candidate); i++) {
      candidate = dot > 0 ? name.substring(0, dot) + i + name.substring(dot) : name + i;
    }
    usedNames.add(candidate);
    return candidate;
  }
}
