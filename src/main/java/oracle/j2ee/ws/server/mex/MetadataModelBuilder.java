package oracle.j2ee.ws.server.mex;

import oracle.j2ee.ws.server.mex.model.Metadata;
import oracle.j2ee.ws.server.mex.model.MetadataLocation;
import oracle.j2ee.ws.server.mex.model.MetadataReference;
import oracle.j2ee.ws.server.mex.model.MetadataSection;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Constructs the entire MetadataModel that hangs off of the MEX Metadata container
 */
public class MetadataModelBuilder extends MEXObject {
  public MetadataModelBuilder() {
  }

  /**
   * Creates a Metadata model object given a dom metadata element
   * @param metadataElement
   * @return  Metadata
   */
  public Metadata buildMetadataModel(Element metadataElement, String addressingNSURI){
     Metadata model = new Metadata();

    // getElementsByTagNameNS searches all descendants in document order, so nested sections are
    // included in that order; none found gives an empty Metadata.
    NodeList sections = getMetadataSectionElements(metadataElement);
    for (int i=0; i < sections.getLength(); ++i){
      MetadataSection section = buildMetadataSectionFromElement((Element)sections.item(i), addressingNSURI);
      model.addMetadataSection(section);
    }


    return model;
  }

  /**
   * Creates a MetadataSection object give an element holding a MetadataSection
   * @param sectionElement
   * @return MetadataSection
   */
  private MetadataSection buildMetadataSectionFromElement(Element sectionElement, String addressingNSURI){
    MetadataSection section = null;
    String dialect = (String)sectionElement.getAttribute("Dialect");
    String identifier = (String)sectionElement.getAttribute("Identifier");
    MetadataSection.TYPE type = determineType(sectionElement);

    //
    // TODO - take advantage of Metadata section HASA ... wrap the elements. This code needs to become
    // a bit more dynamic
    //
    switch (type){
      case VALUE:
        section = new MetadataSection(getFirstChild(sectionElement), dialect, identifier);
        break;

      case LOCATION:
        // Only the first wsx:Location descendant is used; its text becomes the location.
        Element locationElement = (Element)(sectionElement.getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2004/09/mex", "Location").item(0));
        section = new MetadataSection(new MetadataLocation(getElementValue(locationElement)), dialect, identifier);
        break;

      case EPR:
        Element referenceElement = (Element)sectionElement.getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2004/09/mex", "MetadataReference").item(0);
        // The address comes from the first child of MetadataReference, matching
        // MetadataReference.getElement, which writes Address first.
        Element addressElement = getFirstChild(referenceElement);
        // addressingNSURI plays no part in parsing; it is kept so the reference is written back in
        // the caller's addressing namespace.
        section = new MetadataSection(new MetadataReference(getElementValue(addressElement), addressingNSURI), dialect, identifier);
        break;

      // determineType only returns the three constants, so this is reached only if TYPE gains
      // another.
      default:
      throw new MetadataExchangeException("Unknown section type - must be: VALUE|EPR|LOCATION");
    }
    return section;
  }

  /**
   * Determins the type of the MetadataSection element
   * @param sectionElement
   * @return TYPE {VALUE|EPR|LOCATION}
   */
  private MetadataSection.TYPE determineType(Element sectionElement){
    MetadataSection.TYPE type;
    Element child = getFirstChild(sectionElement);
    // TODO check this line... is this guaranteed
    if ("MetadataReference".equals(child.getLocalName())){
      type = MetadataSection.TYPE.EPR;
    } else if ("Location".equals(child.getLocalName())){
      type = MetadataSection.TYPE.LOCATION;
    } else {
      type = MetadataSection.TYPE.VALUE;
    }
    return type;
  }

  /**
   * Extracts MetadataSection elements out of the metadata object
   * @param parent
   * @return NodeList
   */
  private NodeList getMetadataSectionElements(Element parent){
    return parent.getElementsByTagNameNS("http://schemas.xmlsoap.org/ws/2004/09/mex", "MetadataSection");
  }
}
