/*
 * Models one deployed web service port. It wraps a PortComponent, applies a proprietary
 * port-component descriptor element to it, and answers the deployment and runtime questions other
 * code asks about that port. The constructor calls processOraclePortComponent, which checks the
 * element's name against the endpoint and then hands each child element, in document order, to a
 * parsing helper or a field. Because of that order, some settings depend on which children came
 * earlier. Much of the identity state (name, link, WSDL port, handlers, WS-AT config) lives in the
 * PortComponent and the parent WebService, so the address and naming methods need the parent web
 * service to be set first. The class also keeps two operation maps, a list of operation models
 * built from WSDL, and a policy-reference set whose changes notify registered listeners, and it
 * can write parts of its configuration back out as XML text.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.mapping.UDDIKeyedReferenceMapping;
import oracle.j2ee.ws.common.mapping.UDDIPublicationMapping;
import oracle.j2ee.ws.common.policy.PolicyReference;
import oracle.j2ee.ws.common.policy.PolicyReferences;
import oracle.j2ee.ws.common.processor.config.RmiModelInfo;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.schema.SchemaHelper;
import oracle.j2ee.ws.common.transaction.WSATConfig;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.common.wsdl.WSDLHelper;
import oracle.j2ee.ws.saaj.util.mime.StreamingAttachmentsConfig;
import oracle.j2ee.ws.server.JAXRPCPortableWSDLPresenter;
import oracle.j2ee.ws.server.JAXRPCProcessor;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.WSBindingModelProvider;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModel;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModelHelper;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.WebServiceEndpointNameHelper;
import oracle.webservices.WebServiceEndpointRuntimeData;
import oracle.webservices.WebServiceOperationInfo;
import oracle.webservices.annotations.Conversational;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.provider.DynamicEndpointNameHelper;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Instances are plain mutable holders with no synchronization. Several getters and setters
 * delegate straight to the wrapped PortComponent, so two endpoints built around the same
 * PortComponent see each other's changes to name, link, handlers and WSDL port.
 */
public class WebServiceEndpoint extends DescriptorElement implements WebServiceEndpointModel
{
  // oracle-webservices.xml descriptor constants
  public static final String ELEMENT_DEPLOYMENT = "deployment";
  /**
   * These element names are compared exactly and case-sensitively with child node names in
   * processOraclePortComponent. A child with any other spelling reaches the final branch and only
   * produces an unknown-element warning.
   */
  public static final String ELEMENT_SEI_IMPL = "service-endpoint-impl";
  public static final String ELEMENT_OPERATIONS = "operations";
  public static final String ELEMENT_RUNTIME = "runtime";
  public static final String ELEMENT_DIME_ENCODING = "use-dime-encoding";
  public static final String ELEMENT_MAX_REQ_SIZE = "max-request-size";
  public static final String ELEMENT_JMS_ADDRESS = "jms-address";
  public static final String ELEMENT_REST_SUPPORT = "rest-support";
  public static final String ELEMENT_SOAP_SUPPORT = "soap-support";
  public static final String ELEMENT_MTOM_SUPPORT = "mtom-support";
  /**
   * Read only from the mtom-support element and parsed with Integer.valueOf into mtomThreshold.
   */
  public static final String ATTRIBUTE_MTOM_THRESHOLD = "threshold";
  public static final String ELEMENT_ASYNC = "async";

  public static final String ELEMENT_ENDPOINT_URI = "endpoint-address-uri";
  public static final String ELEMENT_IMPLEMENTOR = "implementor";
  public static final String ELEMENT_SINGLE_THREADED = "single-threaded";

  public static final String ELEMENT_POLICY_REFS = "policy-references";

  public static final String ATTRIBUTE_METADATA_COMPLETE = "metadata-complete";

  public static final String ELEMENT_UDDI_PUBLICATION = "uddiPublication";
  
  public static final String ELEMENT_EJB_TRANSPORT_SECURITY_CONSTRAINT = "ejb-transport-security-constraint";
  public static final String ELEMENT_ENDPOINT_IDENTIFIER = "endpoint-identifier";
  public static final String ELEMENT_LOGGING_LEVEL = "logging-level";
  public static final String ELEMENT_SOAP_XML = "soap-xml";
  public static final String ELEMENT_CONVERT_CDATA = "convert-cdata";
  public static final String ELEMENT_STREAMING = "streaming";
  /**
   * Fallback key for getOperationByInputType. An operation registered with this input type is
   * returned for any non-null input type that has no exact entry of its own.
   */
  private static final QName XSD_ANY = new QName(
    "http://www.w3.org/2001/XMLSchema", "any");
  /**
   * getServletClassName picks one of these three servlet class names from the databinding mode,
   * the Java EE 5 flag of the port component and the single-threaded flag.
   */
  private static final String SOAP_SERVLET_NAME = "oracle.j2ee.ws.server.JAXRPCServlet";
  private static final String PROVIDER_SERVLET_NAME = "oracle.j2ee.ws.server.provider.ProviderServlet";
  private static final String SOAP_SINGLE_THREAD_SERVLET_NAME = "oracle.j2ee.ws.server.SingleThreadJAXRPCServlet";

  /**
   * Parsed into a fresh map with the keys kilobytes and depth, which replaces m_envLimit through
   * setEnvelopeLimits.
   */
  public final static String ELEMENT_ENVELOPE_LIMITS = "request-envelope-limits";

  private PortComponent m_portComponent = null;
  private Element m_descriptorElement = null;
  private String m_style = null;
  private QName m_binding = null;
  private boolean m_dimeEncode = false;
  /**
   * Stays at -1 until a max-request-size element parses as a long. A non-numeric value is logged
   * and leaves whatever value was there before.
   */
  private long m_maxRequestSize = -1;
  /**
   * Set by any service-endpoint-impl element. isJsr109Compliant returns its negation, so one such
   * element marks the endpoint as not compliant.
   */
  private boolean m_is904 = false;
  private boolean m_singleThreaded = false;
  private boolean m_restSupport = false;
  /**
   * Has three states. Null means nothing was configured: isMtomSupported reads null as false,
   * while getMtomSupported hands back the null itself.
   */
  private Boolean mtomSupport;
  private Integer mtomThreshold = 0;
  private boolean m_soapSupport = true;
  /**
   * When set, it always starts with a slash. Null lets getEndpointAddressSubContextUri fall back
   * to a slash followed by the endpoint name.
   */
  private String m_endpointAddressSubContextUri = null;
  private String m_tieClassName = null;
  private URL m_endpointAddressURL = null;
  private String m_serviceNamespaceURI = null;
  private String m_serviceLocalPart = null;
  private String m_soapVersion = null;
  private List<WebServiceSecurityConstraint> m_webServiceSecurityConstraints = null;
  /**
   * Filled only for servlet-linked endpoints by processProprietaryImplementors. It is cleared
   * before each implementor element is read, so only the last such element's params remain.
   */
  private Map<String, String> m_implementorParamValue = new HashMap<String, String>();

  // operations map by input type
  private Map<QName, WebServiceOperationInfo> m_operationsByInputType = new HashMap<QName, WebServiceOperationInfo>();

  // operations map by localPart + input name
  private Map<String, WebServiceOperationInfo> allOperations = new HashMap<String, WebServiceOperationInfo>();
  /**
   * A name-to-value table. cleanUp drops it to null, after which getXMLNamespace answers the empty
   * string until setXMLNamespace creates a new map.
   */
  private Map<String, String> m_xmlNamespace = new HashMap<String, String>(); 
  private StreamingAttachmentsConfig streamingConf;
  private WebServiceEndpointRuntimeData m_runtimeData = null;
  private PolicyReferences m_policyRefs = new PolicyReferences();
  /**
   * Called synchronously, in registration order, by firePolicyChangeEvent. Nothing here removes
   * entries, so a registered listener stays for the endpoint's lifetime.
   */
  private List<PolicyChangeNotificationListener> m_listeners = new ArrayList<PolicyChangeNotificationListener>();
  private UDDIPublicationMapping uddiPublicationMapping;
  private AsyncService asyncService;
  private String computedEjbRef;

  /**
   * Cached full address path. getEndpointAddressURI fills it lazily; setEndpointAddressURI,
   * setEndpointAddressURL and the EJB branch of processOraclePortComponent set it directly.
   */
  private String m_endpointAddressURI = null;
  private String m_implementorType = null;
  private String m_jndiConnectionFactoryName = null;
  private String m_jndiDestinationName = null;
  private String m_servletImplClassName = null;
  private Level m_loggingLevel = null;
  /**
   * Set from the mode argument of processOraclePortComponent or through setDatabindingMode.
   * getServletClassName compares it case-insensitively with jaxws.
   */
  private String databindingMode = null;
  /**
   * Built once in the constructor, after the descriptor has been applied. refreshWsBindingModel
   * swaps in a new provider built from the current state of this endpoint.
   */
  private WSBindingModelProvider m_bindingModelProvider = null;
  private byte[] seiClassBytes;
  private RmiModelInfo webServiceModelingInfo;
  private String endpointIdentifier = null;
  /**
   * Holds the keys request and response. Both are rewritten each time a soap-xml element is
   * processed.
   */
  private Map<String, String> m_soapXml = new HashMap<String, String>();
  /**
   * Defaults: CDATA conversion on, endpoint enabled, input schema validation off. Descriptor
   * attributes or elements may change each one.
   */
  private boolean m_convertCData = true;
  private boolean m_enabled = true;
  private boolean m_schemaValidate = false;


  /**
   * Called after setPolicyReferences, attachPolicyReference(PolicyReference),
   * removePolicyReference and setPolicyReferenceStatus. mergePolicyReference does not call it.
   */
  public interface PolicyChangeNotificationListener
  {
    public void policyChanged();
  }

  private Conversational conversation;

  //WebServiceOperation objects info for interaction and management purpose
  private List<WebServiceOperationModel> m_wsOperationModels;

  /**
   * Cached by getWSDLDefinition. It stays null after a failed read, so the next call tries again.
   */
  private Definition m_definition;

  private String endpointVersionID = null;
  /**
   * Map with the keys kilobytes and depth. It is replaced as a whole, never merged, when a
   * request-envelope-limits element is processed.
   */
  private Map<String, String> m_envLimit = new HashMap<String, String>();

  /**
   * Creates a new empty <code>WebServiceEndpoint</code>.
   */
  public WebServiceEndpoint()
  {
    // Starts from an empty PortComponent and no proprietary element, so the name check in
    // processOraclePortComponent does not run.
    this(new PortComponent(), null);
  }

