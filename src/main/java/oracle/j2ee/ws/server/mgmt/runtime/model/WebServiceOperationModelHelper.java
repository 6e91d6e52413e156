/*
 * Builds and queries WebServiceOperationModel instances from WSDL data.
 * setupWebServiceOperationModel reads one binding operation and records its input, output and
 * fault actions, inferring a missing action from namespace, port type and message name, together
 * with the expected body or fault-detail child QNames and the exchange pattern. The three lookup
 * methods then walk an iterator over such models, compare them with the first body child or the
 * fault detail children of a SOAP message, and return the matching model, using SOAPAction to
 * choose among several input matches. All methods are static and keep no state between calls.
 */
package oracle.j2ee.ws.server.mgmt.runtime.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.soap.SoapUtils;
import oracle.j2ee.ws.common.util.WSDLUtils;
import oracle.j2ee.ws.wsdl.extensions.addressing.AddressingWsdlConstants;

public class WebServiceOperationModelHelper {

    private static String getDelimiter(String targetNamespace) {
        if (targetNamespace.startsWith("urn")) {                  
            return ":";
        }
        return "/";

    }

    /**
     * Input and output data are set only when the operation declares that message; fault actions
     * and detail names are added per fault. Any style other than exactly "rpc" is treated as
     * document style when the body child names are derived.
     */
    public static void setupWebServiceOperationModel(WebServiceOperationModel operationModel, BindingOperation bop, QName portTypeQName, String targetNamespace, String style) {
        Operation op = bop.getOperation();
        String delimiter = getDelimiter(targetNamespace);
        // derive "style" info from Binding.
        // populate body and action values from messages for all opModels.
        boolean isDocumentStyle = true;
        if (style.equals("rpc")) {
            isDocumentStyle = false;
        }
        String portTypeName = portTypeQName.getLocalPart();
        QName[] bodyElements = null;
        String action = null;
        Input input = op.getInput();
        if (input != null) {
            bodyElements = WSDLUtils.getInputBodyChildrenElements(targetNamespace, bop, isDocumentStyle);
            // An explicit addressing Action attribute on the input element wins; only a missing or
            // blank one triggers the inference below.
            action = (String)input.getExtensionAttribute(AddressingWsdlConstants.QNAME_ACTION);
            // if action is not specified explicitly, infer it.
            // determine input message name. it is needed only to
            // locate input message.
            if (action == null || action.trim().length() == 0) {
                String name = input.getName();
                if (name == null) {
                    name = op.getName()+"Request";
                }
                action = targetNamespace + delimiter + portTypeName + delimiter + name;
            }
            operationModel.setInputAction(action);
            operationModel.setInputBodyChildrenNames(bodyElements);
        }
        Output output = op.getOutput();
        if (output != null) {
            // bodyElements and action are reused from the input branch, but each is reassigned
            // here before use, so no input value leaks into the output data.
            bodyElements = WSDLUtils.getOutputBodyChildrenElements(targetNamespace, bop, isDocumentStyle);
            action = (String)op.getOutput().getExtensionAttribute(AddressingWsdlConstants.QNAME_ACTION);
            if (action == null || action.trim().length() == 0) {
                // if action is not specified explicitly, infer it.
                String name = output.getName();
                if (name == null) {
                    name = op.getName()+"Response";
                }
                action = targetNamespace + delimiter + portTypeName + delimiter + name;
            }
            operationModel.setOutputAction(action);
            operationModel.setOutputBodyChildrenNames(bodyElements);
        }

        Map faultMap = op.getFaults();
        if (faultMap != null) {
            Collection faults = op.getFaults().values();
            Iterator faultIterator = faults.iterator();
            while (faultIterator.hasNext()) {
                Fault fault = (Fault)faultIterator.next();
                bodyElements = WSDLUtils.getFaultDetailChildrenElements(bop, fault);
                action = (String)fault.getExtensionAttribute(AddressingWsdlConstants.QNAME_ACTION);
                // When a fault has neither an explicit action nor a name, action stays null and is
                // recorded as such.
                if (action == null || action.trim().length() == 0) {
                    if (fault.getName() != null) {
                        action = targetNamespace + delimiter + portTypeName + delimiter + fault.getName();
                    }
                }
                    // according to wsdl spec name is mandatory for faults
                QName fqname = new QName(targetNamespace, fault.getName());
                // Fault data is keyed by the fault name qualified with the target namespace; the
                // fault lookup hands this same key back through its holder array.
                operationModel.addFaultAction(fqname, action);
                // Detail names are registered only when some were found, so the detail map can
                // hold fewer keys than there are fault actions.
                if (bodyElements != null) {
                    operationModel.addFaultDetailChildrenNames(fqname, bodyElements);
                }
            }
        }
        // Records the WSDL operation type, such as one-way or request-response, as the exchange
        // pattern.
        operationModel.setMessageExchangePattern(op.getStyle());        
                                   
    }

