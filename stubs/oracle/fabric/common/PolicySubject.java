/* Stand-in for the SOA fabric's oracle.fabric.common.PolicySubject: a thing that policies can be attached to. */
package oracle.fabric.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A subject of policy attachment, such as a service binding, named by its
 * model object, application, composite and path in the topology.
 */
public interface PolicySubject {
  /** Kinds of policy subject. */
  enum TYPE {
    SERVICE_BINDING
  }

  String getModelObjectName();

  String getApplicationName();

  void setApplicationName(String applicationName);

  String getCompositeName();

  void setCompositeName(String compositeName);

  String getTopologyNodePath();

  TYPE getPolicySubjectType();

  void setPolicySubjectType(TYPE type);

  /**
   * Returns the policies attached to the subject as a WS-Policy element,
   * made in the document, or in a new one if the document is null.
   */
  Element getElement(Document document);
}
