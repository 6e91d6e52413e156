/*
 * Holds the strings and QNames the MEX interceptor matches and builds with: mex and addressing
 * namespace URIs, the transfer and GetMetadata Action URIs, element and attribute local names,
 * dialect URIs, the SOAP encoding URI and the ResourceId header names.
 */
package oracle.j2ee.ws.server.mex;

import javax.xml.namespace.QName;

public class MetadataConstants {
  public static final String URI_MEX_NS = "http://schemas.xmlsoap.org/ws/2004/09/mex/";
  /**
   * Same namespace without the trailing slash; GetMetadata requests are accepted in either form.
   */
  public static final String URI_MEX_NS_ALT = "http://schemas.xmlsoap.org/ws/2004/09/mex";
  public static final String URI_WSA_NS = "http://www.w3.org/2005/08/addressing";
  /**
   * processRequest compares the trimmed wsa:Action with this and URI_MEX_GET_ACTION by exact
   * equals.
   */
  public static final String URI_MEX_TRANSFER_ACTION="http://schemas.xmlsoap.org/ws/2004/09/transfer/Get";
  public static final String URI_MEX_TRANSFER_RESPONSE_ACTION="http://schemas.xmlsoap.org/ws/2004/09/transfer/GetResponse";
  public static final String URI_MEX_GET_ACTION="http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request";
  public static final String URI_MEX_GET_RESPONSE_ACTION="http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Response";
  
  /**
   * Used as the prefix of the QNames below; QName equality ignores prefixes, so it never affects
   * matching.
   */
  public static final String ATTR_MEX = "mex";
  public static final String ELEM_METADATA = "Metadata";
  public static final String ATTR_WSA = "wsa";
  public static final String ELEM_METADATA_SECTION="MetadataSection";
  public static final String ATTR_DIALECT="Dialect";
  public static final String ATTR_IDENTIFIER="Identifier";
  public static final String ELEM_METADATA_REFERENCE="MetadataReference";
  public static final String ELEM_GET_METADATA="GetMetadata";
  public static final String ELEM_LOCATION = "Location";
  public static final String ELEM_ADDRESS = "Address";
  public static final String ELEM_IDENTIFIER = "Identifier";
  public static final String ELEM_DIALECT = "Dialect";


  
  /**
   * Empty namespace: the Dialect attribute is unqualified.
   */
  public static final QName Q_ATTR_DIALECT = new QName("", ATTR_DIALECT);
  /**
   * Built from ATTR_DIALECT, which has the same local name as ELEM_DIALECT.
   */
  public static final QName Q_ELEM_DIALECT = new QName(URI_MEX_NS, ATTR_DIALECT, ATTR_MEX);
  public static final QName Q_ELEM_DIALECT_ALT = new QName(URI_MEX_NS_ALT, ATTR_DIALECT, ATTR_MEX);
  public static final QName Q_ELEM_IDENTIFIER = new QName(URI_MEX_NS, ATTR_IDENTIFIER, ATTR_MEX);
  public static final QName Q_ELEM_IDENTIFIER_ALT = new QName(URI_MEX_NS_ALT, ATTR_IDENTIFIER, ATTR_MEX);
  public static final QName Q_ELEM_GET_METADATA = new QName(URI_MEX_NS, ELEM_GET_METADATA, ATTR_MEX);
  public static final QName Q_ELEM_GET_METADATA_ALT = new QName(URI_MEX_NS_ALT, ELEM_GET_METADATA, ATTR_MEX);
  /**
   * These two exist only in the slash-ended namespace, with no alternate form.
   */
  public static final QName Q_ELEM_METADATA_SECTION = new QName(URI_MEX_NS, ELEM_METADATA_SECTION, ATTR_MEX);
  public static final QName Q_ELEM_METADATA_REFERENCE = new QName(URI_MEX_NS, ELEM_METADATA_REFERENCE, ATTR_MEX);
  
  /**
   * Compared by equals with the Dialect of a GetMetadata request; the policy dialect adds no
   * sections.
   */
  public static final String DIALECT_WSDL="http://schemas.xmlsoap.org/wsdl/";
  public static final String DIALECT_SCHEMA="http://www.w3.org/2001/XMLSchema";
  public static final String DIALECT_POLICY="http://schemas.xmlsoap.org/ws/2004/09/policy/";

  // placeholder for the real server's URL, escaped for use as a regular expression
  public static final String ENDPOINT_REPLACEMENT_PATTERN =
      "${oracle.scheme.host.port.and.context}".replaceAll("([$|{|}|.])", "\\\\$1");

  /**
   * Value of the encodingStyle attribute that the transfer handlers put on the response body.
   */
  public static final String URI_SOAP_ENCODING = "http://schemas.xmlsoap.org/soap/encoding/";
  
  /**
   * The ResourceId header element is looked up in this namespace.
   */
  public static final String URI_MUSE_NS = "http://ws.apache.org/muse/addressing";
  public static final String ELEM_RESOURCE_ID = "ResourceId";
  public static final String ELEM_REFERENCE_PARAMETERS = "ReferenceParameters";
}
