/*
 * Holds the location string of a metadata section that points to its metadata elsewhere, and
 * renders it as a wsx:Location element whose text is that string.
 */
package oracle.j2ee.ws.server.mex.model;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.mex.MetadataExchangeException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetadataLocation {
  String location;

  public MetadataLocation(String location) {
    this.location = location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getLocation() {
    return location;
  }

  public Element getElement(){
    Element metadata = null;

    try {
      // Each call builds a new document rooted at Location; a parser setup failure is printed and
      // rethrown as the unchecked MetadataExchangeException.
      Document document = XMLUtil.newDocument(new QName("http://schemas.xmlsoap.org/ws/2004/09/mex", "Location", "wsx"));
      Element location = document.getDocumentElement();
      location.setTextContent(getLocation());
      metadata =  location;
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      throw new MetadataExchangeException("Unable to create document for MetadataLocation element creation", e);
    }

    return metadata;
  }

}
