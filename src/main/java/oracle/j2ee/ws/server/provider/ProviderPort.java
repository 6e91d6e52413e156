/*
 * Holds the configuration and runtime metadata of one provider endpoint and answers the runtime's
 * questions about it, mostly through the WebServiceEndpointModel contract. Most feature queries
 * (REST, MTOM, MEX, test page, WSDL exposure, logging, schema validation, CDATA, SOAP,
 * configuration properties) use a fixed precedence: first the ServiceInvocationInfo from the
 * ProviderConfig, keyed by this port's path info; then the attached WebServiceEndpoint; then a
 * local field or a hard-coded default. WSDL operations are turned into ProviderOperation models,
 * and incoming and outgoing SOAP messages are matched against them through
 * WebServiceOperationModelHelper. Several methods dereference the ProviderConfig without a null
 * check, so setProviderConfig and setPathInfo must be called before WSDL, service-name or policy
 * lookups.
 */
package oracle.j2ee.ws.server.provider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.PolicySubject;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.j2ee.ws.common.policy.PolicyReferences;
import oracle.j2ee.ws.common.schema.SchemaHelper;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.common.wsdl.WSDLHelper;
import oracle.j2ee.ws.saaj.util.mime.StreamingAttachmentsConfig;
import oracle.j2ee.ws.server.WSBindingModelProvider;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModel;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModelHelper;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.ServiceInvocationInfo;
import oracle.webservices.WebServiceEndpointRuntimeData;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.provider.DynamicEndpointNameHelper;
import oracle.webservices.provider.ProviderConfig;
import oracle.webservices.provider.ProviderException;
import oracle.wsm.policy.wsdl.extensions.PolicyExtensionSerializer;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtensionSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ProviderPort
  extends PropertiesContainer
  implements WebServiceEndpointModel
{
  /**
   * Descriptor element searched for "policy-reference" children; hasPolicyReference reads it only
   * when no binding model provider is present.
   */
  private Element policy;
  private PolicyReferences policyReferences;
  /**
   * Operations in the order they were added; every message-to-operation lookup below iterates this
   * list in that order.
   */
  private List<ProviderOperation> operations = new ArrayList();
  
  private WebServiceEndpointRuntimeData m_runtimeData;
  private ProviderConfig m_providerConfig;
  private ProviderDescription providerDescription;
  private QName m_binding;
  private QName wsdlPort;
  private String implementationClass;
  private String m_pathInfo;
  /**
   * Default style, returned until setStyle replaces it.
   */
  private String m_style = "document";

  private QName m_webServiceName;
  private String providerName;
  private String servletLink;
  private java.net.URL  wsdl;
  /**
   * Fallback only: isJExposeTestPage uses this flag when the provider config has no
   * ServiceInvocationInfo.
   */
  private boolean	exposeTestPage = true;
  private java.util.logging.Level loggingLevel = null;
  private String ejbLink;
  private boolean implementedByEJB;
  private String topologyNodePath;
  private Definition exposedDefinition;
  /**
   * Fallback only: isExposeWSDL uses this flag when the provider config has no
   * ServiceInvocationInfo.
   */
  private boolean exposeWSDL = true;
  /**
   * The -1 default is returned by getMaxRequestSize only when there is no JAX-WS endpoint and no
   * ServiceInvocationInfo.
   */
  private long maxRequestSize = -1L;

  private WSBindingModelProvider m_bindingModelProvider = null;
  private Definition generatedWSDL;
  private WebServiceEndpoint webServiceEndpoint;
  /**
   * Starts as UNSPECIFIED, and setEnvelopingStyle maps null to UNSPECIFIED, so this field stays
   * non-null.
   */
  private MessageEnvelopingStyle envelopingStyle = MessageEnvelopingStyle.UNSPECIFIED;

  private PortURLPatternMappings contextPortMappings = null;
  private boolean isJAXWSAddressingEnabled = false;
  private boolean isJAXWSAddressingRequired = false;
  private String versionID = null;
  
  /**
   * The inherited properties table is created here, so getProperty and toString can be used on a
   * fresh port.
   */
  public ProviderPort()
  {
    this.properties = new Properties();
    // The provider receives this port, so it can read the port's state; refreshWsBindingModel
    // replaces it with a new instance.
    m_bindingModelProvider = new WSBindingModelProvider(this);
  }

  public ProviderPort(QName webServiceName) {
    this();
    m_webServiceName = webServiceName;
  }

  public void setBinding(QName binding)
  {
	m_binding = binding;
  }
  public String getPathInfo()
  {
    return this.m_pathInfo;
  }
  public void setPathInfo(String pathInfo)
  {
    this.m_pathInfo = pathInfo;
  }


  
  /**
   * Delegates to the platform's provider adapter, which resolves the application name from the
   * current ProviderConfig, possibly null if not yet set.
   */
  public String getApplicationName() {
	  return PlatformAdapterManager.getInstance().getProviderAdapter().getApplicationName(m_providerConfig);
  }

  public ProviderDescription getProviderDescription()
  {
    return this.providerDescription;
  }

  public void setProviderDescription(ProviderDescription providerDescription)
  {
    this.providerDescription = providerDescription;
  }

  public String getImplementationClassName()
  {
    return this.implementationClass;
  }

  public void setImplementationClassName(String implementationClass)
  {
    this.implementationClass = implementationClass;
  }

  public String getProviderName()
  {
    return this.providerName;
  }

  /**
   * The endpoint name is the provider name; getEndpointAddressSubContextUri falls back to it when
   * no path info is set.
   */
  public String getEndpointName()
  {
    return getProviderName();
  }

/**
 * Once a ServiceInvocationInfo exists, its answer for this path info is final, even false.
 * Otherwise a JAX-WS endpoint can only turn REST on, never off, and the enveloping style decides
 * the rest.
 */
public boolean isRestSupported() {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isRestSupported(getPathInfo());
		}
	}
	if (this.webServiceEndpoint != null && this.webServiceEndpoint.isRestSupported()) {
		return true;
	}
	if (envelopingStyle != null) {
		return envelopingStyle.isREST();
	}
	return false;
}

