package com.oracle.webservices.api.lifecycle;

/**
 * The state of a SOAP service that has been taken out of service.
 */
public interface SOAPServiceDestroy extends SOAPServiceLifeCycleState {
}
