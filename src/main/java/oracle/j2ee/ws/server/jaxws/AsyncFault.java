package oracle.j2ee.ws.server.jaxws;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.NodeList;

/**
 * Detects faults carried in the body as elements in the Oracle fault namespace.
 */
public class AsyncFault {
    public static final String ORA_FAULT_NS = "http://xmlns.oracle.com/oracleas/schema/oracle-fault-11_0";
    public static final String ORA_FAULT_PREFIX = "orafault"; 
    /**
     * The action is the namespace followed by "/Fault".
     */
    public static final String ORA_FAULT_ACTION = ORA_FAULT_NS+"/"+"Fault";
    
    public static final String ORA_FAULT_ELEM = "Fault";
    public static final String ORA_FAULT_CODE_ELEM = "faultcode";
    public static final String ORA_FAULT_STING_ELEM = "faultstring";
    public static final String ORA_FAULT_DETAIL_ELEM = "detail";
    
    /**
     * Queries a message to see if it contains a async fault
     * 
     * @param msg the message to query
     * @return true if the message contains a async fault
     */
    public static boolean messageContainsAsyncFault(SOAPMessage msg){
        boolean fault = false;
        try {
            // Matches Fault elements in ORA_FAULT_NS at any depth in the body. A standard SOAP
            // Fault element in another namespace does not count.
            NodeList nodes = msg.getSOAPBody().getElementsByTagNameNS(ORA_FAULT_NS, ORA_FAULT_ELEM);
            fault = (nodes != null && nodes.getLength() > 0);
        } catch (SOAPException e) {
            // an unreadable body is treated as containing no fault
        }
        return fault;
    }
    
}
