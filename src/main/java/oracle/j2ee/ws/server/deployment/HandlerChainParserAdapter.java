/*
 * Runs the common handler-chain parser over a handler-chains element, filtered by the given
 * service, port and protocol binding. Each returned HandlerAdapter becomes a WebServiceHandler,
 * kept in the parser's order.
 */
package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.handlers.HandlerAdapter;
import oracle.j2ee.ws.common.handlers.HandlerChainParser;

import org.w3c.dom.Element;

public class HandlerChainParserAdapter {
    
    public static List<WebServiceHandler> parseHandlerChain(Element hcElement){
	// Passes null for the service name, port name and protocol binding.
	return parseHandlerChain(hcElement, null, null, null);
    }

    public static List<WebServiceHandler> parseHandlerChain(Element hcElement, QName serviceName, QName portName, String protocolBinding){
	List<HandlerAdapter> handlers = HandlerChainParser.parseHandlerChains(hcElement, serviceName, portName, protocolBinding);
	List<WebServiceHandler> wsHandlers = new ArrayList();
	
	for (HandlerAdapter handler : handlers) {
	    // Roles and headers go into sets, so duplicates collapse and list order is lost; init
	    // params and ports are handed on as the same objects.
	    Set<String> roles = new HashSet();
	    roles.addAll(handler.getSoapRoleNames());
	    Set<QName> headers = new HashSet();
	    headers.addAll(handler.getSoapHeaderNames());
	    WebServiceHandler wsHandler = new WebServiceHandler(handler.getClassName(),
							    handler.getName(),
							    handler.getInitParams(),
							    roles, headers,
							    handler.getPorts());
	    wsHandlers.add(wsHandler);
	}
	
	return wsHandlers;
    }
}
