/*
 * Reads and writes the per-operation reliability settings as a DOM fragment, a <reliability>
 * element whose child elements carry two boolean flags in a value attribute. convertDomToObjects
 * builds a fresh config from the children it recognises, and convertObjectsToDom always writes
 * both children, so a written fragment reads back to the same flags. getDefaultConfig returns a
 * new config with that class's own defaults.
 */
package oracle.j2ee.ws.server.reliability.interceptor;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.mgmt.ConfigException;
import oracle.j2ee.ws.common.mgmt.ConfigSerializer;
import oracle.j2ee.ws.common.mgmt.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReliabilityServerOperationSerializer implements ConfigSerializer {
  
  public static final String NAMESPACE = "http://oracle.com/xsd/ws/mgmt/reliable-messaging";
  public final static String ROOT_EL = "reliability";
  public final static String DUPLICATE_ELIMINATION_EL = "duplication-elimination-required";
  public final static String GUARANTEED_DELIVERY_EL = "guaranteed-delivery-required";
  
  public final static QName QNAME = new QName(NAMESPACE,ROOT_EL);
  
  /**
   * Shared by all instances and filled by the instance initializer below, which runs on every
   * construction; repeated adds of the same QName leave the set with one entry.
   */
  private static Set supportedQNames = new HashSet();
  {
    supportedQNames.add(QNAME);
  }

  public ReliabilityServerOperationSerializer() {
  }

  public Set getSupportedQNames() {
    return supportedQNames;
  }

  public Object getDefaultConfig() throws ConfigException {
    return new ReliabilityServerOperationConfig();
  }

  public Object convertDomToObjects(Element root, boolean validate) throws ConfigException {
    
    // Compares the qualified node name, so a prefixed element such as rm:reliability is rejected;
    // the namespace itself is not checked.
    if (!ROOT_EL.equals(root.getNodeName())) {
      throw new ConfigException(
        "Incorrect root element <" 
        + root.getNodeName() 
        + "> expected <" 
        + ROOT_EL 
        + ">");
    }

    ReliabilityServerOperationConfig cfg = new ReliabilityServerOperationConfig();

    // Children with other names are skipped, and if a flag element appears twice the later one
    // wins.
    for (Element el = XMLUtil.getFirstChildElement(root); 
      el != null; el = XMLUtil.getNextSiblingElement(el)) {
      
      if (DUPLICATE_ELIMINATION_EL.equals(el.getNodeName())) {
        String valStr = el.getAttribute("value");
        // A missing attribute reads as an empty string, so only a case-insensitive "true" sets the
        // flag: value="TRUE" gives true, while value="yes" or no attribute gives false.
        boolean required = "true".equalsIgnoreCase(valStr);
        cfg.setDuplicateEliminationRequired(required);
      }
      else if (GUARANTEED_DELIVERY_EL.equals(el.getNodeName())) {
        String valStr = el.getAttribute("value");
        boolean required = "true".equalsIgnoreCase(valStr);
        cfg.setGuaranteedDeliveryRequired(required);
      }
    }
    
    return cfg;
  }

  public Element convertObjectsToDom(Document document, Object cfgObj) throws ConfigException {

    ReliabilityServerOperationConfig cfg = (ReliabilityServerOperationConfig) cfgObj;
    
    Element rootEl = document.createElement(ROOT_EL);

    Element rejectEl = document.createElement(DUPLICATE_ELIMINATION_EL);
    rejectEl.setAttribute("value", Boolean.toString(cfg.isDuplicateEliminationRequired()));
    rootEl.appendChild(rejectEl);

    rejectEl = document.createElement(GUARANTEED_DELIVERY_EL);
    rejectEl.setAttribute("value", Boolean.toString(cfg.isGuaranteedDeliveryRequired()));
    rootEl.appendChild(rejectEl);
    
    return rootEl;
  }
}