    /**
     * Only the first child of the SOAP body is compared, so only models whose recorded input names
     * hold exactly one entry can match, and a recorded null entry matches any element. If reading
     * the envelope fails, a warning is logged and the search runs with a null name, which matches
     * only models whose single entry is null.
     */
    public static WebServiceOperationModel getOperationModelFromInputMessage(Iterator ops, SOAPMessage message) {
        QName[] elementNames = new QName[1];        
        try {
            elementNames[0] = SoapUtils.getSOAPBodyFirstChildQName(message);
        } catch (SOAPException se) {
            CommonMessages.warningErrorReadingSOAPEnvelope(se);
        }

        // this is only for doc lit
        if (elementNames == null) {
            return null;
        }
        WebServiceOperationModel operation = null;
        // All candidates are collected rather than returning the first, because several operations
        // may share the same body element.
        List<WebServiceOperationModel> matchOpList = new ArrayList<WebServiceOperationModel>(); 
        while (ops.hasNext()) {
            boolean foundMatch = true;
            WebServiceOperationModel wsOp = (WebServiceOperationModel) ops.next();
            QName[] ins = wsOp.getInputBodyChildrenNames();
            if (ins == null) {
                foundMatch = false;                
                continue;
            }

            // A model recorded with two or more body children never matches here, since the
            // message side always has length one.
            if (ins.length != elementNames.length) {
                foundMatch = false;                
                continue;
            }

            for (int i = 0; i < ins.length; i++) {
                if (ins[i] != null && !ins[i].equals(elementNames[i])) {
                    foundMatch = false;
                    break;
                }
            }
            if (foundMatch) {
                matchOpList.add(wsOp);
                // go around the loop to check whether there are multiple matches.
                // if so determine through SOAPACTION
            }
        }

        // Exactly one candidate is returned directly; zero or several candidates go through the
        // SOAPAction step.
        if (matchOpList.size() == 1) {
            operation = matchOpList.get(0);
        } else {
            // if there are multiple matches, wsi says SOAPACTION would disambiguate
            // TODO (1) if SOAP 1.2 then MAY use action. how to enforce here? 
            // (2) what if SA target point is not soap1.1/1.2 endpoint?
            boolean foundMatch = false;    	    
            // The SOAPAction is compared with the bare local name of the operation: SOAPAction
            // "getQuote" selects operation {ns}getQuote, while a full URI action matches none and
            // falls through.
            String soapAction = SoapUtils.getSoapAction(message);
            if (soapAction != null && soapAction.length() >0) {
                Iterator opIterator = matchOpList.iterator();
                while (opIterator.hasNext()) {
                    WebServiceOperationModel wsOp = (WebServiceOperationModel) opIterator.next();
                    QName opname = wsOp.getOperationName();
                    if (opname != null) {
                        if (soapAction.equals(opname.getLocalPart())) {
                            foundMatch = true;
	                    operation = wsOp;
	                    break;    
                        }
                    }
                }
            }

            // With no candidates at all the result stays null; otherwise the first candidate in
            // iterator order is chosen.
            if (!foundMatch && matchOpList.size() > 0) {
           	// Now if we are unable to match it thru SOAPACTION, then
           	// pick the first one.
                operation = matchOpList.get(0);
            }

        }    
        // cleanup
        matchOpList.clear();
        return operation;
    }

