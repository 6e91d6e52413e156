package oracle.j2ee.ws.server.provider;

import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.ServletSupport;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.jrf.PortabilityLayerException;
import oracle.jrf.ServerPlatformSupportFactory;
import oracle.webservices.portability.DMSNameAdapter;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.provider.DynamicEndpointNameHelper;

/**
 * A helper class for the location string nouns of a web service endpoint
 * and for building the ObjectNames of its operation and port MBeans.
 */
public class WebServiceEndpointNameHelper extends DynamicEndpointNameHelper {

    private String      applicationName;
    private String      moduleName;
    private String      moduleType;
    private QName       serviceName;
    private String      portName;

    private static final String MODULE_TYPE_NOUN_TYPE = "wls_module";
    private static final String MODULE_NAME_NOUN_TYPE = "wls_context";


    /**
     * The isEJB flag is stored only as the module type "EJBs" or "WEBs". Both ObjectName builders
     * compare against "EJBs" to choose between the EJBModule and WebModule keys.
     */
    public WebServiceEndpointNameHelper(String applicationName,
                                 boolean isEJB,
                                 String moduleName,
                                 QName serviceName,
                                 String portName) {
        this.applicationName = applicationName;
        if (isEJB) {
          this.moduleType = "EJBs";
        } else {
          this.moduleType = "WEBs";
        }
            this.moduleName = moduleName;
            this.serviceName = serviceName;
            this.portName = portName;
    }


    /**
    * Returns the Application name
    */
    public String getApplicationName() {
      return this.applicationName;
    }

    /**
     * Returns the Noun Type for the Application
     */
    public String getApplicationNounType(){
      // The management adapter is looked up on every call rather than cached, so each noun type
      // reflects whatever PlatformAdapterManager currently holds.
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      return ma.getDMSNameAdapter().getApplicationNounType();
    }

    public String getResourcePatternDomain() {
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      return ma.getDMSNameAdapter().getResourcePatternDomain();
    }

    /**
    * Returns the Type for the Module
    * - "EJBs" or "WEBs"
    */
    public String getModuleType() {
      return this.moduleType;
    }

    /**
     * Returns the NounType for the Module Type
     * - null on OC4J
     */
    public String getModuleTypeNounType(){
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      DMSNameAdapter nam = ma.getDMSNameAdapter();
      // On the "oc4j" platform the module has no noun type of its own, so null is returned. Every
      // other prefix gets the fixed "wls_module" value.
      if (nam.getPlatformPrefix().equals("oc4j")) {
        return null;
      } else {
        return MODULE_TYPE_NOUN_TYPE;
      }
    }

    /**
    * Returns the Module Name
    */
    public String getModuleName() {
      return this.moduleName;
    }

    /**
     * Returns the NounType for the Module Name
     * - null on OC4J
     */
    public String getModuleNameNounType(){
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      DMSNameAdapter nam = ma.getDMSNameAdapter();
      // Same platform rule as getModuleTypeNounType: null on "oc4j", otherwise "wls_context".
      if (nam.getPlatformPrefix().equals("oc4j")){
        return null;
      } else {
        return MODULE_NAME_NOUN_TYPE;
      }
    }

    /**
    * Returns the Service QName
    */
    public QName getServiceName() {
      return this.serviceName;
    }

    /**
     * Returns the NounType for the Service
     */
    public String getServiceNounType() {
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      return ma.getDMSNameAdapter().getServiceNounType();
    }

    /**
     * Returns the Noun Type for All WebServices
     */
    public String getWebservicesNounType(){
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      return ma.getDMSNameAdapter().getWebservicesNounType();
    }

    /**
     * Returns the PlatformPrefix
     */
    public String getPlatformPrefix() {
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      return ma.getDMSNameAdapter().getPlatformPrefix();
    }

    public String getWebserviceOperationNounType() {
      ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
      return ma.getDMSNameAdapter().getWebserviceOperationNounType();
    }

    /**
     * Returns the noun type for the container noun for all ports
     * beneath the service
     */
  public String getPortsNounType(){
    ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
    return ma.getDMSNameAdapter().getPortsNounType();
  }

  /**
   * Returns the ServiceImpl's PortName
   */
  public String getPortName(){
    return this.portName;
  }

  /**
   * Returns the NounType for the ServiceImpl Port
   */
  public String getPortNounType(){
    ManagementAdapter ma = PlatformAdapterManager.getInstance().getManagementAdapter();
    return ma.getDMSNameAdapter().getPortNounType();
  }