  /**
   * Creates a new <code>WebServiceEndpoint</code>.
   *
   * @param portComponent             The standard JSR-109 port-component descriptor information.
   * @param oraclePortComponent The Oracle specific port-component
   */
  public WebServiceEndpoint(PortComponent portComponent, Element oraclePortComponent)
  {
    m_portComponent = portComponent;

    // The proprietary element is applied before the binding model provider is built and before the
    // service name and MTOM flag are copied from the port component.
    if (oraclePortComponent != null)
    {
      // A null mode leaves databindingMode unset, so getServletClassName decides from the port
      // component's Java EE 5 flag instead.
      processOraclePortComponent(oraclePortComponent, null);
    }
    m_bindingModelProvider = new WSBindingModelProvider(this);

    // This runs after the descriptor has been applied. A non-null WSDL service on the port
    // component therefore replaces any service-qname read from the deployment element, and the
    // port component's MTOM setting replaces any value read from mtom-support.
    if(m_portComponent!=null)
    {
      QName serviceQName = m_portComponent.getWsdlService();
      if(serviceQName!=null)
      {
        m_serviceNamespaceURI = serviceQName.getNamespaceURI();
        m_serviceLocalPart = serviceQName.getLocalPart();
      }

      mtomSupport = m_portComponent.isEnableMTOM();
    }

  }

  public WebServiceEndpoint(PortComponent portComponent)
  {
    this(portComponent, null);
  }

  /**
   * Builds the naming helper from the application name, whether the link is an EJB link, the
   * module name, a service QName and the endpoint name. The service QName is the deployment
   * service-qname if there is one; otherwise the parent web service's QName, and if QNameUtils
   * reports no namespace on it, the WSDL port's namespace is borrowed. Example: no deployment
   * name, web service QName Svc without a namespace, and port {urn:a}Port give {urn:a}Svc, because
   * QName.toString of a name without a namespace is just its local part.
   */
  public DynamicEndpointNameHelper getDynamicEndpointNameHelper()
  {
    QName serviceName = getWsdlService();
    if (serviceName == null)
    {
      serviceName = getWebServiceQName();
      if (!QNameUtils.hasNamespace(serviceName))
      {
        QName qn = getPortName();
        if (qn != null)
        {
          serviceName = new QName(qn.getNamespaceURI(), getWebServiceName());
        }
      }
    }
    return new WebServiceEndpointNameHelper(getApplicationName(), 
                                            implementedByEjbComponent(), 
                                            getModuleName(), 
                                            serviceName, 
                                            getName());
  }

