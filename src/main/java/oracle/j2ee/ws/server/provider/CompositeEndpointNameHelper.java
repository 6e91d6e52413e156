/*
 * Turns a slash-separated endpoint path into the application, module, service and port names used
 * to build JMX object names for web service port and operation MBeans. The constructor parses the
 * path once and stores the parts in fields, which the getters and the two name builders then read.
 * Noun types and the resource domain are not stored; each call fetches them from the platform's
 * management adapter. Revision and version are public fields that are set only when the composite
 * segment carries a module part containing '*'.
 */
package oracle.j2ee.ws.server.provider;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.management.mbeans.ExtendedModelMBean;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.provider.DynamicEndpointNameHelper;

public class CompositeEndpointNameHelper extends DynamicEndpointNameHelper {
    /**
     * Text before '!' in the composite segment, or the whole segment when there is no '!'.
     */
    private String applicationName;
    private String moduleName;
    /**
     * Set to "COMPOSITEs" for every instance by the constructor.
     */
    private String moduleType;
    private QName serviceName;
    private String portName;
    /**
     * Left null unless the module part contains '*'; the name builders append it unquoted, so a
     * null value appears as "null" in the object name.
     */
    public String revision;
    public String version;
    public String topologyNodePath = null;

    private static final String MODULE_TYPE_NOUN_TYPE = "composite_module";
    private static final String MODULE_NAME_NOUN_TYPE = "context";


    /**
     * Runs the two-argument parsing first, then records the topology node path; nothing else in
     * this class reads that field.
     */
    public CompositeEndpointNameHelper(String pathInfo, String port, String topologyNodepath) throws IllegalArgumentException {
        this(pathInfo, port);
        topologyNodePath = topologyNodepath;

    }

    /**
     * pathInfo needs at least three '/'-separated segments, or the indexing throws
     * ArrayIndexOutOfBoundsException. With more than three, the first segment is skipped. For
     * example, "/dom/app!mod*rev/Svc" splits to ["", "dom", "app!mod*rev", "Svc"], so index starts
     * at 1.
     */
    public CompositeEndpointNameHelper(String pathInfo, String port) throws IllegalArgumentException {
        String[] dnComponents = pathInfo.split("/");
        int index = 0;
        if (dnComponents.length > 3)
            index = 1;
        String domainName = dnComponents[index++];
        String compositeDN = dnComponents[index++];

        // The third used segment becomes the service QName; "Svc" in the example above.
        serviceName = QNameUtils.getQuestionableQName(dnComponents[index++]);
        // For "app!mod*rev", application is "app", revision "mod", version "rev", and the module
        // name becomes "mod_rev". For a segment without '!', the module is "default" and revision
        // and version stay null.
        if (compositeDN.contains("!")) {
            String[] compositeNameParts = compositeDN.split("!");
            applicationName = compositeNameParts[0];
            moduleName = compositeNameParts[1];
            if (moduleName.contains("*")) {
                // The '*' is escaped because String.split takes a regular expression.
                String[] temp = moduleName.split("\\*");
                revision = temp[0];
                version = temp[1];
                moduleName = moduleName.replace('*', '_');
            }
        } else {
            applicationName = compositeDN;
            moduleName = "default";
        }
        moduleType = "COMPOSITEs";
        portName = port;

    }

    /**
     * Returns the text before the first '/', or null when dn has no '/'.
     */
    private String getDomain(String dn) {
        int idx = dn.indexOf('/');
        if (idx < 0)
            return null;
        return dn.substring(0, idx);
    }

    @Override
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * Same value as getApplicationName, passed through the inherited quoteIfNecessary.
     */
    public String getCompositeName() {
        return quoteIfNecessary(applicationName);
    }

