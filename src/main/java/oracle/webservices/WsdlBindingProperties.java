package oracle.webservices;

/**
 * The properties of a WSDL binding to be generated for a service (for
 * instance its HTTP binding). The runtime hands it on to the WSDL generator
 * unchanged.
 */
public interface WsdlBindingProperties {
}
