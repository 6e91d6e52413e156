package oracle.j2ee.ws.common.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.xml.WSDLReaderImpl;
import oracle.webservices.ConnectionConfig;
import oracle.xml.jaxp.JXDocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads, copies and queries WSDL definitions, and names the SOAP body elements of binding
 * operations.
 */
public class WSDLUtils {
  private WSDLUtils() {
  }

  /**
   * Reads a WSDL document into a DOM first, then into a definition. A null URL gives null.
   */
  public static Definition getWSDLDefinition(URL wsdlURL) throws IOException, WSDLException {
    Definition definition = null;
    if (wsdlURL == null)
      return definition;
    WSDLReader wsdlReader = newReader();
    // The stream is opened before the try, so a failing openStream leaves nothing to close. The
    // finally also closes the stream when parsing fails.
    InputStream inputStream = new BufferedInputStream(wsdlURL.openStream());
    try {
      // parsed by the Oracle XML parser, as on Oracle's server, where it is the JAXP parser
      DocumentBuilderFactory factory = new JXDocumentBuilderFactory();
      factory.setNamespaceAware(true);
      // The system id lets relative references in the document resolve against the URL.
      Document document = factory.newDocumentBuilder().parse(inputStream, wsdlURL.toExternalForm());
      definition = wsdlReader.readWSDL(wsdlURL.toExternalForm(), document);
    } catch (ParserConfigurationException e) {
      // Parser failures surface as WSDLException, so the method keeps its declared exceptions.
      throw new WSDLException(WSDLException.CONFIGURATION_ERROR, e.getMessage(), e);
    } catch (SAXException e) {
      throw new WSDLException(WSDLException.PARSER_ERROR, "Problem parsing '" + wsdlURL + "'", e);
    } finally {
      inputStream.close();
    }
    return definition;
  }

  /** A reader of the product's WSDL factory; the schemas of the types (in any schema namespace) are SchemaSchemaElements. */
  private static WSDLReader newReader() throws WSDLException {
    // The factory is named by class, so this implementation is loaded instead of the default one.
    WSDLFactory wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
    ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
    SchemaExtension.registerSerializersAndTypes(extensionRegistry);
    WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
    wsdlReader.setExtensionRegistry(extensionRegistry);
    // With verbose off, the reader prints no progress messages.
    wsdlReader.setFeature("javax.wsdl.verbose", false);
    return wsdlReader;
  }

  /** Reads a WSDL document, fetching it and its imports with the given connection settings. */
  public static Definition getWSDLDefinition(URL wsdlURL, ConnectionConfig config)
    throws IOException, WSDLException {
    return getWSDLDefinition(wsdlURL, true, config, null);
  }

  /**
   * Reads a WSDL document, through the locator if one is given; imported
   * documents are read only if importDocuments is true.
   */
  public static Definition getWSDLDefinition(URL wsdlURL, boolean importDocuments,
                                             ConnectionConfig config, WSDLLocator locator)
    throws IOException, WSDLException {
    WSDLReader wsdlReader = newReader();
    // The feature is set on each call, since newReader leaves it at the reader's default.
    wsdlReader.setFeature("javax.wsdl.importDocuments", importDocuments);
    // Connection settings reach only the product's reader. Any other reader fetches with its own
    // defaults.
    if (config != null && wsdlReader instanceof WSDLReaderImpl) {
      ((WSDLReaderImpl)wsdlReader).setConnectionConfiguration(config);
    }
    // A locator takes precedence, so wsdlURL is then ignored and may be null.
    if (locator != null) {
      return wsdlReader.readWSDL(locator);
    }
    if (wsdlURL == null) {
      return null;
    }
    InputStream inputStream = new BufferedInputStream(wsdlURL.openStream());
    try {
      return wsdlReader.readWSDL(wsdlURL.toExternalForm(), new InputSource(inputStream));
    } finally {
      inputStream.close();
    }
  }

  /**
   * A copy of a definition, written out and read back; imported documents
   * are read again only if importDocuments is true.
   */
  public static Definition cloneWSDLDefinition(Definition definition, boolean importDocuments)
    throws WSDLException {
    // The writer comes from the default WSDL factory and the reader from the product's one. The
    // round trip builds new objects instead of sharing the original ones.
    Document document = WSDLFactory.newInstance().newWSDLWriter().getDocument(definition);
    WSDLReader wsdlReader = newReader();
    wsdlReader.setFeature("javax.wsdl.importDocuments", importDocuments);
    // Keeping the original base URI makes relative imports of the copy resolve as they did in the
    // original.
    return wsdlReader.readWSDL(definition.getDocumentBaseURI(), document);
  }

