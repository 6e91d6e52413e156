package oracle.webservices.mdds;

import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

/**
 * Told of the ports and operations a model factory could not model; it may
 * record them and go on, or stop the factory by throwing.
 */
public interface MddsErrorHandler {

  void failedToModelPort(Port port, String reason, String detail) throws MddsException;

  void failedToModelOperation(Operation operation, String reason, String detail) throws MddsException;
}
