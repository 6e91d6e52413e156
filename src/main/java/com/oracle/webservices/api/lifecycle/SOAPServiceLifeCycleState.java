package com.oracle.webservices.api.lifecycle;

/**
 * A state of a SOAP service's life cycle, with the service it concerns.
 */
public interface SOAPServiceLifeCycleState {

  /**
   * The service this state concerns, which tells where it can be reached.
   */
  SOAPServiceInfo getSOAPServiceInfo();
}
