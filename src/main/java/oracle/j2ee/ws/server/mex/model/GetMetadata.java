/*
 * Models a metadata exchange GetMetadata request. One constructor reads the Dialect and optional
 * Identifier out of a received request element, and getElement builds a new request element from
 * the same two fields. Both directions share the dialect and identifier fields, which stay null
 * when absent. The action URI is fixed and has no setter.
 */
package oracle.j2ee.ws.server.mex.model;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.mex.MEXObject;
import oracle.j2ee.ws.server.mex.MetadataConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class GetMetadata extends MEXObject {
  /**
   * Template for the empty request root; getElement parses it again on each call and then appends
   * children to it.
   */
  private static final String GET_METADATA_XML = "<wsx:GetMetadata " +
      "xmlns:wsx=\"http://schemas.xmlsoap.org/ws/2004/09/mex\">" +
      "</wsx:GetMetadata>";

  private String dialect;
  private String identifier;
  private String action = "http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request";


  public GetMetadata(){
  }

  /**
   * Looks up the primary Dialect name first and then an alternate name; if neither child exists,
   * dialect and identifier are both left null. A Dialect whose text is null or blank after
   * trimming raises IllegalArgumentException. The trimmed text is what gets stored, so " X " is
   * kept as "X".
   */
  public GetMetadata(Element getMetadataElement){
    Element dialectElement = getFirstChildWithName(getMetadataElement, MetadataConstants.Q_ELEM_DIALECT);

    //
    // TODO - handle Dialect is missing
    //
    if(dialectElement == null) {
      dialectElement =
          getFirstChildWithName(getMetadataElement, MetadataConstants.Q_ELEM_DIALECT_ALT);
      if(dialectElement==null) {
        // TODO : simply return  quietly for now. Can we throw an exception
        // when the Dialect element is absent.
        return;
      }

    }

    String dialectText = XMLUtil.getElementValue(dialectElement);
    if (dialectText == null || (dialectText = dialectText.trim()).length() == 0) {
      //  TODO : customize exception
      throw new IllegalArgumentException("TODO : meaningful exceptions");
    }

    // Got the dialect... good to go.
    setDialect(dialectText);

    // Extract any specified Identifer. It's optional but if preset, save it.
    Element identifierElement =
        getFirstChildWithName(getMetadataElement, MetadataConstants.Q_ELEM_IDENTIFIER);
    // Identifier uses the same primary-then-alternate lookup; a missing or blank one leaves
    // identifier null without error.
    if(identifierElement==null) {
      identifierElement =
          getFirstChildWithName(getMetadataElement, MetadataConstants.Q_ELEM_IDENTIFIER_ALT);
    }
    if(identifierElement!=null) {
      String identifierText = XMLUtil.getElementValue(identifierElement);
        if (identifierText == null || (identifierText = identifierText.trim()).length() == 0) {
          // Ignore for now.
          return;
        }

        // Got the Identifier... save it.
        setIdentifier(identifierText);
    }
  }

  public Element getElement(){
    Document metadata = parseDocument(GET_METADATA_XML);
    Element getMetadataElement = metadata.getDocumentElement();

    // Dialect is appended before Identifier, and each is written only when non-null, so an object
    // from the no-argument constructor yields an empty GetMetadata root.
    if(getDialect()!=null) {
      Element dialectElement =
          metadata.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/mex",
                                   "wsx:Dialect");
      Text text = metadata.createTextNode(getDialect());
      dialectElement.appendChild(text);
      adoptChildNode(dialectElement, getMetadataElement);
    }

    if(getIdentifier()!=null) {
      Element identifierElement =
          metadata.createElementNS("http://schemas.xmlsoap.org/ws/2004/09/mex",
                                   "wsx:Identifier");
      Text text = metadata.createTextNode(getIdentifier());
      identifierElement.appendChild(text);
      adoptChildNode(identifierElement, getMetadataElement);
    }

    return getMetadataElement;
  }

  public String getDialect() {
    return dialect;
  }

  public void setDialect(String dialect) {
    this.dialect = dialect;
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public String getActionURI() {
    return action;
  }

}
