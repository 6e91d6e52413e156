package oracle.j2ee.ws.server;

import oracle.fabric.common.PolicySubject;
import oracle.fabric.composite.DefaultPolicySubject;
import oracle.j2ee.ws.common.policy.PolicyReferences;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gives the policy subject (binding model) of an endpoint: a service binding
 * named by the endpoint's application and topology path, whose policies are
 * the policy references configured for the endpoint.
 */
public class WSBindingModelProvider {
  private final WebServiceEndpointModel endpoint;
  private PolicySubject bindingModel;

  public WSBindingModelProvider(WebServiceEndpointModel endpoint) {
    this.endpoint = endpoint;
  }

  /**
   * Built once and cached. Synchronized so concurrent callers share one instance.
   */
  public synchronized PolicySubject getWsBindingModel() {
    if (bindingModel == null) {
      DefaultPolicySubject subject = new DefaultPolicySubject() {
        public Element getElement(Document document) {
          Element policy = super.getElement(document);
          // References are read each time the element is built, not when the subject is created,
          // so later changes show. Null means none are added.
          PolicyReferences references = endpoint.getPolicyReferencesModel();
          if (references != null) {
            // Created in the policy's own document so they can be appended to it.
            for (Element reference : references.toElementList(policy.getOwnerDocument())) {
              policy.appendChild(reference);
            }
          }
          return policy;
        }
      };
      subject.setApplicationName(endpoint.getApplicationName());
      subject.setTopologyNodePath(endpoint.getTopologyNodePath());
      subject.setPolicySubjectType(PolicySubject.TYPE.SERVICE_BINDING);
      bindingModel = subject;
    }
    return bindingModel;
  }
}
