/*
 * Reads an oracle-webservices descriptor element into deployment settings and writes those
 * settings back out as XML text. Each constructor that is given a document or element passes it to
 * processDescriptor. That method records the root attributes, the web-site host and port, the
 * context root and the transport login. It hands each webservice-description to the matching
 * WebService of the linked WebServicesXML. Descriptions with no matching service, and
 * provider-description elements, are kept as DOM elements and echoed as they are. toXML rebuilds
 * the whole document by string concatenation from these fields and the linked services and
 * endpoints, with deployment-time data as an option; getDocument, writeToFile and reparse all go
 * through it.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.saaj.util.mime.StreamingAttachmentsConfig;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OracleWebServicesXML extends DescriptorElement {
  /**
   * toXML writes this name as both the opening and the closing tag of every generated document.
   */
  public static final String ELEMENT_ROOT = "oracle-webservices";

  /* OWS elements */
  public static final String ELEMENT_CONTEXT_ROOT =
                                  "context-root";
  public static final String ELEMENT_WEB_SITE =
                                  "web-site";
  public static final String ELEMENT_EXPOSE_WSDL =
                                  "expose-wsdl";
  public static final String ELEMENT_EXPOSE_TEST_PAGE =  "expose-testpage";
  public static final String ELEMENT_UPDATE_WSDL_IMPORTS =
                                  "resolve-relative-imports";
  
  public static final String ELEMENT_DOWNLOAD_WSDL_IMPORTS =
                                  "download-external-imports";
  public static final String ELEMENT_WSDL_PUBLISH_LOCATION =
                                  "wsdl-publish-location";

  public static final String ELEMENT_EJB_TRANSPORT_LOGIN =
                                       "ejb-transport-login-config";
  public static final String ELEMENT_AUTH_METHOD = "auth-method";
  public static final String ELEMENT_REALM_NAME = "realm-name";

  public static final String ELEMENT_PROVIDER_DESCRIPTION =
                                  "provider-description";

  public static final String ELEMENT_ENABLE_MEX =
                                  "enable-mex";
  public static final String ELEMENT_SCHEMA_FILE_MAPPINGS =
                                  "schema-file-mappings";
  public static final String ELEMENT_SCHEMA_FILE_MAPPING =
                                  "schema-file-mapping";
  /**
   * These two attribute names appear only on the schema-file-mapping children that
   * webServicesToXML writes.
   */
  public static final String ATTR_PATH = "path";
  public static final String ATTR_ADVERTISED_NAME = "advertisedName";

  public static final String ELEMENT_ENABLE_MTOM_ENCODE_FAULT =
                                  "enable-mtom-encode-fault";
  public static final String ATTR_FINAL_LOCN = "final-location";
  public static final String ATTR_NAME = "name";
  public static final String ATTR_ENABLED = "enabled";
  /**
   * webServicesToXML writes this attribute only when the service returns false, so a value of true
   * is implied by its absence.
   */
  public static final String ATTR_STRICT_JAXRPC_VALIDATION =
                                  "strictJaxrpcValidation";
  /**
   * Like strictJaxrpcValidation, this attribute is written only with the value false.
   */
  public static final String ATTR_SEARCH_SCHEMA = "searchSchema";
  public static final String ATTR_SCHEMA_VALIDATE_INPUT =
                               "schemaValidateInput";
  public static final String ATTR_HOST = "host";
  public static final String ATTR_PORT = "port";

  public static final int EJB_TYPE = 1;
  public static final int WEB_TYPE = 2;
  public static final int UNKNOWN = 3;

  public static final String AUTH_METHOD_BASIC = "BASIC";
  public static final String AUTH_METHOD_DIGEST = "DIGEST";
  public static final String AUTH_METHOD_CLIENTCERT = "CLIENT_CERT";
  public static final String AUTH_METHOD_SSO = "SSO";
  /**
   * setAuthenticationMethod accepts only these four values. The check is an exact, case-sensitive
   * List.contains, so lowercase spellings and null are rejected.
   */
  private static final String[] VALID_AUTH_METHODS =
      new String[] { AUTH_METHOD_BASIC, AUTH_METHOD_DIGEST, AUTH_METHOD_CLIENTCERT, AUTH_METHOD_SSO};

  /**
   * One indentation step. Nested levels append it again, so endpoint children end up three steps
   * deep below the root.
   */
  static final String INDENTATION = "  ";
  /**
   * The standard descriptor whose services receive the parsed descriptions and are serialized back
   * out. The Element constructor calls super directly and leaves this null, which turns service
   * processing and service output into no-ops.
   */
  private WebServicesXML m_webservicesXML = null;
  /**
   * These defaults stay in force unless a web-site element or setHost/setPort replaces them.
   */
  private String m_host = "localhost";
  private int m_port = 8888;
  private String m_protocol = "http"; 
  private String m_contextRoot = null;
  private String m_realmName = null;
  private List m_keepGeneratedSEIList = new ArrayList();
  private List m_providerDescriptions = new ArrayList();
  /**
   * Guards against a second ejb-transport-login-config element and decides whether toXML writes
   * the login block. processDescriptor resets it on every run.
   */
  private boolean m_isLoginConfigSet = false;
  private boolean m_ssoAuth = false;
  /**
   * Set by a parsed web-site element or by a non-null setHost. When false, toXML leaves out the
   * web-site element.
   */
  private boolean m_websiteElementDefined = false;
  private String m_authMethod = null;
  private String m_deploymentVersion = null;
  /**
   * Epoch milliseconds set two seconds ahead of the moment of processing. The field is zero until
   * processDescriptor or toXML first assigns it.
   */
  private long m_deploymentTime;
  private boolean m_alwaysRedeploy = false;
  private String databindingMode;
  private String schemaVersion = null;
  /**
   * The element processed most recently. reparse runs processing on it again rather than
   * rebuilding it from generated text.
   */
  private Element m_descriptorElement;
  /**
   * Consulted by isEjbWebService only when the linked descriptor has no WebServicesDescriptor.
   */
  private boolean isEJBWebService;

  /**
   * This path builds its own WebServicesXML, so service descriptions always have a target here.
   */
  public OracleWebServicesXML(J2EEMODE j2eeMode) {
    super(j2eeMode);
    m_webservicesXML = new WebServicesXML(j2eeMode);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              J2EEMODE mode){
    this(mode);
    m_webservicesXML = webservicesXML;
  }

  /**
   * The isEJB flag matters only as the fallback in isEjbWebService.
   */
  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              Element oxml,
                              J2EEMODE j2eeMode,
                              boolean isEJB) throws Exception{
    this(webservicesXML, j2eeMode);
    this.isEJBWebService = isEJB;
    processDescriptor(oxml);
  }
  
  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              Element oxml, J2EEMODE j2eeMode) throws Exception{
    this(webservicesXML, j2eeMode);
    processDescriptor(oxml);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML) {
    this(webservicesXML, J2EEMODE.J2EE14);
  }

  public OracleWebServicesXML(File oracleWebservicesXML) throws Exception {
    // The file is parsed with the deployment entity resolver before delegation. Parse errors
    // propagate out of the constructor.
    this(XMLUtil.parseDocument(new FileInputStream(oracleWebservicesXML),
                               WebServicesDeploymentUtil.getEntityResolver()), J2EEMODE.J2EE14);
  }

  public OracleWebServicesXML(File oracleWebservicesXML, J2EEMODE j2eeMode) throws Exception {
    this(XMLUtil.parseDocument(new FileInputStream(oracleWebservicesXML),
         WebServicesDeploymentUtil.getEntityResolver()),
         j2eeMode);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              File oracleWebservicesXML) throws Exception {
    this(webservicesXML, oracleWebservicesXML, J2EEMODE.J2EE14);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              File oracleWebservicesXML,
                              J2EEMODE j2eeMode) throws Exception {
    // A missing file gives a null stream, which the stream constructors treat as "no descriptor"
    // instead of parsing it.
    this(webservicesXML,
         (oracleWebservicesXML.exists()) ?
            new FileInputStream(oracleWebservicesXML) :
            null,
        j2eeMode);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              InputStream oracleWebservicesXML) throws Exception {
    this(webservicesXML,
         (oracleWebservicesXML != null) ?
            XMLUtil.parseDocument(oracleWebservicesXML, WebServicesDeploymentUtil.getEntityResolver()) :
            null, J2EEMODE.J2EE14);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              InputStream oracleWebservicesXML,
                              J2EEMODE j2eeMode) throws Exception {
    this(webservicesXML,
         (oracleWebservicesXML != null) ?
            XMLUtil.parseDocument(oracleWebservicesXML, WebServicesDeploymentUtil.getEntityResolver()) :
            null,
            j2eeMode);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              XMLDocument document) throws Exception {
    this(webservicesXML, document, J2EEMODE.J2EE14);
  }

  public OracleWebServicesXML(WebServicesXML webservicesXML,
                              XMLDocument document, J2EEMODE j2eeMode) throws Exception {
    this(webservicesXML, j2eeMode);
    // A null document skips processing, so every field keeps its default and the descriptor
    // element stays unset.
    if (document != null) {
      processDescriptor(document.getDocumentElement());
    }
  }

  public OracleWebServicesXML(XMLDocument document, J2EEMODE j2eeMode) throws Exception {
    this(document.getDocumentElement(), j2eeMode);
  }

  /**
   * m_webservicesXML stays null on this path. Any webservice-description elements are therefore
   * skipped, and toXML writes no service content.
   */
  public OracleWebServicesXML(Element oracleWebServices, J2EEMODE j2eeMode) throws Exception {
    super(j2eeMode);
    processDescriptor(oracleWebServices);
  }
  
  /**
   * The first branch runs when an element was processed earlier. Otherwise the object serializes
   * itself with toXML, parses that text, and processes the resulting root.
   */
  public void reparse() throws Exception {
    if (m_descriptorElement != null) {
      processDescriptor(m_descriptorElement);
    } else {
      processDescriptor(getDocument().getDocumentElement());
    }
  }


  void processDescriptor(Element oracleWebservices) throws Exception {
    // Provider descriptions and the login flag are reset so that a second run does not duplicate
    // elements or report a false duplicate login. Host, port, context root and realm keep their
    // earlier values unless the new element overrides them.
    m_descriptorElement = oracleWebservices;
    m_providerDescriptions.clear();
    m_isLoginConfigSet = false;
    
    m_deploymentTime = System.currentTimeMillis() + 2000;

    m_deploymentVersion = oracleWebservices.getAttribute("deployment-version");
    // Boolean.valueOf yields true only for "true" in any letter case. A missing attribute or any
    // other text gives false.
    m_alwaysRedeploy = Boolean.valueOf(oracleWebservices.getAttribute("always-redeploy")).booleanValue();

    // This is read before the child loop because processWebServiceDescription falls back to it for
    // descriptions that carry no mode of their own.
    databindingMode = oracleWebservices.getAttribute("databinding-mode");

    schemaVersion = extractVersionInfo(oracleWebservices);
    
    NodeList nodes = oracleWebservices.getChildNodes();

    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        Element element = (Element) node;
        String name = element.getNodeName();
        if (name.equals("webservice-description")) {
          processWebServiceDescription(element);
        } else if (name.equals(ELEMENT_WEB_SITE)) {
          // The host is taken even when the port text is not a number. In that case setPort
          // throws, the catch swallows it, and the earlier port (8888 by default) stays.
          m_host = element.getAttribute(ATTR_HOST);
          try {
            setPort(element.getAttribute(ATTR_PORT));
          } catch (IllegalArgumentException iae) {
            // do nothing
          }
          setWebsiteElementDefined(true);
        } else if (name.equals(ELEMENT_CONTEXT_ROOT)) {
          m_contextRoot = XMLUtil.getElementValue(element);
        } else if (name.equals(ELEMENT_PROVIDER_DESCRIPTION)) {
          // provider-description is ignored, but kept for toXML
          m_providerDescriptions.add(element);
        } else if (name.equals(ELEMENT_EJB_TRANSPORT_LOGIN)) {
          // A second login element aborts the whole parse with IllegalArgumentException. The flag
          // is set only after processLoginConfig succeeds.
          if (m_isLoginConfigSet) {
            throw new IllegalArgumentException("Duplicate \"" +
                                               ELEMENT_EJB_TRANSPORT_LOGIN +
                                               "\" element.");
          }
          processLoginConfig(element);
          m_isLoginConfigSet = true;
        } else {
          // Unknown children only log a warning, and the loop goes on with the next sibling.
          ServerMessages.warningUnknownElementInDescriptor(name, "oracle-webservices.xml");
        }
      }
    }

    // This runs after all descriptions. setDerivedDatabindingMode fills only endpoints whose mode
    // is still null, so modes set by a description or an endpoint take precedence over the root
    // value.
    if (databindingMode != null && !databindingMode.equals("") && m_webservicesXML != null) {
      for (int i = 0; i < m_webservicesXML.getWebServices().size(); i++) {
        WebService ws = (WebService)
            m_webservicesXML.getWebServices().get(i);
        setDerivedDatabindingMode(ws, databindingMode);
      }
    }
  }

  /**
   * Extracts and returns the schema version from ora webservices attributes
   *
   * @param oracleWebservices the descriptor element
   * @return version string in the form "11.1"
   * @throws Exception declared for callers; not thrown by this method itself
   */
  public static String extractVersionInfo(Element oracleWebservices) throws Exception {
    // Explicit schema-major/minor-version attributes win, e.g. 11 and 2 give "11.2". Otherwise the
    // version is cut from the schema location, or from the namespace URI, after the marker
    // "oracle-webservices-". The result is null when neither source applies.
    String version = null;

    String major = oracleWebservices.getAttribute("schema-major-version");
    String minor = oracleWebservices.getAttribute("schema-minor-version");
    if (major != null && major.trim().length() != 0
        && minor != null && minor.trim().length() != 0) {
      version = new StringBuffer().append(major).append(".").append(minor).toString();
    } else {
      String schemaLoc = oracleWebservices.getAttribute("xsi:noNamespaceSchemaLocation");
      if (schemaLoc == null) {
        schemaLoc = oracleWebservices.getNamespaceURI();
      }

      if (schemaLoc != null) {
        int ndx = schemaLoc.indexOf("oracle-webservices-");
        if (ndx != -1) {
          // extract version info 11_1 or 11_2 etc
          version = schemaLoc.substring(ndx + 19, ndx + 23).replace('_', '.');
        }
      }
    }
    return version;
  }


  /**
   * Only endpoints whose mode is null receive the given mode, so a mode assigned earlier is never
   * overwritten.
   */
  private static void setDerivedDatabindingMode(WebService ws,
                                                String mode) {
    Iterator i = ws.getEndpoints().iterator();
    while (i.hasNext()) {
      WebServiceEndpoint wse =
          (WebServiceEndpoint) i.next();
      if (wse.getDatabindingMode() == null) {
        wse.setDatabindingMode(mode);
      }
    }
  }

  /**
   * The name attribute is turned into a QName and looked up among the services of the linked
   * descriptor. A match is configured from this element.
   */
  void processWebServiceDescription(Element webServiceDescription) throws Exception {
    if (m_webservicesXML == null) {
      return;
    }
    QName name = QNameUtils.stringToQName(webServiceDescription.getAttribute("name"));
    // Only webservice-description elements whose name matches a web service
    // in webservices.xml are processed; others produce a warning.
    WebService ws = m_webservicesXML.getWebService(name);
    if (ws != null) {
      String dbmode = webServiceDescription.getAttribute("databinding-mode");
      // A description without its own databinding-mode inherits the mode read from the root
      // element. That is why the root attribute is read before the child loop.
      if (dbmode == null || dbmode.equals("")) dbmode = this.databindingMode;
      ws.processOracleWebService(webServiceDescription, dbmode);
      setDerivedDatabindingMode(ws, dbmode);
    } else {
      ServerMessages.warningUndefinedWebServiceDescriptionName(name);
      // kept for toXML: the settings of an endpoint that a later deployment (of its annotations) describes
      m_providerDescriptions.add(webServiceDescription);
    }
  }

  /**
   * Only realm-name and auth-method children are read, and any other child is ignored. An
   * auth-method outside the valid list throws IllegalArgumentException out through
   * processDescriptor.
   */
  private void processLoginConfig(Element ejbTransportLoginConfig) {
    NodeList nodes = ejbTransportLoginConfig.getChildNodes();
    if (nodes != null) {
      for (int i = 0; i < nodes.getLength(); i++) {
        Node node = nodes.item(i);
        if (XMLUtil.isElementNode(node)) {
          Element element = (Element) node;
          String name = element.getNodeName();
          if (name.equals(ELEMENT_REALM_NAME)) {
            m_realmName = XMLUtil.getElementValue(element);
          }
          else if (name.equals(ELEMENT_AUTH_METHOD)) {
            String type = XMLUtil.getElementValue(element);
            setAuthenticationMethod(type);
          }
        }
      }
    }
  }

  public void setHost(String host) {
    m_host = host;
    // Passing null clears the web-site flag, so toXML then leaves out the web-site element.
    if (host != null) {
      setWebsiteElementDefined(true);
    } else {
      setWebsiteElementDefined(false);
    }
  }

  public String getHost() {
    return m_host;
  }

  /**
   * For example, "8080" sets port 8080. Non-numeric text or null causes Integer.valueOf to throw
   * NumberFormatException, which is rethrown as IllegalArgumentException with the port left
   * unchanged.
   */
  public void setPort(String  portNum) {
    try {
      m_port = Integer.valueOf(portNum).intValue();
    } catch (NumberFormatException nfe) {
      throw new IllegalArgumentException(nfe.getMessage());
    }
  }

  public void setPort(int portNum) {
    m_port = portNum;
  }

  public int getPort() {
    return m_port;
  }

  public void setProtocol(String protocol) {
    m_protocol = protocol;
  }

  public String getProtocol() {
    return m_protocol;
  }

  public void setKeepGeneratedSEIList(List keepList) {
    m_keepGeneratedSEIList = keepList;
  }

  public List getKeepGeneratedSEIList() {
    return m_keepGeneratedSEIList;
  }

  public void setRealmName(String realmName) {
    m_realmName = realmName;
  }

  public String getRealmName() {
    return m_realmName;
  }

  public void setSSOAuthentication(boolean ssoAuthentication) {
    m_ssoAuth = ssoAuthentication;
  }

  public boolean isSSOAuthentication() {
    return m_ssoAuth;
  }

  /**
   * The value is validated before anything is stored, so a rejected method leaves both the method
   * and the SSO flag as they were.
   */
  public void setAuthenticationMethod(String authenticationMethod) throws IllegalArgumentException{
    if (!isValidAuthenticationMethod(authenticationMethod)) {
      throw new IllegalArgumentException("Unknown auth-method: "+authenticationMethod+", valid methods are: BASIC, DIGEST, CLIENT-CERT");
    }
    m_authMethod = authenticationMethod;
    // The SSO flag always follows the method: SSO gives true, and any other valid method resets it
    // to false.
    setSSOAuthentication(m_authMethod.equals(AUTH_METHOD_SSO));
  }

  public String getAuthenticationMethod() {
    return m_authMethod;
  }

  private boolean isValidAuthenticationMethod(String authMethod) {
    boolean result = false;
    result = Arrays.asList(VALID_AUTH_METHODS).contains(authMethod);
    return result;
  }

  public boolean isEjbWebService() {
    // The linked descriptor's own EJB flag takes precedence. The constructor flag is used only
    // when no WebServicesDescriptor is available.
    if (m_webservicesXML != null &&
        m_webservicesXML.getWebServicesDescriptor() != null){
        return m_webservicesXML.getWebServicesDescriptor().isEJBWebService();
    }
    return this.isEJBWebService;
  }
  
  public String getContextRoot() {
    return m_contextRoot;
  }

  public void setContextRoot(String contextRoot) {
    m_contextRoot = contextRoot;
  }

  public void setWebsiteElementDefined(boolean isWebSiteElementDefined) {
    m_websiteElementDefined = isWebSiteElementDefined;
  }

  public boolean isWebsiteElementDefined() {
    return m_websiteElementDefined;
  }

  public boolean isLoginConfigSet() {
    return m_isLoginConfigSet;
  }

  public void setLoginConfigSet(boolean loginConfigSet) {
    m_isLoginConfigSet = loginConfigSet;
  }

  /**
   * Serializes with toXML(true) and parses the text again, so the document reflects the current
   * fields, including deployment-time data.
   */
  public Document getDocument() throws Exception {
    DOMParser dp = new DOMParser();
    dp.parse(new StringReader(toXML()));
    return dp.getDocument();
  }

  /**
   * The whole document is built with toXML before writing. The writer is closed in the finally
   * block even when the write throws.
   */
  public void writeToFile(File destination) throws Exception {
    FileWriter writer = null;
    try {
      writer = new FileWriter(destination);
      writer.write(toXML());
      writer.flush();
    } finally {
      if (writer != null) {
        writer.close();
      }
    }
  }

  /**
   * Output order is fixed: root attributes, web-site, context-root, service descriptions, kept raw
   * elements, then the login block. With printDeploymentInfo false, the deployment version, time,
   * redeploy flag, web-site, final WSDL locations and per-endpoint deployment blocks are all left
   * out.
   */
  public String toXML(boolean printDeploymentInfo) {
    StringBuffer buf = new StringBuffer(
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    buf.append("<");
    buf.append(ELEMENT_ROOT);
    // The schema location and version attributes are always the fixed 11/1 values, whatever
    // version was read into schemaVersion.
    buf.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"http://xmlns.oracle.com/oracleas/schema/11/oracle-webservices-11_1.xsd\"");
    buf.append(" schema-major-version=\"11\" schema-minor-version=\"1\"");
    
    if(printDeploymentInfo) {
      if(m_deploymentVersion != null) {
        buf.append(" deployment-version=\"" + encode(m_deploymentVersion) + "\"");
      }
  
      // If no processing has run, the deployment time is assigned on the first output that
      // includes deployment info, so later calls write the same value.
      if(m_deploymentTime == 0) {
        m_deploymentTime = System.currentTimeMillis() + 2000;
      }
      buf.append(" deployment-time=\"" + Long.toHexString(m_deploymentTime) + "\"");
  
      if(m_alwaysRedeploy) {
        buf.append(" always-redeploy=\"true\"");
      }
    }
    
    // Unlike the deployment attributes, databinding-mode is written whenever it is non-empty,
    // regardless of printDeploymentInfo.
    if (databindingMode != null && databindingMode.length() > 0) {
      buf.append(" databinding-mode=\""); buf.append(databindingMode); buf.append("\"");
    }

    buf.append(">\n");

    if (printDeploymentInfo && isWebsiteElementDefined()) {
      buf.append(INDENTATION);
      buf.append(getXMLElement(ELEMENT_WEB_SITE,
                               new String[][] {
                             {ATTR_HOST, getHost()},
                             {ATTR_PORT, String.valueOf(getPort())}}));
      buf.append("\n");
    }

    // context-root is written only for EJB web services, as decided by isEjbWebService.
    if (this.isEjbWebService()) {
      buf.append(INDENTATION);
      buf.append(getXMLElement(ELEMENT_CONTEXT_ROOT,
                               getContextRoot()));
      buf.append("\n");
    }

    buf.append(webServicesToXML(INDENTATION, printDeploymentInfo));

    // the provider descriptions (of the ProviderServlet's providers) and undescribed web services as read
    for (int i = 0; i < m_providerDescriptions.size(); i++) {
      buf.append(INDENTATION + XMLUtil.element2String((Element) m_providerDescriptions.get(i)) + "\n");
    }

    // Written only when a login element was parsed or setLoginConfigSet(true) was called. Auth
    // method and realm are written as their current field values.
    if (isLoginConfigSet()) {
      buf.append(INDENTATION +"<" + ELEMENT_EJB_TRANSPORT_LOGIN +">\n");
      buf.append(INDENTATION +INDENTATION +"<" + ELEMENT_AUTH_METHOD + ">");
      buf.append(getAuthenticationMethod() + "</" + ELEMENT_AUTH_METHOD + ">\n");
      buf.append(INDENTATION +INDENTATION +"<" + ELEMENT_REALM_NAME + ">");
      buf.append(getRealmName() + "</" + ELEMENT_REALM_NAME + ">\n");
      buf.append(INDENTATION+"</" + ELEMENT_EJB_TRANSPORT_LOGIN + ">\n");
    }

    buf.append("</" + ELEMENT_ROOT + ">\n");
    return buf.toString();
  }

  public String toXML() {
    return toXML(true);
  }

  /**
   * Writes one webservice-description per service of the linked descriptor, in its iteration
   * order. Children are one step deeper than the description, and the endpoints are delegated to
   * webServiceEndpointsToXML at that deeper level.
   */
  private String webServicesToXML(String indentation, boolean printDeploymentInfo) {
    StringBuffer buf = new StringBuffer();
    String innerIndentation = indentation + INDENTATION;
    if (m_webservicesXML == null) {
      return buf.toString();
    }
    Iterator iter = m_webservicesXML.getWebServices().iterator();
    while (iter.hasNext()) {
      WebService ws = (WebService) iter.next();
      buf.append(indentation);
      buf.append("<webservice-description");
      buf.append(" ");
      buf.append(ATTR_NAME);
      buf.append("=\"");
      buf.append(ws.getName());
      buf.append("\"");

      if (!ws.isStrictJAXRPCValidation()) {
        buf.append(" ");
        buf.append(ATTR_STRICT_JAXRPC_VALIDATION);
        buf.append("=\"");
        buf.append("false");
        buf.append("\"");
      }

      // As with strict validation, only a false value is written, keeping the output short for the
      // common case.
      if (!ws.isSearchSchema()) {
        buf.append(" ");
        buf.append(ATTR_SEARCH_SCHEMA);
        buf.append("=\"");
        buf.append("false");
        buf.append("\"");
      }
      buf.append(">\n");
      buf.append(innerIndentation);
      // expose-wsdl and expose-testpage are always written, with the current true or false value.
      buf.append("<" + ELEMENT_EXPOSE_WSDL + ">");
      buf.append(String.valueOf(ws.isExposeWSDL()));
      buf.append("</" + ELEMENT_EXPOSE_WSDL + ">");
      buf.append("\n");
      
      buf.append(innerIndentation);
      buf.append("<" + ELEMENT_EXPOSE_TEST_PAGE + ">");
      buf.append(String.valueOf(ws.isExposeTestPage()));
      buf.append("</" + ELEMENT_EXPOSE_TEST_PAGE + ">");
      buf.append("\n");

      List<SchemaFileMapping> schemaFileMappings =ws.getSchemaFileMappings();
      // Skipped for both a null list and an empty one, so no empty wrapper element appears.
      if(schemaFileMappings != null && schemaFileMappings.size() > 0){
        buf.append(innerIndentation);
        buf.append("<" + ELEMENT_SCHEMA_FILE_MAPPINGS + ">");
        buf.append("\n");
        for (SchemaFileMapping sfm: schemaFileMappings) {
          buf.append(innerIndentation);
          // Each mapping gets innerIndentation plus indentation. With the usual two-space
          // indentation that is 4 + 2 = 6 spaces, one level inside the wrapper.
          buf.append(indentation);
          buf.append("<"+ELEMENT_SCHEMA_FILE_MAPPING+" "+ATTR_ADVERTISED_NAME+"=\"");
          buf.append(sfm.getAdvertisedName());
          buf.append("\" ");
          buf.append(ATTR_PATH);
          buf.append("=\"");
          buf.append(sfm.getPath());
          buf.append("\"/>\n");
        }
        buf.append(innerIndentation);
        buf.append("</" + ELEMENT_SCHEMA_FILE_MAPPINGS + ">");
        buf.append("\n");
      }

      if (ws.getResolveRelativeImports()) {
        buf.append(innerIndentation);
        buf.append("<" + ELEMENT_UPDATE_WSDL_IMPORTS + ">");
        buf.append("true");
        buf.append("</" + ELEMENT_UPDATE_WSDL_IMPORTS + ">");
        buf.append("\n");
      }

      if (ws.getDownloadExternalImports()){
        buf.append(innerIndentation);
        buf.append("<" + ELEMENT_DOWNLOAD_WSDL_IMPORTS + ">");
        buf.append("true");
        buf.append("</" + ELEMENT_DOWNLOAD_WSDL_IMPORTS + ">");
        buf.append("\n");
      }

      URL wsdlPubURL = ws.getWSDLPublishURL();
      if (wsdlPubURL != null) {
        buf.append(innerIndentation);
        buf.append("<" + ELEMENT_WSDL_PUBLISH_LOCATION + ">");
        buf.append(wsdlPubURL.toString());
        buf.append("</" + ELEMENT_WSDL_PUBLISH_LOCATION + ">");
        buf.append("\n");
      }

      // The final WSDL location counts as deployment-time data. A MalformedURLException is logged
      // as severe, only this element is dropped, and the rest of the service is still written.
      if (ws.hasFinalWSDL() && printDeploymentInfo) {
        try {
          String wsdlFileURL = ws.getWSDLFileAsURL().toString();
          buf.append(innerIndentation);
          buf.append("<!-- start:deployment time generated info -->\n");
          buf.append(innerIndentation);
          buf.append(getXMLElement("wsdl-file",
                                   new String[][] {
                                   {ATTR_FINAL_LOCN, wsdlFileURL}}));
          buf.append("\n");
          buf.append(innerIndentation);
          buf.append("<!-- end:deployment time generated info   -->\n");

        } catch (MalformedURLException mue) {
          ServerMessages.severeFinalWSDLPathInvalid(ws.getWsdlFileAsFile().getAbsolutePath(), mue);
        }
      }
      Object mapping = ws.getCustomTypeMapping();
      if (mapping != null) {
        buf.append(innerIndentation);
        // The mapping object is cast to a CustomTypeMapping array before it is rendered, so any
        // other stored type would raise ClassCastException here.
        buf.append(CustomTypeMappingUtil.getXML(
            (CustomTypeMapping[]) mapping));
      }

      buf.append(webServiceEndpointsToXML(ws, innerIndentation, printDeploymentInfo));
      buf.append(innerIndentation);
      buf.append("<" + ELEMENT_ENABLE_MEX + ">");
      buf.append(String.valueOf(ws.isMexEnabled()));
      buf.append("</" + ELEMENT_ENABLE_MEX + ">");
      buf.append("\n");

      buf.append(indentation);
      buf.append("</webservice-description>");
      buf.append("\n");
    }
    return buf.toString();
  }

  /**
   * Writes one port-component per endpoint, and the order of the appends fixes the order of its
   * child elements. Many children appear only when their value differs from a default: dime true,
   * convert-cdata false, request size above zero, and so on.
   */
  private String webServiceEndpointsToXML(WebService webService,
                                          String indentation, boolean printDeploymentInfo) {
    StringBuffer buf = new StringBuffer();
    String innerIndentation = indentation + INDENTATION;
    Iterator wepIter = webService.getEndpoints().iterator();

    while (wepIter.hasNext()) {
      WebServiceEndpoint wep = (WebServiceEndpoint) wepIter.next();
      buf.append(indentation);
        String[][] portComponentAttrs = null;
        // style and bindingQName are written only when both the binding and the style are set.
        // Otherwise only name, enabled and schemaValidateInput are written.
        if (wep.getBindingName() != null && wep.getStyle() != null) {
          QName binding = wep.getBindingName();
          portComponentAttrs = new String[][] {
          {ATTR_NAME, wep.getName()},
          {"style",wep.getStyle()},
          {"bindingQName", binding.toString()},
          {ATTR_ENABLED, Boolean.toString(wep.isEnabled())},
          {ATTR_SCHEMA_VALIDATE_INPUT, Boolean.toString(wep.isSchemaValidateInput())}};

        } else {
          portComponentAttrs = new String[][] {
          {ATTR_NAME, wep.getName()},
          {ATTR_ENABLED, Boolean.toString(wep.isEnabled())},
          {ATTR_SCHEMA_VALIDATE_INPUT, Boolean.toString(wep.isSchemaValidateInput())}};
        }
        String portComponentElement =
                getXMLElement("port-component",
                              portComponentAttrs);
        // getXMLElement yields a self-closing element. Replacing "/>" with ">" turns it into an
        // opening tag, whose closing tag is appended after all the children.
        buf.append(portComponentElement.replaceAll("/>", ">"));
        buf.append("\n");

      if(wep.isDimeEncode()) {
        buf.append(innerIndentation);
        buf.append(getXMLElement(
            "use-dime-encoding",
            "true"));
        buf.append("\n");
      }

      // convert-cdata is written only when it is false, so its value in the output is always
      // "false".
      if(!wep.getConvertCData()) {
        buf.append(innerIndentation);
        buf.append(getXMLElement("convert-cdata",
            Boolean.toString(wep.getConvertCData())));
        buf.append("\n");
      }
      if (wep.getMaxRequestSize() > 0) {
        buf.append(innerIndentation);
        buf.append(
             getXMLElement("max-request-size",
                           String.valueOf(wep.getMaxRequestSize())));

        buf.append("\n");
      }

      if (wep.isRestSupported()) {
         buf.append(innerIndentation);
         buf.append(getXMLElement(
             "rest-support", "true"));
         buf.append("\n");
      }

      AsyncService asyncService = wep.getAsyncService();
      if (asyncService != null) {
        buf.append(asyncService.toXML(innerIndentation));
      }

      StreamingAttachmentsConfig streamingConf = wep.getStreamingAttachmentsConfig();
      if (streamingConf != null) {
        buf.append(streamingConf.toXML(innerIndentation));
      }

      // MTOM is three-state. A null value omits the element, while true or false writes it
      // together with the current threshold.
      if (wep.getMtomSupported() != null) {
        String[][] attributes =
                { {"threshold", String.valueOf(wep.getMtomThreshold())} };
        String value = wep.getMtomSupported().booleanValue() ? "true" : "false";
        buf.append(innerIndentation);
        buf.append(getXMLElement(
            "mtom-support", attributes, value));
        buf.append("\n");
      }
      String jndiCF = wep.getJndiConnectionFactoryName();
      // jms-address needs both a connection factory name and a destination name. If either is
      // missing, nothing is written.
      if (jndiCF != null) {
        String jndiDN = wep.getJndiDestinationName();
        if (jndiDN != null) {
          buf.append(innerIndentation);
          buf.append(getXMLElement(
               "jms-address",
               new String[][] {
                   {"jndiConnectionFactoryName", jndiCF},
                   {"jndiDestinationName", jndiDN}}));
          buf.append("\n");
        }
      }
      // endpoint-address-uri applies only to endpoints implemented by an EJB component, and only
      // when a sub-context URI is set.
      if (wep.implementedByEjbComponent()) {
        String subContextURI = wep.getEndpointAddressSubContextUri();
        if (subContextURI != null) {
          buf.append(innerIndentation);
          buf.append(getXMLElement(
              "endpoint-address-uri",
              subContextURI));
          buf.append("\n");
        }
      }
      List securityConstraints = wep.getWebServicesSecurityConstraints();
      if (securityConstraints != null && !securityConstraints.isEmpty()) {
        Iterator scIter = securityConstraints.iterator();
        while (scIter.hasNext()) {
          buf.append(innerIndentation);
          buf.append(
              getXMLElement(
               "ejb-transport-security-constraint",
               ((WebServiceSecurityConstraint) scIter.next()).toXML(
                   innerIndentation +INDENTATION)));
          buf.append("\n");
        }
      }

    String implementorType = wep.getImplementorType();
    if(implementorType != null) {
      buf.append(innerIndentation);
      String implementorElement = getXMLElement("implementor",
                                    new String[][] {
                                      {"type", implementorType}});
      // implementor is opened the same way as port-component, so its param children nest inside it
      // before the explicit closing tag. Params follow the key order of the map.
      buf.append(implementorElement.replaceAll("/>", ">"));
      buf.append("\n");
      Map implParams = wep.getImplementorParamMap();
      Iterator paramIter = implParams.keySet().iterator();
      while(paramIter.hasNext()) {
        String name = (String) paramIter.next();
        String value = (String) implParams.get(name);
        buf.append(innerIndentation + INDENTATION);
        buf.append(getXMLElement("param",
                                 new String[][] {{"name", name}},
                                 value));
        buf.append("\n");
      }
      buf.append(innerIndentation);
      buf.append("</implementor>");
      buf.append("\n");
    }
      
    if (wep.isSingleThreaded()) {
      buf.append(innerIndentation);
      buf.append(getXMLElement("single-threaded",
                               "true"));
      buf.append("\n");
    }
    String runtimeXML = wep.getRuntimeXML();
    // Any stored runtime XML is trimmed and inserted as raw text at the child level.
    if(null != runtimeXML) {
      buf.append(innerIndentation + runtimeXML.trim() + "\n");
    }

    // policy-reference
    buf.append(wep.getPolicyReferenceXML(innerIndentation));

    //wsat-config
    buf.append(wep.getWSATConfigXML(innerIndentation));

    buf.append(wep.getOperationsXML(innerIndentation));

    // soap-xml and request-envelope-limits are written at the port-component level of indentation,
    // not at the child level.
    writeSoapXml(wep, buf, indentation);

    writeRequestEnvelopeLimits(wep, buf, indentation);

    // The deployment block always wraps tie class, service QName and SOAP version, each present
    // only when set. The block appears only when printDeploymentInfo is true.
    if(printDeploymentInfo) {
      buf.append(innerIndentation);
      buf.append("<!-- start:deployment time generated info -->\n");
      
      buf.append(innerIndentation);
      buf.append("<deployment>\n");

      if(wep.hasTieClassName()) {
        buf.append(innerIndentation + INDENTATION);
        buf.append(getXMLElement("tie-class-name",
                                 wep.getTieClassName()));
        buf.append("\n");
      }
      if (wep.hasServiceName()) {
         QName serviceQName = wep.getServiceName();
         buf.append(innerIndentation + INDENTATION);
         buf.append(getXMLElement("service-qname",
                  new String[][] { {"namespaceURI", serviceQName.getNamespaceURI() }, {"localpart", serviceQName.getLocalPart()}}));
         buf.append("\n");
      }
      String soapVersion = wep.getSoapVersion();
      if (soapVersion != null) {
         buf.append(innerIndentation + INDENTATION);
         buf.append(getXMLElement("soap-version", soapVersion));
         buf.append("\n");
      }

      buf.append(innerIndentation);
      buf.append("</deployment>\n");
      
      buf.append(innerIndentation);
      buf.append("<!-- end:deployment time generated info   -->\n");
    }
    
    buf.append(wep.getUddiPublicationXML(innerIndentation));

    // servlet-link comes last, just before the port-component is closed.
    writeLink(wep, buf, indentation);

    buf.append(indentation);
    buf.append("</port-component>\n");
    }
    return buf.toString();
  }

  /**
   * Only non-EJB endpoints that have a link name get a servlet-link. EJB-implemented endpoints
   * never do.
   */
  private void writeLink(WebServiceEndpoint wep, StringBuffer buf, String indentation) {
    String linkName = wep.getLinkName();
    if ((linkName != null) && !wep.implementedByEjbComponent()) {
      buf.append(indentation);
      buf.append("<servlet-link>");
      buf.append(linkName);
      buf.append("</servlet-link>");
      buf.append("\n");
    }
  }

  /**
   * The map keys are "kilobytes" and "depth", and depth is written as the attribute nest-level.
   * Empty strings count as absent.
   */
  private void writeRequestEnvelopeLimits(WebServiceEndpoint wep, StringBuffer buf, String indentation) {
    Map<String, String> limits = wep.getEnvelopeLimits();
    if (limits == null || limits.isEmpty()) {
      return;
    }
    String kilobytes = limits.get("kilobytes");
    String depth = limits.get("depth");
    // For example, kilobytes "512" with an empty depth gives `<request-envelope-limits
    // kilobytes="512" />`. When both values are empty, nothing is written.
    if ((kilobytes != null && !kilobytes.equals("")) ||
        (depth != null && !depth.equals(""))) {
      String attrs = "";
      if (kilobytes != null && !kilobytes.equals("")) {
        attrs = " kilobytes=\"" + kilobytes+"\"";
      }
      if (depth != null && !depth.equals("")) {
        attrs = attrs + " nest-level=\"" + depth + "\"";
      }
      buf.append(indentation);
      buf.append("<").append("request-envelope-limits").append(attrs).append(" />\n");
    }
  }

  /**
   * Mirrors writeRequestEnvelopeLimits with the keys "request" and "response". Each non-empty
   * value becomes an attribute, and a map with neither writes nothing.
   */
  private void writeSoapXml(WebServiceEndpoint wep, StringBuffer buf, String indentation) {
    Map<String, String> soapXml = wep.getSoapXml();
    if (soapXml == null || soapXml.isEmpty()) {
      return;
    }
    String request = soapXml.get("request");
    String response = soapXml.get("response");
    if ((request != null && !request.equals("")) ||
        (response != null && !response.equals(""))) {
      String attrs = "";
      if (request != null && !request.equals("")) {
        attrs = " request=\"" + request +"\"";
      }
      if (response != null && !response.equals("")) {
        attrs = attrs + " response=\"" + response + "\"";
      }
      buf.append(indentation);
      buf.append("<").append("soap-xml").append(attrs).append(" />\n");
    }
  }

  /**
   * For each endpoint of the given descriptor, the endpoint with the same port name in this
   * descriptor receives its deployment data. A null argument is ignored.
   */
  public void mergeDeployment(OracleWebServicesXML owsWithDeployment) {
    if (owsWithDeployment == null) {
      return;
    }
    List<WebService> webServices = owsWithDeployment.getWebservicesXML().getWebServices();
    for (WebService ws : webServices) {
      Collection<WebServiceEndpoint> endpoints = ws.getEndpoints();
      for (WebServiceEndpoint endpoint : endpoints) {
        // Each port name in the given descriptor is expected to exist among this descriptor's
        // endpoints, because the result is used without a null check.
        WebServiceEndpoint webServiceEndpoint = getWebservicesXML().getWebServiceEndpoint(endpoint.getPortName());
        webServiceEndpoint.copyDeploymentData(endpoint);
      }
    }
  }

  public String getDatabindingMode() {
    return databindingMode;
  }

  /**
   * @return Returns the schema version, e.g. 11.1
   */
  public String getSchemaVersion() {
    return schemaVersion;
  }

  /**
   * Without a linked descriptor, the answer is false.
   */
  public boolean isJavaEE5() {
    if (m_webservicesXML == null) return false;
    return m_webservicesXML.isJavaEE5();
  }

  public WebServicesXML getWebservicesXML() {
    return m_webservicesXML;
  }

}
