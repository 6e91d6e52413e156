/* Stand-in for the SOA fabric's oracle.fabric.composite.DefaultPolicySubject: a plain policy subject, with no policies attached. */
package oracle.fabric.composite;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.fabric.common.PolicySubject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A policy subject that holds its names, type and topology path, and is tied
 * to no model object. No policy manager attaches policies here, so its
 * policies are an empty WS-Policy element.
 */
public class DefaultPolicySubject implements PolicySubject {
  private static final String WS_POLICY_NS = "http://schemas.xmlsoap.org/ws/2004/09/policy";

  private String applicationName;
  private String compositeName;
  private String topologyNodePath;
  private TYPE type;

  /** Returns the name of the model object; this subject is tied to none. */
  public String getModelObjectName() {
    return null;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public void setApplicationName(String applicationName) {
    this.applicationName = applicationName;
  }

  public String getCompositeName() {
    return compositeName;
  }

  public void setCompositeName(String compositeName) {
    this.compositeName = compositeName;
  }

  public String getTopologyNodePath() {
    return topologyNodePath;
  }

  public void setTopologyNodePath(String topologyNodePath) {
    this.topologyNodePath = topologyNodePath;
  }

  public TYPE getPolicySubjectType() {
    return type;
  }

  public void setPolicySubjectType(TYPE type) {
    this.type = type;
  }

  public Element getElement(Document document) {
    if (document == null) {
      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        document = factory.newDocumentBuilder().newDocument();
      } catch (ParserConfigurationException e) {
        throw new IllegalStateException(e);
      }
    }
    return document.createElementNS(WS_POLICY_NS, "wsp:Policy");
  }
}
