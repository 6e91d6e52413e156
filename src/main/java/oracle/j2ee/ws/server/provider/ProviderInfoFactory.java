/*
 * Reads an oracle-webservices deployment descriptor into a ProviderInfo of provider descriptions
 * and their ports; for non-EJB deployments it also reads the web.xml beside it. The web.xml
 * servlet mappings are collected first into servletMappings, so that each parsed provider port can
 * take the URL pattern of its linked servlet or EJB as path info. Both providerInfo and
 * servletMappings are created once in the constructor, so repeated getProviderInfo calls on one
 * factory add to the same result.
 */
package oracle.j2ee.ws.server.provider;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.ServerMessages;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ProviderInfoFactory {
    
   private static final Logger s_logger =
     Logger.getLogger(ProviderInfoFactory.class.getName());

    static {
        // FINE logging turns on when the system property ws.provider.debug is true in any letter
        // case, or when the server message logger already logs at FINE. The level is set once when
        // the class loads.
        String debugFlag = System.getProperty("ws.provider.debug", "false");
        if(debugFlag.equalsIgnoreCase("true") || 
           ServerMessages.getLogger().isLoggable(Level.FINE)) {
            s_logger.setLevel(Level.FINE);
        }
    }

  private ProviderInfo providerInfo; // The final Provider deployment info structure
  private Map servletMappings; // Servlet mappings from web.xml
  private boolean ejbProvider;

  public ProviderInfoFactory () {
      servletMappings = new HashMap();
      providerInfo = new ProviderInfo();
  }

  public ProviderInfo getProviderInfo(URL deploymentDescriptor,
				      URL webXml)
    throws IOException, SAXException {
    
    return getProviderInfo(deploymentDescriptor, webXml,false);

  }

  public ProviderInfo getProviderInfo(URL deploymentDescriptor,
				      URL webXml, boolean isEJB)
    throws IOException, SAXException {

    ejbProvider = isEJB;

    Element providerElement = getElement(deploymentDescriptor);
    verifyDocumentType(providerElement.getNodeName());

    // Parsed before the descriptor because parseProviderPort reads servletMappings when it
    // finishes each port. For EJB deployments web.xml is skipped and only ejb-link entries fill
    // the map.
    if(!isEJB) {
      Element webXMLElement = getElement(webXml);
      parseRootNodeOfWebXML(webXMLElement);
    }

    parseRootNode(providerElement);
    
    if(s_logger.isLoggable(Level.FINE)) {
      s_logger.fine(providerInfo.toString());
    }
    
    return providerInfo;
  }


  /**
   * Returns the root element, or null when the parser gives no document; a document without a root
   * element raises RuntimeException.
   */
  private Element getElement(URL urlOfResource)
		throws IOException, SAXException {
    Document document = null;
    Element element = null;

    XMLParser parser = new XMLParser(urlOfResource);
    document = parser.getDocument();
        
    if (document != null) {
      element = document.getDocumentElement();
      if (element == null) {
	throw new RuntimeException("Error parsing "+
				   urlOfResource.getFile() +
				   ", empty document");
      }
    }
    
    return element;
  }
  
  private void verifyDocumentType (String type){
    // The check ignores case, so a root named Oracle-WebServices is accepted; any other root stops
    // parsing with RuntimeException before web.xml is read.
    if(!type.equalsIgnoreCase("oracle-webservices")) {
      throw new RuntimeException("oracle-webservices.xml file expected but found "+type);
    }
  }
  
  private void parseRootNode(Node node) {
    NamedNodeMap map = node.getAttributes();
    if (map != null) {
      int length = map.getLength();
      for (int i = 0; i < length; i++) {
	Node item = map.item(i);
	String name = item.getNodeName();
	String value = item.getNodeValue();
	parseRootNodeValue(name, value);
      }
    }
    
    NodeList nodes = node.getChildNodes();
    String nodeName = null;
    // Nodes whose names start with #, such as text and comments, are skipped, and any element
    // other than provider-description is ignored without error.
    for (int i = 0; i < nodes.getLength(); i++) {
      nodeName = nodes.item(i).getNodeName();
      if(!(nodeName.startsWith("#"))) { //Bypass the white spaces
	  if(nodeName.equals("provider-description")) {
	    providerInfo.addProviderDescription(parseMainNode(nodes.item(i)));
	  }
      }
    } // end for
  }
  
  
  /**
   * Unlike at the root, an unrecognized child element here throws NoSuchElementException and
   * aborts the whole parse.
   */
  private ProviderDescription parseMainNode(Node parent) {
    ProviderDescription pd = new ProviderDescription();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();
      String value = XMLUtil.getStringValue(node);

      if(!XMLUtil.isCommentOrID(name)){
	if(name.equals("provider-description-name")) {
	  pd.setDescriptionName(value);
	} else if(name.equals("wsdl-file")) { 
	  pd.setWsdlFileLocation (value);
	} else if(name.equals("wsdl-service-name")) {
	  NameSpaceParser ns = new NameSpaceParser(node);
	  pd.setService(ns.getQName());
	} else if (name.equals("property")) {
	  String atName = XMLUtil.getNodeAttribute(node, "name");
	  pd.setProperty (atName, value);
	} else if (name.equals("provider-port")) {
	  ProviderPort pp = parseProviderPort(node);
	  // Each port gets a back reference to the description that holds it.
	  pp.setProviderDescription(pd);
	  pd.addProviderPort(pp); 
	} else {
	  throw new NoSuchElementException("element <"+name+" not recognized");
	}
      }
    } // end for
        
    return pd;
  }

  private ProviderPort parseProviderPort(Node parent) {
    ProviderPort pp = new ProviderPort();
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();      
      String value = XMLUtil.getStringValue(node);

      // A deployment child is passed over without being read.
      if(!XMLUtil.isCommentOrID(name) && !name.equals("deployment")) {
        if(name.equals("provider-name")) {
          pp.setProviderName(value);
        } else if(name.equals("wsdl-port")) {
	  NameSpaceParser ns = new NameSpaceParser(node);
	  pp.setWsdlPort(ns.getQName());
        } else if(name.equals("implementation-class")) {
	  pp.setImplementationClassName(value);
        } else if(name.equals("expose-wsdl")) {
          // Boolean.valueOf yields true only for true in any letter case; other text, such as yes
          // or 1, yields false.
          pp.setExposeWSDL(Boolean.valueOf(value));
        } else if(name.equals("expose-testpage")) {
          pp.setExposeTestPage(Boolean.valueOf(value));
        } else if(name.equals("servlet-link")) {
	  pp.setServletLink(value);
        } else if(name.equals("ejb-link")) {
	  pp.setEjbLink(value);
          // Marks the port so the path-info lookup at the end uses the ejb-link rather than the
          // servlet-link.
          pp.setImplementedByEjbComponent(true);
	  // The assumption here is that any Provider implementation using
	  // an EJB component endpoint uses "/*" as the URL pattern.
	  servletMappings.put(value, "/*");
        } else if (name.equals("property")) {
	  String atName = XMLUtil.getNodeAttribute(node, "name");
	  pp.setProperty (atName, value);
        } else if (name.equals("policy")) {
	  pp.setDescriptorElement((Element) node);
        } else if (name.equals("max-request-size")) {
          String maxRequestSizeStr = XMLUtil.getStringValue(node);
          // A blank or missing value leaves the size unset; an unparsable one such as 10MB is
          // logged as a warning and stored as -1.
          if(maxRequestSizeStr!=null && maxRequestSizeStr.trim().length()>0){
            try{
              pp.setMaxRequestSize(Long.parseLong(maxRequestSizeStr));
            }catch(Exception e){
              s_logger.warning("Value of the <max-request-size> child of <"+parent.getNodeName()+"> is not valid.");
              pp.setMaxRequestSize(-1L);
            }
          }
        } else {
          throw new NoSuchElementException("element <"+name+" not recognized");
        }
      }
    } // end for
    // get the url-pattern for this provider port
    String link = pp.implementedByEjbComponent() ? pp.getEjbLink() : pp.getServletLink();
    // A link with no entry in servletMappings leaves path info null. Example: servlet-link
    // EchoServlet mapped to /echo in web.xml gives path info /echo.
    pp.setPathInfo((String)servletMappings.get(link));
    return pp;
  }
  
  private void parseRootNodeValue(String name, String value) {}

  private void parseRootNodeOfWebXML(Node parent) {
    NodeList nodes = parent.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      String name = node.getNodeName();      
      if(!XMLUtil.isCommentOrID(name)) {
	// Only top-level servlet-mapping elements are read, and a later mapping for the same servlet
	// name overwrites an earlier one.
	if(name.equals("servlet-mapping")) {
	  ServletMapping servletMapping =
	    parseServletMapping(node);
	  
	  servletMappings.put
	    (servletMapping.getServletName(),
	     servletMapping.getURLPattern());
	}
      }
    } // end for             
  }

  /**
   * Children named with # are skipped; any child element other than servlet-name or url-pattern
   * throws NoSuchElementException.
   */
  private ServletMapping parseServletMapping(Node parent) {
    ServletMapping smap = new ServletMapping();
    NodeList nodes = parent.getChildNodes();
    if (nodes != null) {
      for (int i = 0; i < nodes.getLength(); i++) {
	Node node = nodes.item(i);
	String name = node.getNodeName();
	String value = XMLUtil.getStringValue(node);
	if(!(name.startsWith("#"))) {
	  if (name.equals("servlet-name")) {
	    smap.setServletName(value);
	  } else if (name.equals("url-pattern")) {
	    smap.setURLPattern(value);
	  } else {
	    throw new NoSuchElementException
	      ("servlet-mapping with unknown subtag: "+name);
	  }
	}
      }
    }
    return smap;
  }
}
