package com.oracle.webservices.api.lifecycle;

/**
 * Where a SOAP service can be reached.
 */
public interface SOAPServiceInfo {
}
