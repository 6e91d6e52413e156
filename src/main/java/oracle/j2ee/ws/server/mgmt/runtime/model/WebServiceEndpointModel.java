/*
 * Declares an endpoint view that extends WebServiceEndpointInfo with policy, binding, schema,
 * configuration and WSDL-publishing accessors, plus three lookups that map a SOAP message to one
 * of the endpoint's operation models. The lookups share their names and message argument with the
 * static methods of WebServiceOperationModelHelper, which take an iterator of operation models
 * instead of an endpoint.
 */
package oracle.j2ee.ws.server.mgmt.runtime.model;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.PolicySubject;
import oracle.j2ee.ws.common.policy.PolicyReferences;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.webservices.WebServiceEndpointInfo;

import org.w3c.dom.Element;

public interface WebServiceEndpointModel extends WebServiceEndpointInfo {
	
	public PolicySubject getWsBindingModel();
    public String getApplicationName();
    public void refreshWsBindingModel();
    public String getTopologyNodePath();
    public PolicyReferences getPolicyReferencesModel();
    public boolean hasMtomPolicyReference();
    public Boolean getMtomSupported();

    public List<Element> getSchemaElements();
    public Map<String, Element> getSchemaMap();
    /**
     * The QName array parameter has the same shape as the helper's fault lookup, which writes the
     * matched fault's qualified name into element zero when the array is not null.
     */
    public WebServiceOperationModel getOperationModelFromFaultMessage(SOAPMessage inMessage, QName[] returnFaultNameHolder);
    public WebServiceOperationModel getOperationModelFromOutputMessage(SOAPMessage inMessage);
    public WebServiceOperationModel getOperationModelFromInputMessage(SOAPMessage inMessage);
    /**
	 * Get the endpoints configuration properties.
	 *
	 * @return the configuration properties 
	 */

    public Properties getConfigurationProperties();
    public void presentWSDL(WebServiceProcessor webServiceProcessor, ServletConfig config, HttpServletRequest httpServletRequest,  OutputStream os) throws IOException, ServletException, WSDLException;

}
