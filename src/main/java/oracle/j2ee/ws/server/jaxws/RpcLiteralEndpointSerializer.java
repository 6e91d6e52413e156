package oracle.j2ee.ws.server.jaxws;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.jaxws.SoapMessageHelper;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;

/**
 * Reads and writes the messages of RPC/literal operations: the request's
 * parts are the children of the operation element in the body, the
 * response's parts the children of the operation name + "Response" element.
 */
public class RpcLiteralEndpointSerializer extends SoapEndpointSerializer {

  /**
   * The prefix of the response wrapper element that is added to the body.
   */
  public static final String PREFIX = "ns0";

  @Override
  protected SOAPElement getInputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping)
    throws SOAPException {
    // The request wrapper is the first body child with the operation's element name, and its
    // children are the parts.
    QName operationElement = methodMapping.getInputBodyParameters().getElementName();
    return SoapMessageHelper.getFirstChildElement(soap.getSOAPBody(), operationElement);
  }

  @Override
  protected SOAPElement getOutputParameterWrapper(SOAPMessage soap, OperationMapping methodMapping)
    throws SOAPException {
    // The wrapper is a new body child under ns0 and the element's namespace, so {urn:a}addResponse
    // becomes ns0:addResponse.
    QName responseElement = methodMapping.getOutputBodyParameters().getElementName();
    return soap.getSOAPBody().addChildElement(responseElement.getLocalPart(), PREFIX,
                                              responseElement.getNamespaceURI());
  }
}
