package oracle.j2ee.ws.server.mex.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.server.mex.MEXObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A container of MetadataSections
 */
public class Metadata extends MEXObject {
  private static final String METADATA_XML = "<wsx:Metadata " +
      "xmlns:wsx=\"http://schemas.xmlsoap.org/ws/2004/09/mex\">" +
      "</wsx:Metadata>";

  private List<MetadataSection> sections = new ArrayList<MetadataSection>();

  public Metadata() {
  }

  /**
   * Convenience method for adding a MetadataSection
   * @param section
   */
  public void addMetadataSection(MetadataSection section){
    sections.add(section);
  }

  /**
   *
   * @return List MetadataSection
   */
  public List<MetadataSection> getSections() {
    // Returns the live list; changes made through it show up in getElement.
    return sections;
  }

  /**
   * Sets the full list of MetadataSections
   * @param sections
   */
  public void setSections(List<MetadataSection> sections) {
    // Stores the given list itself rather than a copy.
    this.sections = sections;
  }

  /**
   * Returns a DOM based Metadata element based off of the internal MetadataSections
   * @return Element metadataElement
   */
  public Element getElement(){
    // An empty section list yields an empty wsx:Metadata element.
    Document metadata = parseDocument(METADATA_XML);
    Element metadataElement = metadata.getDocumentElement();

    // Sections are written in list order; each section builds its element in its own document, so
    // it is adopted into this one.
    Iterator i = sections.iterator();
    while(i.hasNext()){
      MetadataSection section = (MetadataSection)i.next();
      adoptChildNode(section.getElement(), metadataElement);
    }

    return metadataElement;
  }

}
