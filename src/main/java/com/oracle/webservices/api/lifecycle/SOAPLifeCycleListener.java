package com.oracle.webservices.api.lifecycle;

/**
 * Implemented by an application to hear of its SOAP services' life cycle: it
 * is named by the servlet init parameter of this interface's name, and told of
 * each state a service reaches (initialized, destroyed).
 */
public interface SOAPLifeCycleListener {

  /**
   * Called with each state a service reaches, initialized or destroyed.
   */
  void afterState(SOAPServiceLifeCycleState state);
}
