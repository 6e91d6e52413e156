package oracle.j2ee.ws;

/**
 * Marks a service class that handles the SOAP headers it is sent, including
 * those that must be understood. The service reads them from the request
 * context's <code>Header</code> property; services that do not implement this
 * interface answer such headers with a mustUnderstand fault.
 */
public interface HeaderCallback {
}
