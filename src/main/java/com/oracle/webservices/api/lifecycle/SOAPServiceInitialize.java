package com.oracle.webservices.api.lifecycle;

/**
 * The state of a SOAP service that has been initialized and takes requests.
 */
public interface SOAPServiceInitialize extends SOAPServiceLifeCycleState {
}
