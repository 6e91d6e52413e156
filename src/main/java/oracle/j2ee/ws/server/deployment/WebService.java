/*
 * Holds the deployment description of one web service. A webservice-description element supplies
 * the name, the mapping-file URI, a mode derived from the namespace, and each port-component. Each
 * port component is registered twice: as a PortComponent in an ordered list plus a name-keyed map,
 * and as a WebServiceEndpoint keyed by endpoint name. processOracleWebService then overlays
 * proprietary settings from a matching element, and its port-component entries must name endpoints
 * that are already registered, so it has to run after the standard descriptor is processed. The
 * remaining members carry files, URLs, flags, cached bytes and the parsed WSDL used after XML
 * processing, and cleanUp releases endpoints and clears the collections.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.server.ServerMessages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebService extends DescriptorElement {
  // Constants
  public static final String ELEMENT_WSDESC = "webservice-description";
  public static final String ELEMENT_DESCNAME = "webservice-description-name";
  public static final String ELEMENT_WSDLFILE = "wsdl-file";
  public static final String ELEMENT_MAPPING = "jaxrpc-mapping-file";
  
  // Members
  private WebServicesXML m_webServicesXML = null;
  
  /**
   * Service name, required: processWebServiceDescription throws IllegalArgumentException when it
   * comes out null.
   */
  private QName m_name = null;
  
  /**
   * Directory of the final WSDL, set together with m_wsdlFile when the proprietary final-location
   * names an existing file.
   */
  private File m_wsdlDirectory = null;
  /**
   * WSDL location as written in the standard wsdl-file element; it can stay null for Java EE 5
   * descriptors, where that element is optional.
   */
  private String m_wsdlFileURI = null;

  // m_wsdlFile used only after xml processing
  private File m_wsdlFile = null;
  
  private String m_mappingFileURI = null;
  // m_mappingFile used only after xml processing
  private File m_mappingFile = null;

  /**
   * Keeps descriptor order for getPortComponents, while m_portComponents gives lookup by name;
   * addPortComponent and removePortComponent update both together.
   */
  private List<PortComponent> m_orderedPortComponents = new ArrayList<PortComponent>();
  private Map<String, PortComponent> m_portComponents = new HashMap<String, PortComponent>();

  /**
   * Endpoints keyed by endpoint name; HashMap iteration order is unspecified, which decides the
   * endpoint pickEndpointForRelativeImports returns.
   */
  private Map<String, WebServiceEndpoint> m_endpoints = new HashMap<String, WebServiceEndpoint>();
  
  /**
   * On by default and turned off only by an expose-wsdl element in the proprietary descriptor;
   * exposeTestPage below follows the same rule.
   */
  private boolean m_exposeWSDL = true;
  
  private boolean m_exposeTestPage = true;

  // used for schema import processing
  // (not to be confused with internal relative URI resolution for imports)
  private boolean m_resolveRelativeImports = false;
  
  /**
   * Setting this through setDownloadExternalImports also copies the value into
   * m_resolveRelativeImports.
   */
  private boolean m_downloadExternalImports = false;
  
  /**
   * Taken from wsdl-publish-location; hasWSDLFilePublish is true only when its protocol is file.
   */
  private URL m_wsdlPublishURL = null;
  
  /**
   * Opaque result of CustomTypeMappingUtil.loadCustomTypeMappings, stored and returned without
   * inspection.
   */
  private Object m_customTypeMapping = null;
  
  /**
   * On by default; processOracleWebService recomputes it from the strictJaxrpcValidation attribute
   * each time it runs.
   */
  private boolean m_strictJAXRPCValidation = true;

  /**
   * On by default; recomputed from the searchSchema attribute in processOracleWebService.
   */
  private boolean m_searchSchema = true;

  
  private String m_j2eeModuleName = null;

  // the J2EE14 or JavaEE5 namespace of the descriptor
  private String namespace;

  /**
   * Compared with "jaxrpc" when deciding whether wsdl-file is required, and handed to each
   * endpoint during proprietary processing.
   */
  private String databindingMode;

  // the bytes for the wsdl and mapping file
  private byte[] wsdlBytes;
  private byte[] mappingFileBytes;

  private String applicationName;
  private boolean userSuppliedWsdl;
  private boolean userSuppliedMappingFile;

  private javax.wsdl.Definition wsdlObject;
  
  // enabled mex by default
  private boolean mexEnabled = true;
  // enable mtom for fault encoding by default
  private boolean  mtomEncodeFaultEnabled = true;
  
  // whether the wsdl has been published
  private boolean wsdlPublished = false;

  private List<SchemaFileMapping> schemaFileMappings;

  // Interface
  public WebService() {
    super(null);
  }

  /**
   * Builds a service programmatically with no port components or endpoints, so callers add them
   * afterwards.
   */
  public WebService(QName name, String wsdlFileName, String mappingFileName) {
    this();
    setName(name);
    m_wsdlFileURI = wsdlFileName;
    m_mappingFileURI = mappingFileName;
  }

  public WebService(QName name, String wsdlFileName, String mappingFileName, 
                    String namespace) {
    this();
    setName(name);
    m_wsdlFileURI = wsdlFileName;
    m_mappingFileURI = mappingFileName;
    this.namespace = namespace;

  }
  
  /**
   * Unlike the package constructor, this one does not read wsdl-file, so the WSDL URI stays null
   * until setWSDLFileURI is called.
   */
  public WebService(Element webserviceDescription) {
    this();
    processWebServiceDescription(webserviceDescription);
  }
  
  WebService(WebServicesXML webServicesXML, 
             Element webserviceDescription) throws Exception {
    this();
    m_webServicesXML = webServicesXML;
    processWebServiceDescription(webserviceDescription);
    Element wsdlFileElement = 
      XMLUtil.getElementByName(webserviceDescription, ELEMENT_WSDLFILE);
    
    // wsdl-file is mandatory for J2EE 1.4 descriptors or when databindingMode is "jaxrpc".
    // isJavaEE5 reads the namespace recorded by processWebServiceDescription, so that call has to
    // come first.
    if (!isJavaEE5() || "jaxrpc".equals(databindingMode)) {
      if (wsdlFileElement == null) {
        throw new 
          IllegalArgumentException("Missing required \"wsdl-file\" child element of \"webservice-description\".");
      }
    }

    if (wsdlFileElement != null) {
      m_wsdlFileURI = XMLUtil.getElementValue(wsdlFileElement);
    }
  }

  private void processWebServiceDescription(Element webserviceDescription) {
        
    setName(QNameUtils.stringToQName(XMLUtil.getElementValue(webserviceDescription,
      ELEMENT_DESCNAME)));
      namespace = webserviceDescription.getNamespaceURI();
      if ("http://java.sun.com/xml/ns/j2ee".equals(namespace)) {
          mode = J2EEMODE.J2EE14;
      }
      else if ("http://java.sun.com/xml/ns/javaee".equals(namespace)) {
          mode = J2EEMODE.JAVAEE5;
      }
      // A null name aborts construction here, before any port components are created.
      if (getName() == null) {
      throw new 
        IllegalArgumentException("Missing required \"webservice-description-name\" child element of \"webservice-description\".");
    }
    
    m_mappingFileURI = XMLUtil.getElementValue(webserviceDescription, 
                                               ELEMENT_MAPPING);
    
    // getElementsByTagName matches all descendants by tag name, not only direct children, and
    // needs at least one match.
    NodeList portComponents = 
      webserviceDescription.getElementsByTagName("port-component");
    
    if (portComponents.getLength() < 1) {
      throw new 
        IllegalArgumentException("The web services descriptor " +
          "must have at least one \"port-component\" per \"webservice-description\" element.");
    }
    
    // Each port component gets a matching endpoint; the component is keyed by getName and the
    // endpoint by getEndpointName.
    for (int i=0; i<portComponents.getLength(); i++) {
      PortComponent pc = 
        new PortComponent(this, (Element) portComponents.item(i));
      addPortComponent(pc);
      // the same port component is also registered as an endpoint
      addWebServiceEndpoint(new WebServiceEndpoint(pc));
    }
  }
  
  /**
   * Applies proprietary settings to a service already built from the standard descriptor. The name
   * attribute must match getName(), and each port-component child must correspond to an existing
   * endpoint. Unknown children only produce a warning.
   */
  public void processOracleWebService(Element webServiceDescription, String dbmode) throws IllegalArgumentException {
      
    QName wsDescName = 
      QNameUtils.stringToQName(webServiceDescription.getAttribute("name"));

    if (!QNameUtils.relaxedEqualsQuestionable(getName(), wsDescName)) {
      throw new 
        IllegalArgumentException("The specified proprietary configuration is targeted for the web service named \"" +
                                 wsDescName + "\". It cannot be applied to the web service named \"" +
                                 getName() + "\".");
    }

    NodeList nodes = webServiceDescription.getChildNodes();
    // Validation stays on when the attribute is absent and is turned off only when
    // XMLUtil.isAttributeValueFalseOrNo reports the value.
    boolean strictJAXRPCValidation = 
      !XMLUtil.isAttributeValueFalseOrNo(webServiceDescription, 
                                 "strictJaxrpcValidation");
    setStrictJAXRPCValidation(strictJAXRPCValidation);

    boolean searchSchema = 
      !XMLUtil.isAttributeValueFalseOrNo(webServiceDescription,
                                 "searchSchema");
    setSearchSchema(searchSchema);
    
    // Only direct element children are examined; text and comment nodes are skipped.
    for (int i = 0; i<nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
          Element element = (Element) node;
          String name = element.getNodeName();
          if (name.equals(WebService.ELEMENT_WSDLFILE)) {
              String value = element.getAttribute("final-location");
              File wsdlFile;
              // final-location must be a URL whose path becomes a File, so "file:/tmp/x/a.wsdl"
              // gives /tmp/x/a.wsdl with directory /tmp/x. If that file does not exist, both
              // fields keep their previous values.
              try {
                  wsdlFile = new File(new URL(value).getFile());
              } catch (MalformedURLException e) {
                  throw new IllegalArgumentException("Invalid value for the \"wsdl-file\" attribute named \"final-location\": " +
                                                     value);
              }
              if (wsdlFile.exists()) {
                  setWSDLFile(wsdlFile);
                  setWSDLDirectory(wsdlFile.getParentFile());
              }
          } else if (name.equals("expose-wsdl")) {
              setExposeWSDL(!XMLUtil.isElementValueFalseOrNo(element));
          } else if (name.equals("expose-testpage")) {
              setExposeTestPage(!XMLUtil.isElementValueFalseOrNo(element));
          } else if (name.equals("resolve-relative-imports")) {
              // Only a true value changes state, so false cannot undo a true set earlier by
              // download-external-imports, which also enables relative imports.
              if (XMLUtil.isElementValueTrueOrYes(element)) {
                  setResolveRelativeImports(true);
              }
          } else if (name.equals("schema-file-mappings")) {
              processSchemaFileMappingsElement(element);
          } else if (name.equals("download-external-imports")) {
              if (XMLUtil.isElementValueTrueOrYes(element)) {
                  setDownloadExternalImports(true);
              }
          } else if (name.equals("wsdl-publish-location")) {
              String value = XMLUtil.getElementValue(element);
              try {
                  setWSDLPublishURL(new URL(value));
              } catch (MalformedURLException e) {
                  throw new IllegalArgumentException("<wsdl-publish-location> value must be a valid URL: " +
                                                     e.getMessage());
              }
          } else if (name.equals("port-component")) {
              // name is reused to hold the name attribute, which is matched against endpoint names
              // through getEndpointByPortComponentName.
              name = element.getAttribute("name");
              WebServiceEndpoint wep = getEndpointByPortComponentName(name);
              if (wep == null) {
                  // The error message lists every registered port component name so the mismatch
                  // can be corrected.
                  String existingNames = getExistingPortComponentNames();
                  throw new IllegalArgumentException("There is no <port-component> corresponding to the name \"" +
                                                         name + "\" defined in webservices.xml. Valid names are |" +
                                                     existingNames + "|");
              } else {
                  wep.processOraclePortComponent(element, databindingMode);
              }
          } else if (name.equals("type-mappings")) {
              // A later type-mappings element replaces any earlier mapping.
              setCustomTypeMapping(CustomTypeMappingUtil.loadCustomTypeMappings(element));
          } else if (name.equals("enable-mex")) {
              setMexEnabled(!XMLUtil.isElementValueFalseOrNo(element));
          } else if (name.equals("enable-mtom-encode-fault")) {
              setMtomEncodeFaultEnabled(!XMLUtil.isElementValueFalseOrNo(element));
          } else {
              // Unrecognised children are reported as warnings so the rest of the element is still
              // applied.
              ServerMessages.warningUnknownElementInDescriptor(name, "oracle-webservices.xml");
          }
      }
    }
  }

  /**
   * Each call replaces the previous list with a new Vector built from all descendant
   * schema-file-mapping elements. A missing path or advertisedName attribute becomes an empty
   * string, as DOM getAttribute returns for absent attributes.
   */
  public void processSchemaFileMappingsElement(Element schemaFileMappingsElement) {

    NodeList schemaFileMappingElements = 
      schemaFileMappingsElement.getElementsByTagName("schema-file-mapping");

    schemaFileMappings = new Vector<SchemaFileMapping>();
    for (int i=0; i<schemaFileMappingElements.getLength(); i++) {
      Element schemaFileMappingElement = 
        (Element) schemaFileMappingElements.item(i);
      String path = 
        schemaFileMappingElement.getAttribute("path");
      String advertisedName = 
        schemaFileMappingElement.getAttribute("advertisedName");
      schemaFileMappings.add(new SchemaFileMapping(advertisedName, path));
    }
  }
  
  /**
   * Builds a string such as "'A', 'B'" in HashMap key order, used only in the port-component error
   * message, and returns "" when there are no components.
   */
  private String getExistingPortComponentNames() {
    String existingNames = "";
    if (m_portComponents != null) {
      Set<String> keys = m_portComponents.keySet();
      if (keys != null) {
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
          String key = iterator.next();
          PortComponent pc = m_portComponents.get(key);
          existingNames = existingNames + "'" + pc.getName() + "'";
          if (iterator.hasNext()) {
            existingNames = existingNames + ", ";
          }
        }
      }
    }
    return existingNames;
  }

  public void setParent(WebServicesXML wxml) {
    m_webServicesXML = wxml;
  }

  /**
   * Forwards the descriptor to the existing parent, or creates a new WebServicesXML around it when
   * there is no parent yet.
   */
  public void setWebServicesDescriptor(WebServicesDescriptor wsDescriptor) {
    if (m_webServicesXML != null) {
      m_webServicesXML.setWebServicesDescriptor(wsDescriptor);
    } else {
      m_webServicesXML = new WebServicesXML(wsDescriptor);
    }
  }
  
  /**
   * Returns null when no parent has been set.
   */
  public WebServicesDescriptor getWebServicesDescriptor() {
    return m_webServicesXML != null ? 
      m_webServicesXML.getWebServicesDescriptor() : null;
  }
  
  /**
   * No duplicate check here: a second component with the same name replaces the map entry, while
   * the list holds both.
   */
  public void addPortComponent(PortComponent portComponent) {
    m_orderedPortComponents.add(portComponent);
    m_portComponents.put(portComponent.getName(), portComponent);
  }

  /**
   * Rejects a duplicate name before creating anything, then attaches the handlers and an EJB or
   * servlet link. Unlike descriptor parsing, this does not register a WebServiceEndpoint.
   */
  public PortComponent 
    addPortComponent(String name, QName wsdlPort, String interfaceName,
                     oracle.j2ee.ws.common.processor.config.HandlerChainInfo handlers, boolean isEJB,
                     String linkValue) {
    if (getPortComponent(name) != null) {
      throw new 
        IllegalArgumentException("There already exists a port component named \"" +
                                 name + "\" for this web service description (" +
                                 getName() + ").");
    }
    PortComponent pc = 
      new PortComponent(this,
                        name,
                        wsdlPort,
                        interfaceName);
    pc.addHandlers(handlers); 
    PortComponent.Link link;
    if (isEJB) {
      link = PortComponent.Link.createEJBLink(linkValue);
    } else {
      link = PortComponent.Link.createServletLink(linkValue);
    }
    pc.setLink(link); 
    addPortComponent(pc);
    return pc;
  }

  /**
   * Endpoints are cleaned up before the map is cleared. The resolved files are reset, but URIs,
   * flags, bytes and the parsed WSDL object are kept.
   */
  public void cleanUp() {
    for (WebServiceEndpoint webServiceEndpoint : getEndpoints()) {
      webServiceEndpoint.cleanUp();
    }
    m_endpoints.clear();
    m_orderedPortComponents.clear();
    m_portComponents.clear();
    m_wsdlFile = null;
    m_mappingFile = null;
  }

  public void setName(QName name) {
    m_name = name;
  }
  
  public QName getName() {
    return m_name;
  }

  public void setWSDLFile(File wsdl) {
    m_wsdlFile = wsdl;
  }
  
  /**
   * True only once setWSDLFile has run, for example from an existing final-location in
   * processOracleWebService.
   */
  public boolean hasFinalWSDL() {
    return (m_wsdlFile != null);
  }
  
  public void setWSDLFileURI(String uri) {
    m_wsdlFileURI = uri;
  }
  
  public String getWSDLFileURI() {
    return m_wsdlFileURI;
  }
  
  public File getWsdlFileAsFile() {
    return m_wsdlFile;
  }

  /**
   * Returns null rather than throwing when no final WSDL file has been set.
   */
  public URL getWSDLFileAsURL() throws MalformedURLException {
    return m_wsdlFile != null ? m_wsdlFile.toURL() : null;
  }

  public void setWSDLDirectory(File wsdlDirectory) {
    m_wsdlDirectory = wsdlDirectory;
  }
  
  public File getWSDLDirectory() {
    return m_wsdlDirectory;
  }
  
  public void setWSDLPublishURL(URL wsdlPublishURL) {
    m_wsdlPublishURL = wsdlPublishURL;
  }
    
  public URL getWSDLPublishURL() {
    return m_wsdlPublishURL;
  }
    
  /**
   * A publish URL such as file:/out/svc.wsdl gives true, and an http URL or no URL gives false.
   */
  public boolean hasWSDLFilePublish() {
    boolean result = false;
    URL pubURL = getWSDLPublishURL();
    if (pubURL != null) {
      result = "file".equals(pubURL.getProtocol());
    }
    return result;
  }

  public void setMappingFile(File mappingFile) {
    m_mappingFile = mappingFile;
  }
  
  public void setMappingFileURI(String uri) {
    m_mappingFileURI = uri;
  }
  
  public String getMappingFileURI() {
    return m_mappingFileURI;
  }
  
  /**
   * Returns only the last path element, for example "mapping.xml"; m_mappingFile must have been
   * set first.
   */
  public String getMappingFile() {
    return m_mappingFile.getName();
  }

  // used to access jaxrpc mapping.xml
  public File getMappingFileAsFile() {
    return m_mappingFile;
  }

  public URL getMappingFileAsURL() throws MalformedURLException {
    return m_mappingFile.toURL();
  }

  public void setCustomTypeMapping(Object customTypeMapping) {
    m_customTypeMapping = customTypeMapping;
  }

  public Object getCustomTypeMapping() {
    return m_customTypeMapping;
  }

  /**
   * Relative import resolution is kept equal to the new value, so passing false also turns it off.
   */
  public void setDownloadExternalImports(boolean downloadExternalImports) {
    m_downloadExternalImports = downloadExternalImports;
    // relative import resolution follows external import downloading
    setResolveRelativeImports(downloadExternalImports);
  }

  public boolean getDownloadExternalImports() {
    return m_downloadExternalImports;
  }

  public void setResolveRelativeImports(boolean resolveRelativeImports) {
    m_resolveRelativeImports = resolveRelativeImports;
  }
  
  public boolean getResolveRelativeImports() {
    return m_resolveRelativeImports;
  }

  /**
   * Set schema mode for this Webservice, taken from the searchSchema
   * attribute of the descriptor.
   */
  public void setSearchSchema(boolean searchSchema) {
    m_searchSchema = searchSchema;
  }

  public boolean isSearchSchema() {
    return m_searchSchema;
  }
  
  public void setStrictJAXRPCValidation(boolean strictJAXRPCValidation) {
    m_strictJAXRPCValidation = strictJAXRPCValidation;
  }

  public boolean isStrictJAXRPCValidation() {
    return m_strictJAXRPCValidation;
  }
  
  public String getJ2EEModuleName() {
    return m_j2eeModuleName;
  }
  
  public void setJ2EEModuleName(String j2eeModuleName) {
    m_j2eeModuleName = j2eeModuleName;
  }
  
  public String getApplicationName() {
    return applicationName;
  }
  
  public void setApplicationName(String applicationName) {
    this.applicationName = applicationName;
  }

  public List<PortComponent> getPortComponents() {
    return (m_orderedPortComponents);
  }
  
  public boolean removePortComponent(PortComponent portComp) {
    return removePortComponent(portComp.getName());
  }

  /**
   * Removes the component from both collections and returns whether the ordered list held it; the
   * matching endpoint, if any, is left registered.
   */
  public boolean removePortComponent(String portComponentName) {
    boolean result = false;
    PortComponent portComponent = getPortComponent(portComponentName);
    if (portComponent != null) {
      m_portComponents.remove(portComponentName);
      result = m_orderedPortComponents.remove(portComponent);
    }
    return result;
  }

  /**
   * Scans in descriptor order and returns the first component with a servlet link of that value,
   * or null if none matches.
   */
  public String getPortComponentNameByServletLink(String servletLink) {
    String portCompName = null;
    for (PortComponent pc : getPortComponents()) {
      PortComponent.Link link = pc.getLink();
      if (link.isServletLink() && link.getValue().equals(servletLink)) {
        portCompName = pc.getName();
        break;
      }
    }
    return portCompName;
  }
  
  /**
   * Same scan as the servlet lookup, restricted to EJB links.
   */
  public String getPortComponentNameByEJBLink(String ejbLink) {
    String portCompName = null;
    for (PortComponent pc : getPortComponents()) {
      PortComponent.Link link = pc.getLink();
      if (link.isEJBLink() && link.getValue().equals(ejbLink)) {
        portCompName = pc.getName();
        break;
      }
    }
    return portCompName;
  }
  
  public PortComponent getPortComponent(String portCompName) {
    return (PortComponent) m_portComponents.get(portCompName);
  }
  
  /**
   * Components without a link are skipped. EJB links are compared through pc.getEJBLink() and
   * other links by their value. The first match in HashMap order wins, and null means no match.
   */
  public PortComponent getPortComponentByLinkName(String linkName) {
    
    Iterator<String> iterator = m_portComponents.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      PortComponent pc = (PortComponent) m_portComponents.get(key);
      PortComponent.Link link = pc.getLink();
      
      if (link != null) {
        
        String nameToCompare;
        if (link.isEJBLink()) {
          nameToCompare = pc.getEJBLink();
        } else {
          nameToCompare = link.getValue();
        }
        
        if (linkName.equals(nameToCompare)) {
          return pc;
        }
      }
    }
    return null;
  }

  /**
   * Returns a new list of the components whose WSDL service and port both match; a null argument
   * matches nothing.
   */
  public List<PortComponent> getPortComponents(QName serviceName, QName portName) {
    List<PortComponent> ret = new Vector<PortComponent>();
    List<PortComponent> portComponents = getPortComponents();
    for (PortComponent pc : portComponents) {
      if (equal(pc.getWsdlService(), serviceName) &&
          equal(pc.getWsdlPort(), portName)) {
        ret.add(pc);
      }
    }
    return ret;
  }

  /**
   * Compares namespace URI and local part and ignores the prefix; null on either side, including
   * both, gives false.
   */
  private boolean equal(QName left, QName right) {
    if (left != null && right != null) {
      if (left.getNamespaceURI().equals(right.getNamespaceURI())) {
        return left.getLocalPart().equals(right.getLocalPart());
      }
    }
    return false;
  }

  /**
   * An endpoint with the same name replaces the earlier one.
   */
  public void addWebServiceEndpoint(WebServiceEndpoint endpoint) {
    m_endpoints.put(endpoint.getEndpointName(), endpoint);
    QNameUtils.codeThatMustBeRevisited();
  }
  
  public Collection<WebServiceEndpoint> getEndpoints() {
    return (m_endpoints.values());
  }

  /**
   * Linear search by the endpoint's getName, which may differ from the map key; returns null when
   * nothing matches.
   */
  public WebServiceEndpoint getEndpointByPortComponentName(String portComponentName) {
    Collection<WebServiceEndpoint> endpoints = getEndpoints();
    for (WebServiceEndpoint endpoint : endpoints) {
      if (endpoint.getName().equals(portComponentName)) {
        return endpoint;
      }
    }
    return null;
  }

  public WebServiceEndpoint getEndpointByPortName(QName portName) {
    Collection<WebServiceEndpoint> endpoints = getEndpoints();
    for (WebServiceEndpoint endpoint : endpoints) {
      if (endpoint.getPortName().equals(portName)) {
        return endpoint;
      }
    }
    return null;
  }

  /**
   * The three getEndpointAssumingPCNIs... variants all perform the same port-component-name
   * lookup.
   */
  public WebServiceEndpoint 
    getEndpointAssumingPCNIsPortTypeName(String portComponentName) {
    QNameUtils.codeThatMustBeRevisitedPortComponentName();
    return getEndpointByPortComponentName(portComponentName);
  }

  public WebServiceEndpoint 
    getEndpointAssumingPCNIsServletName(String portComponentName) {
    QNameUtils.codeThatMustBeRevisitedPortComponentName();
    return getEndpointByPortComponentName(portComponentName);
  }

  public WebServiceEndpoint 
    getEndpointAssumingPCNIsEndpointName(String portComponentName) {
    QNameUtils.codeThatMustBeRevisitedPortComponentName();
    return getEndpointByPortComponentName(portComponentName);
  }

  /**
   * Returns the first endpoint in HashMap iteration order, or null when there are none.
   */
  public WebServiceEndpoint pickEndpointForRelativeImports() {
    WebServiceEndpoint endpoint = null;
    QNameUtils.codeThatMustBeRevisited();
    Iterator iter = getEndpoints().iterator(); 
    if (iter.hasNext()) {
      // take the first endpoint
      endpoint = (WebServiceEndpoint) iter.next();
    }
    return endpoint;
  }

  public boolean isExposeWSDL() {
    return m_exposeWSDL;
  }

  public void setExposeWSDL(boolean exposeWSDL) {
    m_exposeWSDL = exposeWSDL;
  }

  public boolean isExposeTestPage() {
    return m_exposeTestPage;
  }

  public void setExposeTestPage(boolean exposeTestPage) {
    m_exposeTestPage = exposeTestPage;
  }

  /**
   * A namespace read from the descriptor or passed to the constructor wins; otherwise it is
   * derived from the mode, and a mode other than J2EE14 or JAVAEE5 gives null.
   */
  public String getNamespace() {
      if (namespace != null) {
          return namespace;
      }
      String ns;
      J2EEMODE mode = getJ2EEMode();
      switch (mode) {
      case J2EE14 : ns = "http://java.sun.com/xml/ns/j2ee"; break;
      case JAVAEE5 : ns = "http://java.sun.com/xml/ns/javaee"; break;
      default : ns = null; break;
      }
      return ns;
  }

  /**
   * True when either the recorded namespace is the javaee one or the mode is JAVAEE5, so a
   * programmatic service without a namespace relies on its mode.
   */
  public boolean isJavaEE5() {
      return "http://java.sun.com/xml/ns/javaee".equals(namespace) || 
          getJ2EEMode().equals(J2EEMODE.JAVAEE5);
  }

  public byte[] getWsdlBytes() {
      return wsdlBytes;
  }
  public void setWsdlBytes(byte[] wsdlBytes) {
      this.wsdlBytes = wsdlBytes;
  }
  public byte[] getMappingFileBytes() {
      return mappingFileBytes;
  }
  public void setMappingFileBytes(byte[] mappingFileBytes) {
      this.mappingFileBytes = mappingFileBytes;
  }
  public boolean isUserSuppliedMappingFile() {
      return userSuppliedMappingFile;
  }
  public void setUserSuppliedMappingFile(boolean userSuppliedMappingFile) {
      this.userSuppliedMappingFile = userSuppliedMappingFile;
  }
  public boolean isUserSuppliedWsdl() {
      return userSuppliedWsdl;
  }
  public void setUserSuppliedWsdl(boolean userSuppliedWsdl) {
      this.userSuppliedWsdl = userSuppliedWsdl;
  }
  public String getDatabindingMode() {
      return databindingMode;
  }
  public void setDatabindingMode(String databindingMode) {
      this.databindingMode = databindingMode;
  }

  public boolean isMexEnabled() {
    return mexEnabled;
  }

  public void setMexEnabled(boolean mexEnabled) {
    this.mexEnabled = mexEnabled;
  }


  /**
   * Accessor isMtomEncodeFaultEnabled
   *
   * @return boolean
   */
  public boolean isMtomEncodeFaultEnabled() {
      return mtomEncodeFaultEnabled;
  }
  
  /**
   * Accessor to set mtomEncodeFaultEnabled.
   *
   * @param encodeEnabled boolean
   */
  public void setMtomEncodeFaultEnabled(boolean encodeEnabled) {
      mtomEncodeFaultEnabled = encodeEnabled;
  }

  public javax.wsdl.Definition getWsdlObject() {
    return wsdlObject;
  }

  public void setWsdlObject(javax.wsdl.Definition wsdlObject) {
    this.wsdlObject = wsdlObject;
  }


  /**
   * Accessor isWsdlPublished
   *
   * @return boolean
   */
  public boolean isWsdlPublished() {
    return wsdlPublished;
  }
  
  /**
   * Accessor setWsdlPublished
   *
   * @param wsdlPublished boolean
   */
  public void setWsdlPublished(boolean wsdlPublished) {
    this.wsdlPublished = wsdlPublished;
  }


  /**
   * Accessor to get the schema file mappings.
   *
   * @return List of SchemaFileMapping
   */
  public List<SchemaFileMapping> getSchemaFileMappings() {
    return schemaFileMappings;
  }
  /**
   * Accessor to set the schema file mappings.
   *
   * @param schemaFileMappings List of SchemaFileMapping
   */
  public void setSchemaFileMappings(List<SchemaFileMapping> schemaFileMappings) {
    this.schemaFileMappings = schemaFileMappings;
  }
}
