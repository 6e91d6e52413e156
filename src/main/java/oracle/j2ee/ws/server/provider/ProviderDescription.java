/*
 * Holds one parsed provider description: its name, WSDL file location, WSDL service QName,
 * inherited properties and a set of provider ports, and produces a multi-line debug dump of all of
 * them.
 */
package oracle.j2ee.ws.server.provider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;

public class ProviderDescription extends PropertiesContainer {
    
  // Instance specific descriptions
  Collection ProviderPorts = new HashSet();

  private QName service;    
  private String wsdlFile;  
  private String descriptionName; 
  
  public ProviderDescription () {
  }

  public String getDescriptionName(){
    return descriptionName;
  }
  
  public void setDescriptionName(String descriptionName){
    this.descriptionName = descriptionName;
  }

  public QName getService(){
    return service;
  }
  
  public void setService(QName service) {
    this.service = service;
  }

  public String getWsdlFileLocation(){
    return wsdlFile;
  }
  
  public boolean hasWsdlFileLocation(){
    return (wsdlFile!=null);
  } 
  
  /**
   * A null argument throws NullPointerException; a value that is already absolute, such as
   * /wsdl/My.wsdl, is kept as is.
   */
  public void setWsdlFileLocation(String wsdlFile){
    // the wsdl file location may be of the form, wsdl/MyWSDL.wsdl
    // prefix a slash if it does not begin with '/'.
    this.wsdlFile = wsdlFile.startsWith("/")?wsdlFile:"/"+wsdlFile;
  }
  
  public boolean hasProviderPorts() {
    return !ProviderPorts.isEmpty();
  }
    
  public void addProviderPort(ProviderPort descriptor) {
    ProviderPorts.add(descriptor);
  }
  
  public void removeProviderPort(ProviderPort descriptor) {
    ProviderPorts.remove(descriptor);
  }

  public Collection getProviderPorts() {
    return ProviderPorts;
  }

  /**
   * Every line carries a [debug] prefix. The properties block is written only when the inherited
   * properties are non-empty, and each port appends its own toString output.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    ProviderPort aProviderPort;
    
    sb.append("\n[debug]-----------------------------");  
    sb.append("\n[debug] Provider Description : ");  
    sb.append("\n[debug]  name              : "+descriptionName);
    sb.append("\n[debug]  wsdl-file         : "+wsdlFile);
    sb.append("\n[debug]  wsdl-service-name : "+ service);
    
      // for properties section
      if(properties.size() !=0) {
          String apName;
          sb.append("\n[debug]  Properties:");
          for (Iterator itr = getPropertyNames() ; itr.hasNext() ; ) {
              apName = (String) itr.next();
              sb.append("\n[debug] ");
              sb.append("    "+apName+" : "+ getProperty(apName));
          }
      }

    // for provider port section
    if(hasProviderPorts()) {
       for (Iterator itr = getProviderPorts().iterator(); itr.hasNext();) {
	   aProviderPort = (ProviderPort) itr.next();
           sb.append(aProviderPort.toString());
       }
    }
    
    sb.append("\n[debug]-----------------------------");
    return sb.toString();
  }

}
