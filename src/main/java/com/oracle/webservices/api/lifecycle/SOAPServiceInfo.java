package com.oracle.webservices.api.lifecycle;

import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Where a SOAP service can be reached.
 */
public interface SOAPServiceInfo {

  /**
   * The service's addresses by kind, such as "WSDL_ADDRESSES" (the URLs of its
   * WSDL) and "WEBSERVICES_WEBSERVICEDESCRIPTION_WSDLFILES" (its WSDL file in
   * the archive).
   */
  Map<String, List<URI>> getEndpointAddresses();
}
