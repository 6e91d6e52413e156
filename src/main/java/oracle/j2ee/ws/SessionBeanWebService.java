package oracle.j2ee.ws;

/** SOAP web service for a session bean. */
public class SessionBeanWebService extends SessionBeanRpcWebService {
}
