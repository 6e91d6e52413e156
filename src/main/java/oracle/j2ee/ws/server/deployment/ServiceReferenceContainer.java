package oracle.j2ee.ws.server.deployment;

import java.util.Collection;

/**
 * A component of a module that declares service references (service-ref
 * elements) in its deployment descriptor.
 */
public interface ServiceReferenceContainer {

  /** The ServiceReferenceDescriptors of the component. */
  Collection getServiceReferences();
}