    /**
     * Uses the same single-element comparison as the input lookup, but on recorded output names,
     * and returns the first match in iterator order with no SOAPAction step. Recorded entries are
     * compared with equals directly, so a null entry does not act as a wildcard here.
     */
    public static WebServiceOperationModel getOperationModelFromOutputMessage(Iterator ops, SOAPMessage message) {
        QName[] elementNames = new QName[1];        
        try {
            elementNames[0] = SoapUtils.getSOAPBodyFirstChildQName(message);
        } catch (SOAPException se) {
            CommonMessages.warningErrorReadingSOAPEnvelope(se);
        }

        // this is only for doc lit
        if (elementNames == null) {
            return null;
        }
        WebServiceOperationModel operation = null;
        while (ops.hasNext()) {
            boolean foundMatch = true;
            WebServiceOperationModel wsOp = (WebServiceOperationModel) ops.next();
            QName[] ins = wsOp.getOutputBodyChildrenNames();
            if (ins == null) {
                foundMatch = false;                
                continue;
            }

            if (ins.length != elementNames.length) {
                foundMatch = false;                
                continue;
            }

            for (int i = 0; i < ins.length; i++) {
                if (!ins[i].equals(elementNames[i])) {
                    foundMatch = false;
                    break;
                }
            }
            if (foundMatch) {
                operation = wsOp;
                return operation;
            }
        }    
        return operation;
    }
    
    /**
     * Compares all fault detail children of the message, in order, with each fault recorded on
     * each operation, stopping at the first operation that has a matching fault. Element zero of a
     * non-null holder receives that fault's qualified name and is left untouched when nothing
     * matches.
     */
    public static WebServiceOperationModel getOperationModelFromFaultMessage(Iterator ops, SOAPMessage message,                                                                                                                                                  QName[] faultNameReturnValue) {
        QName[] elementNames = null;

        try {
            elementNames = SoapUtils.getFaultDetailChildrenElements(message);
        } catch (SOAPException se) {
            CommonMessages.warningErrorReadingSOAPEnvelope(se);
        }

        // this is only for doc lit
        if (elementNames == null) {
            return null;
        }
        WebServiceOperationModel operation = null;
        boolean  foundMatch = false;
        // foundMatch carries the inner result out so the search ends right after a match; when no
        // fault of an operation matches it ends up false and the next operation is tried.
        while (ops.hasNext()  && !foundMatch) {
            foundMatch = false;
            WebServiceOperationModel wsOp = (WebServiceOperationModel) ops.next();
            Map<QName, QName[]> faults = wsOp.getFaultDetailChildrenNames();
            if (faults == null) {
                foundMatch = false;                
                continue;
            }
            
            Iterator faultNameIterator = faults.keySet().iterator();
            while (faultNameIterator.hasNext()) {
                // each fault of the operation is checked on its own
                foundMatch = true;
                QName faultName = (QName)faultNameIterator.next();
                QName faultElemNames[] = faults.get(faultName);    
                
                // Counts must be equal, so a message with two detail children never matches a
                // fault recorded with one.
                if (faultElemNames.length != elementNames.length) {
                    foundMatch = false;                
                    continue;
                }
                
                for (int j = 0; j < faultElemNames.length; j++) {
                    if (!faultElemNames[j].equals(elementNames[j])) {
                        foundMatch = false;
                        break;
                    }
                }
                
                if (foundMatch) {
                    operation = wsOp;
                    if(faultNameReturnValue != null) {
                        faultNameReturnValue[0] = faultName;
                    }
                    break;
                }
            }
        }
        return operation;

    }

}
