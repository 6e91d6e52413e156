package oracle.j2ee.ws.server.deployment;

import com.evermind.util.AbstractDescribable;

/**
 * A service reference of a module (service-ref): the data deployment keeps
 * for it.
 */
public class ServiceReferenceDescriptor implements AbstractDescribable {
  private Object runtimeData;

  /** The data deployment keeps for the reference (a ServiceReferenceDescriptorRuntime). */
  public Object getRuntimeData() {
    return runtimeData;
  }

  /**
   * Kept as given; null until deployment sets it.
   */
  public void setRuntimeData(Object runtimeData) {
    this.runtimeData = runtimeData;
  }
}