    @Override
    public String getApplicationNounType() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getApplicationNounType();
    }

    @Override
    public String getResourcePatternDomain() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getResourcePatternDomain();
    }

    @Override
    public String getModuleType() {
        return moduleType;
    }

    @Override
    public String getModuleTypeNounType() {
        // Joins the adapter's platform prefix with "composite_module"; a prefix "p" gives
        // "p_composite_module".
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        String prefix = managementAdapter.getDMSNameAdapter().getPlatformPrefix();
        return prefix + "_" + MODULE_TYPE_NOUN_TYPE;
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String getModuleNameNounType() {
        // Same scheme as the module type noun type, but with "context"; prefix "p" gives
        // "p_context".
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        String prefix = managementAdapter.getDMSNameAdapter().getPlatformPrefix();
        return prefix + "_" + MODULE_NAME_NOUN_TYPE;
    }

    @Override
    public QName getServiceName() {
        return serviceName;
    }

    @Override
    public String getServiceNounType() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getServiceNounType();
    }

    @Override
    public String getWebservicesNounType() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getWebservicesNounType();
    }

    @Override
    public String getPortsNounType() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getPortsNounType();
    }

    @Override
    public String getPlatformPrefix() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getPlatformPrefix();
    }

    @Override
    public String getWebserviceOperationNounType() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getWebserviceOperationNounType();
    }

    @Override
    public String getPortName() {
        return portName;
    }

    @Override
    public String getPortNounType() {
        ManagementAdapter managementAdapter = PlatformAdapterManager.getInstance().getManagementAdapter();
        return managementAdapter.getDMSNameAdapter().getPortNounType();
    }

    @Override
    public String createObjectName(ExtendedModelMBean mbean) {
        if (mbean instanceof WebServiceOperation) {
            return createObjectNameForMBean((WebServiceOperation) mbean);
        } else if (mbean instanceof WebServicePort) {
            return createObjectNameForMBean((WebServicePort) mbean);
        }
        return null;
    }

    /**
     * Builds "<domain>:j2eeType=WebServiceOperation,name=...", then adds its keys in a fixed
     * order. inputName and outputName are added only when non-null and non-empty. Names taken from
     * the MBean and the composite name go through quoteIfNecessary. Revision, Version and
     * ServiceName are appended as is, and ServiceName uses QName.toString().
     */
    protected String createObjectNameForMBean(WebServiceOperation mbean) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getResourcePatternDomain());
        buffer.append(":j2eeType=WebServiceOperation,name=");
        buffer.append(quoteIfNecessary(mbean.getName()));

        String inputName = mbean.getInputName();
        if (inputName != null && inputName.length() > 0) {
            buffer.append(",inputName=" +
                          quoteIfNecessary(inputName));
        }
        String outputName = mbean.getOutputName();
        if (outputName != null && outputName.length() > 0) {
            buffer.append(",outputName=" +
                          quoteIfNecessary(outputName));
        }
        buffer.append(",WebServicePort=");
        buffer.append(quoteIfNecessary(mbean.getWebServicePort()));
        buffer.append(",");
        buffer.append("WebService");
        buffer.append("=");
        // Only the local part of the MBean's web service name becomes the WebService key.
        buffer.append(quoteIfNecessary(QNameUtils.getLocalPart(mbean.getWebService())));
        buffer.append(",WebModule=" +
                      quoteIfNecessary(mbean.getModule()));
        buffer.append(",CompositeName=" +
                      quoteIfNecessary(this
                              .getApplicationName()));
        buffer.append(",Revision=" + this.revision);
        buffer.append(",Version=" + this.version);
        buffer.append(",ServiceName=" + this.serviceName);
        buffer.append(",J2EEApplication=");
        buffer.append(quoteIfNecessary(mbean.getApplication()));
        return buffer.toString();
    }

    /**
     * Same key layout as the operation name without the name-specific input and output keys, and
     * with j2eeType=WebServicePort.
     */
    protected String createObjectNameForMBean(WebServicePort mbean) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getResourcePatternDomain());
        buffer.append(":j2eeType=WebServicePort,name=");
        buffer.append(quoteIfNecessary(mbean.getName()));
        buffer.append(",");
        buffer.append("WebService");
        buffer.append("=");
        buffer.append(quoteIfNecessary(QNameUtils.getLocalPart(mbean.getWebService())));
        buffer.append(",WebModule=" +
                      quoteIfNecessary(mbean.getModule()));
        buffer.append(",CompositeName=" +
                      quoteIfNecessary(this
                              .getApplicationName()));
        buffer.append(",Revision=" + this.revision);
        buffer.append(",Version=" + this.version);
        buffer.append(",ServiceName=" + this.serviceName);
        buffer.append(",J2EEApplication=");
        buffer.append(quoteIfNecessary(mbean.getApplication()));
        return buffer.toString();
    }

}
