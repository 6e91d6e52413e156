/*
 * Extends an operation mapping with a conversation phase and an implementation method.
 * TieOperationModeler writes phase directly, and it stays null for operations without
 * @ConversationalOperation; implMethod is set only through its setter.
 */
package oracle.j2ee.ws.server.jaxws;

import java.lang.reflect.Method;

import oracle.j2ee.ws.common.jaxws.runtime.OperationMapping;
import oracle.webservices.annotations.ConversationalOperation;

public class TieOperation extends OperationMapping {

    ConversationalOperation.Phase phase;

    Method implMethod;

    public TieOperation(Method method) {
        super(method);
    }

    public ConversationalOperation.Phase getPhase() {
        return phase;
    }
    
    public Method getImplMethod() {
		return implMethod;
	}
    
    public void setImplMethod(Method implMethod) {
		this.implMethod = implMethod;
	}
}
