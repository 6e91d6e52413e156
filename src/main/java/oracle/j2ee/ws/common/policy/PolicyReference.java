package oracle.j2ee.ws.common.policy;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A policy attached to a port, as in a &lt;policy-reference uri category
 * enabled&gt; element of oracle-webservices.xml, whose &lt;property name
 * value&gt; children override settings of the policy.
 */
public class PolicyReference {
  public static final String ELEMENT = "policy-reference";
  public static final String ELEMENT_PROPERTY = "property";

  private final String uri;
  private final String category;
  private boolean enabled;
  /**
   * Insertion-ordered, so properties are written back in the order they were read.
   */
  private Map<String, String> configOverrides = new LinkedHashMap<String, String>();

  /** An empty or missing enabled value means enabled. */
  public PolicyReference(String uri, String category, String enabled) {
    this.uri = uri;
    this.category = category;
    // Any non-empty value other than "true" (case ignored) means disabled; for example "yes" or
    // "1" give false.
    this.enabled = enabled == null || enabled.length() == 0 || Boolean.parseBoolean(enabled);
  }

  /** The overriding properties given as children of a policy-reference element. */
  public static Map<String, String> getConfigOverrideProperties(Element element) {
    Map<String, String> properties = new LinkedHashMap<String, String>();
    NodeList children = element.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node child = children.item(i);
      // Matches by local name when the DOM is namespace aware and by node name otherwise, so a
      // prefixed p:property matches only with namespaces.
      if (child.getNodeType() == Node.ELEMENT_NODE && ELEMENT_PROPERTY.equals(child.getLocalName() == null
                                                                             ? child.getNodeName()
                                                                             : child.getLocalName())) {
        Element property = (Element)child;
        // A missing name or value gives an empty string; a repeated name keeps the last value at
        // the first one's position.
        properties.put(property.getAttribute("name"), property.getAttribute("value"));
      }
    }
    return properties;
  }

  public String getURI() {
    return uri;
  }

  public String getCategory() {
    return category;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setConfigOverrides(Map<String, String> configOverrides) {
    // The map is kept, not copied, so later changes to it show in toElement.
    this.configOverrides = configOverrides;
  }

  /** The reference as a policy-reference element of the document. */
  public Element toElement(Document document) {
    Element element = document.createElement(ELEMENT);
    element.setAttribute("uri", uri);
    element.setAttribute("category", category);
    // Always written out, so a reference read with an empty enabled value comes back as
    // enabled="true".
    element.setAttribute("enabled", Boolean.toString(enabled));
    for (Map.Entry<String, String> entry : configOverrides.entrySet()) {
      Element property = document.createElement(ELEMENT_PROPERTY);
      property.setAttribute("name", entry.getKey());
      property.setAttribute("value", entry.getValue());
      element.appendChild(property);
    }
    return element;
  }

  /** The reference as a map with the keys "URI", "category" and "enabled". */
  public Map<String, String> toMap() {
    Map<String, String> map = new LinkedHashMap<String, String>();
    // Only the three attributes go in the map; the override properties are left out.
    map.put("URI", uri);
    map.put("category", category);
    map.put("enabled", Boolean.toString(enabled));
    return map;
  }
}
