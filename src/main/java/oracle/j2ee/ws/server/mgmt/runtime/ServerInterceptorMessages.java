/*
 * Package-private wrappers that pass each server interceptor failure to the matching shared
 * CommonMessages report: severe for an unreadable WSDL or a missing processor, and warning for
 * destroy errors, SOAP envelope read errors and bad port configuration.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import javax.xml.soap.SOAPException;

import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.webservices.management.ConfigException;

class ServerInterceptorMessages {

    static public void uanbleToReadWSDL(Exception e) {
        CommonMessages.severeCannotReadWSDL(e);
    }
    
    static public void unableToInitailizeMissingWebServiceProcessor() {
        CommonMessages.severeMissingWebServiceProcessor();
    }
    
    static public void errorDestroyingInterceptors(Exception e) {
        CommonMessages.warningErrorDestroyingInterceptors(e);
    }
    
    static public void errorReadingSOAPEnvelope(SOAPException e) {
        CommonMessages.warningErrorReadingSOAPEnvelope(e);
    }

    static public void invalidPortConfiguration(ConfigException e) {
        CommonMessages.warningInvalidPortConfiguration(e);
    }

}
