/*
 * Holds how one endpoint is published in a UDDI registry: the service's names, keys and category
 * strings, plus a list of keyed references. Each string field is set and read on its own through
 * its setter and getter, and no field depends on another. Keyed references build up through
 * addReference, which wraps each name and value pair in a UDDIKeyedReferenceMapping.
 */
package oracle.j2ee.ws.common.mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * How an endpoint is published in a UDDI registry: the service's names,
 * keys and categories, as given in the proprietary deployment descriptor.
 */
public class UDDIPublicationMapping {
  /**
   * Every string field starts as null and has no checks: a setter stores whatever it gets, empty
   * strings included.
   */
  private String serviceName;
  private String description;
  private String businessKey;
  private String serviceKey;
  private String displayName;
  private String version;
  private String publisher;
  private String lifecycle;
  private String scope;
  private String compatibility;
  private String synchronicity;
  /**
   * The list is final and made with the object, so getReferences never returns null; it stays
   * empty until addReference is called.
   */
  private final List<UDDIKeyedReferenceMapping> references = new ArrayList<UDDIKeyedReferenceMapping>();

  public String getServiceName() {
    return serviceName;
  }

  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getBusinessKey() {
    return businessKey;
  }

  public void setBusinessKey(String businessKey) {
    this.businessKey = businessKey;
  }

  public String getServiceKey() {
    return serviceKey;
  }

  public void setServiceKey(String serviceKey) {
    this.serviceKey = serviceKey;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getPublisher() {
    return publisher;
  }

  public void setPublisher(String publisher) {
    this.publisher = publisher;
  }

  public String getLifecycle() {
    return lifecycle;
  }

  public void setLifecycle(String lifecycle) {
    this.lifecycle = lifecycle;
  }

  public String getScope() {
    return scope;
  }

  public void setScope(String scope) {
    this.scope = scope;
  }

  public String getCompatibility() {
    return compatibility;
  }

  public void setCompatibility(String compatibility) {
    this.compatibility = compatibility;
  }

  public String getSynchronicity() {
    return synchronicity;
  }

  public void setSynchronicity(String synchronicity) {
    this.synchronicity = synchronicity;
  }

  /**
   * Pairs are appended in call order, and duplicates are kept; a null name or value is stored as
   * given.
   */
  public void addReference(String keyName, String keyValue) {
    references.add(new UDDIKeyedReferenceMapping(keyName, keyValue));
  }

  /**
   * This returns the internal list itself, not a copy, so adding to or removing from it changes
   * this mapping's references.
   */
  public List<UDDIKeyedReferenceMapping> getReferences() {
    return references;
  }
}
