package oracle.webservices;

/**
 * The settings with which WSDL and schema documents are fetched from other
 * hosts. The runtime hands it on to the WSDL reader unchanged.
 */
public interface ConnectionConfig {
}
