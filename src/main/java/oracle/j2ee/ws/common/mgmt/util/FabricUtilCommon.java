package oracle.j2ee.ws.common.mgmt.util;

import javax.xml.namespace.QName;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.composite.DefaultPolicySubject;

import org.w3c.dom.Element;

/**
 * Helpers shared by server and client for the SOA fabric's policy subjects.
 */
public class FabricUtilCommon {

  /**
   * Holds only static helpers.
   */
  private FabricUtilCommon() {
  }

  /**
   * The policy subject of a client port (of a service reference), placed in
   * the monitoring topology under the given path. The port's policy
   * references are attached by the policy manager, which does not run here.
   */
  public static PolicySubject createClientWsBindingModel(Element portConfig, QName serviceRefName, QName portName,
                                                         String topologyNodePath) {
    DefaultPolicySubject subject = new DefaultPolicySubject();
    subject.setCompositeName(serviceRefName.getLocalPart());
    // Appended with no separator, so topologyNodePath must end in one; for example "/soa/" with
    // reference Svc and port P gives "/soa/Svc/P".
    subject.setTopologyNodePath(topologyNodePath + serviceRefName.getLocalPart() + "/" + portName.getLocalPart());
    return subject;
  }
}
