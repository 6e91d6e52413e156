/*
 * Holds the descriptive data for one operation of a provider endpoint: its name, input and output
 * message names, message type, SOAP action, style, use, the expected body and fault-detail child
 * element names, addressing actions and message exchange pattern. Most values come through a
 * constructor and the rest through setters, and the getters return them as stored. Fault actions
 * and fault detail names are kept in maps that are created on the first add, so their getters
 * yield null until then.
 */
package oracle.j2ee.ws.server.provider;

import java.util.HashMap;
import java.util.Map;

import javax.wsdl.OperationType;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceOperationModel;
import oracle.webservices.WebServiceEndpointInfo;

public class ProviderOperation implements WebServiceOperationModel {

  private WebServiceEndpointInfo m_endpoint;  
  private QName m_operationName;
  private String m_inputName;
  private String m_outputName;
  private QName m_messageType;
  private String m_use;
  private String m_soapAction;
  private String m_style;
  private String m_inputMessagePartElementName;
  private QName [] m_inputBodyChildrenNames = null;
  private QName [] m_outputBodyChildrenNames = null;
  private Map<QName, QName[]> m_faultDetailChildrenNames = null;
  private String m_inputAction = null;
  private String m_outputAction = null;
  private Map<QName, String> m_faultActions = null;
  /**
   * Defaults to request-response until setMessageExchangePattern is called.
   */
  private OperationType m_mep = OperationType.REQUEST_RESPONSE;

  public ProviderOperation(WebServiceEndpointInfo providerPort, QName operationName, 
                           String inputName, String outputName, QName messageType, String soapAction,
                           String style, String inputMessagePartElementName) {
    m_endpoint = providerPort;
    m_operationName = operationName;
    m_inputName = inputName;
    m_outputName = outputName;
    m_messageType = messageType;
    m_soapAction = soapAction;
    m_style = style;  
    m_inputMessagePartElementName = inputMessagePartElementName;
  }
  
  /**
   * Leaves the input and output names and the input part element name null; callers fill them
   * later through setInputMessageName, setOutputMessageName and setInputMessagePartElementName.
   */
  public ProviderOperation(WebServiceEndpointInfo providerPort,
                           QName operationName,
                           String soapAction, String style, 
                           QName messageType) {
    m_endpoint = providerPort;
    m_operationName = operationName;
    m_messageType = messageType;
    m_soapAction = soapAction;
    m_style = style;
  }
  
  public WebServiceEndpointInfo getEndpointInfo() {
    return m_endpoint;
  }
  
  public QName getOperationName(){
    return m_operationName;
  }

  public String getInputName() {
    return m_inputName;
  }

  public String getOutputName() {
    return m_outputName;
  }

  /**
   * Returns the messageType passed to either constructor; no setter replaces it.
   */
  public QName getInputType() {
    return m_messageType;
  }

  public String getUse() {
    return m_use;
  }

  public void setUse(String use) {
    m_use = use;
  }

  public String getSoapAction() {
    return m_soapAction;
  }

  public String getStyle() {
    return m_style;
  }
  
  public String getInputMessagePartElementName() {
    return m_inputMessagePartElementName;
  }
  
  public void setInputMessagePartElementName(String elementName) {
    m_inputMessagePartElementName = elementName;
  }
  
  public void setInputMessageName(String inputName) {
    m_inputName = inputName;
  }
  
  public void setOutputMessageName(String outputName) {
    m_outputName = outputName;
  }
  
  public String getInputAction() {
    return m_inputAction;
  }
  
  public void setInputAction(String action) {
    m_inputAction = action;
  }
  
  public String getOutputAction() {
    return m_outputAction;
  }
  
  public void setOutputAction(String action) {
    m_outputAction = action;
  }

  /**
   * Yields null both when no fault action was ever added and when this fault name has no entry.
   */
  public String getFaultAction(QName faultName) {
    if(m_faultActions != null) {
      return m_faultActions.get(faultName);
    }
    return null;
  }
  
  /**
   * Creates the map on first use; adding the same fault name again replaces its earlier action.
   */
  public void addFaultAction(QName faultName, String action) {
    if(m_faultActions == null) {
      m_faultActions = new HashMap<QName, String>();
    }
    m_faultActions.put(faultName, action);
  }
  
  public QName [] getInputBodyChildrenNames() {
    return m_inputBodyChildrenNames;
  }
  
  /**
   * Keeps the caller's array itself, so later changes to that array show through the getter.
   */
  public void setInputBodyChildrenNames(QName [] bodyElements) {
    m_inputBodyChildrenNames = bodyElements;
  }

  public QName [] getOutputBodyChildrenNames() {
    return m_outputBodyChildrenNames;
  }
  
  public void setOutputBodyChildrenNames(QName [] bodyElements) {
    m_outputBodyChildrenNames = bodyElements;
  }
  
  /**
   * Returns the live map, or null if addFaultDetailChildrenNames has never been called.
   */
  public Map<QName, QName[]> getFaultDetailChildrenNames() {
    return m_faultDetailChildrenNames;
  }
  
  /**
   * A repeated fault name overwrites the earlier element names for that fault.
   */
  public void addFaultDetailChildrenNames(QName faultName, QName [] bodyElements) {
    if(m_faultDetailChildrenNames==null) {
      m_faultDetailChildrenNames = new HashMap<QName,QName[]> ();
    }
    m_faultDetailChildrenNames.put(faultName, bodyElements);
  }

  public OperationType getMessageExchangePattern() {
    return m_mep;
  }
  
  public void setMessageExchangePattern(OperationType mep) {
    m_mep = mep;
  }
}
