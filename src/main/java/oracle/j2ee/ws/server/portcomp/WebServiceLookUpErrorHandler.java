package oracle.j2ee.ws.server.portcomp;

/**
 * The error handler given to the server when the applications are listed to
 * look up a linked port component. Applications that fail to load are left
 * out of the lookup; nothing is reported for them.
 */
public class WebServiceLookUpErrorHandler {
}
