/*
 * A port's references are sorted by category into three single slots and three lists, and
 * getPolicyReferences hands them back in one fixed order, which lookup, emptiness checks, merging
 * and element writing all follow. addPolicyReference first removes any reference with the same
 * URI, so a URI added through it appears only once. merge is built from hasUri and
 * addPolicyReference.
 */
package oracle.j2ee.ws.common.policy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The policies attached to a port: at most one each of addressing, wsrm
 * and mtom, and any number of security, management and other policies.
 */
public class PolicyReferences {
  /**
   * Only stored and returned here; nothing in this class reads it.
   */
  private boolean metadataComplete;
  private PolicyReference addressing;
  private PolicyReference wsrm;
  private PolicyReference mtom;
  private List<PolicyReference> security = new ArrayList<PolicyReference>();
  private List<PolicyReference> management = new ArrayList<PolicyReference>();
  /**
   * Has no setter and is filled only through addPolicyReference, for a category that matches none
   * of the five named ones.
   */
  private final List<PolicyReference> others = new ArrayList<PolicyReference>();

  public boolean isMetadataComplete() {
    return metadataComplete;
  }

  public void setMetadataComplete(boolean metadataComplete) {
    this.metadataComplete = metadataComplete;
  }

  public void setAddressing(PolicyReference addressing) {
    this.addressing = addressing;
  }

  public void setWsrm(PolicyReference wsrm) {
    this.wsrm = wsrm;
  }

  public void setMtom(PolicyReference mtom) {
    this.mtom = mtom;
  }

  /**
   * The given list is copied, so later changes to the caller's list do not reach this set.
   */
  public void setSecurity(List<PolicyReference> security) {
    this.security = new ArrayList<PolicyReference>(security);
  }

  public void setManagement(List<PolicyReference> management) {
    this.management = new ArrayList<PolicyReference>(management);
  }

  public boolean hasAddressing() {
    return addressing != null;
  }

  public boolean hasMtom() {
    return mtom != null;
  }

  public boolean hasEnabledMtom() {
    return mtom != null && mtom.isEnabled();
  }

  /** All references: addressing, wsrm, mtom, security, management, others. */
  public List<PolicyReference> getPolicyReferences() {
    // Each call builds a new list, so changing the returned list leaves this set unchanged.
    List<PolicyReference> all = new ArrayList<PolicyReference>();
    for (PolicyReference single : new PolicyReference[] { addressing, wsrm, mtom }) {
      if (single != null) {
        all.add(single);
      }
    }
    all.addAll(security);
    all.addAll(management);
    all.addAll(others);
    return all;
  }

  public boolean isEmpty() {
    return getPolicyReferences().isEmpty();
  }

  public boolean hasUri(String uri) {
    for (PolicyReference reference : getPolicyReferences()) {
      if (reference.getURI().equals(uri)) {
        return true;
      }
    }
    return false;
  }

  /** Adds a reference in the place of its category; it replaces one of the same URI. */
  public void addPolicyReference(PolicyReference reference) {
    // Removing by URI first lets a reference move between categories: a security reference with
    // URI X, added again as management, leaves the security list and joins the management list.
    removePolicyReference(reference.getURI());
    String category = reference.getCategory();
    if ("addressing".equals(category)) {
      // A second addressing reference with a different URI takes this slot, and the earlier one is
      // dropped.
      addressing = reference;
    } else if ("wsrm".equals(category)) {
      wsrm = reference;
    } else if ("mtom".equals(category)) {
      mtom = reference;
    } else if ("security".equals(category)) {
      security.add(reference);
    } else if ("management".equals(category)) {
      management.add(reference);
    } else {
      others.add(reference);
    }
  }

  public void removePolicyReference(String uri) {
    if (addressing != null && addressing.getURI().equals(uri)) {
      addressing = null;
    }
    if (wsrm != null && wsrm.getURI().equals(uri)) {
      wsrm = null;
    }
    if (mtom != null && mtom.getURI().equals(uri)) {
      mtom = null;
    }
    // The iterator's remove deletes every reference with the URI in each list, not only the first.
    for (List<PolicyReference> list : new List[] { security, management, others }) {
      for (Iterator<PolicyReference> it = list.iterator(); it.hasNext(); ) {
        if (it.next().getURI().equals(uri)) {
          it.remove();
        }
      }
    }
  }

  /** Adds the references of another set; one whose URI is here already replaces it only if override is true. */
  public void merge(PolicyReferences other, boolean override) {
    if (other == null) {
      return;
    }
    for (PolicyReference reference : other.getPolicyReferences()) {
      // If this set holds URI X enabled and the other holds X disabled, override false keeps this
      // one, while override true replaces it, and the new reference goes to the end of its list.
      if (override || !hasUri(reference.getURI())) {
        addPolicyReference(reference);
      }
    }
  }

  /** The references as policy-reference elements of the document. */
  public List<Element> toElementList(Document document) {
    List<Element> elements = new ArrayList<Element>();
    for (PolicyReference reference : getPolicyReferences()) {
      elements.add(reference.toElement(document));
    }
    return elements;
  }
}
