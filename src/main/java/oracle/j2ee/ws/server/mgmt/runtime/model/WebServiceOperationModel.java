/*
 * Declares a per-operation model holding the addressing action strings for input, output and each
 * named fault, the message exchange pattern, and the QNames expected as SOAP body children or
 * fault detail children. WebServiceOperationModelHelper fills it through the setters and add
 * methods from a WSDL binding operation, then reads the getters to match incoming SOAP messages to
 * an operation.
 */
package oracle.j2ee.ws.server.mgmt.runtime.model;

import java.util.Map;

import javax.wsdl.OperationType;
import javax.xml.namespace.QName;

import oracle.webservices.WebServiceOperationInfo;

public interface WebServiceOperationModel extends WebServiceOperationInfo {
        public String getOutputAction();
        public String getFaultAction(QName faultName);
        public String getInputAction();
        public OperationType getMessageExchangePattern();
        public QName[] getInputBodyChildrenNames();
        public QName[] getOutputBodyChildrenNames();
        public Map<QName, QName[]> getFaultDetailChildrenNames();
        public void setInputBodyChildrenNames(QName[] bodyChildrenNames);
        public void setOutputBodyChildrenNames(QName[] bodyChildrenNames);
        public void addFaultDetailChildrenNames(QName faultName, QName[] detailChildrenNames);
        public void setInputAction(String action);
        public void setOutputAction(String action);
        public void addFaultAction(QName faultName, String action);
        public void setMessageExchangePattern(OperationType messageExchangePattern);
}
