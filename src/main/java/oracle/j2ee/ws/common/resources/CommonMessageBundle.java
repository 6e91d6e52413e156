/*
 * Supplies the table of message keys and MessageFormat patterns for the common runtime's log
 * messages. CommonMessages names this class as its logger's bundle, so java.util.logging looks up
 * each OWS key here and fills the {n} placeholders with the record's parameters.
 */
package oracle.j2ee.ws.common.resources;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Messages of the common runtime (OWS-005xx).
 */
public class CommonMessageBundle extends LogMessageBundle {

  /**
   * Each row is {key, pattern}; the number of placeholders in a pattern must match the parameters
   * its logging call passes. OWS-00509 is just {0}, so its text is logged unchanged.
   */
  static final Object[][] CONTENTS = {
    OJDL_MARKER_CONTENTS,
    { "OWS-00440", "The web service artifacts were generated." },
    { "OWS-00500", "Servlet trace: {0}" },
    { "OWS-00501", "The WSDL document {0} is used for the web service." },
    { "OWS-00502", "The web service {0} does not match its WSDL {1}: {2} is not found in the WSDL." },
    { "OWS-00503", "The class {0} has no @WebService annotation and is not a web service." },
    { "OWS-00504", "The WSDL document cannot be read: {0}" },
    { "OWS-00505", "No web service processor is found; the interceptors cannot be initialized." },
    { "OWS-00506", "An error occurred while destroying the interceptors: {0}" },
    { "OWS-00507", "An error occurred while reading the SOAP envelope: {0}" },
    { "OWS-00508", "The port configuration is invalid: {0}" },
    { "OWS-00509", "{0}" },
    { "OWS-00510", "The WSDL operation {0} is overloaded; its methods are not validated." },
    { "OWS-00538", "The protocol binding {0} of the endpoint does not match the enveloping style {1} of the WSDL binding." },
    { "OWS-00539", "The method {0} has no parameter or return value for the WSDL part {1} ({2})." }
  };

  /**
   * Returns the shared static table itself; ListResourceBundle reads it to build its lookup.
   */
  protected Object[][] getContents() {
    return CONTENTS;
  }
}
