package oracle.j2ee.ws.server.provider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Root of the parsed provider configuration. It holds every provider description, in a HashSet
 * with no defined order.
 */
public class ProviderInfo {

  /* This is the set of all <provider-description/> elements
   * parsed from the deployment descriptor. */
  Collection providerDescriptions = new HashSet ();

  private String description;

  public ProviderInfo () {
  }

  public boolean hasProviderDescriptions() {
    return !providerDescriptions.isEmpty();
  }
  
    /**
     * Fetches and returns the ProviderPort whose EJB link matches the
     * specified name.
     *
     * @param  linkName the link specified as part of the EJB
     * deployment.
     * @return ProviderPort Descriptor matching the name of the <ejb-link/>
     * defined in the deployment descriptor, or null if none matches
     */
    public ProviderPort getProviderPortByEJBLink(String linkName) {
      // Scans every port of every description. Each visited port's EJB link must be non-null,
      // because equals is called on it. If two ports share a link, which one is returned depends
      // on set order.
      Iterator iter = providerDescriptions.iterator();
      while (iter.hasNext()) {
	ProviderDescription pd = (ProviderDescription) iter.next();
	if (pd.hasProviderPorts()) {
	  Iterator itr = pd.getProviderPorts().iterator();
	  while (itr.hasNext()) {
	    ProviderPort providerPort = (ProviderPort) itr.next();
	    if (providerPort.getEjbLink().equals(linkName))
	      return providerPort;
	  }
	}
      }
      return null;
    }    
  
    /**
     * Fetches and returns the ProviderPort whose servlet link matches the
     * specified name.
     *
     * @param  linkName the link specified as part of the servlet 
     * deployment.
     * @return ProviderPort Descriptor matching the name of the <servlet-link/>
     * defined in the deployment descriptor, or null if none matches
     */
    public ProviderPort getProviderPortByServletLink(String linkName) {
      // Same scan as above, but by servlet link. Each visited port's servlet link must be
      // non-null.
      Iterator iter = providerDescriptions.iterator();
      while (iter.hasNext()) {
	ProviderDescription pd = (ProviderDescription) iter.next();
	if (pd.hasProviderPorts()) {
	  Iterator itr = pd.getProviderPorts().iterator();
	  while (itr.hasNext()) {
	    ProviderPort providerPort = (ProviderPort) itr.next();
	    if (providerPort.getServletLink().equals(linkName))
	      return providerPort;
	  }
	}
      }
      return null;
  }  
  
  public void addProviderDescription(ProviderDescription descriptor) {
    providerDescriptions.add(descriptor);
  }
  
  public void removeProviderDescription(ProviderDescription descriptor) {
    providerDescriptions.remove(descriptor);
  }

  /**
   * Returns the live set, so changes to it change this object.
   */
  public Collection getProviderDescriptions() {
    return providerDescriptions;
  }

  /**
   * Returns an empty string when there are no descriptions.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    ProviderDescription aProviderDescription;
    if(hasProviderDescriptions()) {
      sb.append("\n[debug]---------------------------------------------");
      sb.append("\n[debug]           Provider Configuration            ");
      sb.append("\n[debug]---------------------------------------------");
      for (Iterator itr = getProviderDescriptions().iterator(); itr.hasNext();) {
	aProviderDescription = (ProviderDescription) itr.next();
        sb.append(aProviderDescription.toString());
      }
      sb.append("\n[debug]---------------------------------------------");
    }
    return sb.toString();
  }
}
