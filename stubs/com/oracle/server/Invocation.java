/* Stand-in for the Oracle application server's com.oracle.server.Invocation: what the server knows of the call a thread serves. */
package com.oracle.server;

/** What the server knows of the call that a thread serves, for security and transactions. */
public class Invocation {
  /** Whether the call is a web service call. */
  public boolean isWebService;
  /** The home of the EJB that serves the call, for EJB web services. */
  public Object abstractEjbHome;
  /** The SOAP message context of the call, for EJB web services. */
  public Object messageContext;
  private Object webServiceTie;

  /** Sets the tie that dispatches the call to its endpoint. */
  public void setWebServiceTie(Object webServiceTie) {
    this.webServiceTie = webServiceTie;
  }
}
