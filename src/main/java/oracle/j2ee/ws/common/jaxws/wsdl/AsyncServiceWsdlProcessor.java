package oracle.j2ee.ws.common.jaxws.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.webservices.annotations.async.CallbackMethod;

/**
 * Adds to the WSDL of an asynchronous service its callback port type: for
 * each request-response operation, a one-way operation (the operation's name
 * + "Response", or @CallbackMethod(operationName)) that receives the
 * response at the client's callback endpoint.
 */
public class AsyncServiceWsdlProcessor {

  /**
   * Adds the callback port type of the context's endpoint. The class loader
   * is the module's, whose classes the operations already hold; with
   * oneWayRequests the request operations are made one-way too.
   */
  public void convert(WSDLGeneratorContext context, AsyncService asyncService, ClassLoader classLoader,
                      boolean oneWayRequests) {
    // The first endpoint interface in the context is taken as the request side, and the callback
    // operations are derived from its operations.
    ServiceEndpointInterfaceMapping request = context.getServiceEndpointInterfaces().get(0);
    List<OperationMapping> requestOperations = new ArrayList<OperationMapping>();
    List<String> callbackNames = new ArrayList<String>();
    for (OperationMapping op : context.getOperations(request)) {
      CallbackMethod callback = op.getMethod().getAnnotation(CallbackMethod.class);
      // A one-way operation has no response to deliver, and @CallbackMethod(exclude = true) opts
      // an operation out, so neither gets a callback.
      if (op.isOneWay() || (callback != null && callback.exclude())) {
        continue;
      }
      requestOperations.add(op);
      // callbackNames stays index-aligned with requestOperations, because the generator pairs the
      // i-th name with the i-th operation. For example, getQuote becomes getQuoteResponse, and an
      // empty operationName falls back to that default.
      callbackNames.add(callback != null && callback.operationName().length() > 0
                        ? callback.operationName() : op.getOperationName().getLocalPart() + "Response");
      // The operation is made one-way only after the isOneWay check, so it still gets its
      // callback.
      if (oneWayRequests) {
        op.setOneWay(true);
      }
    }
    QName responsePortType = asyncService.determineResponsePortTypeName(request.getWsdlPortType());
    ServiceEndpointInterfaceMapping response = new ServiceEndpointInterfaceMapping();
    response.setWsdlPortType(responsePortType);
    response.setWsdlBinding(new QName(responsePortType.getNamespaceURI(), responsePortType.getLocalPart() + "Binding"));
    // The callback interface uses the same SOAP binding as the request interface.
    response.setProtocolBindingUri(request.getProtocolBindingUri());
    response.setAsyncService(asyncService);
    context.addCallbackInterface(response, requestOperations, callbackNames);
  }
}
