package oracle.webservices.mdds;

import oracle.webservices.model.Operation;

/**
 * Told of the ports and operations a model factory could not model; it may
 * record them and go on, or stop the factory by throwing.
 */
public interface MddsErrorHandler {

  /**
   * MddsException is unchecked, so throwing it here ends the factory's run.
   */
  void failedToModelOperation(Operation operation, String reason, String detail) throws MddsException;
}
