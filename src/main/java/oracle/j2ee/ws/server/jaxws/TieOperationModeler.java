/*
 * Models each endpoint method as a TieOperation and adds tie-specific data on top of the base
 * operation modeler: the conversation phase, the output action for asynchronous responses, the
 * Provider invoke mapping, and lifecycle and fault-listener methods recorded on the parent's
 * tieModel. createOperationMapping keeps the operation it creates in tieOperation, and
 * processMethod then updates that instance, so the two must be paired for the same method.
 */
package oracle.j2ee.ws.server.jaxws;

import java.lang.reflect.Method;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.jaxws.AnnotationHelper;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.j2ee.ws.common.jaxws.runtime.OperationMappingModeler;
import oracle.webservices.annotations.ConversationalOperation;
import oracle.webservices.annotations.async.CallbackMethod;
import oracle.webservices.annotations.async.FaultListener;

public class TieOperationModeler extends OperationMappingModeler {

    private ServiceEndpointTieModeler  tieModeler;
    private TieOperation tieOperation;


    protected TieOperationModeler (ServiceEndpointTieModeler parent) {
        super(parent);
        tieModeler = parent;
  	}


    protected OperationMapping createOperationMapping(Method m){
        tieOperation = new TieOperation(m);
        return tieOperation;
    }

    protected void processMethod(Method m) {
        // The base processing runs first because the inherited operation, method and operationName
        // fields used below are read after it.
        super.processMethod(m);

        computeActionForAsyncResponse(m);

        ConversationalOperation conversationOp = method.getAnnotation(ConversationalOperation.class);
        if (conversationOp != null) {
            tieOperation.phase = conversationOp.value();
        }

        // register conversation initiators with the tie model
        if (tieOperation.phase != null) {
            switch (tieOperation.phase) {
                case Initiator:
                    tieModeler.tieModel.initiators.add(tieOperation);
                    break;
                default:
                    break;
            }
        }

        // Marks the Provider entry point: a method named invoke with one parameter of the same
        // type as its return value, e.g. Source invoke(Source), and only when a messaging mode is
        // set.
        if (tieModeler.tieModel.getProviderMessagingMode() != null && method.getName().equals("invoke") && method.getParameterTypes()!=null && method.getParameterTypes().length == 1 && method.getParameterTypes()[0].equals(method.getReturnType())){
            tieModeler.tieModel.setProviderInvokeMapping(tieOperation);
        }

        //find PostConstruct and PreDestroy methods
        if (method.isAnnotationPresent(PostConstruct.class)) {
            tieModeler.tieModel.setPostConstructMethod(method);
        }
        if (method.isAnnotationPresent(PreDestroy.class)) {
            tieModeler.tieModel.setPreDestroyMethod(method);
        }
        
        if (method.isAnnotationPresent(FaultListener.class)) {
            tieModeler.tieModel.setFaultListener(method);
        }

    }

    /**
     * Derives the output action as namespace/portType/operation; for example, namespace
     * "urn:demo", port type "CallbackPT" and operation "getQuote" with no callback name give
     * "urn:demo/CallbackPT/getQuoteResponse".
     */
    private void computeActionForAsyncResponse(Method method) {
    	if (operation.getOutputAction() != null) {
            // ignore if set by user
            return;
    	}
            
        if (!tieModeler.tieModel.isAsyncService) {
            // not a Async service, nothing to do
            return;
	}
            
	 String respOperationName = null;
	 CallbackMethod callbackMethod = method.getAnnotation(CallbackMethod.class);
	 // @CallbackMethod(exclude) leaves the action unset, and a non-empty operationName replaces
	 // the default operationName plus "Response".
	 if (callbackMethod != null) {
            if (callbackMethod.exclude()) {
            	return;
            }
            if (!AnnotationHelper.empty(callbackMethod.operationName())) {
            	 respOperationName = callbackMethod.operationName();
            }           
	}

        QName responsePortTypeName = tieModeler.getResponsePortTypeName();
        if (responsePortTypeName != null) {
            if (respOperationName == null) {
                respOperationName = operationName + "Response";
            }

            String targetNS = responsePortTypeName.getNamespaceURI();
            // Adds a slash only when the namespace lacks a trailing one, so exactly one separator
            // precedes the port type name.
            if (!targetNS.endsWith("/")) {
                targetNS = targetNS + "/";
            }
            // set this as outputAction, so that client calculates same action
            operation.setOutputAction(targetNS + responsePortTypeName.getLocalPart() + "/" + respOperationName);
        }

    }
}