  /**
   * Returns the ObjectName for the given MBean, or null if it is neither
   * a WebServiceOperation nor a WebServicePort
   */
  public String createObjectName(ExtendedModelMBean mbean) {
      // WebServiceOperation is tested first, so an MBean implementing both interfaces gets an
      // operation name. A null MBean fails both instanceof tests and yields null.
      if (mbean instanceof WebServiceOperation) {
          return createObjectNameForMBean((WebServiceOperation) mbean);
      } else if (mbean instanceof WebServicePort) {
          return createObjectNameForMBean((WebServicePort) mbean);
      }
      return null;
  }

    /**
     * Returns the ObjectName for the given MBean
     */
    protected String createObjectNameForMBean(WebServiceOperation mbean) {
      StringBuffer result = new StringBuffer();
      result.append(getResourcePatternDomain());

      result.append(":j2eeType=");
      result.append("WebServiceOperation");
      result.append(",name=");
      result.append(quoteIfNecessary(mbean.getName()));

      String inputName = mbean.getInputName();
      // Null or empty input and output names leave the key out entirely rather than adding an
      // empty value.
      if (inputName != null && inputName.length() > 0) {
        result.append(",inputName="+quoteIfNecessary(inputName));
      }
      String outputName = mbean.getOutputName();
      if (outputName != null && outputName.length() > 0) {
        result.append(",outputName="+quoteIfNecessary(outputName));
      }

      result.append(",WebServicePort=");
      result.append(quoteIfNecessary(mbean.getWebServicePort()));

      result.append(",");
      result.append("WebService");
      result.append("=");
      // A QName's string form is "{namespace}local", for example "{urn:a}S". The braces and colon
      // cannot appear in an unquoted ObjectName value, so this value is always quoted.
      result.append(ObjectName.quote(mbean.getWebService().toString()));

      // The key comes from this helper's module type, not from the MBean, so the helper must be
      // built with the same isEJB value as the endpoint.
      if(moduleType.equals("EJBs"))
      {
        result.append(",EJBModule=");
      }else{
        result.append(",WebModule=");
      }
      result.append(quoteIfNecessary(mbean.getModule()));
      result.append(",J2EEApplication=");
      result.append(quoteIfNecessary(mbean.getApplication()));

      return result.toString();
    }

    /**
     * Returns the ObjectName for the given MBean; on WebSphere and JBoss
     * the context root is appended as well
     */
  protected String createObjectNameForMBean(WebServicePort mbean) {
    StringBuffer result = new StringBuffer();
    result.append(this.getResourcePatternDomain());

    result.append(":j2eeType=");
    result.append("WebServicePort");
    result.append(",name=");
    result.append(quoteIfNecessary(mbean.getName()));

    result.append(",");
    result.append("WebService");
    result.append("=");
    result.append(ObjectName.quote(mbean.getWebService().toString()));

    if(moduleType.equals("EJBs"))
    {
      result.append(",EJBModule=");
    }else{
      result.append(",WebModule=");
    }
    result.append(quoteIfNecessary(mbean.getModule()));
    result.append(",J2EEApplication=");
    result.append(quoteIfNecessary(mbean.getApplication()));

    boolean isWas = false;
    boolean isJBoss = false;
    // A failed platform check is ignored and leaves both flags false. The generic-platform test
    // below then decides alone.
    try {
      isWas = ServerPlatformSupportFactory.getInstance().isWebSphere();
      isJBoss = ServerPlatformSupportFactory.getInstance().isJBoss();
    } catch (PortabilityLayerException e) {}
    // a plain servlet container has no platform MBean of the context root either
    boolean isGeneric = PlatformAdapterManager.GENERIC.equals(PlatformAdapterManager.getInstance().getPlatform());
    if (isWas || isJBoss || isGeneric) {
      ServletContext servletContext = ServletSupport.getServletContext();
      if (servletContext != null) {
        String contextRoot = null;
        try {
          contextRoot = servletContext.getContextPath();
        }
        catch (Exception e) {

        }
        if (contextRoot != null) {
          // The leading slash is dropped, for example "/orders" becomes "orders". A root context
          // "" is still appended as an empty contextRoot value.
          if (contextRoot.startsWith("/")) {
            contextRoot =
              contextRoot.substring(1);
          }
          result.append(",contextRoot=");
          result.append(quoteIfNecessary(contextRoot));
        }
      }
    }

    return result.toString();
  }
}
