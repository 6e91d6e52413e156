/*
 * Holds two per-operation reliability flags as a plain mutable bean; the class itself neither
 * reads them nor checks them against each other.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

/**
 * The reliability settings of one operation: whether guaranteed delivery and
 * duplicate elimination are required.
 */
public class ReliabilityServerOperationConfig {
  /**
   * Both flags stay false until a setter runs, so an operation with no settings requires neither.
   */
  private boolean guaranteedDeliveryRequired;
  private boolean duplicateEliminationRequired;

  public boolean isGuaranteedDeliveryRequired() {
    return guaranteedDeliveryRequired;
  }

  public void setGuaranteedDeliveryRequired(boolean guaranteedDeliveryRequired) {
    this.guaranteedDeliveryRequired = guaranteedDeliveryRequired;
  }

  public boolean isDuplicateEliminationRequired() {
    return duplicateEliminationRequired;
  }

  public void setDuplicateEliminationRequired(boolean duplicateEliminationRequired) {
    this.duplicateEliminationRequired = duplicateEliminationRequired;
  }
}
