/*
 * Exposes a static entry point that unmarshals the first body entry of a SOAP envelope as an RPC
 * Call by delegating to RpcMessage.
 */
package oracle.j2ee.ws.apache;

import org.apache.soap.Envelope;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.SOAPContext;

public class RpcCall extends Call {
	
	public static Call extractFromEnvelope(Envelope env,
			SOAPMappingRegistry smr, SOAPContext ctx) throws IllegalArgumentException {
		return (Call) RpcMessage.extractFromEnvelope(env, smr, false, null, ctx);
	}
}
