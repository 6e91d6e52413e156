package oracle.j2ee.ws.server;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.soap.Node;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.util.QNameAdapter;

/** 
 * A <code>J2EEHandler</code> is a base class for JAX-RPC handlers,
 * providing helpers for SOAP faults and operation names.
 */



public abstract class J2EEHandler extends GenericHandler {
    /**
     * Create Soap Fault based on the SoapVersion 1.1 or 1.2
     * @param faultCode Fault Code of SoapFault
     * @param faultString Fault String
     * @param faultActor Fault Actor
     * @param soapMessageContext MessageContext
     * @param tie Tie providing the SOAP version
     * @return SOAPFaultException Fault Exception returned
     */

    protected SOAPFaultException createSOAPFault(QName faultCode,
                                             String faultString,
                                             String faultActor,
                                             SOAPMessageContext soapMessageContext,
                                             Tie tie)
    {
      SOAPFaultException sfe = null;
      try {
          // The tie decides the fault format. Any version other than SOAP 1.1 produces a SOAP 1.2
          // fault.
          if(tie.getSoapVersion().equals(SOAPVersion.SOAP_11)) {
              sfe=new SOAP11FaultException(faultCode,faultString,faultActor,null);
          } else {
              sfe=new SOAP12FaultException(faultCode,faultString,faultActor,null);
          }
          // The fault message replaces the message in the context, and the exception is also
          // returned for the caller to throw.
          SOAPMessage message = sfe.createSOAPFaultForException(soapMessageContext);
          soapMessageContext.setMessage(message);
        }catch(SOAPException se) {
            // The SOAPException is rethrown unchecked so callers need not declare it.
            throw new JAXRPCException(se);
        }
        return sfe;
    }
    
    protected QName getOperationQName(SOAPMessageContext context) throws SOAPException {
      SOAPMessage message = context.getMessage();
      if (message != null) {
        SOAPBody body = message.getSOAPBody();
        // The first element child of the body is taken as the operation, and non-element nodes are
        // skipped. The result is null when there is no message or no element child.
        for (Iterator children = body.getChildElements(); children.hasNext(); ) {
          Node n = (Node)children.next();
          if (n instanceof SOAPElement) {
            SOAPElement operation = (SOAPElement)n;
            return QNameAdapter.getQNameAdapter(operation.getElementName());
          }
        }
      }
      return null;
    }

}
