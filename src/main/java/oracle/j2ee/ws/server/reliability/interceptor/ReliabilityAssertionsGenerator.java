package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.Iterator;

import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.cas.reliability.ReliabilityAssertions;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsGenerator;
import oracle.j2ee.ws.common.processor.model.mgmt.CapabilityAssertionsUtils;
import oracle.j2ee.ws.common.processor.model.mgmt.PortHandlerManagementData;

/**
 * Creates ReliabilityAssertions for the operations of a port and
 * registers them through CapabilityAssertionsUtils.
 */
public class ReliabilityAssertionsGenerator implements CapabilityAssertionsGenerator {
    /**
     * Creates a ReliabilityAssertions for every operation in the port and
     * adds it with CapabilityAssertionsUtils.addCapabilityAssertion().
     *
     * <p>Guaranteed delivery and duplicate removal are marked as required
     * only when the operation's reliability configuration asks for them.
     *
     * @param model The model containing the port
     * @param port release model port information for which the capability assertions are to be re-generated
     * @param hData   handler data for same port
     */
    @Override
    public void generateAssertions(Model model, Port port, PortHandlerManagementData hData) {
        Iterator opIter = port.getOperations();
		while (opIter.hasNext()) {
            Operation operation = (Operation)opIter.next();
            String opName = operation.getName().getLocalPart();
            // Operation data is keyed by the operation's local name only, so the namespace plays
            // no part. The cast throws ClassCastException if this port's handler data holds some
            // other config type.
            ReliabilityServerOperationConfig opConfig = (ReliabilityServerOperationConfig)
                    hData.getOperationData(opName);
            
            //start with a default assertion: nothing required, all reply modes supported
            ReliabilityAssertions assertions = new ReliabilityAssertions();
            assertions.setDuplicateRemovalRequired(false);
            assertions.setGuaranteedDeliveryRequired(false);
            assertions.setMessageOrderingRequired(false);
            assertions.setReplyCallbackSupported(true);
            assertions.setReplyPollSupported(true);
            assertions.setReplyResponseSupported(true);
            
            //Update the assertion for this operation based on the config
            if (opConfig == null) {
                /* leave assertions unchanged, which is to say, nothing required */
            } else {
                if (opConfig.isGuaranteedDeliveryRequired()) {
                    // Either flag marks the whole assertion as required. Message ordering is never
                    // marked required here, whatever the config says.
                    assertions.setRequired(true);
                    assertions.setGuaranteedDeliveryRequired(true);
                }
                // This is independent of the check above, so both flags may be required at once.
                if (opConfig.isDuplicateEliminationRequired()) {
                    assertions.setRequired(true);
                    assertions.setDuplicateRemovalRequired(true);
                }
            }
            // An assertion is added for every operation, including one with no config.
            CapabilityAssertionsUtils.addCapabilityAssertion(port.getName(), operation, assertions);
        }
    }
}