  /** The import of a definition or of its imported definitions whose location is the given one, or null. */
  public static Import getWsdlImport(Definition definition, String location) {
    // Imports are searched depth first in map order, and the first match wins. Locations are
    // compared as written in the import, not resolved.
    if (definition == null || location == null) {
      return null;
    }
    for (Iterator lists = definition.getImports().values().iterator(); lists.hasNext(); ) {
      for (Iterator it = ((List)lists.next()).iterator(); it.hasNext(); ) {
        Import anImport = (Import)it.next();
        if (location.equals(anImport.getLocationURI())) {
          return anImport;
        }
        // getDefinition is null for an import that was not read, and the null check above covers
        // that.
        Import nested = getWsdlImport(anImport.getDefinition(), location);
        if (nested != null) {
          return nested;
        }
      }
    }
    return null;
  }

  /**
   * The names of the body elements of an operation's request: the elements
   * of the message parts (document style), or the operation's wrapper
   * element in the soap:body namespace or the target namespace (rpc style).
   */
  public static QName[] getInputBodyChildrenElements(String targetNamespace, BindingOperation operation,
                                                     boolean isDocumentStyle) {
    BindingInput input = operation.getBindingInput();
    // Without a binding input there are no extensions, so rpc style falls back to the target
    // namespace and document style to all parts.
    List extensions = input == null ? null : input.getExtensibilityElements();
    // Without an abstract input there is no message, so document style gives an empty array.
    Message message = operation.getOperation().getInput() == null ? null
                      : operation.getOperation().getInput().getMessage();
    return getBodyChildrenElements(targetNamespace, operation.getName(), extensions, message,
                                   isDocumentStyle);
  }

  /** As getInputBodyChildrenElements, for the response; the rpc wrapper is the operation name plus "Response". */
  public static QName[] getOutputBodyChildrenElements(String targetNamespace, BindingOperation operation,
                                                      boolean isDocumentStyle) {
    BindingOutput output = operation.getBindingOutput();
    List extensions = output == null ? null : output.getExtensibilityElements();
    Message message = operation.getOperation().getOutput() == null ? null
                      : operation.getOperation().getOutput().getMessage();
    // For example, an operation getQuote gives the rpc response wrapper getQuoteResponse.
    return getBodyChildrenElements(targetNamespace, operation.getName() + "Response", extensions,
                                   message, isDocumentStyle);
  }

  /** The names of the elements of a fault message's parts: the children of the fault detail. */
  public static QName[] getFaultDetailChildrenElements(BindingOperation operation, Fault fault) {
    Message message = fault.getMessage();
    // A fault without a message has no detail children.
    if (message == null) {
      return new QName[0];
    }
    // With null names, all parts of the fault message are used.
    return partElements(message, null);
  }

  private static QName[] getBodyChildrenElements(String targetNamespace, String wrapperName,
                                                 List extensions, Message message,
                                                 boolean isDocumentStyle) {
    List parts = null;
    String namespace = null;
    if (extensions != null) {
      for (Iterator it = extensions.iterator(); it.hasNext(); ) {
        Object extension = it.next();
        // If there are several body extensions, the last one wins.
        if (extension instanceof SOAPBody) {
          parts = ((SOAPBody)extension).getParts();
          namespace = ((SOAPBody)extension).getNamespaceURI();
        } else if (extension instanceof SOAP12Body) {
          parts = ((SOAP12Body)extension).getParts();
          namespace = ((SOAP12Body)extension).getNamespaceURI();
        }
      }
    }
    if (!isDocumentStyle) {
      // For rpc style, the one wrapper element uses the soap:body namespace, or the target
      // namespace if none is given. The message parts are ignored.
      return new QName[] { new QName(namespace == null ? targetNamespace : namespace, wrapperName) };
    }
    // Null parts, from no soap:body or no parts attribute, mean all parts of the message.
    return message == null ? new QName[0] : partElements(message, parts);
  }

  /** The element names of the named parts of a message, or of all its parts if names is null. */
  private static QName[] partElements(Message message, List names) {
    List<QName> elements = new ArrayList<QName>();
    // getOrderedParts with null returns every part in message order.
    for (Iterator it = message.getOrderedParts(names).iterator(); it.hasNext(); ) {
      QName element = ((Part)it.next()).getElementName();
      // Parts declared by type have no element name and are skipped, so the array can be shorter
      // than the part list.
      if (element != null) {
        elements.add(element);
      }
    }
    return elements.toArray(new QName[elements.size()]);
  }
}