  /**
   * Applies one proprietary port-component element to this endpoint. Its name attribute must equal
   * the endpoint name, otherwise an IllegalArgumentException is thrown and nothing changes. On a
   * match the element is kept for getRuntimeXML and hasLegacyConfig, the style and binding QName
   * are read, and each child element is handled by its node name in document order. Flags such as
   * rest-support and servlet-link are set during this same scan, so a child only sees settings
   * made by the children before it.
   */
  public void processOraclePortComponent(Element oraclePortComponent, String mode)
  {
    // A null mode keeps the current databindingMode instead of clearing it.
    if (mode != null)
    {
      databindingMode = mode;
    }

    String pcDescName = oraclePortComponent.getAttribute("name");

    if (!getName().equals(pcDescName))
    {
      throw new IllegalArgumentException("The specified proprietary configuration is targeted for the port component named \"" + pcDescName + "\". It cannot be applied to the port component named \"" + getName() + "\".");
    }
    m_descriptorElement = oraclePortComponent;
    m_style = oraclePortComponent.getAttribute("style");
    // The attribute must have the form {namespace}local. decodeQName returns null for any other
    // text, which leaves the binding null.
    m_binding = decodeQName(oraclePortComponent.getAttribute("bindingQName"));

    // Only the literal true or false, in any case, changes the flag. Any other value leaves the
    // endpoint in its current enabled state.
    String status = oraclePortComponent.getAttribute("enabled");
    if (status != null && ("false".equalsIgnoreCase(status) || "true".equalsIgnoreCase(status)))
    {
      setEnabled(Boolean.valueOf(status).booleanValue());
    }

    // Same rule as enabled: only true or false, ignoring case, is applied to schema validation of
    // input.
    String schemaValidate = oraclePortComponent.getAttribute("schemaValidateInput");
    if (schemaValidate != null && ("false".equalsIgnoreCase(schemaValidate) || "true".equalsIgnoreCase(schemaValidate)))
    {
      setSchemaValidateInput(Boolean.valueOf(schemaValidate).booleanValue());
    }
    
    // The enclosing for loop runs exactly once. It only binds the child list, and the break after
    // the inner loop ends it.
    for (NodeList nodes = oraclePortComponent.getChildNodes(); ;)
    {
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);

        if (node.getNodeType() == Node.ELEMENT_NODE)
        {
          Element element = (Element)node;
          String name = element.getNodeName();
          // In DOM the node value of an element is always null, so every branch that needs the
          // element text reads it again with XMLUtil.getElementValue.
          String value = element.getNodeValue();

          if (name.equals(ELEMENT_DEPLOYMENT))
          {
            processDeployment(element);
          }
          else if (name.equals(ELEMENT_ENDPOINT_URI))
          {
            // Only EJB-linked endpoints take their address from this element. For any other link
            // kind the element is passed over without a warning.
            if (implementedByEjbComponent())
            {
              value = XMLUtil.getElementValue(element);
              if(value!=null && 
                 isRestSupported() && 
                 value.endsWith("/*"))
                value = value.substring(0, value.length()-2);
              // The setter adds a leading slash, so svc is stored as /svc.
              this.setEndpointAddressSubContextURI(value);

              // Requires the parent web service to be set. With context root /ctx and sub-context
              // /svc the cached address becomes /ctx/svc; without a context root it is /svc. A
              // null sub-context stores null, so getEndpointAddressURI computes the default later.
              WebServicesDescriptor desc = this.getWebService().getWebServicesDescriptor();
              String subUri = this.getEndpointAddressSubContextUriNoDefault();
              String contextRoot = desc != null ? desc.getContextRoot() : null;
              // Prefix the context root from the descriptor when there is one.
              this.setEndpointAddressURI(contextRoot != null && subUri != null ? contextRoot + subUri : subUri);
            }
          }
          else if (name.equals(ELEMENT_IMPLEMENTOR))
          {
            // Has an effect only when the link is already a servlet link, for example after an
            // earlier servlet-link child; see processProprietaryImplementors.
            processProprietaryImplementors(element);
          }
          else if (name.equals(ELEMENT_SINGLE_THREADED))
          {
            // When the databinding mode is not jaxws, this flag makes getServletClassName return
            // the single-threaded JAX-RPC servlet.
            setSingleThreaded(XMLUtil.isElementValueTrueOrYes(element));
          }
          else if (name.equals(ELEMENT_SEI_IMPL))
          {
            // setServletImplClassName keeps only the first class name it is given, but every
            // service-endpoint-impl element still makes isJsr109Compliant return false.
            value = XMLUtil.getElementValue(element);
            setServletImplClassName(value);
            m_is904 = true;
          }
          else if (name.equals(ELEMENT_OPERATIONS))
          {
            // Registers each named operation in both operation maps; see processOperationsElement.
            processOperationsElement(element);
          }
          else if (!name.equals(ELEMENT_RUNTIME)) // ignore the runtime element
          {
            // Runtime children skip this whole chain. Their content is read as raw XML later, by
            // getRuntimeXML and hasLegacyConfig.
            if (name.equals(ELEMENT_DIME_ENCODING))
            {
              m_dimeEncode = XMLUtil.isElementValueTrueOrYes(element);
            }
            else if (name.equals(ELEMENT_MAX_REQ_SIZE))
            {
              value = XMLUtil.getElementValue(element);
              // Blank text is skipped, so the size stays at its earlier value, -1 by default.
              if (value != null && value.length() > 0)
              {
                try
                {
                  m_maxRequestSize = Long.parseLong(value);
                }
                catch (NumberFormatException e)
                {
                  // The parse failure is only logged and m_maxRequestSize is not changed.
                  ServerMessages.severeInvalidDescriptorElementValue("oracle-webservices.xml", ELEMENT_MAX_REQ_SIZE, value);
                }
              }
            }
            else if (name.equals(ELEMENT_JMS_ADDRESS))
            {
              // Both JNDI names are copied exactly as the attributes give them.
              m_jndiDestinationName = element.getAttribute("jndiDestinationName");
              m_jndiConnectionFactoryName = element.getAttribute("jndiConnectionFactoryName");
            }
            else if (name.equals(ELEMENT_EJB_TRANSPORT_SECURITY_CONSTRAINT))
            {
              // Every such element adds one constraint, so several can build up. The list is
              // created on first use.
              addWebServiceSecurityConstraint(new WebServiceSecurityConstraint(element));
            }
            else if (name.equals(ELEMENT_REST_SUPPORT))
              {
                m_restSupport = XMLUtil.isElementValueTrueOrYes(element);
            }
            else if (name.equals(ELEMENT_SOAP_SUPPORT))
            {
                m_soapSupport = XMLUtil.isElementValueTrueOrYes(element);
            }
            else if (name.equals(ELEMENT_ASYNC))
            {
              // A later async element replaces the service built from an earlier one.
              this.asyncService = new AsyncService(element);
            }
            else if (name.equals(ELEMENT_MTOM_SUPPORT))
            {
              // When this runs from the constructor, the port component's MTOM setting overwrites
              // this value right afterwards.
              mtomSupport = new Boolean(XMLUtil.isElementValueTrueOrYes(element));
              String threshold = element.getAttribute(ATTRIBUTE_MTOM_THRESHOLD);
              // A blank threshold keeps the current value, 0 by default. Non-numeric text makes
              // Integer.valueOf throw NumberFormatException out of this method.
              if(threshold!=null && threshold.length()>0)
                mtomThreshold = Integer.valueOf(threshold);
            }
            else if (name.equals(ELEMENT_POLICY_REFS))
            {
              try
              {
                // Any problem found while parsing, including a second addressing, wsrm or mtom
                // reference, is thrown again as IllegalArgumentException with the original
                // message.
                processPolicyReferences(element);
              }
              catch (Exception e)
              {
                throw new IllegalArgumentException(
                  "Invalid content for <"+ELEMENT_POLICY_REFS+"> element in oracle-webservices.xml: "+e.getMessage());
              }
            }
            else if (name.equals("wsat-config"))
            {
              // The WS-AT configuration is stored on the port component, not in this object.
              setWSATConfig(WSATConfig.getWSATConfigFromElement(element));
            }
            else if (name.equals("servlet-link"))
            {
              value = XMLUtil.getElementValue(element);
              // Switches the link kind to servlet and sets its value. Later children such as
              // implementor are then treated as belonging to a web component.
              setServletLinkName(value);
            }
            else if (name.equals(ELEMENT_UDDI_PUBLICATION))
            {
            	processUddiPublicationInfo(element);
            }
            else if (name.equals(ELEMENT_ENDPOINT_IDENTIFIER))
            {
              // Stored exactly as the element text gives it.
              setEndpointIdentifier(XMLUtil.getElementValue(element));
            }
            else if (name.equals(ELEMENT_LOGGING_LEVEL))
            {
              // Level.parse accepts a level name such as FINE or an integer value. An unknown
              // value throws IllegalArgumentException and stops the rest of the scan.
              setLoggingLevel(Level.parse(XMLUtil.getElementValue(element)));
            }
            else if (name.equals(ELEMENT_SOAP_XML))
            {
              // Each soap-xml element writes both the request and the response entry, replacing
              // values from any earlier element.
              String val = element.getAttribute("request");
              m_soapXml.put("request", val != null ? val : "javaDOM");
              val = null;
              val = element.getAttribute("response");
              m_soapXml.put("response", val != null ? val : "javaDOM");
            }
            else if (name.equals(ELEMENT_CONVERT_CDATA))
            {
              this.setConvertCData(Boolean.parseBoolean(XMLUtil.getElementValue(element)));
            }
            else if (name.equals(ELEMENT_ENVELOPE_LIMITS))
          {
              // A new map replaces the previous limits. The nest-level attribute is stored under
              // the key depth, and kilobytes under kilobytes.
              Map limits = new HashMap();
            String val = element.getAttribute("kilobytes");
              limits.put("kilobytes", ((val != null) ? val.trim() : "-1"));
              val = null;
                val = element.getAttribute("nest-level");
              limits.put("depth", ((val != null) ? val.trim() : "-1"));
              this.setEnvelopeLimits(limits);
            }
            else if (name.equals(ELEMENT_STREAMING))
            { 
              try{
                // A parse failure reported as IOException is turned into an
                // IllegalArgumentException.
                this.streamingConf = StreamingAttachmentsConfig.fromXML(element);
              } catch (IOException ioe) {
                throw new IllegalArgumentException("error building streaming configuration");
              }
            }
            else
            {
              // Unknown children are only warned about, and the scan goes on with the next child.
              ServerMessages.warningUnknownElementInDescriptor(name, "oracle-webservices.xml");
            }
          }
        }
      }
      break;
    }
  }

  /**
   * Builds a new UDDIPublicationMapping from the child elements and replaces any earlier mapping.
   * Each known child sets one field, and a repeated child overwrites the value from before it.
   * Each reference child adds a key/value pair. Non-element nodes and unknown children are
   * skipped. getUddiPublicationXML later writes this mapping back out and checks it.
   */
  private void processUddiPublicationInfo(Element pubNode)
  {    	      
	  UDDIPublicationMapping mapping = new UDDIPublicationMapping();

	  // Like the loop in processOraclePortComponent, this for runs once: it binds the child list,
	  // and the break ends it.
	  for(NodeList nodes = pubNode.getChildNodes(); ; ) 
	  {
		  for (int i = 0; i < nodes.getLength(); i++)
		  {
			  Node node = nodes.item(i);
			  if (node.getNodeType() != Node.ELEMENT_NODE) 
			  {
				  continue;
			  }

			  Element element = (Element)node;
			  String name = element.getNodeName();
			  if (name.equals("serviceName"))
			  {
				  String serviceName = XMLUtil.getElementValue(element);
				  mapping.setServiceName(serviceName);
			  }
			  else if (name.equals("description"))
			  {
				  String description = XMLUtil.getElementValue(element);
				  mapping.setDescription(description);
			  }
			  else if (name.equals("businessKey"))
			  {
				  String businessKey = XMLUtil.getElementValue(element);
				  mapping.setBusinessKey(businessKey);
			  }
			  else if (name.equals("serviceKey"))
			  {
				  String serviceKey = XMLUtil.getElementValue(element);
				  mapping.setServiceKey(serviceKey);
			  }
			  else if (name.equals("displayName"))
			  {
				  String displayName = XMLUtil.getElementValue(element);
				  mapping.setDisplayName(displayName);
			  }
			  else if (name.equals("version"))
			  {
				  String version = XMLUtil.getElementValue(element);
				  mapping.setVersion(version);
			  }
			  else if (name.equals("publisher"))
			  {
				  String publisher = XMLUtil.getElementValue(element);
				  mapping.setPublisher(publisher);
			  }
			  else if (name.equals("lifecycle"))
			  {
				  String lifecycle = XMLUtil.getElementValue(element);
				  mapping.setLifecycle(lifecycle);
			  }
			  else if (name.equals("scope"))
			  {
				  String scope = XMLUtil.getElementValue(element);
				  mapping.setScope(scope);
			  }
			  else if (name.equals("compatibility"))
			  {
				  String compatibility = XMLUtil.getElementValue(element);
				  mapping.setCompatibility(compatibility);
			  }
			  else if (name.equals("synchronicity"))
			  {
				  String synchronicity = XMLUtil.getElementValue(element);
				  mapping.setSynchronicity(synchronicity);
			  }
			  else if (name.equals("reference"))
			  {
				  processUddiKeyReferenceMapping(element, mapping);
			  }
		  }
		  break;
	  }
	  // Assigned even when no child matched, leaving a mapping with every field empty.
	  this.uddiPublicationMapping = mapping;
  }

  private void processUddiKeyReferenceMapping(Element element, UDDIPublicationMapping mapping)
  {
	  // Both attributes are passed on whatever they hold. getUddiPublicationXML leaves out pairs
	  // whose name or value is blank.
	  String key = element.getAttribute("keyName");
	  String value = element.getAttribute("keyValue");
	  mapping.addReference(key, value);
  }

  /**
   * Reads only the direct children tie-class-name, service-qname and soap-version. Anything else
   * is ignored without the warning that processOraclePortComponent gives. copyDeploymentData
   * copies the same three values from another endpoint.
   */
  public void processDeployment(Element deploymentElement)
  {
    NodeList nodes = deploymentElement.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      Node node = nodes.item(i);

      if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        Element element = (Element)node;
        String name = element.getNodeName();

        if (name.equals("tie-class-name"))
        {
          String v = XMLUtil.getElementValue(element);
          setTieClassName(v);
        }
        else if (name.equals("service-qname"))
        {
          // Namespace and local part are set separately. getServiceName returns a QName only when
          // both are non-null.
          String uri = element.getAttribute("namespaceURI");
          String localpart = element.getAttribute("localpart");
          setServiceNamespaceUri(uri);
          setServiceLocalPart(localpart);
        }
        else if (name.equals("soap-version"))
        {
          String v = XMLUtil.getElementValue(element);
          setSoapVersion(v);
        }
      }
    }
  }

  /**
   * getElementsByTagName searches all descendants, so operation elements at any depth are picked
   * up. Each one with a non-blank name is registered under a QName with an empty namespace;
   * unnamed ones are skipped. A non-blank input attribute is parsed with XMLUtil.parseQName and
   * becomes the key in the input-type map.
   */
  public void processOperationsElement(Element operationsElement)
  {
    NodeList operationElements = operationsElement.getElementsByTagName("operation");
    for (int i = 0; i < operationElements.getLength(); i++)
    {
      Element operationElement = (Element)operationElements.item(i);

      String inputString = operationElement.getAttribute("input");
      QName inputQName = null;
      if (inputString != null && inputString.trim().length() > 0)
      {
        inputQName = XMLUtil.parseQName(inputString);
      }
      String operationUse = operationElement.getAttribute("use");
      String operationName = operationElement.getAttribute("name");
      String inputName = operationElement.getAttribute("inputName");
      String outputName = operationElement.getAttribute("outputName");

      // Operations whose name is blank or only whitespace are dropped without a warning.
      if (operationName != null && operationName.trim().length() > 0)
      {
        addOperation(new QName("", operationName), inputName, outputName, inputQName, operationUse);
      }
    }
  }

  /**
   * Only for servlet-linked endpoints, records the implementor type and its param children,
   * mapping each param's name attribute to its element text. Params from an earlier implementor
   * element are cleared first, and a repeated param name keeps the last value.
   */
  private void processProprietaryImplementors(Element implementorElement)
  {
    if (implementedByWebComponent())
    {
      String value = implementorElement.getAttribute("type");
      if (value == null)
      {
        ServerMessages.warningMissingProprietaryImplementorType();
        return;
      }
      // Cleared only after the type has been accepted, so an implementor without a type leaves the
      // earlier params in place.
      m_implementorParamValue.clear();

      setImplementorType(value);
      NodeList nodes = implementorElement.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        if (XMLUtil.isElementNode(node))
        {
          Element element = (Element)node;
          if (element.getNodeName().equals("param"))
          {
            String paramName = element.getAttribute("name");
            String paramValue = XMLUtil.getElementValue(element);
            m_implementorParamValue.put(paramName, paramValue);
          }
        }
      }
    }
  }

  /**
   * Fills m_policyRefs from policy-reference children. Addressing, wsrm and mtom allow one
   * reference each within a call and throw on a second. Security and management references are
   * collected and set as lists only when at least one was found, so a call that finds none leaves
   * any earlier list in place. References of any other category are dropped.
   */
  private void processPolicyReferences(Element policyRefs) throws Exception
  {
    if(m_policyRefs==null)
      m_policyRefs = new PolicyReferences();

    boolean hasAddressingPolicy = false;
    boolean hasWSRMPolicy = false;
    boolean hasMTOMPolicy = false;
    List<PolicyReference> secPolicies = new ArrayList<PolicyReference>();
    List<PolicyReference> mgmtPolicies = new ArrayList<PolicyReference>();

    // Boolean.valueOf gives true only for the text true in any case; any other value, including a
    // missing one, gives false.
    m_policyRefs.setMetadataComplete(Boolean.valueOf(policyRefs.getAttribute(ATTRIBUTE_METADATA_COMPLETE)));
    NodeList nodes = policyRefs.getChildNodes();
    if(nodes!=null)
    {
      for (int i = 0; i<nodes.getLength(); i++)
      {
        Node node = nodes.item(i);
        if (XMLUtil.isElementNode(node))
        {
          Element element = (Element) node;
          String name = element.getNodeName();

          if (name.equals("policy-reference"))
          {
            String category = element.getAttribute("category");
            PolicyReference pr = new PolicyReference(element.getAttribute("uri"), category, element.getAttribute("enabled"));
            pr.setConfigOverrides(PolicyReference.getConfigOverrideProperties(element));

            // The duplicate flags are local to this call, so the one-per-category limit applies
            // per element, not across the whole endpoint.
            if(category.equals("addressing"))
            {
              if (hasAddressingPolicy == true)
              {
                throw new Exception("Only one addressing policy reference permitted per port.");
              }
              m_policyRefs.setAddressing(pr);
              hasAddressingPolicy = true;
            }
            else if(category.equals("wsrm"))
            {
              if (hasWSRMPolicy == true)
              {
                throw new Exception("Only one wsrm policy reference permitted per port.");
              }
              m_policyRefs.setWsrm(pr);
              hasWSRMPolicy = true;
            }
            else if(category.equals("mtom"))
            {
              if (hasMTOMPolicy == true)
              {
                throw new Exception("Only one mtom policy reference permitted per port.");
              }
              m_policyRefs.setMtom(pr);
              hasMTOMPolicy = true;
            }
            else if(category.equals("security"))
            {
              secPolicies.add(pr);
            }
            else if(category.equals("management"))
            {
              mgmtPolicies.add(pr);
            }
          }
        }
      }
    }

    // The new lists replace the existing ones only when they are non-empty.
    if(secPolicies.size()>0)
      m_policyRefs.setSecurity(secPolicies);

    if(mgmtPolicies.size()>0)
      m_policyRefs.setManagement(mgmtPolicies);
  }

  public URL composeEndpointAddress(URL root) throws MalformedURLException
  {
    m_endpointAddressURL = new URL(
      root.getProtocol(),
      root.getHost(),
      root.getPort(),
      getEndpointAddressURI());
    return m_endpointAddressURL;
  }

  /**
   * Returns a URL with the protocol, host and port of the given root and the
   * webservices context root as its path.
   */ 
  public URL composeRelativeImportAddress(URL root) throws MalformedURLException
  {
    URL relImportURL = null;

      relImportURL = new URL(
        root.getProtocol(),
        root.getHost(),
        root.getPort(),
          this.getWebService().getWebServicesDescriptor().getContextRoot());

    return relImportURL;
  }

  /**
   * After this, getXMLNamespace returns the empty string for every name until setXMLNamespace
   * builds a new table.
   */
  public void cleanUp()
  {
    if(this.m_xmlNamespace != null)
    {
       this.m_xmlNamespace.clear();
       this.m_xmlNamespace = null;
    } 
  }

  /**
   * Returns whether a WSDL port QName is set
   *
   * @return  true if the port QName is set
   */
  public boolean hasWsdlPort()
  {
    return this.getPortName() != null ? true : false;
  }

  /**
   * Return the port QName
   *
   * @return  The port QName
   */
  public QName getPortName()
  {
    // Read from the port component, so hasWsdlPort reflects whatever setWsdlPort last stored
    // there.
    return m_portComponent.getWsdlPort();
  }

  /**
   * Set the port QName
   *
   * @param port - QName for the port
   */
  public void setWsdlPort(QName port)
  {
    m_portComponent.setWsdlPort(port);
  }

  /**
   * Gets the exposeWsdl attribute of the WebServiceEndpoint object
   *
   * @return  The exposeWsdl value
   */
  public boolean getExposeWsdl()
  {
    // Requires a parent web service. Both expose flags are read from it and are not stored per
    // endpoint.
    return (getWebService().isExposeWSDL());
  }

  /**
   * Gets the exposeTestPage attribute of the WebServiceEndpoint object
   *
   * @return  The exposeTest value
   */
  public boolean getExposeTestPage()
  {
    return (getWebService().isExposeTestPage());
  }

  public void setServiceEndpointInterface(String sei)
  {
    m_portComponent.setSei(sei);
  }

  /**
   * Get the Service endpoint interface
   *
   * @return  Service endpoint interface
   */
  public String getServiceEndpointInterface()
  {
    return (m_portComponent.getSei());
  }

  /**
   * Get the Ejb Link
   *
   * @return  The ejb link
   */
  public String getEjbLink()
  {
    return m_portComponent.getEJBLink();
  }

  /**
   * Get the protocol binding.
   *
   * @return  The protocol binding
   */
  public String getProtocolBinding()
  {
    return m_portComponent.getProtocolBinding();
  }

  /**
   * Add an operation to the list of endpoint operations
   *
   * @param operationName  QName of the operation
   * @param inputName      the name of the input for the operation
   * @param outputName     the name of the output for the operation
   * @param inputType      QName fo the RPC parameter style input type
   */
  public void addOperation(QName operationName,
                           String inputName,
                           String outputName,
                           QName inputType)
  {
    // Built without a use value. The operation goes into both maps through the private
    // addOperation.
    WebServiceOperationInfo operation =
      new WebServiceOperation(this, operationName, inputName, outputName,
                              inputType);
    addOperation(inputType, operation);
  }

  private void addOperation(QName inputType,
                            WebServiceOperationInfo operation)
  {
    // Stores the operation under two keys. In the input-type map, a later operation with the same
    // input type, including null, replaces the earlier one. In allOperations the key is the local
    // name followed by the input name, so echo with input EchoIn gives echoEchoIn. A null input
    // name is appended as the text null, giving echonull.
    m_operationsByInputType.put(inputType, operation);
    allOperations.put(getKey(operation), operation);
  }

  private String getKey(WebServiceOperationInfo operation)
  {
    // String concatenation turns a null input name into the four letters null, so two operations
    // that differ only by a null input name share one key.
    return operation.getOperationName().getLocalPart() + operation.getInputName();
  }

  public void addOperation(QName operationName,
                           String inputName,
                           String outputName,
                           QName inputType,
                           String use)
  {
    WebServiceOperationInfo operation =
      new WebServiceOperation(this, operationName, inputName, outputName,
                              inputType, use);
    addOperation(inputType, operation);
  }

  public Collection getOperations()
  {
    // A live view of the input-type map, so an operation displaced by a shared input type is
    // missing here even though getAllOperations still holds it.
    return m_operationsByInputType.values();
  }

  public Collection<WebServiceOperationInfo> getAllOperations()
  {
    return allOperations.values();
  }

  /**
   * Add an operation to the list of endpoint operations
   *
   * @param name  QName of the operation
   */
  public void addOperation(QName name)
  {
    // Registers the operation with a null input type, so each call replaces the previous
    // null-keyed entry in the input-type map.
    addOperation(name, null, null, null);
  }

  /**
   * Get the operation by QName, input name and output name.
   *
   * @param name QName of the operation
   * @param inputName the name of the input, may be null
   * @param outputName the name of the output, may be null
   * @return WebServiceOperation info for the operation
   */
  public WebServiceOperation getOperation(QName name, String inputName, String outputName)
  {
    // Scans only the input-type map, so an operation displaced there is not found even if
    // allOperations still holds it. Every stored entry is a WebServiceOperation, since each
    // addOperation variant here creates one.
    WebServiceOperation operation = null;
    Iterator ops = m_operationsByInputType.values().iterator();
    while (ops.hasNext())
    {
      WebServiceOperation wsOp = (WebServiceOperation)ops.next();
      String in = wsOp.getInputName();
      String out = wsOp.getOutputName();

      // The name must match, and input and output names must each be both null or equal. The first
      // match in hash order wins, and null is returned when nothing matches.
      if (name.equals(wsOp.getOperationName()) &&
        ((inputName == null && in == null) || (inputName != null && in != null && inputName.equals(in))) &&
        ((outputName == null && out == null) || (outputName != null && out != null && outputName.equals(out))))

      {
        operation = wsOp;
        break;
      }
    }
    return operation;
  }

  /**
   * Get the operation by QName input type
   *
   * @param qname The QName for ther input type
   * @return WebServiceOperation info for the operation
   */
  public WebServiceOperationInfo getOperationByInputType(QName qname)
  {
    // A null type looks up the entry stored under the null key and has no fallback. A non-null
    // type without an exact entry falls back to the xsd:any operation. Null is returned when
    // neither exists.
    WebServiceOperationInfo operation;
    if (qname == null)
    {
      operation = m_operationsByInputType.get(null);
    } else
    {
      operation = m_operationsByInputType.get(qname);
      if (operation == null)
      {
        operation = m_operationsByInputType.get(XSD_ANY);
      }
    }
    return operation;
  }

  /**
   * Set the link for an endpoint - an endpoint can be implemented by a single EJB or Web component.
   */
  public void setLinkName(String name)
  {
    // Changes only the value. The link keeps its current kind, servlet or EJB.
    m_portComponent.getLink().setValue(name);
  }
  public void setServletLinkName(String name)
  {
    // The link kind is switched before the value is set, so implementedByWebComponent reports true
    // afterwards.
    m_portComponent.getLink().setServletLink();
    m_portComponent.getLink().setValue(name);
  }
  public void setEJBLinkName(String name)
  {
    m_portComponent.getLink().setEJBLink();
    // The value stored is the bean name, then #, then the endpoint name: OrderBean with endpoint
    // OrderPort gives OrderBean#OrderPort. implementedByEjbComponent(String) compares against this
    // full text.
    m_portComponent.getLink().setValue(name + "#" + this.getName());
  }
  /**
   * Gets the link name
   *
   * @return  The link name
   */
  public String getLinkName()
  {
    // Returns null when the port component has no link, matching the null handling in
    // implementedByEjbComponent.
    if (m_portComponent.getLink() == null)
    {
      return null;
    }
    return m_portComponent.getLink().getValue();
  }

  public void setWebService(WebService ws)
  {
    m_portComponent.setWebService(ws);
  }

  /**
   * Get the parent WebService for the endpoint.
   *
   * @return  The WebService
   */
  public WebService getWebService()
  {
    return (m_portComponent.getWebService());
  }

  /**
   * Gets a URL pointing to the service WSDL 
   *
   * @return             The WSDL URL
   * @exception MalformedURLException
   */
  public URL getWSDL() throws MalformedURLException
  {
    return getWebService().getWSDLFileAsURL();
  }

  /**
   * Return a File objecct for the endpoint wsdl
   *
   * @return  The wsdlFileAsFile value
   */
  public File getWsdlFileAsFile()
  {
    return (getWebService().getWsdlFileAsFile());
  }

  /**
   * Returns WSDL as InputStream
   * @exception IOException
   * @return WSDL as InputStream
   */
  public InputStream getWsdlAsStream() throws IOException
  {
    // The caller owns the new stream and has to close it. A missing file makes the FileInputStream
    // constructor throw.
    return new FileInputStream(getWsdlFileAsFile());
  }

  public boolean hasFinalWsdl()
  {
    // Requires a parent web service. It is true once that service reports a WSDL file.
    return getWebService().getWsdlFileAsFile() != null;
  }

  /**
   * Sets the name of the endpoint
   *
   * @param name
   */
  public void setEndpointName(String name)
  {
    m_portComponent.setName(name);
  }

  /**
   * Get the endpoint name
   *
   * @return  name
   */
  public String getEndpointName()
  {
    return m_portComponent.getName();
  }

  /**
   * Return the port component name.
   *
   * @return  name
   */
  public String getPortComponentName()
  {
    return m_portComponent.getName();
  }

  /**
   * Get the Oracle specific DOM Element for the portcomponent
   *
   * @return Element the DOM element for the port component
   */
  public Element getDescriptorElement()
  {
    return m_descriptorElement;
  }

  /**
   * Is the endpoint implementated by a Web Component ?
   *
   * @return  true : yes otherwise no
   */
  public boolean implementedByWebComponent()
  {
    // Dereferences the link directly, so the port component must already have one.
    return (m_portComponent.getLink().isServletLink());
  }

  /**
   * Is the endpoint implementated by a the named Web Component ?
   *
   * @return  true : yes otherwise no
   */
  public boolean implementedByWebComponent(String name)
  {
    boolean result = false;
    PortComponent.Link link = m_portComponent.getLink();
    // Exact, case-sensitive match on the link value, and the link must not be null.
    if (link.isServletLink() && link.getValue().equals(name))
    {
      result = true;
    }
    return (result);
  }

  /**
   * Is the endpoint implementated by an EJB ?
   *
   * @return  true : yes otherwise no
   */
  public boolean implementedByEjbComponent()
  {
    boolean result = false;
    PortComponent.Link link = m_portComponent.getLink();
    if (link != null)
    {
      // With no link at all, the endpoint is not counted as EJB-implemented.
      result = link.isEJBLink();
    }
    return (result);
  }

  /**
   * Is the endpoint implementated by the named EJB ?
   *
   * @return  true : yes otherwise no
   */
  public boolean implementedByEjbComponent(String name)
  {
    boolean result = false;
    PortComponent.Link link = m_portComponent.getLink();
    // For links set with setEJBLinkName, name must include the #endpoint suffix to match.
    if (link.isEJBLink() && link.getValue().equals(name))
    {
      result = true;
    }
    return (result);
  }

  public Map<String, String> getImplementorParamMap()
  {
    // Returns the live map, so changes made by the caller show up in this endpoint.
    return m_implementorParamValue;
  }

  /**
   * Sets the QName for the WSDL binding for this endpoint
   *
   * @param bindingName  The WSDL binding QName
   */
  public void setBinding(QName bindingName)
  {
    m_binding = bindingName;
  }

  /**
   * Returns the QName for the WSDL binding for this endpoint
   *
   * @return  The WSDL binding QName
   */
  public QName getBindingName()
  {
    return m_binding;
  }

  /**
   * Set the WSDL binding style for this endpoint - rpc or document
   *
   * @param style  The WSDL style
   */
  public void setStyle(String style)
  {
    m_style = style;
  }

  /**
   * Get the WSDL binding style for this endpoint
   *
   * @return  The WSDL style
   */
  public String getStyle()
  {
    return m_style;
  }

  public QName getWebServiceQName()
  {
    // Null when no parent web service is set. getWebServiceName and getDynamicEndpointNameHelper
    // both handle that.
    return getWebService() != null ? getWebService().getName() : null;
  }
  public String getWebServiceName()
  {
    QName name = getWebServiceQName();
    // QName.toString gives {namespace}local, or just the local part when the namespace is empty.
    return name != null ? name.toString() : null;
  }

  public boolean isJsr109Compliant()
  {
    // False as soon as any service-endpoint-impl element has been processed.
    return !m_is904;
  }

  public void setTieClassName(String tieClass)
  {
    m_tieClassName = tieClass;
  }

  public boolean hasTieClassName()
  {
    return m_tieClassName != null;
  }

  public String getTieClassName()
  {
    return m_tieClassName;
  }

  public void setServiceNamespaceUri(String uri)
  {
    m_serviceNamespaceURI = uri;
  }

  public void setServiceLocalPart(String localpart)
  {
    m_serviceLocalPart = localpart;
  }

  public boolean hasServiceName()
  {
    // Both parts are required. Setting only one of them still leaves getServiceName null.
    return m_serviceNamespaceURI != null && m_serviceLocalPart != null;
  }

  public QName getServiceName()
  {
    return hasServiceName() ? new QName(m_serviceNamespaceURI, m_serviceLocalPart) : null;
  }

  public QName getWsdlService()
  {
    // Same value as getServiceName. It comes from the deployment service-qname or the port
    // component, whichever was applied last.
    return this.getServiceName();
  }

  /**
   * Return the service-api-impl / port component / name
   *
   * @return   getEndpointName()
   */
  public String getName()
  {
    return getEndpointName();
  }

  public void setSoapVersion(String version)
  {
    m_soapVersion = version;
  }

  public String getSoapVersion()
  {
    return m_soapVersion;
  }

  public boolean isRestSupported()
  {
    return m_restSupport;
  }

  public void setRestSupported(boolean enabled)
  {
    m_restSupport = enabled;
  }

  public boolean isSoapSupported()
  {
    return m_soapSupport;
  }

  public void setSoapSupported(boolean enabled)
  {
    m_soapSupport = enabled;
  }

  public boolean isMtomSupported()
  {
    // A null setting is read as false.
    return mtomSupport!=null ? mtomSupport.booleanValue() : false;
  }

  public Boolean getMtomSupported()
  {
    return mtomSupport;
  }

  public void setMtomSupported(Boolean enabled)
  {
    mtomSupport = enabled;
  }

  public Integer getMtomThreshold()
  {
    return mtomThreshold;
  }

  public void setMtomThreshold(int threshold)
  {
    mtomThreshold = threshold;
  }

  public WebServiceEndpointRuntimeData getRuntimeData()
  {
    return m_runtimeData;
  }

  public void setRuntimeData(
    WebServiceEndpointRuntimeData runtimeData)
  {
    m_runtimeData = runtimeData;
  }

  public long getMaxRequestSize()
  {
    return m_maxRequestSize;
  }

  public void setMaxRequestSize(long maxRequestSize)
  {
    m_maxRequestSize = maxRequestSize;
  }

  public void setEndpointAddressSubContextURI(String uri)
  {
    // A null argument clears the sub-context, so the default slash-plus-name path applies again.
    if(uri==null)
    {
      m_endpointAddressSubContextUri = null;
      return;
    }

    // Adds a leading slash when it is missing: svc becomes /svc, and /a/b stays /a/b.
    m_endpointAddressSubContextUri = uri.startsWith("/") ? uri : "/"+uri;
    if(isRestSupported() &&
        uri.endsWith("/*"))
      m_endpointAddressSubContextUri = m_endpointAddressSubContextUri.substring(0, m_endpointAddressSubContextUri.length()-2);
  }

  public String getEndpointAddressSubContextUriNoDefault()
  {
    // Returns the raw value, possibly null, with no default path.
    return m_endpointAddressSubContextUri;
  }

  public String getEndpointAddressSubContextUri()
  {
    if (m_endpointAddressSubContextUri != null)
    {
      return m_endpointAddressSubContextUri;
    }
    // Default path: endpoint OrderPort gives /OrderPort.
    return "/" + getEndpointName();
  }

  public void setEndpointAddressURL(URL url)
  {
    m_endpointAddressURL = url;
    // The URL must not be null. Its path replaces the cached address, so getEndpointAddressURI
    // returns it from then on.
    m_endpointAddressURI = url.getPath();
  }

  public void setEndpointAddressURI(String uri)
  {
    m_endpointAddressURI = uri;
  }

  public boolean hasEndpointAddressURI()
  {
    // Checks only the cached field, so it is false until an address has been set or
    // getEndpointAddressURI has computed one.
    return (m_endpointAddressURI != null) && (m_endpointAddressURI.length() > 0);
  }

  public String getEndpointAddressURI()
  {
    // Computed once and cached. Later changes to the context root or sub-context have no effect
    // unless setEndpointAddressURI or setEndpointAddressURL is called. Requires a parent web
    // service on the first call.
    if (m_endpointAddressURI == null)
    {
      WebServicesDescriptor wsd = getWebService().getWebServicesDescriptor();
      // A blank context root counts as none. Example: context root /ctx, no sub-context and
      // endpoint OrderPort give /ctx/OrderPort.
      if(wsd != null && wsd.getContextRoot() != null && wsd.getContextRoot().trim().length() > 0)
            m_endpointAddressURI = wsd.getContextRoot() + getEndpointAddressSubContextUri();
      else
        m_endpointAddressURI = getEndpointAddressSubContextUri(); // default sub context
    }

    return m_endpointAddressURI;
  }

  public void setDimeEncode(boolean dimeEncode)
  {
    m_dimeEncode = dimeEncode;
  }

  public boolean isDimeEncode()
  {
    return m_dimeEncode;
  }

  public String getJndiDestinationName()
  {
    return m_jndiDestinationName;
  }

  public void setJndiDestinationName(String jndiDestinationName)
  {
    m_jndiDestinationName = jndiDestinationName;
  }

  public String getJndiConnectionFactoryName()
  {
    return m_jndiConnectionFactoryName;
  }

  public void setJndiConnectionFactoryName(String jndiConnectionFactoryName)
  {
    m_jndiConnectionFactoryName = jndiConnectionFactoryName;
  }

  public URL getEndpointAddressURL()
  {
    return m_endpointAddressURL;
  }

  public void setImplementorType(String implementorType)
  {
    m_implementorType = implementorType;
  }

  public String getImplementorType()
  {
    return m_implementorType;
  }

  public void setXMLNamespace(String name, String value)
  {
      // Rebuilds the table if cleanUp dropped it.
      if(this.m_xmlNamespace == null)
        m_xmlNamespace = new HashMap<String, String>();
      m_xmlNamespace.put(name, value);
  }

  public String getXMLNamespace(String name)
  {
      // Empty string once the table has been dropped. While the table exists, an unknown name
      // gives null.
      if( this.m_xmlNamespace == null)
         return "";
      return m_xmlNamespace.get(name); 
  }

  public boolean hasServletImplClass()
  {
    return m_servletImplClassName != null;
  }

  public void setServletImplClassName(String implClassName)
  {
      // Only the first name is kept, and later calls are ignored.
      if (m_servletImplClassName == null) 
      { 
          m_servletImplClassName = implClassName; 
      } 
  }

  public String getServletImplClassName()
  {
    return m_servletImplClassName;
  }

  public void setEJBImplClassName(String implClassName)
  {
    // Also first-wins: an EJB class name already on the port component is never replaced.
    if (this.getEJBImplClassName() == null)
    {
      m_portComponent.setEJBImplClassName(implClassName);
    }
  }

  public String getEJBImplClassName()
  {
    return m_portComponent.getEJBImplClassName();
  }

  public List getWebServicesSecurityConstraints()
  {
    // With no constraints, the immutable Collections.EMPTY_LIST is returned. Otherwise the live
    // list is returned, and changes to it affect this endpoint.
    if(m_webServiceSecurityConstraints==null)
      return Collections.EMPTY_LIST;
    return m_webServiceSecurityConstraints;
  }

  public void removeWebServiceSecurityConstraint(int pos)
  {
    if(m_webServiceSecurityConstraints==null)
      return;
    // An index outside the list throws IndexOutOfBoundsException, as List.remove does.
    m_webServiceSecurityConstraints.remove(pos);
  }

  public void addWebServiceSecurityConstraint(WebServiceSecurityConstraint constraint)
  {
    if (m_webServiceSecurityConstraints == null)
      m_webServiceSecurityConstraints = new ArrayList<WebServiceSecurityConstraint>();

    m_webServiceSecurityConstraints.add(constraint);
  }

  /**
   * Convenience builder: each entry of roleNames is cast to String and added as a role. A null
   * list adds no roles.
   */
  public void addWebServiceSecurityConstraint(String displayName,
                                              boolean isSOAPPort,
                                              boolean isWSDLURL,
                                              String transportGuarantee,
                                              List roleNames)
  {
    WebServiceSecurityConstraint constraint = new WebServiceSecurityConstraint();
    constraint.setDisplayName(displayName);
    constraint.setSOAPPort(isSOAPPort);
    constraint.setWSDLURL(isWSDLURL);
    constraint.setTransportGuarantee(transportGuarantee);
    if(roleNames!=null)
    {
      Iterator iter = roleNames.iterator();
      while(iter.hasNext())
        constraint.addRoleName((String)iter.next());
    }
    addWebServiceSecurityConstraint(constraint);
  }

  public String getServletClassName()
  {
    // An explicit databinding mode decides first: jaxws in any case selects the provider servlet,
    // and any other non-empty mode selects a JAX-RPC servlet.
    if (databindingMode != null && !databindingMode.equals(""))
    {
      if (databindingMode.equalsIgnoreCase("jaxws"))
      {
        return (PROVIDER_SERVLET_NAME);
      }
      else
      {
        return (m_singleThreaded ? SOAP_SINGLE_THREAD_SERVLET_NAME : SOAP_SERVLET_NAME);
      }
    }

    // With no mode set, Java EE 5 port components use the provider servlet.
    if (m_portComponent != null && m_portComponent.isJavaEE5())
    {
      return (PROVIDER_SERVLET_NAME);
    }
    // Otherwise the single-threaded flag chooses between the two JAX-RPC servlets.
    return (m_singleThreaded ? SOAP_SINGLE_THREAD_SERVLET_NAME : SOAP_SERVLET_NAME);
  }

  public void setSingleThreaded(boolean singleThreaded)
  {
    m_singleThreaded = singleThreaded;
  }

  public boolean isSingleThreaded()
  {
    return m_singleThreaded;
  }

  public boolean hasHandlers()
  {
    return !(m_portComponent.getHandlers().isEmpty());
  }
  public void addHandler(Handler handler)
  {
    m_portComponent.addHandler(handler);
  }
  public void removeHandler(Handler handler)
  {
    m_portComponent.removeHandler(handler);
  }
  public void removeHandlerByName(String handlerName)
  {
    // Removes only the first handler with a matching name, through the iterator so the port
    // component's list changes in place.
    Iterator iter = m_portComponent.getHandlers().iterator();
    while(iter.hasNext())
    {
      Handler h = (Handler)iter.next();
      if(h.getName().equals(handlerName))
      {
        iter.remove();
        break;
      }
    }
  }
  public List<Handler> getHandlerChain()
  {
    return m_portComponent.getHandlers();
  }

  public void setModuleName(String moduleName)
  {
    // Module and application names are stored on the parent web service and shared by all its
    // endpoints. A parent has to be set.
    this.getWebService().setJ2EEModuleName(moduleName);
  }

  public String getModuleName()
  {
    return this.getWebService().getJ2EEModuleName();
  }

  public void setApplicationName(String name)
  {
    this.getWebService().setApplicationName(name);
  }

  public String getApplicationName()
  {
    return this.getWebService().getApplicationName();
  }

  /**
   * Parses a QName written as {namespaceURI}localPart.
   *
   * @param qname  the encoded QName
   * @return       the QName, or null if the string is not in that form
   */
  private QName decodeQName(String qname)
  {
    QName rtn = null;
    // Uses the first { and the first }. {urn:a}Port gives namespace urn:a and local name Port, and
    // text before the { is ignored. A string without both braces, such as Port, gives null.
    if (qname != null && (qname.indexOf('{') != -1) &&
      (qname.indexOf('}') != -1))
    {
      String nsuri = qname.substring(qname.indexOf('{') + 1,
                                     qname.indexOf('}'));
      // Everything after the first } becomes the local name.
      String localName = qname.substring(qname.indexOf('}') + 1);
      rtn = new QName(nsuri, localName);
    }

    return rtn;
  }

  public String getRuntimeXML()
  {
    String result = null;
    Element oraclePortComponent = getDescriptorElement();
    if (oraclePortComponent != null)
    {
      // Looks only in the descriptor element kept by processOraclePortComponent. Null is returned
      // when there is no element or no runtime child.
      Element runtimeElement = XMLUtil.getElementByName(oraclePortComponent, ELEMENT_RUNTIME);
      if (runtimeElement != null)
      {
        try
        {
          // Uses print from the parser's XMLElement, so the descriptor element must be that type,
          // or the cast throws ClassCastException.
          StringWriter writer = new StringWriter();
          ((XMLElement)runtimeElement).print(writer);
          result = writer.toString();
        }
        catch (IOException e)
        {
          // A write failure is logged, with the stack trace at FINE, and the method returns null.
          ServerMessages.severeErrorWritingEndpointRuntimeConfig(getEndpointName(), 
                                                                 e.getMessage());
          if (ServerMessages.getLogger().isLoggable(Level.FINE))
          {
            ServerMessages.getLogger().log(Level.FINE, e.getMessage(), e);
          }
        }
      }
    }
    return result;
  }

  public String getUddiPublicationXML(String indentation)
  {
	  boolean goodMetadata = false;
      // The buffer starts with the indentation, so when there is no mapping the method returns
      // just the indentation.
      StringBuffer buf = new StringBuffer(indentation);
      String innerIndentation = indentation + "  ";
      if(uddiPublicationMapping != null)
      {
          buf.append("<" + ELEMENT_UDDI_PUBLICATION + ">\n");

          if(!this.empty(uddiPublicationMapping.getServiceName()))
          {
              buf.append(innerIndentation);
              buf.append("<serviceName>" + uddiPublicationMapping.getServiceName() + "</serviceName>\n");
              goodMetadata = true;
          }
          // This check runs after the service name check and clears the flag when the business key
          // is blank. Output is kept only when both are non-blank: a mapping with a service name
          // but no business key logs a warning and returns an empty string.
          if(!this.empty(uddiPublicationMapping.getBusinessKey()))
          {
              buf.append(innerIndentation);
              buf.append("<businessKey>" + uddiPublicationMapping.getBusinessKey() + "</businessKey>\n");
          }
          else
          	  goodMetadata = false;

          if(!this.empty(uddiPublicationMapping.getDescription()))
          {
              buf.append(innerIndentation);
              buf.append("<description>" + uddiPublicationMapping.getDescription() + "</description>\n");
          }

          if(!this.empty(uddiPublicationMapping.getServiceKey()))
          {
              buf.append(innerIndentation);
              buf.append("<serviceKey>" + uddiPublicationMapping.getServiceKey() + "</serviceKey>\n");
          }

          if(!this.empty(uddiPublicationMapping.getDisplayName()))
          {
              buf.append(innerIndentation);
              buf.append("<displayName>" + uddiPublicationMapping.getDisplayName() + "</displayName>\n");
          }

          if(!this.empty(uddiPublicationMapping.getPublisher()))
          {
              buf.append(innerIndentation);
              buf.append("<publisher>" + uddiPublicationMapping.getPublisher() + "</publisher>\n");
          }

          if(!this.empty(uddiPublicationMapping.getVersion()))
          {
              buf.append(innerIndentation);
              buf.append("<version>" + uddiPublicationMapping.getVersion() + "</version>\n");
          }

          if(!this.empty(uddiPublicationMapping.getLifecycle()))
          {
              buf.append(innerIndentation);
              buf.append("<lifecycle>" + uddiPublicationMapping.getLifecycle() + "</lifecycle>\n");
          }

          if(!this.empty(uddiPublicationMapping.getScope()))
          {
              buf.append(innerIndentation);
              buf.append("<scope>" + uddiPublicationMapping.getScope() + "</scope>\n");
          }

          if(!this.empty(uddiPublicationMapping.getCompatibility()))
          {
              buf.append(innerIndentation);
              buf.append("<compatibility>" + uddiPublicationMapping.getCompatibility() + "</compatibility>\n");
          }

          if(!this.empty(uddiPublicationMapping.getSynchronicity()))
          {
              buf.append(innerIndentation);
              buf.append("<synchronicity>" + uddiPublicationMapping.getSynchronicity() + "</synchronicity>\n");
          }

          List<UDDIKeyedReferenceMapping> references = uddiPublicationMapping.getReferences();
          if(references != null && references.size() > 0)
          {
        	  for(UDDIKeyedReferenceMapping keyrm : references)
              {
                  // A reference is written only when the entry is non-null and both its key name
                  // and key value are non-blank.
                  if(keyrm != null && !this.empty(keyrm.getKeyName()) && !this.empty(keyrm.getKeyValue()))
                  {
                      buf.append(innerIndentation);
                      buf.append("<reference keyName=\"").append(keyrm.getKeyName());
                      buf.append("\" keyValue=\"").append(keyrm.getKeyValue()).append("\" />\n");
                  }
              }
          }

          buf.append(indentation);
          buf.append("</" + ELEMENT_UDDI_PUBLICATION + ">\n");
      }

	  // Reached with a mapping that lacks a service name or a business key. The rendered text is
	  // thrown away.
	  if(this.uddiPublicationMapping != null && !goodMetadata)
	  {
	      CommonMessages.warningMessage("UDDI publication information invalid");
		  return new String();
	  }
	  else
	      return buf.toString();
  }
  
  public String getWSATConfigXML(String indentation)
  {
	WSATConfig config = getWSATConfig();
	// Empty string when no WS-AT configuration is stored on the port component.
	if(config == null)
	  return "";
	  
	return config.getWSATConfigElement(indentation);
  }
    
  public String getPolicyReferenceXML(String indentation)
  {
    StringBuffer buf = new StringBuffer();
    String innerIndentation = indentation+"  ";

    if(!m_policyRefs.isEmpty())
    {
      buf.append(indentation);
      buf.append("<"+ELEMENT_POLICY_REFS);
      // The metadata-complete attribute is written only when it is true, since false is the value
      // read back when it is absent.
      if(m_policyRefs.isMetadataComplete())
      {
        buf.append(" "+ATTRIBUTE_METADATA_COMPLETE+"=\"true\"");
      }
      buf.append(">\n");

      // Each reference is written on its own line, at one more level of indentation. With no
      // references the whole method returns an empty string.
      Iterator<PolicyReference> iter = m_policyRefs.getPolicyReferences().iterator();
      while(iter.hasNext())
      {
        buf.append(innerIndentation);
        buf.append(toXML(iter.next()));
        buf.append("\n");
      }
      buf.append(indentation);
      buf.append("</"+ELEMENT_POLICY_REFS+">\n");
    }

    return buf.toString();
  }

  private static String toXML(PolicyReference pr)
  {
    try
    {
      // Builds the element in a brand-new DOM document and turns it into text. If no document can
      // be created, the stack trace is printed and an empty string is returned.
      return XMLUtil.element2String(pr.toElement(XMLUtil.newDocument()));
    }
    catch(ParserConfigurationException e)
    {
      e.printStackTrace();
      return "";
    }
  }

  public String getOperationsXML(String indentation)
  {
    String result = null;
    String innerIndentation = indentation +"  ";
    // Walks allOperations, not the input-type map, so operations that share an input type are all
    // written.
    if(this.getAllOperations().size() > 0)
    {
      StringBuffer buf = new StringBuffer(indentation);
      buf.append("<"+ELEMENT_OPERATIONS+">\n");
      // Each operation writes its own XML at the inner indentation. The cast holds because every
      // addOperation variant stores WebServiceOperation.
      Iterator iter = allOperations.values().iterator();
      while (iter.hasNext())
      {
        buf.append(((WebServiceOperation)iter.next()).toXML(innerIndentation));  
      }
      buf.append(indentation + "</"+ELEMENT_OPERATIONS+">\n"); 
      result = buf.toString();
    }
    return (result == null ? "" : result);  
  }


  public Level getLoggingLevel()
  {
    return m_loggingLevel;
  }

  public void setLoggingLevel(Level level)
  {
    m_loggingLevel = level;
  }

  public String getDatabindingMode()
  {
    return databindingMode;
  }

  public void setDatabindingMode(String databindingMode)
  {
    //  JAXWS or JAXRPC
    this.databindingMode = databindingMode;
  }

  /**
   * Return the Definition object of WSDL.
   * @returns javax.wsdl.Definition object
   */
  public Definition getWSDLDefinition()
  {
     try
     {
        // Read once and cached. Any failure while reading is logged, and null is returned.
        if (m_definition == null)
        {
          m_definition = WSDLUtils.getWSDLDefinition(this.getWSDL());
        }
      }
      catch (Exception e)
      {
        // m_definition stays null after a failure, so the next call tries to read the WSDL again.
        CommonMessages.severeCannotReadWSDL(e);
      }
      return m_definition;
  }



  ///////////////////////////
  //Policy Manage Support
  //////////////////////////
  public void setPolicyReferences(List<Map<String, String>> policyReferences)
  {
    // The whole set is replaced by a new object before the list is read, so the metadata-complete
    // flag and the lists parsed earlier are thrown away.
    m_policyRefs = new PolicyReferences();

    Iterator<Map<String, String>> iter = policyReferences.iterator();
    while(iter.hasNext())
    {
      Map<String, String> policyRef = iter.next();
      String uri = policyRef.get("URI");
      String category = policyRef.get("category");
      String enabled = policyRef.get("enabled");
      PolicyReference policyReference = null;
      // Each map needs the keys URI and category; enabled is optional. A missing key throws,
      // leaving the references read so far in place and notifying no listener.
      if(category==null||uri==null)
        throw new IllegalArgumentException("category and uri must be provided");

      policyReference = new PolicyReference(uri, category, enabled);
      m_policyRefs.addPolicyReference(policyReference);
    }

    //fire policy change event
    firePolicyChangeEvent();
  }


  public Collection<Map<String, String>> getPolicyReferences()
  {
    List<Map<String, String>> result = new ArrayList<Map<String, String>>();
    // Returns a new list with one map per reference, built with toMap, and an empty list when
    // there are no references.
    if(!m_policyRefs.isEmpty())
    {
      Iterator<PolicyReference> iter = m_policyRefs.getPolicyReferences().iterator();
      while(iter.hasNext())
      {
        PolicyReference policyRef = iter.next();
        result.add(policyRef.toMap());
      }
    }
    return result;
  }

  public PolicyReferences getPolicyReferencesModel()
  {
    return getPolicyRefs();
  }

  public PolicyReferences getPolicyRefs()
  {
    return m_policyRefs;
  }

  public void attachPolicyReference(String uri, String category)
  {
    this.attachPolicyReference(uri, category, null);
  }

  public void attachPolicyReference(String uri, String category, String enabled)
  {
    if(category==null||uri==null)
      throw new IllegalArgumentException();
    this.attachPolicyReference(new PolicyReference(uri, category, enabled));
  }

  public void attachPolicyReference(Map<String, String> policyReference)
    throws IllegalArgumentException
  {
    if(policyReference==null)
      throw new IllegalArgumentException("Policy reference must not be null.");
    // Only the URI and category keys are read. An enabled entry in the map is not passed on.
    String uri = policyReference.get("URI");
    String category = policyReference.get("category");
    this.attachPolicyReference(uri, category);
  }

  public void attachPolicyReference(PolicyReference policyReference)
    throws IllegalArgumentException
  {
    if(policyReference==null)
      throw new IllegalArgumentException("Policy reference must not be null.");

    String uri = policyReference.getURI();
    // A reference without a URI is refused before it is added.
    if(uri==null)
      throw new IllegalArgumentException("Policy reference must have a valid URI.");

    m_policyRefs.addPolicyReference(policyReference);
    //fire policy change event
    firePolicyChangeEvent();
  }

  public void removePolicyReference(String uri)
  {
    // Listeners are notified even when no reference has this URI.
    if(m_policyRefs.hasUri(uri))
    {
      m_policyRefs.removePolicyReference(uri);
    }

    //fire policy change event
    firePolicyChangeEvent();
  }


  public void setPolicyReferenceStatus(String uri, boolean enabled)
  {
    if(!m_policyRefs.isEmpty())
    {
      Iterator<PolicyReference> iter = m_policyRefs.getPolicyReferences().iterator();
      while(iter.hasNext())
      {
        PolicyReference policyRef = iter.next();
        // Matches by exact URI. References whose state already equals the requested one are left
        // alone.
        if(policyRef.getURI().equals(uri))
        {
          // A reference whose state differs is removed and attached again with the new value.
          // Listeners hear one event for the removal, one for the attach and one more at the end;
          // when nothing changes, only the final event fires.
          if(policyRef.isEnabled()!=enabled)
          {
            removePolicyReference(uri);
            attachPolicyReference(policyRef.getURI(), policyRef.getCategory(), Boolean.toString(enabled));
          }
        }
      }
    }

    //fire policy change event
    firePolicyChangeEvent();
  }

  public String getPolicyReferenceStatus(String uri)
  {
    if(!m_policyRefs.isEmpty())
    {
      Iterator<PolicyReference> iter = m_policyRefs.getPolicyReferences().iterator();
      while(iter.hasNext())
      {
        PolicyReference policyRef = iter.next();
        // Returns true or false as text for the first reference with this URI, and null when none
        // matches or the set is empty.
        if(policyRef.getURI().equals(uri))
          return Boolean.toString(policyRef.isEnabled());
      }
    }

    return null;
  }

  public void registerPolicyChangeNotificationListener(PolicyChangeNotificationListener listener)
  {
    // No duplicate check: a listener registered twice is notified twice per change.
    m_listeners.add(listener);
  }

  private void firePolicyChangeEvent()
  {
    Iterator<PolicyChangeNotificationListener> iter = m_listeners.iterator();
    while(iter.hasNext())
    {
      // Runs on the calling thread. An exception from a listener propagates and skips the
      // listeners after it.
      iter.next().policyChanged();
    }
  }

  //merge the existing model with another policyreferences object
  public void mergePolicyReference(PolicyReferences policyReferences)
  {
    // Listeners are not notified of a merge.
    m_policyRefs.merge(policyReferences, false);
  }

  public List<Element> getPolicyReferences(Document doc)
  {
      return m_policyRefs.toElementList(doc);
  }

  public boolean hasLegacyConfig()
  {
    Element oraclePortComponent = getDescriptorElement();
    if (oraclePortComponent != null)
    {
      // True exactly when the kept descriptor element has a runtime child, the same element
      // getRuntimeXML prints.
      Element runtimeElement = XMLUtil.getElementByName(oraclePortComponent, ELEMENT_RUNTIME);
      if (runtimeElement != null)
      {
        return true;
      }
    }
    return false;
  }

  public Map<String, String> getSoapXml()
  {
    return m_soapXml;
  }

  public void setSoapXml(Map<String, String> soapxml)
  {
    // Stores the caller's map itself, so later changes the caller makes to it are seen here.
    m_soapXml = soapxml;
  }

  public boolean getConvertCData()
  {
    return m_convertCData;
  }

  public void setConvertCData(boolean set)
  {
    m_convertCData = set;
  }

  public boolean isMexEnabled()
  {
    // Read from the parent web service, which has to be set.
    return getWebService().isMexEnabled();
  }

  public boolean isMtomEncodeFault()
  {
    return getWebService().isMtomEncodeFaultEnabled();
  }

  public boolean hasPolicyReference()
  {
    return !m_policyRefs.isEmpty();
  }

  public boolean hasMtomPolicyReference()
  {
    return m_policyRefs.hasMtom();
  }


  public PolicySubject getWsBindingModel()
  {
    // Delegates to the provider built in the constructor or by the last refreshWsBindingModel.
    return m_bindingModelProvider.getWsBindingModel();
  }

  public void refreshWsBindingModel()
  {
    // Builds a new provider from this endpoint in its current state, replacing the earlier one.
    m_bindingModelProvider = new WSBindingModelProvider(this);
  }

  public String getTopologyNodePath()
  {
      DynamicEndpointNameHelper helper = getDynamicEndpointNameHelper();
      ManagementAdapter managementAdapter =
        PlatformAdapterManager.getInstance().getManagementAdapter();
      // The name comes from the platform's management adapter, using the same naming helper as
      // getDynamicEndpointNameHelper.
      String topoName = managementAdapter.createNounName(helper);
      return topoName;
  }


    public UDDIPublicationMapping getUddiPublicationMapping() {
        return uddiPublicationMapping;
    }

    public void setUddiPublicationMapping(
        UDDIPublicationMapping uddiPublicationMapping) {
        this.uddiPublicationMapping = uddiPublicationMapping;
    }
    
    private boolean empty( String s ) { 
      // True for null and for text that is empty or only whitespace.
      return ( s == null ) || ( s.trim().length() == 0 ); }


    public void setSEIClassBytes( byte[] b )
    {
      this.seiClassBytes = b;
    }


    public byte[] getSEIClassBytes()
    {
      return this.seiClassBytes;
    }

  public void setWebServiceModelingInfo(RmiModelInfo rmiModelInfo)
  {    
    webServiceModelingInfo = rmiModelInfo;
  }

  public RmiModelInfo getWebServiceModelingInfo()
  {    
    return webServiceModelingInfo;
  }

  public String getEndpointIdentifier()
  {
    return endpointIdentifier;
  }

  public void setEndpointIdentifier(String endpointIdentifier)
  {
    this.endpointIdentifier = endpointIdentifier;
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean state)
  {
    this.m_enabled = state;
  }

  public boolean isSchemaValidateInput()
  {
    return this.m_schemaValidate;
  }

  public void setSchemaValidateInput(boolean state)
  {
    this.m_schemaValidate = state;
  }

  public Conversational getConversationMetadata()
  {
    return conversation;
  }

  public void setConversationMetadata(Conversational pConversation)
  {
    this.conversation = pConversation;
  }

  public AsyncService getAsyncService()
  {
    return asyncService;
  }

  public void setAsyncService(AsyncService asyncService)
  {
    this.asyncService = asyncService;
  }

  public List<Element> getSchemaElements()
  {
    List<Element> schemaElements = new ArrayList<Element>();
    Map<String, Element> schemas = getSchemaMap();
    Collection<Element> elements = schemas.values();
    // Copies the parsed schemas into a new list. An unreadable WSDL gives an empty list.
    if(elements!=null && elements.size() > 0)
      schemaElements.addAll(elements);

    return schemaElements;
  }

  public Map<String, Element> getSchemaMap()
  {
    Document wsdlElement = null;
    Map<String, Element> schemas = new HashMap<String, Element>();
    try
    {
      // Parses the WSDL again on every call; nothing is cached.
      wsdlElement = WSDLHelper.getWSDLDocument(getWSDL());
      SchemaHelper.populateSchemasFromWsdl(schemas, wsdlElement.getDocumentElement(), null);
    }
    catch(ParserConfigurationException e)
    {
      // Parse and read failures, including a malformed WSDL URL, are printed and not thrown. The
      // caller gets whatever schemas were collected before the failure, possibly none.
      e.printStackTrace();
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
    catch(SAXException e)
    {
      e.printStackTrace();
    }

    return schemas;
  }

  ////////////////////////////////
  ///Adding support for getting WebServiceOperation objects
  //from WSDL
  //////////////////////////////
  public void addOperation(QName portTypeQName,
                           BindingOperation bop, 
                           String soapAction,
                           String style, 
                           String use) 
  {
    Operation op = bop.getOperation();
    // The operation QName takes its namespace from the port type, not from the binding operation.
    String targetNamespace = portTypeQName.getNamespaceURI();
    Input input = op.getInput();
    Output output = op.getOutput();
    // Input and output names come from the abstract operation and may be null when it has no input
    // or output.
    QName opName = new QName(targetNamespace, op.getName());
    WebServiceOperation wsOp = new WebServiceOperation(this,
               opName,
               input == null ? null : input.getName(),
                  output == null ? null : output.getName(),
                  null,//do not set any java type here
                  use);
    // No input type is set. The model is added only to m_wsOperationModels, not to the two
    // operation maps, so getOperation, getOperations and getOperationsXML do not see it.
    WebServiceOperationModelHelper.setupWebServiceOperationModel(wsOp,
                  bop,
                  portTypeQName,
                  targetNamespace,
                  style);
    
    // The list is created on the first WSDL-derived operation. Until then, all three message
    // lookups return null.
    if (m_wsOperationModels == null) 
    {
      m_wsOperationModels = new ArrayList<WebServiceOperationModel>();  
    }
    m_wsOperationModels.add(wsOp);
  }
  
  //returns NULL if no match
  public WebServiceOperationModel getOperationModelFromInputMessage(SOAPMessage message)
  {
    // Returns null when no models have been added from WSDL. Otherwise the helper matches the
    // message against the models in the order they were added.
    if (m_wsOperationModels == null)
    {
      return null; 
    }
    
    Iterator ops = m_wsOperationModels.iterator();
    WebServiceOperationModel operation = WebServiceOperationModelHelper.getOperationModelFromInputMessage(ops, message);
    return operation;
  }
  
  public WebServiceOperationModel getOperationModelFromOutputMessage(SOAPMessage message)
  {
    if (m_wsOperationModels == null)
    {
      return null; 
    }
    
    Iterator ops = m_wsOperationModels.iterator();
    WebServiceOperationModel operation = WebServiceOperationModelHelper.getOperationModelFromOutputMessage(ops, message);
    return operation;
  }
  
  public WebServiceOperationModel getOperationModelFromFaultMessage(SOAPMessage message, QName[] faultNameReturnValue)
  {
    if (m_wsOperationModels == null)
    {
      return null; 
    }
    
    Iterator ops = m_wsOperationModels.iterator();
    WebServiceOperationModel operation = WebServiceOperationModelHelper.getOperationModelFromFaultMessage(ops, message, faultNameReturnValue);
    return operation;
  }

  public void copyDeploymentData(WebServiceEndpoint ep)
  {
    if(ep==null)
      return;

    QName serviceName = ep.getServiceName();
    // The service name is copied only when the other endpoint has both parts.
    if(serviceName != null)
    {
      setServiceLocalPart(serviceName.getLocalPart());
      setServiceNamespaceUri(serviceName.getNamespaceURI());
    }

    // Tie class and SOAP version are copied even when null, which clears the values held here.
    setTieClassName(ep.getTieClassName());
    setSoapVersion(ep.getSoapVersion());
  }

  public Properties getConfigurationProperties()
  {
      // Always null. No configuration properties are built here.
      return null;
  }

  public String getComputedEjbRef()
  {
    return computedEjbRef;
  }

  public void setComputedEjbRef(String computedEjbRef)
  {
    this.computedEjbRef = computedEjbRef;
  }

  public String getVersionID()
  {
    return endpointVersionID;
  }

  public void setVersionID(String vID)
  {
    this.endpointVersionID = vID;
  }

  public Map<String, String> getEnvelopeLimits()
  {
      return this.m_envLimit;
  }

  public void setEnvelopeLimits(Map<String, String> limit)
  {
      this.m_envLimit = limit;
  }

  public StreamingAttachmentsConfig getStreamingAttachmentsConfig()
  {
    return this.streamingConf;
  }

  public QName getOperationNameFromInputMessage(SOAPMessage soapMessage)
  {
    WebServiceOperationModel model = this.getOperationModelFromInputMessage(soapMessage);
    QName opname = null;
    if (model != null)
    {
        opname = model.getOperationName();
    }
    return opname;
  }

  public QName getOperationNameFromOutputMessage(SOAPMessage soapMessage)
  {
    WebServiceOperationModel model = this.getOperationModelFromOutputMessage(soapMessage);

    QName opname = null;
    if (model != null)
    {
        opname = model.getOperationName();
    }
    return opname;
  }

  public String getJndiNamePrefixToSaveContext() 
  {
    // Requires an async service from an async element or setAsyncService. Otherwise
    // getAsyncService returns null and this call throws.
    return this.getAsyncService().getResponseServiceRefName();
  }

    public void setWSATConfig(WSATConfig config) {
        // Stored on the port component, so getWSATConfig and getWSATConfigXML read it back from
        // there.
        this.m_portComponent.setWSATConfig(config);
    }

    public WSATConfig getWSATConfig() {
        return m_portComponent.getWSATConfig();
    }
    
  public void presentWSDL(WebServiceProcessor processor, ServletConfig servletConfig, HttpServletRequest servletRequest, OutputStream out) throws IOException, ServletException, WSDLException {
      // A presenter is built for each call from the servlet configuration.
      JAXRPCPortableWSDLPresenter wsdlPresenter = new JAXRPCPortableWSDLPresenter(servletConfig);
      // The processor must be a JAXRPCProcessor, or the cast throws ClassCastException. The WSDL
      // text is written to out through a UTF-8 writer.
      wsdlPresenter.presentWSDL((JAXRPCProcessor)processor,servletRequest,new OutputStreamWriter(out, "UTF-8"));
  }
}
