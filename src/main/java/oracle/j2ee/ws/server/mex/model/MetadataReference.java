/*
 * Holds an endpoint address plus the addressing namespace it must be written in, and renders them
 * as a wsx:MetadataReference element. The caller supplies the namespace rather than it being
 * fixed, so Address and ReferenceParameters come out in whichever addressing version the exchange
 * uses.
 */
package oracle.j2ee.ws.server.mex.model;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.server.mex.MetadataExchangeException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetadataReference {
  String address;
  String addressingNamespace;

  public MetadataReference(String address, String addressingNamespace) {
    this.address = address;
    this.addressingNamespace = addressingNamespace;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }

  public String getAddressingNamespace() {
    return addressingNamespace;
  }

  public void setAddressingNamespace(String addressingNamespace) {
    this.addressingNamespace = addressingNamespace;
  }

  public Element getElement(){
    Element metadata = null;

    try {
      Document document = XMLUtil.newDocument(new QName("http://schemas.xmlsoap.org/ws/2004/09/mex", "MetadataReference", "wsx"));
      Element reference = document.getDocumentElement();
      // Address and ReferenceParameters are both created in the caller's addressing namespace, so
      // a MetadataReference built by the model builder matches the namespace of the message it
      // came from.
      Element addressElement = document.createElementNS(getAddressingNamespace(), "wsa:Address");
      addressElement.setTextContent(getAddress());
      reference.appendChild(addressElement);

      // The reference parameters always carry one ResourceId element in the Apache Muse addressing
      // namespace with the fixed text wsdlResource. That element is flagged by an attribute in the
      // addressing namespace, so only the address varies between references.
      Element refParamElement = document.createElementNS(getAddressingNamespace(), "wsa:ReferenceParameters");
      Element museResourceId = document.createElementNS("http://ws.apache.org/muse/addressing","muse:ResourceId");
      museResourceId.setTextContent("wsdlResource");
      museResourceId.setAttributeNS(getAddressingNamespace(), "wsa:IsReferenceParamater", "true");
      refParamElement.appendChild(museResourceId);

      reference.appendChild(refParamElement);
      metadata = reference;
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      throw new MetadataExchangeException("Unable to create document for MetadataSection element creation", e);
    }

    return metadata;
  }
}