/**
 * Same precedence as isRestSupported, except that the attached endpoint's answer is final when
 * present, so false from it is returned as is.
 */
public boolean isMtomSupported() {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isMtomSupported(getPathInfo());
		}
	}
	if (this.webServiceEndpoint != null) {
		return this.webServiceEndpoint.isMtomSupported();
	}
	return false;
}

  
  
  public boolean isJAXWSAddressingEnabled() {
      return isJAXWSAddressingEnabled;
  }
  
  public boolean isJAXWSAddressingRequired() {
      return isJAXWSAddressingRequired;
  }

  public void setJAXWSAddressingSupport(boolean enabled, boolean required) {
      this.isJAXWSAddressingEnabled = enabled;
      this.isJAXWSAddressingRequired = required;
  }

  public void setProviderName(String providerName)
  {
    this.providerName = providerName;
  }

  public String getServletLink()
  {
    return this.servletLink;
  }

  public void setServletLink(String servletLink)
  {
    this.servletLink = servletLink;
  }

  /**
   * Needs a ProviderDescription to be set. Its service QName wins; the provider config's WSDL
   * service is used only when the description names none.
   */
  public QName getWsdlService() {
    QName serviceName = this.providerDescription.getService();
    if (serviceName == null && m_providerConfig != null)
      serviceName = m_providerConfig.getWSDLService();
    return serviceName;
  }

  public QName getPortName() {
    return this.wsdlPort;
  }

  public void setWsdlPort(QName wsdlPort)
  {
    this.wsdlPort = wsdlPort;
  }

  public boolean isJsr109Compliant()
  {
    return true;
  }

  public QName getWebServiceQName()
  {
    return this.m_webServiceName;
  }

  /**
   * QName.toString gives "{namespace}local", or just the local part when the namespace is empty;
   * getTopologyNodePath relies on this when it rebuilds a service QName.
   */
  public String getWebServiceName()
  {
    if (this.m_webServiceName == null)
      return null;
    return this.m_webServiceName.toString();
  }

  public void setImplementedByEjbComponent(boolean isEJB) {
    this.implementedByEJB = isEJB;
  }

  public boolean implementedByEjbComponent()
  {
    return this.implementedByEJB;
  }

  public Element getDescriptorElement() {
    return this.policy;
  }

  /**
   * True if the config holds either a parsed Definition or a WSDL URL for this path info;
   * m_providerConfig must be set.
   */
  public boolean hasFinalWsdl() {
    return (this.m_providerConfig.getWSDL(this.m_pathInfo) != null) || (this.m_providerConfig.getWSDLURL(this.m_pathInfo) != null);
  }

  /**
   * A WSDL URL takes priority: its file part becomes the path. Otherwise the parsed Definition's
   * document base URI is used, and with neither the result is null.
   */
  public File getWsdlFileAsFile() {
    String fileName = null;
    if (this.m_providerConfig.getWSDLURL(this.m_pathInfo) != null)
      fileName = this.m_providerConfig.getWSDLURL(this.m_pathInfo).getFile();
    else if (this.m_providerConfig.getWSDL(this.m_pathInfo) != null)
      fileName = this.m_providerConfig.getWSDL(this.m_pathInfo).getDocumentBaseURI();
    return fileName != null ? new File(fileName) : null;
  }

  /**
   * An in-memory Definition is serialized into a byte stream. Otherwise the WSDL file is opened,
   * and a missing file yields null rather than an exception.
   */
  public InputStream getWsdlAsStream() throws IOException
  {
    InputStream is = null;
    if (this.m_providerConfig.getWSDL(this.m_pathInfo) != null) {
      is = getStreamFromDefinition(this.m_providerConfig.getWSDL(this.m_pathInfo));
    }
    else {
      try {
        is = new FileInputStream(getWsdlFileAsFile());
      }
      catch (FileNotFoundException e) {
      }
    }
    return is;
  }

  /**
   * Writes the whole Definition into a memory buffer through the named WSDL factory implementation
   * and wraps any WSDLException in a ProviderException.
   */
  private InputStream getStreamFromDefinition(Definition def) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl").newWSDLWriter().writeWSDL(def, out);
    }
    catch (WSDLException e) {
      throw new ProviderException(e);
    }
    return new ByteArrayInputStream(out.toByteArray());
  }

  public String getImplementorType()
  {
    return "java-class";
  }

  /**
   * Prefixes a slash only when it is missing, e.g. path info "orders" gives "/orders" and
   * "/orders" stays as is. With no path info, a provider named "Echo" gives "/Echo".
   */
  public String getEndpointAddressSubContextUri()
  {
    if (this.m_pathInfo != null) {
      return this.m_pathInfo.startsWith("/") ? this.m_pathInfo : new StringBuilder().append("/").append(this.m_pathInfo).toString();
    }
    return new StringBuilder().append("/").append(getEndpointName()).toString();
  }

  public String getStyle()
  {
    return this.m_style;
  }

  public void setStyle(String style)
  {
    this.m_style = style;
  }

  public WebServiceEndpointRuntimeData getRuntimeData()
  {
    return this.m_runtimeData;
  }

  /**
   * Unlike most flags here, MEX defaults to enabled when neither a ServiceInvocationInfo nor a
   * JAX-WS endpoint is available.
   */
  public boolean isMexEnabled() {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isMexEnabled(getPathInfo());
		}
	}
	if (this.webServiceEndpoint != null) {
		return this.webServiceEndpoint.isMexEnabled();
	}
	return true;
}
  
  public boolean isMtomEncodeFault()
  {
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.isMtomEncodeFault();
    }
    return false;
  }

  public void setRuntimeData(WebServiceEndpointRuntimeData runtimeData)
  {
    this.m_runtimeData = runtimeData;
  }

  /**
   * Reads only the provider config, unlike getWsdlService, which prefers the ProviderDescription;
   * m_providerConfig must be set.
   */
  public javax.xml.namespace.QName getServiceName()
  {
    return this.m_providerConfig.getWSDLService();
  }

  public javax.xml.namespace.QName getBindingName()
  {
    return this.m_binding;
  }

  public void setDescriptorElement(Element policy2) {
    this.policy = policy2;
  }

  public void setExposeTestPage(boolean exposeTP) {
	  this.exposeTestPage = exposeTP;
  }
  
  /**
   * The invocation info's per-path setting overrides the flag set by setExposeTestPage; the flag
   * only counts when no invocation info exists.
   */
  public boolean isJExposeTestPage() {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isTestpageEnabled(getPathInfo());
		}
	}
	return this.exposeTestPage;
  }
  
  public void setExposeWSDL(boolean exposeWSDL) {
	  this.exposeWSDL = exposeWSDL;
  }
  
  
  public boolean isExposeWSDL() {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isWsdlEnabled(getPathInfo());
		}
	}
	return this.exposeWSDL;
  }
  

  public void setMaxRequestSize(long maxRequestSize) {
    this.maxRequestSize = maxRequestSize;
  }
  
  /**
   * Unlike the other lookups, a JAX-WS endpoint is checked first here, before the invocation info;
   * the local value, -1 unless set, is the last fallback.
   */
  public long getMaxRequestSize() {
	if (isJaxwsEndpoint()) {
		return this.webServiceEndpoint.getMaxRequestSize();
	}
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.getMaxRequestSize(getPathInfo());
		}
	}
	return this.maxRequestSize;
	
  }

  public void setWSDL(URL url) {
	wsdl = url;
  }

  public URL getWSDL() throws MalformedURLException {
	return wsdl;
  }

  /**
   * Debug dump of the identifying fields and every property name/value pair, one per line; the
   * properties block is skipped when empty.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\n[debug]-------------");
    sb.append("\n[debug] ProviderPort:");
    sb.append("\n[debug]  wsdlPort            : " + this.wsdlPort);
    sb.append("\n[debug]  implementationClass : " + this.implementationClass);
    sb.append("\n[debug]  providerName        : " + this.providerName);
    sb.append("\n[debug]  servletLink         : " + this.servletLink);

    if (this.properties.size() != 0) {
      sb.append("\n[debug]  Properties:");
      for (Iterator itr = getPropertyNames(); itr.hasNext(); ) {
        String apName = (String)itr.next();
        sb.append("\n[debug] ");

        sb.append("    " + apName + " : " + getProperty(apName));
      }

    }

    sb.append("\n[debug]-------------");

    return sb.toString();
  }

  public Collection getOperations() {
	return this.operations;
  }
 

  /**
   * Builds but does not store an operation; the public addOperation stores it. Only the first
   * ordered part of the input message names the input element. With no parts, or a part without an
   * element name, that name stays null. A missing output message, as in a one-way operation, gives
   * a null output name.
   */
  private ProviderOperation addOperation(String namespaceURI, Operation op, String soapAction,  String style) {
      Message inputMessage = op.getInput().getMessage();
      String inputMessagePartElementName = null;
      List parts = inputMessage.getOrderedParts(null);
      if (parts.size() > 0){
	     Part part = (Part) parts.get(0);
	     if (part != null) {
		     QName qname = part.getElementName();
		     if (qname != null) {
			inputMessagePartElementName = qname.getLocalPart();
		     }
	    }	  
     }
    ProviderOperation providerOp = 
	new ProviderOperation(this,
	new QName(op.getName()),
	inputMessage.getQName().getLocalPart(),
	(op.getOutput()!=null && op.getOutput().getMessage()!=null)
	 ? op.getOutput().getMessage().getQName().getLocalPart() : null,
	 null,
	 soapAction, 
	 style,
  	 inputMessagePartElementName);
    
    return providerOp;
  }
    

  /**
   * Adds an operation that has only a name, without message names, SOAP action or style, so
   * message-based lookups have little to match it on.
   */
  public void addOperation (QName name) {
      this.operations.add(new ProviderOperation(this, 
								name, null, null,
								null));
  }
  public void setWebServiceName(QName webServiceName)
  {
    this.m_webServiceName = webServiceName;
  }

  public void setProviderConfig(ProviderConfig providerConfig) {
    this.m_providerConfig = providerConfig;
  }

  /**
   * A configured level string is parsed with Level.parse, e.g. "FINE" gives Level.FINE; the text
   * "NULL" in any case is treated as unset. An unrecognized name makes Level.parse throw
   * IllegalArgumentException.
   */
  public java.util.logging.Level getLoggingLevel()
  {
	if (this.m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			String level = info.getLoggingLevel(getPathInfo());
			if ((level != null) && (!level.equalsIgnoreCase("NULL"))) {
				return java.util.logging.Level.parse(level);
			}
		}
	}
	return this.loggingLevel;
  }

  public void setLoggingLevel(java.util.logging.Level level) {
    this.loggingLevel = level;
  }

  /**
   * A definition set through setWSDLDefintion overrides the one cached in the provider config for
   * this path info.
   */
  public javax.wsdl.Definition getWSDLDefinition() {
    Definition def = this.exposedDefinition;

    if (def == null) {
      def = this.m_providerConfig.getWSDL(this.m_pathInfo);
    }

    return def;
  }

  public void setWSDLDefintion(Definition def) {
    this.exposedDefinition = def;
  }

  public boolean hasPolicyReference() {
    return hasPolicyReference(null);
  }

  /**
   * With a path info, only the dynamic service's binding model counts. Without one, the port's
   * binding model is searched for WS-Policy 2004/09 PolicyReference elements. The descriptor's
   * "policy-reference" elements are checked only when no binding model provider exists.
   */
  public boolean hasPolicyReference(String pathInfo) {
    if (pathInfo != null) {
      return getDynamicServicePolicy(pathInfo) != null;
    }

    if (this.m_bindingModelProvider != null) {
      PolicySubject model = this.m_bindingModelProvider.getWsBindingModel();
      if (model != null) {
        Element modelElement = model.getElement(null);
        NodeList nl = modelElement.getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "PolicyReference");

        if ((nl != null) && (nl.getLength() > 0))
          return true;
      }
    }
    else if (this.policy != null) {
      NodeList nl = this.policy.getElementsByTagName("policy-reference");

      if ((nl != null) && (nl.getLength() > 0)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Computed once and cached, but only when a provider config exists. A "topology.node.path"
   * configuration property is returned directly and never cached. Otherwise a dynamic name helper
   * for the port is tried, and failing that one is built from app name, EJB flag, module name,
   * service QName and provider name. The management adapter turns it into the cached noun name.
   */
  public String getTopologyNodePath() {
    if ((this.topologyNodePath == null) && (this.m_providerConfig != null)) {
      DynamicEndpointNameHelper helper = null;
      Properties props = null;
      ServiceInvocationInfo sinfo = m_providerConfig.getServiceInvocationInfo();
      if (sinfo != null) {
      	props = sinfo.getConfigurationProperties(getPathInfo());
      }
      if (props != null) {
          String topologyNodePath = (String)props.get("topology.node.path");
          if (topologyNodePath != null) {
              return topologyNodePath;
          }		
      }
      // The dynamic helper is looked up by the port's local name; without a port name this stays
      // null and the fallback below is used.
      QName portName = getPortName();
      if (portName != null) {
        helper = this.m_providerConfig.getDynamicEndpointNameHelper(getPathInfo(), getPortName().getLocalPart());
      }

      // no dynamic helper available: derive the endpoint name from the service and provider
      if (helper == null) {
        // Service name fallback chain: config service, then this port's web service QName. If that
        // has no namespace, the port's namespace is borrowed, e.g. "EchoService" with port
        // {urn:x}EchoPort becomes {urn:x}EchoService.
        QName serviceName = getServiceName();
        if (serviceName == null) {
          serviceName = getWebServiceQName();
          if (!QNameUtils.hasNamespace(serviceName)) {
            QName qn = getPortName();
            if (qn != null) {
              serviceName = new QName(qn.getNamespaceURI(), getWebServiceName());
            }

          }

        }

        // A ProviderDescription with a description name overrides every service name chosen above.
        if (getProviderDescription() != null) {
          if (getProviderDescription().getDescriptionName() != null) {
            serviceName = QNameUtils.getQuestionableQName(getProviderDescription().getDescriptionName());
          }

        }

        helper = new WebServiceEndpointNameHelper(this.m_providerConfig.getProperty("ws.provider.app.name"), 
          implementedByEjbComponent(), 
          this.m_providerConfig.getProperty("ws.provider.module.name"), 
          serviceName, 
          getProviderName());
      }

      // The result is stored in the field, so later calls skip the lookup until
      // setTopologyNodePath changes it.
      ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
      this.topologyNodePath = managementAdapter.createNounName(helper);
    }
    return this.topologyNodePath;
  }

  public void setTopologyNodePath(String topologyNodePath) {
    this.topologyNodePath = topologyNodePath;
  }

  public PolicySubject getWsBindingModel()
  {
    return getWsBindingModel(null);
  }
  
  /**
   * Replaces the binding model provider with a new instance built from this port, so later
   * getWsBindingModel(null) calls use the port's current state.
   */
  public void refreshWsBindingModel() {
    this.m_bindingModelProvider = new WSBindingModelProvider(this);	  
  }

  /**
   * A non-null path info selects a dynamic service's own binding model, null if there is no such
   * service; null selects the port's model from m_bindingModelProvider.
   */
  public PolicySubject getWsBindingModel(String pathInfo)
  {
    PolicySubject result = null;
    if (pathInfo != null)
      result = getDynamicServicePolicy(pathInfo);
    else {
      result = this.m_bindingModelProvider.getWsBindingModel();
    }

    return result;
  }

  public WebServiceEndpoint getWebServiceEndpoint() {
    return this.webServiceEndpoint;
  }

  public void setWebServiceEndpoint(WebServiceEndpoint webServiceEndpoint) {
    this.webServiceEndpoint = webServiceEndpoint;
  }

  public String getEndpointIdentifier() {
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.getEndpointIdentifier();
    }
    return null;
  }

  public void setGeneratedWSDL(Definition generatedWSDL) {
    this.generatedWSDL = generatedWSDL;
  }

  public Definition getGeneratedWSDL()
  {
    return this.generatedWSDL;
  }

  /**
   * Casts the provider config to ProviderConfigImpl, so dynamic path lookups require that
   * implementation; any other ProviderConfig fails the cast with ClassCastException.
   */
  private PolicySubject getDynamicServicePolicy(String pathInfo)
  {
    PolicySubject result = null;
    if (pathInfo != null)
    {
      ProviderConfigImpl.DynamicService service = ((ProviderConfigImpl)this.m_providerConfig).getService(pathInfo);
      if (service != null) {
        result = service.getWsBindingModel();
      }
    }

    return result;
  }

  public String getEjbLink()
  {
    return this.ejbLink;
  }

  public void setEjbLink(String ejbComponentJndiName)
  {
    this.ejbLink = ejbComponentJndiName;
  }

  public MessageEnvelopingStyle getEnvelopingStyle()
  {
    return this.envelopingStyle;
  }

  public void setEnvelopingStyle(MessageEnvelopingStyle style)
  {
    this.envelopingStyle = (style != null ? style : MessageEnvelopingStyle.UNSPECIFIED);
  }

  public PortURLPatternMappings getContextPortMappings()
  {
	  return contextPortMappings;
  }

  public void setContextPortMappings(PortURLPatternMappings contextPortMappings) {
    this.contextPortMappings = contextPortMappings;
  }
    
  /**
   * Boxed variant of isMtomSupported with the same precedence, returning Boolean.FALSE when
   * neither source exists.
   */
  public Boolean getMtomSupported()
  {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isMtomSupported(getPathInfo());
		}
	}
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.getMtomSupported();
    }
    return Boolean.FALSE;
  }

  /**
   * Only a JAX-WS endpoint supplies a threshold; otherwise null means no threshold is configured.
   */
  public Integer getMtomThreshold()
  {
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.getMtomThreshold();
    }
    return null;
  }

  public String getProtocolBinding()
  {
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.getProtocolBinding();
    }
    return null;
  }

  public void setPolicyReferences(PolicyReferences prs) {
    this.policyReferences = prs;
  }
  
  public PolicyReferences getPolicyReferences() {
    return this.policyReferences;
  }
  
  /**
   * Depends on setPolicyReferences having been called; without policy references the answer is
   * false.
   */
  public boolean hasMtomPolicyReference() {
    if (this.policyReferences != null) {
      return this.policyReferences.hasMtom();
    }
    return false;
  }

  /**
   * Ports without a JAX-WS endpoint count as enabled.
   */
  public boolean isEnabled()
  {
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.isEnabled();
    }
    return true;
  }
  
  /**
   * Invocation info, when present, is final. Otherwise the
   * "oracle.webservices.provider.validateSoapSchema" property can only switch validation on:
   * "true" in any case returns true, while "false" or other text falls through to the endpoint.
   * The default is false.
   */
  public boolean isSchemaValidateInput() {
		if (m_providerConfig != null) {
			ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
			if (info != null) {
				return info.isSchemaValidateInput(getPathInfo());
			}
			String flag = m_providerConfig.getProperty("oracle.webservices.provider.validateSoapSchema");
			if (flag != null) {
				boolean flagValue = (Boolean) Boolean.valueOf(flag);
				if (flagValue == true) {
					return flagValue;
				}
			}
		}
	  
	  	if (this.webServiceEndpoint != null) {
		  return this.webServiceEndpoint.isSchemaValidateInput();
	  	}
	  	return false;
  }

  /**
   * Unlike getWSDLDefinition, the path info is a parameter here, so another path's cached WSDL can
   * be read; m_providerConfig must be set.
   */
  public Definition getCachedWSDL(String pathInfo) {
	return m_providerConfig.getWSDL(pathInfo);
  }

  /**
   * Copies the schema map's values into a new list, so callers can modify it; the list is empty
   * when no WSDL is available.
   */
  public List<Element> getSchemaElements()
  {
    List schemaElements = new ArrayList();
    Map<String, Element> schemas = getSchemaMap();
    Collection elements = schemas.values();
    if ((elements != null) && (elements.size() > 0)) {
      schemaElements.addAll(elements);
    }
    return schemaElements;
  }

  /**
   * A WSDL URL is parsed into a DOM first; otherwise the active Definition is serialized to a DOM.
   * Each parse or serialization exception is printed and swallowed, so callers get the schemas
   * gathered so far, often an empty map.
   */
  public Map<String, Element> getSchemaMap()
  {
    Document wsdlElement = null;
    Map schemas = new HashMap();
    try
    {
      if (getWSDL() != null) {
        wsdlElement = WSDLHelper.getWSDLDocument(getWSDL());
      }
      else {
        Definition definition = getWSDLDefinition();
        if (definition != null) {
          // The policy and policy-reference serializers are registered on a fresh populated
          // registry before the writer is created.
          WSDLFactory wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");

          ExtensionRegistry extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
          new PolicyExtensionSerializer().registerSerializer(extensionRegistry);
          new PolicyReferenceExtensionSerializer().registerSerializer(extensionRegistry);

          WSDLWriter writer = wsdlFactory.newWSDLWriter();

          wsdlElement = writer.getDocument(definition);
        }
      }
      if (wsdlElement != null) {
        SchemaHelper.populateSchemasFromWsdl(schemas, wsdlElement.getDocumentElement(), null);
      }
    }
    catch (ParserConfigurationException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (SAXException e) {
      e.printStackTrace();
    }
    catch (WSDLException e) {
      e.printStackTrace();
    }

    return schemas;
  }

  /**
   * Being a JAX-WS endpoint means only that a WebServiceEndpoint is attached; getMaxRequestSize
   * uses this to let the endpoint win.
   */
  public boolean isJaxwsEndpoint()
  {
    return this.webServiceEndpoint != null;
  }

  /**
   * Both directions default to "javaDOM"; a JAX-WS endpoint's own map replaces the defaults whole
   * when non-null, and the map is sized to hold its two entries without rehashing.
   */
  public Map<String, String> getSoapXml()
  {
    Map map = new HashMap(2, 1.0F);
    map.put("request", "javaDOM");
    map.put("response", "javaDOM");

    if (this.webServiceEndpoint != null) {
      if (this.webServiceEndpoint.getSoapXml() != null) {
        return this.webServiceEndpoint.getSoapXml();
      }
      return map;
    }
    return map;
  }

  /**
   * Same precedence as the other flags: invocation info, then JAX-WS endpoint; CDATA conversion
   * defaults to on.
   */
  public boolean getConvertCData()
  {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isConvertCDATA(getPathInfo());
		}
	}
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.getConvertCData();
    }
    return true;
  }

  /**
   * SOAP support defaults to true when neither the invocation info nor a JAX-WS endpoint answers.
   */
  public boolean isSoapSupported() {
	if (m_providerConfig != null) {
		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
		if (info != null) {
			return info.isSoapSupported(getPathInfo());
		}
	}
    if (this.webServiceEndpoint != null) {
      return this.webServiceEndpoint.isSoapSupported();
    }
    return true;
  }

    /**
     * Builds the operation from the port type operation, fills in its binding-level model only
     * when a binding operation is given, then appends it. The operation is stored even without a
     * binding operation.
     */
    public void addOperation(QName portTypeQName, 
	   BindingOperation bop, 
	   Operation operation, 
	   String soapAction, 
	   String style) {
	  
	    ProviderOperation providerOp = addOperation(portTypeQName.getNamespaceURI(), operation, soapAction, style);
	    
	    if (bop != null) {
		WebServiceOperationModelHelper.setupWebServiceOperationModel(providerOp,bop,portTypeQName, portTypeQName.getNamespaceURI(), style);
	    }
	    
	    this.operations.add(providerOp);
    }

    /**
     * Matching is done by the helper over the operations in insertion order; the result may be
     * null, which getOperationNameFromInputMessage treats as no match.
     */
    public WebServiceOperationModel getOperationModelFromInputMessage(SOAPMessage message) {
	Iterator ops = operations.iterator();
	WebServiceOperationModel operation = WebServiceOperationModelHelper.getOperationModelFromInputMessage(ops, message);
	return operation;
    }

    public WebServiceOperationModel getOperationModelFromOutputMessage(SOAPMessage message) {
	Iterator<ProviderOperation> ops = operations.iterator();
	WebServiceOperationModel operation = WebServiceOperationModelHelper.getOperationModelFromOutputMessage(ops, message);
	return operation;
    }
    
    /**
     * The fault-name array is passed through to the helper unchanged, together with the same
     * ordered operation list.
     */
    public WebServiceOperationModel getOperationModelFromFaultMessage(SOAPMessage message, QName[] faultNameReturnValue) {
    	Iterator<ProviderOperation> ops = operations.iterator();
	WebServiceOperationModel operation = WebServiceOperationModelHelper.getOperationModelFromFaultMessage(ops, message, faultNameReturnValue);
	return operation;
    }
    
    public PolicyReferences getPolicyReferencesModel() {
	return getPolicyReferences();
    }

    /**
     * Returns the per-path properties from the invocation info first, else the JAX-WS endpoint's,
     * else null.
     */
    public Properties getConfigurationProperties() {
    	if (m_providerConfig != null) {
    		ServiceInvocationInfo info = m_providerConfig.getServiceInvocationInfo();
    		if (info != null) {
    			return info.getConfigurationProperties(getPathInfo());
    		}
    	}
    	if (this.webServiceEndpoint != null) {
    		return this.webServiceEndpoint.getConfigurationProperties();
    	}
    	return null;
    }
    
    public String getVersionID() {
    	return versionID;
    }
    
    public StreamingAttachmentsConfig getStreamingAttachmentsConfig() {
    	if (this.webServiceEndpoint != null) {
    		return this.webServiceEndpoint.getStreamingAttachmentsConfig();
    	}
    	return null;
    }
    /**
     * Both limits default to "-1". A JAX-WS endpoint's map wins whole when non-null. Otherwise the
     * port properties override each key separately, e.g. "request-envelope-kilobytes"=512 with no
     * nest level gives {kilobytes=512, depth=-1}.
     */
    public Map<String, String> getEnvelopeLimits() {
        Map map = new HashMap(2, 1.0F);
        map.put("kilobytes", "-1");
        map.put("depth", "-1");
        if (this.webServiceEndpoint != null) {
            if (this.webServiceEndpoint.getEnvelopeLimits() != null) {
                return this.webServiceEndpoint.getEnvelopeLimits();
            }
            return map;
        } else {
                String KBytes = getProperty("request-envelope-kilobytes");
                String depth = getProperty("request-envelope-nest-level");
                if (KBytes != null) {
                	map.put("kilobytes", KBytes);
                }
                if (depth != null) {
                	map.put("depth", depth);
                }
                return map;
        }
      }
    
    public void setVersionID(String vID) {
    	this.versionID = vID;
    }
    
    /**
     * Resolves the full model from the message and keeps only its operation name, null when no
     * operation matches.
     */
    public QName getOperationNameFromInputMessage(SOAPMessage soapMessage) {
	WebServiceOperationModel model = getOperationModelFromInputMessage(soapMessage);
	QName opname = null;
	if (model != null){
	  opname = model.getOperationName();
	}
	
	return opname;
    }
    
    public QName getOperationNameFromOutputMessage(SOAPMessage soapMessage) {
	WebServiceOperationModel model = getOperationModelFromOutputMessage(soapMessage);
	QName opname = null;
	if (model != null){
	  opname = model.getOperationName();
	}
	return opname;
    }

    /**
     * Requires the processor to be a ProviderProcessor, since it is cast; the WSDL is written to
     * the output stream as UTF-8 through a new writer handed to the handler.
     */
    public void presentWSDL(WebServiceProcessor processor, ServletConfig servletConfig, HttpServletRequest servletRequest, OutputStream out) throws IOException, ServletException, WSDLException {
    	 ProviderWSDLHandler wsdlPresenter = new ProviderWSDLHandler(servletConfig.getServletContext(),null);
	 wsdlPresenter.handle((ProviderProcessor)processor, servletRequest, new OutputStreamWriter(out,"UTF-8"));	
    }
}
