/*
 * Bridges the two handler-chain-info types in both directions. An instance wraps the common
 * oracle.j2ee.ws.common.handlers type and exposes it through this package's HandlerChainInfo
 * interface, while createHandlerChainInfo builds a new common object from this package's type.
 * Binding IDs and the search pattern pass through unchanged; only the target enum is translated,
 * and a null or unmatched target becomes ALL in both directions.
 */
package oracle.j2ee.ws.server.deployment;

import javax.xml.namespace.QName;

public class HandlerChainInfoAdapter implements HandlerChainInfo {

    private oracle.j2ee.ws.common.handlers.HandlerChainInfo infoAdaptee;

    public HandlerChainInfoAdapter(oracle.j2ee.ws.common.handlers.HandlerChainInfo info){
	this.infoAdaptee = info;
    }
    
    
    public static oracle.j2ee.ws.common.handlers.HandlerChainInfo createHandlerChainInfo(HandlerChainInfo info){
	oracle.j2ee.ws.common.handlers.HandlerChainInfo hci = new oracle.j2ee.ws.common.handlers.HandlerChainInfo();
	hci.setBindingIDList(info.getBindingIDList());
	hci.setSearchPattern(info.getSearchPattern());
	// A missing target is handled first and mapped to ALL, which also keeps the switch from
	// running on null, where it would throw a NullPointerException.
	if(info.getTarget() == null){
	    hci.setSearchTarget(oracle.j2ee.ws.common.handlers.HandlerChainInfo.TARGET.ALL);
	    return hci;
	}
	switch(info.getTarget()){
	    case PORT:
		hci.setSearchTarget(oracle.j2ee.ws.common.handlers.HandlerChainInfo.TARGET.PORT);
		break;
	    case SERVICE:
		hci.setSearchTarget(oracle.j2ee.ws.common.handlers.HandlerChainInfo.TARGET.SERVICE);
		break;
	    case PROTOCOL:
		hci.setSearchTarget(oracle.j2ee.ws.common.handlers.HandlerChainInfo.TARGET.PROTOCOL);
		break;
	    default:
		hci.setSearchTarget(oracle.j2ee.ws.common.handlers.HandlerChainInfo.TARGET.ALL);
	}
	return hci;    
    }
    
    public String getBindingIDList() {
	return this.infoAdaptee.getBindingIDList();
    }

    public QName getSearchPattern() {
	return this.infoAdaptee.getSearchPattern();
    }

    public TARGET getTarget() {
	if(infoAdaptee.getSearchTarget() == null) {
	    return TARGET.ALL;
	}
	switch(infoAdaptee.getSearchTarget()){
	    case PORT:
		return TARGET.PORT;
	    case SERVICE:
		return TARGET.SERVICE;
	    case PROTOCOL:
		return TARGET.PROTOCOL;			    
	}
	return TARGET.ALL;
    }
}
