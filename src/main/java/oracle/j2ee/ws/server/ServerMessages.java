package oracle.j2ee.ws.server;

import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import oracle.annotation.logging.Category;
import oracle.annotation.logging.MessageInfo;
import oracle.annotation.logging.Publish;
import oracle.annotation.logging.Severity;
import oracle.fabric.logging.LogFormatter;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;

/**
 * All methods are static and route through one shared logger. The OWS_ constants used as message
 * text are keys from ServerMessageID, resolved against ServerMessageBundle when a record is
 * formatted. Adding a message therefore needs a key in ServerMessageID, a matching entry in the
 * bundle, and a method here.
 */
public class ServerMessages implements ServerMessageID {
    
    private static Logger m_logger = null;

    /**
     * Static initializer method that creates the logger instance for this class.
     */
    static {
        // The logger is named "oracle.webservices.service" and bound to ServerMessageBundle, so
        // every OWS_ key below is looked up in that bundle. If a logger of this name already
        // exists with a different resource bundle, Logger.getLogger throws
        // IllegalArgumentException. That would fail class initialisation, and the class would
        // become unusable with an ExceptionInInitializerError.
        m_logger = Logger.getLogger("oracle.webservices.service", 
                                    ServerMessageBundle.class.getName());
        // The formatter is configured once, here, before any method can log. This is why every
        // method can use m_logger without a null check.
        LogFormatter.configFormatter(m_logger);
    }

    /**
     * Gives callers the same logger that is bound to ServerMessageBundle, so that their own
     * records resolve OWS_ keys in the same way.
     */
    public static Logger getLogger() {
        return m_logger;
    }

    /**
     * Callers can check this before building costly arguments, such as a full SOAP message string
     * for OWS-04003 or OWS-04010. Otherwise the argument is built even when the level is off.
     */
    public static boolean isLoggable(Level level) {
        return m_logger.isLoggable(level);
    }
   
    /**
     * Unlike the other methods, the message text is the exception's own localized message, not an
     * OWS_ bundle key. The exception itself is attached as the record's thrown value.
     */
    public static void fineLogException(Exception e) {
        m_logger.log(Level.FINE, e.getLocalizedMessage(), e);
    }
    
    /**
     * @message OWS-04001 Pre-handler for web service servlet {0} called. 
     * @cause The prehandler interceptor was specified for this Servlet.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04001", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletPreHandler(Object servletName) {
         m_logger.log(Level.FINE, OWS_04001, servletName);
     }

    /**
     * @message OWS-04002 web service servlet processor catches interceptor fault {0}.
     * @cause web service servlet processor intercepted a SOAPFaultException from one of prehandlers or posthandlers.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04002", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgProcessorInterceptorFaultException(Object msg) {
         m_logger.log(Level.FINE, OWS_04002, msg);
     }

    /**
     * @message OWS-04003 Request received for WebService Endpoint (Service Port Name){0}: \n\r{1}.
     * @cause Indicates that a request to service was received.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04003", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletRequest(String portName, String message) {
         // Both values go in one parameter array, so portName fills {0} and message fills {1}.
         m_logger.log(Level.FINE, OWS_04003, new Object[]{portName, message});
     }

    /**
     * @message OWS-04004 error during deregistrateEndpoint: {0}.
     * @cause Failed to deregister a web service endpoint from WebService servlet.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04004", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletUnregisterError(Object msg) {
         m_logger.log(Level.FINE, OWS_04004, msg);
     }

    /**
     * @message OWS-04115 webservice servlet encountered a SOAPFaultException: {0}. \n\r{1}.
     * @cause A server side exception occured while processing request or creating the response message.
     * @action Please see the server side log for the detail.
     * 
     */
     @MessageInfo(id="OWS-04115", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="A server side exception occured while processing request or creating the response message", 
                  action="Please see the server side log for the detail.", 
                  category=Category.REQUESTS_RESPONSES)
     public static void severeMsgServletException(Object s, Throwable t) {
         // The throwable is passed as parameter {1}, not as the record's thrown value. The logged
         // line shows only its string form, with no stack trace.
         m_logger.log(Level.SEVERE, OWS_04115, new Object[] {s, t});
         // The full stack trace is only written when FINEST is enabled. It goes to System.err
         // through printStackTrace, not through the logger's handlers. Both s and t must be
         // non-null on that path.
         if (m_logger.isLoggable(Level.FINEST)) {
             t.printStackTrace();
         }
     }

    /**
     * @message OWS-04005 webservice servlet encountered a SOAPFaultException: {0}. \n\r{1}.
     * @cause A server side exception occured while processing request or creating the response message.
     * @action Please see the server side log for the detail.
     * 
     */
     @MessageInfo(id="OWS-04005", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletException(Object s, Throwable t) {
         // Same layout as OWS-04115 but at FINE. The throwable is message parameter {1}, and its
         // stack trace only reaches System.err under FINEST.
         m_logger.log(Level.FINE, OWS_04005, new Object[] {s, t});
         if (m_logger.isLoggable(Level.FINEST)) {
             t.printStackTrace();
         }

     }

    /**
     * @message OWS-04116 InvocationTargetException returned from web service target {0} method {1} \n\r{2}.
     * @cause webservice servlet failed to invoke target method
     * @action Please see the server side log for the detail.
     * 
     */
     @MessageInfo(id="OWS-04116", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgServletTrace(Object s) {
         m_logger.log(Level.WARNING, OWS_04116, s);

     }

    /**
     * @message OWS-04007 Pre-handler for web service {0} failed with the exception {1}.
     * @cause Pre-handler failed to initialize
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04007", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgEjbPreHandlerError(Object s) {
         m_logger.log(Level.WARNING, OWS_04007, s);

     }

    /**
     * @message OWS-04008 webservice servlet {0} destroyed. 
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04008", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletDestroyed(Object servletName) {
         m_logger.log(Level.FINE, OWS_04008, servletName);
     }

    /**
     * @message OWS-04009 web service servlet processor intercepted handled response message.
     * @cause The request did not reach the target method.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04009", publish=Publish.YES, severity=Severity.FINER, category=Category.REQUESTS_RESPONSES)
     public static void finerMsgProcessorInterceptorHandledResponse() {
         // This message has no placeholders, so no parameters are passed.
         m_logger.log(Level.FINER, OWS_04009);
     }

    /**
     * @message OWS-04010 Response generated for WebService Endpoint (Service Port Name) {0}: \n\r{1}
     * @cause Indicates that a response to the service request was generated.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04010", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletResponse(String portName, String messageString) {
         m_logger.log(Level.FINE, OWS_04010, new Object[]{portName, messageString});
     }
     
    /**
     * @message OWS-04109 Response fault generated for WebService Endpoint (Service Port Name) {0}: \n\r{1}
     * @cause Indicates that a response fault to the initial service invocation was generated.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04109", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletFault(String portName, String messageString) {
         m_logger.log(Level.FINE, OWS_04109, new Object[]{portName, messageString});
     }

    /**
     * @message OWS-04011 No target for registration found (for servlet): [servlet={0}].
     * @cause Failed to determine the WebService Endpoint for the servlet.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04011", publish=Publish.YES, severity=Severity.SEVERE, 
                    cause="Failed to determine the WebService Endpoint for the servlet",
                    action="None", 
                    category=Category.REQUESTS_RESPONSES)
     public static void severeMsgEndpointFailedRegister(Object servletName) {
         m_logger.log(Level.SEVERE, OWS_04011, servletName);
     }

    /**
     * @message OWS-04012 WebService Listener {0} Error initializing: {1}.
     * @cause Initialization failed for an instance of a web service listener instantiated for a JMS endpoint.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04012", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgJmsListenerErrorInit(Object mdb) {
         m_logger.log(Level.FINE, OWS_04012, mdb);
     }

    /**
     * @message OWS-04013 Pre-handler for web service {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04013", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgEjbPreHandler(Object ejbName) {
         m_logger.log(Level.FINE, OWS_04013, ejbName);
     }

    /**
     * @message OWS-04014 POST handler for web service {0} failed with the exception {1}.
     * @cause POST handler failed to initialize
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04014", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgServletPostHandlerError(Object s) {
         m_logger.log(Level.WARNING, OWS_04014, s);
     }

    /**
     * @message OWS-04015 web service servlet processing oneway message {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04015", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletOneway() {
         // The message has a {0} placeholder, but no parameter is passed to fill it.
         m_logger.log(Level.FINE, OWS_04015);
     }

    /**
     * @message OWS-04016 WebService Listener {0} resolving WebService Endpoint to invoke on case where no endpoint specified..
     * @cause JMS Provider has not specified target endpoint and webservice listener is resolving it by looking it up in the MDB JNDI naming context.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04016", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgJmsListenerResolvingEndpoint(Object mdb) {
         m_logger.log(Level.FINE, OWS_04016, mdb);
     }

    /**
     * @message OWS-04017 webservice servlet {0} initialized.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04017", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletInitialized(Object servletName) {
         m_logger.log(Level.FINE, OWS_04017, servletName);
     }

    /**
     * @message OWS-04018 WebService Listener {0} Exception occured while processing message, {1}.
     * @cause An exception occured while invoking the web service BEAN from the web service listener.
     * @action Please see the server side log for the detail as this is caused by the web service target bean.
     * 
     */
     @MessageInfo(id="OWS-04018", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgJmsListenerErrorProcessing(Object mdb) {
         m_logger.log(Level.WARNING, OWS_04018, mdb);
     }

    /**
     * @message OWS-04019 web service servlet processor intercepted handled request message.
     * @cause The request handled by a web service message interceptor and did not reach the target method.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04019", publish=Publish.YES, severity=Severity.FINER, category=Category.REQUESTS_RESPONSES)
     public static void finerMsgProcessorInterceptorHandledRequest() {
         m_logger.log(Level.FINER, OWS_04019);
     }

    /**
     * @message OWS-04020 web service servlet processor got preInvoke exception.
     * @cause The request handled by a web service message interceptor and did not reach the target method because of the specified reason stored in the execution context.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04020", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgPreInvokeException() {
         // The reason for this exception is not passed to the message; only the fixed text is
         // logged.
         m_logger.log(Level.WARNING, OWS_04020);
     }

    /**
     * @message OWS-04021 web service servlet processor intercepted handled faulted message.
     * @cause The request faulted by a web service message interceptor and did not reach the target method.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04021", publish=Publish.YES, severity=Severity.FINER, category=Category.REQUESTS_RESPONSES)
     public static void finerMsgProcessorInterceptorHandledFault() {
         m_logger.log(Level.FINER, OWS_04021);
     }

    /**
     * @message OWS-04022 web service servlet processor caught and propagates exception: {0}.
     * @cause web service servlet processor intercepted caught a SOAPFaultException thrown by the the interceptor handling code.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04022", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgProcessorFault(Object msg) {
         m_logger.log(Level.FINE, OWS_04022, msg);
     }

    /**
     * @message OWS-04023 Post-handler for web service servlet {0} called.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04023", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletPostHandler(Object servletName) {
         m_logger.log(Level.FINE, OWS_04023, servletName);
     }

    /**
     * @message OWS-04024 POST handler for web service {0} failed with the exception {1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04024", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgEjbPostHandlerError(Object ejbName) {
         m_logger.log(Level.WARNING, OWS_04024, ejbName);
     }

    /**
     * @message OWS-04025 error during registrateEndpoint (with servleturl): {0}, endpoint: {1}.
     * @cause Failed to register a web service endpoint from WebService servlet.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04025", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletRegisterError(Object servletUrl, Object endpoint) {
         // servletUrl fills {0} and endpoint fills {1}.
         m_logger.log(Level.FINE, OWS_04025, new Object[] {servletUrl, endpoint});
     }

    /**
     * @message OWS-04122 Unable to locate Deployment Descriptor by URI: {0}/{1}.
     * @cause Failed to locate deployment descriptor on the servlet.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04122", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgDeploymentDescriptorNotFound(Object uri, Object basedir) {
         // uri and basedir fill {0} and {1}, and are shown joined by "/" in the message text.
         m_logger.log(Level.FINE, OWS_04122, new Object[] {uri, basedir});
     }

    /**
     * @message OWS-04026 IO error, could not create the requested responses: {0} {1}.
     * @cause An unexpected IO error occured while processing service request.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04026", publish=Publish.YES, severity=Severity.SEVERE, 
                      cause="An unexpected IO error occured while processing service request.",
                      action="None", 
                      category=Category.REQUESTS_RESPONSES)
     public static void severeMsgServletIoexception(Object msg, Object servletName) {
         m_logger.log(Level.SEVERE, OWS_04026, new Object[] {msg, servletName});
     }

    /**
     * @message OWS-04027 web service servlet processor invoked target.
     * @cause Indicates that the web service servlet processor has invoked the target method.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04027", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgProcessorEjbservice() {
         m_logger.log(Level.FINE, OWS_04027);
     }

    /**
     * @message OWS-04028 webservice servlet error generating test page: {0}.
     * @cause web service servlet failed to generate the test html page
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04028", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgServletTestpageError(Object msg) {
         m_logger.log(Level.FINE, OWS_04028, msg);
     }

    /**
     * @message OWS-04029 Pre-Handler for web service servlet {0} failed with the exception {1}.
     * @cause PreHandler failed to initialize
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04029", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgServletPreHandlerError(Object servletName) {
         m_logger.log(Level.WARNING, OWS_04029, servletName);
     }

    /**
     * @message OWS-04030 Post-handler for web service {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04030", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgEjbPostHandler(Object ejbName) {
         m_logger.log(Level.FINE, OWS_04030, ejbName);
     }

    /**
     * @message OWS-04031 service.getServiceName return {0}, service.getServiceName().getLocalPart() return {1}, getBindingId return {2}, getPortName() return {3}.
     * @cause Helps to provide trouble shooting informating to identity the interfaces for the service.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04031", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgDsname(Object serviceName, Object localPart, Object bindingId, Object portName) {
         // The four values fill {0} to {3} in the order they are given.
         m_logger.log(Level.FINE, OWS_04031, new Object[] {serviceName, localPart, bindingId, portName});
     }

    /**
     * @message OWS-04032 error instantiating web service target {0}: \n\r{1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04032", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgInstantiatingTargetClassError(Object ejbClass, Object s) {
         m_logger.log(Level.FINE, OWS_04032, new Object[] {ejbClass, s});
     }

    /**
     * @message OWS-04033 webservice servlet invoking target method {0} on web service target {1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04033", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgMethodInvoked(Object method, Object ejbClass) {
         m_logger.log(Level.FINE, OWS_04033, new Object[] {method, ejbClass});
     }

    /**
     * @message OWS-04034 error in looking up data source {0}: \n\r{1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04034", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgJndiLookupError(Object ejbClass, Object s) {
         m_logger.log(Level.FINE, OWS_04034, new Object[] {ejbClass, s});
     }

    /**
     * @message OWS-04035 ClassCastException occured while setting the dataSource: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04035", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgSetConnectionError1(Object ejbClass) {
         m_logger.log(Level.FINE, OWS_04035, ejbClass);
     }

    /**
     * @message OWS-04036 IllegalAccessException occured while setting the dataSource: {0}: \n\r{1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04036", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgSetConnectionError2(Object ejbClass, Object s) {
         m_logger.log(Level.FINE, OWS_04036, new Object[] {ejbClass, s});
     }

    /**
     * @message OWS-04037 error creating target {0}: \n\r{1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04037", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgCreateTargetError(Object ejbClass, Object s) {
         m_logger.log(Level.FINE, OWS_04037, new Object[] {ejbClass, s});
     }

    /**
     * @message OWS-04038 webservice servlet.service on target {0} caught {1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04038", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgStacktrace(Object ejbClass, Object s) {
         m_logger.log(Level.FINE, OWS_04038, new Object[] {ejbClass, s});
     }

    /**
     * @message OWS-04039 failed to close connection to data source {0}: \n\r{1}.
     * @cause Failed to close the connection to specific database.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04039", publish=Publish.YES, severity=Severity.SEVERE, 
                    cause="Failed to close the connection to specific database",
                    action="None", 
                    category=Category.NETWORK)
     public static void severeMsgCloseConnectionError(Object s) {
         m_logger.log(Level.SEVERE, OWS_04039, s);
     }

    /**
     * @message OWS-04040 webservice servlet {0} got target {1}.
     * @cause Indicates the target method that is retrieved from the registry.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04040", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgTarget(Object servletName, Object ejbClass) {
         m_logger.log(Level.FINE, OWS_04040, new Object[] {servletName, ejbClass});
     }

    /**
     * @message OWS-04041 web service {0} processing message: \n\r{1}.
     * @cause Indicates the SOAPMessage received for the web service.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04041", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineMsgWsDescriptor(Object webservice) {
         m_logger.log(Level.FINE, OWS_04041, webservice);
     }

    /**
     * @message OWS-04042 cannot load dds, use default...
     * @cause Provides a message if deployer failed to load the DDS properly.
     * @action Verify the DDS properly deployed with the application and congure the services if required. The application may load default services.
     * 
     */
     @MessageInfo(id="OWS-04042", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningMsgLoadDdsError() {
         m_logger.log(Level.WARNING, OWS_04042);
     }

    /**
     * @message OWS-04117 {0}.
     * @cause Exception occured while configuring dynamic provider based endpoint.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04117", publish=Publish.YES, severity=Severity.SEVERE, 
                    cause="Exception occured while configuring dynamic provider based endpoint",
                    action="None", 
                    category=Category.REQUESTS_RESPONSES)
     public static void severeException(Exception msg) {
         // The exception is attached as the record's thrown value, not as parameter {0}.
         m_logger.log(Level.SEVERE, OWS_04117, msg);
     }

    /**
     * @message OWS-04043 {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04043", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningException(Throwable t) {
         // The throwable is attached as the record's thrown value, not as parameter {0}.
         m_logger.log(Level.WARNING, OWS_04043, t);
     }

    /**
     * @message OWS-04044 WSDL file is changed, backup {0} is used instead.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04044", publish=Publish.YES, severity=Severity.WARNING, category=Category.DATA)
     public static void warningMsgWsdlChanged(Object filepath) {
         m_logger.log(Level.WARNING, OWS_04044, filepath);
     }

    /**
     * @message OWS-04045 An error occurred while parsing the request: {0}.
     * @cause Received malformed SOAP request message.
     * @action Ensure the correct SOAP message constructed at client side.
     * 
     */
     @MessageInfo(id="OWS-04045", publish=Publish.YES, severity=Severity.SEVERE, 
                    cause="Received malformed SOAP request message",
                    action="Ensure the correct SOAP message constructed at client side", 
                    category=Category.REQUESTS_RESPONSES)
     public static void severeMalformedRequest(Exception e) {
         String msg = e.getMessage();
         // A null exception message falls back to the exception's class name, so {0} never prints
         // as "null". e itself must not be null.
         if (msg != null) {
             m_logger.log(Level.SEVERE, OWS_04045, new Object[]{msg});
         } else {
             m_logger.log(Level.SEVERE, OWS_04045, new Object[]{e.getClass().getName()});
         }
     }

    /**
     * @message OWS-04046 Exception occured during execution of the web service {0}: \n\r {1}.
     * @cause A server side fault occured while handling the SOAP message.
     * @action Please see the exception or server side log for more detail.
     * 
     */
     @MessageInfo(id="OWS-04046", publish=Publish.YES, severity=Severity.SEVERE, 
                    cause="A server side fault occured while handling the SOAP message",
                    action="Please see the exception or server side log for more detail", 
                    category=Category.REQUESTS_RESPONSES)
     public static void severeMessage(Object context, Object msg) {
         // This two-argument overload logs OWS-04046. A call with a single String argument
         // resolves to the other severeMessage, which logs OWS-04086.
         m_logger.log(Level.SEVERE, OWS_04046, new Object[]{context, msg});
     }

    /**
     * @message OWS-04047 Failed to create a units test transformer instance.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04047", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgFailedCreateXsltTransformer() {
         m_logger.log(Level.WARNING, OWS_04047);
     }

    /**
     * @message OWS-04048 XsltTransformation did not finish successfully.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04048", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgXsltTransformationFailed() {
         m_logger.log(Level.WARNING, OWS_04048);
     }

    /**
     * @message OWS-04049 Error creating template used for unit testing.
     * @cause None
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04049", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineErrorCreatingTemplate() {
         m_logger.log(Level.FINE, OWS_04049);
     }

    /**
     * @message OWS-04050 Failed to load unit test pipeline.
     * @cause None
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04050", publish=Publish.YES, severity=Severity.WARNING, category=Category.REQUESTS_RESPONSES)
     public static void warningMsgFailedLoadingPipeline(Throwable t) {
         // The throwable here is the record's thrown value, not a parameter. Under FINEST its
         // trace is also printed to System.err, so it can appear twice.
         m_logger.log(Level.WARNING, OWS_04050, t);
         if (m_logger.isLoggable(Level.FINEST)) {
             t.printStackTrace();
         }
     }

    /**
     * @message OWS-04051 Non JSR-109 Target.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04051", publish=Publish.YES, severity=Severity.FINE, category=Category.COMPLIANCE)
     public static void fineMsgNonJsr109() {
         m_logger.log(Level.FINE, OWS_04051);
     }

    /**
     * @message OWS-04052 Failed to determine application identifier in doGet({0}).
     * @cause None
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04052", publish=Publish.YES, severity=Severity.FINEST, category=Category.REQUESTS_RESPONSES)
     public static void finestMsgFailedDetermineId() {
         // The message has a {0} placeholder, but no parameter is passed to fill it.
         m_logger.log(Level.FINEST, OWS_04052);
     }

    /**
     * @message OWS-04110 Invalid URL specified for the WSDL import {0}.
     * @cause The specified URL for the imported WSDL is invalid .
     * @action Provide the correct URL location for the WSDL import
     * 
     */
     @MessageInfo(id="OWS-04110", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="The specified URL for the imported WSDL is invalid ", action="Provide the correct URL location for the WSDL import", category=Category.DATA)
     public static void severeInvalidWSDLImportURL(Exception e) {
            // The exception is attached as the record's thrown value, not as parameter {0}.
            m_logger.log(Level.SEVERE, OWS_04110, e);
     }

    /**
     * @message OWS-04111 Incomplete proxy information specified for the endpoint, if any of the proxy hostname, port, username and password is given all the above elements should be provided.
     * @cause Incomplete proxy information is specified
     * @action Ensure either endpoint is configured with all the proxy information or without any of it
     * 
     */
     @MessageInfo(id="OWS-04111", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningMissingProxyInformation() {
         m_logger.log(Level.WARNING, OWS_04111);
     }

    /**
     * @message OWS-04058 web services config file reader started.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04058", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineReadingConfigFile() {
         m_logger.log(Level.FINE, OWS_04058);
     }

    /**
     * @message OWS-04059 web services config file reader (without validation) started.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04059", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineReadingConfigFileWithoutValidation() {
         m_logger.log(Level.FINE, OWS_04059);
     }

    /**
     * @message OWS-04060 web services config file writer started.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04060", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineWritingConfigFile() {
         m_logger.log(Level.FINE, OWS_04060);
     }

    /**
     * @message OWS-04061 Internal JMX error: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04061", publish=Publish.YES, severity=Severity.SEVERE, 
                    cause="Internal error while configuring JMX",
                    action="None", 
                    category=Category.CONFIGURATION)
     public static void severeInternalJMXError(Exception e) {
         m_logger.log(Level.SEVERE, OWS_04061, e);
     }

    /**
     * @message OWS-04062 An unexpected error occured trying to configure the parser: {0}. Check the protocol.properties file.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04062", publish=Publish.YES, severity=Severity.SEVERE, 
                    cause="An unexpected error occured while parsing configuring the XML parser",
                    action="None", 
                    category=Category.CONFIGURATION)
     public static void severeParserConfigurationError(Throwable t) {
         m_logger.log(Level.SEVERE, OWS_04062, t);
     }

    /**
     * @message OWS-04063 configManager in server is starting...
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04063", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineStartingConfigManager() {
         m_logger.log(Level.FINE, OWS_04063);
     }

    /**
     * @message OWS-04064 configManager in server is stopping...
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04064", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineStoppingConfigManager() {
         m_logger.log(Level.FINE, OWS_04064);
     }

    /**
     * @message OWS-04065 Error creating the default port configuration: {0}.
     * @cause The default port configuration for interceptor could not be created.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04065", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="The default port configuration for interceptor could not be created",
                  action="None", 
                  category=Category.CONFIGURATION)
     public static void severeErrorCreatingDefaultConfiguartion(Exception e) {
         m_logger.log(Level.SEVERE, OWS_04065, e);
     }

    /**
     * @message OWS-04066 Port information missing from dynamically deployed service with name: {0}.
     * @cause The Port information for the service is missing.
     * @action Add the necessary port information while configuring dynamic service.
     * 
     */
     @MessageInfo(id="OWS-04066", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="The Port information for the service is missing", 
                  action="Add the necessary port information while configuring dynamic service.", 
                  category=Category.CONFIGURATION)
     public static void severeMissingPortInfoForService() {
            // The message has a {0} placeholder, but no parameter is passed to fill it.
            m_logger.log(Level.SEVERE, OWS_04066);
     }

    /**
     * @message OWS-04067 Error reading the port configuration file: {0}.
     * @cause Failed to read the interceptor configuration file.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04067", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="Failed to read the interceptor configuration file", 
                 action="None", category=Category.CONFIGURATION)
     public static void severeErrorReadingConfigFile(Exception e) {
         m_logger.log(Level.SEVERE, OWS_04067, e);
     }

    /**
     * @message OWS-04068 Error serializing the default port configuration: {0}.
     * @cause Failed to serialize the default configuration for interceptor.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04068", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="Failed to serialize the default configuration for interceptor.", 
                  action="None", 
                  category=Category.CONFIGURATION)
     public static void severeErrorSerializationDefaultConfiguration(Exception e) {
         m_logger.log(Level.SEVERE, OWS_04068, e);
     }

    /**
     * @message OWS-04069 Error serializing the global configuration for {0}: {1}.
     * @cause Failed to serialize global configration for interceptor.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04069", publish=Publish.YES, severity=Severity.SEVERE,
                  cause="Failed to serialize global configration for interceptor.",
                  action="None",
                  category=Category.CONFIGURATION)
     public static void severeErrorSerializingGlobalConfiguration(String portName, Exception e) {
        // portName fills {0} and the exception fills {1} as a parameter, so only its string form
        // is shown.
        m_logger.log(Level.SEVERE, OWS_04069, new Object[] {portName, e});
     }

    /**
     * @message OWS-04070 Error serializing configuration: {0}.
     * @cause Failed to serialize the configuration.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04070", publish=Publish.YES, severity=Severity.SEVERE,
                  cause="Failed to serialize the configuration",
                  action="None", 
                  category=Category.CONFIGURATION)
     public static void severeErrorSerializingConfiguration(Exception e) {
        m_logger.log(Level.SEVERE, OWS_04070, e);
     }

    /**
     * @message OWS-04071 Non-webservices namespace qualified element encountered {0}.
     * @cause Root element of configuration file has unexpected namespace.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04071", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningUnrecognizedConfigurationQName(QName qName) {
         m_logger.log(Level.WARNING, OWS_04071, qName);
     }

    /**
     * @message OWS-04072 Error writing the configuration file to FileManager: {0}.
     * @cause Error writing the configuration file for interceptor to FileManager.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04072", publish=Publish.YES, severity=Severity.SEVERE,
                  cause="Error writing the configuration file for interceptor to FileManager",
                  action="None", 
                  category=Category.CONFIGURATION)
     public static void severeErrorWritingConfigFile(Exception e) {
         m_logger.log(Level.SEVERE, OWS_04072, e);
     }

    /**
     * @message OWS-04073 WARNING: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04073", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningParserWarning(Exception exception) {
         // Only the exception's localized message is logged, so no stack trace is kept. A null
         // exception throws NullPointerException here.
         m_logger.log(Level.WARNING, OWS_04073, exception.getLocalizedMessage());
     }

    /**
     * @message OWS-04074 ERROR: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04074", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningParserError(Exception exception) {
         // Logged at WARNING even though the message is labelled ERROR. Only the localized message
         // text is kept.
         m_logger.log(Level.WARNING, OWS_04074, exception.getLocalizedMessage());
     }

    /**
     * @message OWS-04075 FATAL ERROR: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04075", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningParserFatalError(Exception exception) {
         // Logged at WARNING even though the message is labelled FATAL ERROR. Only the localized
         // message text is kept.
         m_logger.log(Level.WARNING, OWS_04075, exception.getLocalizedMessage());
     }

    /**
     * @message OWS-04076 For port component {0} we will load configuration obtained from port component link {1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04076", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void finePortComponentLinkResolved(String port, String link) {
         m_logger.log(Level.FINE, OWS_04076, new Object[] {port, link});
     }

    /**
     * @message OWS-04077 Cannot resolve port-component {0}: {1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04077", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineErrorResolvingPortComponentLink(String link, Exception e) {
         // The exception is a parameter here ({1}), so only its toString() text is logged, without
         // a stack trace.
         m_logger.log(Level.FINE, OWS_04077, new Object[] {link, e});
     }

    /**
     * @message OWS-04078 Processing list of all ejb modules: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04078", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineAllEjbModules(Object ejbModules) {
         m_logger.log(Level.FINE, OWS_04078, ejbModules);
     }

    /**
     * @message OWS-04079 Endpoint {0} port found by iterating on endpoint modules for just found webservice descriptor.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04079", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineEjbEndpointPortFound(Object endpoint) {
         m_logger.log(Level.FINE, OWS_04079, endpoint);
     }

    /**
     * @message OWS-04080 Looking for ejbModule {0}, its ejb {1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04080", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineLookingForEjbModule(Object ejbModule, Object ejb) {
         m_logger.log(Level.FINE, OWS_04080, new Object[] {ejbModule, ejb});
     }

    /**
     * @message OWS-04081 Processing list of all web modules: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04081", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineAllWebModules(Object webModules) {
         m_logger.log(Level.FINE, OWS_04081, webModules);
     }

    /**
     * @message OWS-04082 Endpoint {0} port found by iterating on web endpoint modules for just found web service.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04082", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineWebEndpointPortFound(Object endpoint) {
         m_logger.log(Level.FINE, OWS_04082, endpoint);
     }

    /**
     * @message OWS-04083 Looking for webModule {0}, its web {1}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04083", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineLookingForWebModule(Object webModule, Object web) {
         m_logger.log(Level.FINE, OWS_04083, new Object[] {webModule, web});
     }

    /**
     * @message OWS-04085 Configuration: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04085", publish=Publish.YES, severity=Severity.CONFIG, category=Category.CONFIGURATION)
     public static void configMessage(String msg) {
         // Logged at CONFIG, the only method here that uses that level.
         m_logger.log(Level.CONFIG, OWS_04085, msg);
     }

    /**
     * @message OWS-04086 Error generating reliable message: {0}.
     * @cause An unexpected error occured.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04086", publish=Publish.YES, severity=Severity.SEVERE, cause="An unexpected error occured", action="None", category=Category.CONFIGURATION)
     public static void severeMessage(String msg) {
         // A single String argument selects this overload and OWS-04086. Two arguments select
         // OWS-04046.
         m_logger.log(Level.SEVERE, OWS_04086, msg);
     }

    /**
     * @message OWS-04087 Duplicate message.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04087", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgReliabilityHandlerDuplicateMessage() {
         m_logger.log(Level.FINE, OWS_04087);
     }

    /**
     * @message OWS-04088 Created new {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04088", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgReliabilityHandlerNewReliableMessage(Object msg) {
         m_logger.log(Level.FINE, OWS_04088, msg);
     }

    /**
     * @message OWS-04089 ReliabilityHandler initializing...
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04089", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgReliabilityHandlerInit() {
         m_logger.log(Level.FINE, OWS_04089);
     }

    /**
     * @message OWS-04090 ReliabilityHandler destroying...
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04090", publish=Publish.YES, severity=Severity.FINE, category=Category.REQUESTS_RESPONSES)
     public static void fineMsgReliabilityHandlerDestroy() {
         m_logger.log(Level.FINE, OWS_04090);
     }

    /**
     * @message OWS-04091 Fail to invoke endpoint implementation class: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04091", publish=Publish.YES, severity=Severity.INFO, category=Category.REQUESTS_RESPONSES)
     public static void infoErrorInvokingImpl(String message) {
         // Logged at INFO, so it is shown at default logger levels, unlike most of the FINE
         // messages here.
         m_logger.log(Level.INFO, OWS_04091, message);
     }

    /**
     * @message OWS-04092 Error configuring parser: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04092", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningErrorConfigureParser(String message) {
         m_logger.log(Level.WARNING, OWS_04092, message);
     }

    /**
     * @message OWS-04093 Error parsing schema: {0}.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04093", publish=Publish.YES, severity=Severity.WARNING, category=Category.DATA)
     public static void warningErrorParseSchema(String message) {
         m_logger.log(Level.WARNING, OWS_04093, message);
     }

    /**
     * @message OWS-04094 Found unknown tag '{0}' in namespace '{1}'.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04094", publish=Publish.YES, severity=Severity.WARNING, category=Category.DATA)
     public static void warningUnknownTag(String tag, String namespace) {
         // tag fills {0} and namespace fills {1}; both are shown inside quotes in the message.
         m_logger.log(Level.WARNING, OWS_04094, new Object[]{tag, namespace});
     }

    /**
     * @message OWS-04095 LoggingClientTransport Request: {0}\n, this.NIOorBIO: {1}\n.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04095", publish=Publish.YES, severity=Severity.FINE, category=Category.NETWORK)
     public static void fineLoggingClientTransport(String request, Object nIOorBIO) {
         // Both values go in as parameters {0} and {1}; the second is shown via its toString().
         m_logger.log(Level.FINE, OWS_04095, new Object[] {request, nIOorBIO});
     }

    /**
     * @message OWS-04096 web services client config file reader started.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04096", publish=Publish.YES, severity=Severity.FINE, category=Category.CONFIGURATION)
     public static void fineReadingClientConfigFile() {
         m_logger.log(Level.FINE, OWS_04096);
     }

    /**
     * @message OWS-04097 Error creating the client default port configuration: {0}.
     * @cause Failed to create client default port configuration for interceptor.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04097", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="Failed to create client default port configuration for interceptor", action="None", 
                  category=Category.CONFIGURATION)
     public static void severeErrorCreatingClientDefaultConfiguartion(Exception e) {
         m_logger.log(Level.SEVERE, OWS_04097, e);
     }

    /**
     * @message OWS-04098 Error modeling port {0}. Reason: {1}.
     * @cause Failed to model WSDL port.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04098", publish=Publish.YES, severity=Severity.FINE, category=Category.DATA)
     public static void fineErrorModelingPort(String portName, String reason) {
         m_logger.log(Level.FINE, OWS_04098, new Object[]{portName, reason});
     }

    /**
     * @message OWS-04099 Error modeling operation {0}. Reason: {1}.
     * @cause Failed to model WSDL operation.
     * @action  None
     * 
     */
     @MessageInfo(id="OWS-04099", publish=Publish.YES, severity=Severity.FINE, category=Category.DATA)
     public static void fineErrorModelingOperation(String operationName, String reason) {
         m_logger.log(Level.FINE, OWS_04099, new Object[]{operationName, reason});
     }

    /**
     * @message OWS-04100 Server provider port not found, corresponding servlet is "{0}" should be present in the WEB-INF/sun-jaxws.xml.
     * @cause None.
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04100", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningProviderPortNotFound(String servletQName) {
         // Wrapping the single value in an array has the same effect as passing it alone; it fills
         // {0}.
         m_logger.log(Level.WARNING, OWS_04100, new Object[]{servletQName});
     }

    /**
     * @message OWS-04101 Service {0} contains port {1} which is processed earlier now, duplicate will be ignored.
     * @cause Erroneous WSDL contains multiple ports with the same name
     * @action  Fix the WSDL, only one port with a given name is allowed in the service.
     * 
     */
     @MessageInfo(id="OWS-04101", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningDuplicateProviderPort(QName serviceName, String portName) {
         // The QName goes in as {0} and shows in its string form, namespace included.
         m_logger.log(Level.WARNING, OWS_04101, new Object[]{serviceName, portName});
     }

    /**
     * @message OWS-04102 Unable to configure endpoint for clustering. Reason: {0}.
     * @cause Failed to resolve configuration information for endpoint.
     * @action  None
     * 
     */
     @MessageInfo(id="OWS-04102", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningUnableToConfigureEndpointInCluster(Exception e) {
         // With a null exception, {0} shows "unknown" instead of "null". Otherwise the exception
         // object is the parameter, and its toString() text is what appears.
         Object msg = (e != null && e.toString() != null) ? e : "unknown";
         m_logger.log(Level.WARNING, OWS_04102, msg);
     }

    /**
     * @message OWS-04103 Unknown element in the {1} descriptor: {0}.
     * @cause None
     * @action  Use documentation for the descriptor to see the list of the supported elements.
     * 
     */
     @MessageInfo(id="OWS-04103", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningUnknownElementInDescriptor(String elementName, String descriptorName) {
         m_logger.log(Level.WARNING, OWS_04103, new Object[]{elementName, descriptorName});
     }

    /**
     * @message OWS-04104 The var load attribute references undefined webserviceDescriptionName: {0}.
     * @cause The var load attribute references and undefined webserviceDescriptionName.
     * @action  Correct the var load attribute to reference a defined webserviceDescriptionName or define a new one.
     * 
     */
     @MessageInfo(id="OWS-04104", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningUndefinedWebServiceDescriptionName(QName webserviceDescriptionName) {
         m_logger.log(Level.WARNING, OWS_04104, webserviceDescriptionName);
     }

    /**
     * @message OWS-04105 Malformed final wsdl URL: {0}.  See the logs for an explanation: {1}.
     * @cause  The final wsdl attribute in the oracle-webservices.xml descriptor contains the malformed path.
     * @action  Correct the contents of the final wsdl attribute presented in the oracle-webservices.xml descriptor.
     * 
     */
     @MessageInfo(id="OWS-04105", publish=Publish.YES, severity=Severity.SEVERE,
                  cause="The URL path for the final WSDL is not valid",
                  action="Provide the valid URL location for the WSDL.",
                  category=Category.CONFIGURATION)
     public static void severeFinalWSDLPathInvalid(String finalWSDLPath, MalformedURLException e) {
         // Only the exception's message is kept, as {1}, so the URL path and its reason appear on
         // one line without a stack trace.
         m_logger.log(Level.SEVERE, OWS_04105, new Object[]{finalWSDLPath, e.getMessage()});
     }

    /**
     * @message OWS-04106 Invalid {0} value specified: {1}. Refer to the {2} descriptor contents and the descriptor's XML Schema for more information .
     * @cause  An element declared in the {2} descriptor contained an invalid or empty value or the descriptor XML file did not pass schema validation.
     * @action  The value specified for the element should conform to the permitted values in the descriptor's XML schema.
     * 
     */
     @MessageInfo(id="OWS-04106", publish=Publish.YES, severity=Severity.SEVERE,
                  cause="Found invalid value of an element declared in webservice deployment descriptor",
                  action="Please refer to the XML schema of this descriptor for acceptable values for this element.", 
                  category=Category.CONFIGURATION)
     public static void severeInvalidDescriptorElementValue(String descriptorName, String elementName, String elementValue) {
         // The message puts the element name at {0}, the value at {1} and the descriptor at {2}.
         // The parameters are reordered from the method's argument order to match. For example,
         // ("oracle-webservices.xml", "port", "") fills {0}="port", {1}="",
         // {2}="oracle-webservices.xml".
         m_logger.log(Level.SEVERE, OWS_04106, new Object[]{elementName, elementValue, descriptorName});
     }
     
    /**
     * @message OWS-04107 Web service is missing port(s) {0}. Possibly due to an incompatibility between web service and the AXIS provider.
     * @cause The web service contains co-located ports; a co-located port is one in which the service contains ports implemented by different implementations such as JAX-RPC and JAX-WS.  This is not currently supported.
     * @action Do not attempt to deploy the web service as it will not work properly.
     * 
     */
     @MessageInfo(id="OWS-04107", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningMissingProprietaryImplementorType() {
         // The message has a {0} placeholder, but no parameter is passed to fill it.
         m_logger.log(Level.WARNING, OWS_04107);
     }


     /**
     * @message OWS-04108 Failed to write the runtime configuration for Web Service Endpoint {0}, the error was: {1}.   
     * @cause An error was encountered while trying to write the runtime configuration for the web service endpoint.    
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04108", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause="An error was encountered while trying to write the runtime configuration for the web service endpoint.",
                  action="None", category=Category.FILES)
     public static void severeErrorWritingEndpointRuntimeConfig(String runtimeConfigFilePath, String e) {
         m_logger.log(Level.SEVERE, OWS_04108, new Object[]{runtimeConfigFilePath, e});
     }     
     
    /**
     * @message OWS-04112 Failed to load the policy accessor configuration from {0}. The error was {1}.
     * @cause Failed to load policy accessor configuration 
     * @action No action required as incase of this, default policy accessor configuration will be used
     * 
     */
     @MessageInfo(id="OWS-04112", publish=Publish.YES, severity=Severity.WARNING, cause="Failed to load policy accessor configuration", action="No action required as incase of this, default policy accessor configuration will be used", category=Category.CONFIGURATION)
     public static void warningPAPConfigNotLoaded(String path, Throwable e) {
         // Only the localized message is logged, as {1}. The stack trace is printed to System.err
         // only when FINEST is enabled. e must be non-null.
         m_logger.log(Level.WARNING, OWS_04112, new Object[]{path, e.getLocalizedMessage()});
         if (m_logger.isLoggable(Level.FINEST)) {
             e.printStackTrace();
         }
     }     
     
     /**
     * @message OWS-04113 Failed to advertise policy(s) in WSDL for WebService Endpoint {0}.\n\r{1}   
     * @cause Failed to advertise the policy in the WSDL
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04113", publish=Publish.YES, severity=Severity.SEVERE, cause="Failed to advertise the policy in the WSDL", action="None", category=Category.REQUESTS_RESPONSES)
     public static void severePolicyAdvertisementFailed(String webServiceEndpointName, Throwable e) {
         // The text is the exception's own message, plus one level of cause. For example, a
         // message "policy error" with a cause message "file missing" becomes "policy error : file
         // missing". A deeper cause is not included. If e has no message, the text starts with
         // "null".
         String errorMessage = e.getLocalizedMessage();
         Throwable cause = e.getCause();
         if (cause != null) {
            errorMessage += (" : " + cause.getLocalizedMessage());
         }
         m_logger.log(Level.SEVERE, OWS_04113, new Object[]{webServiceEndpointName, errorMessage});
         if (m_logger.isLoggable(Level.FINEST)) {
            e.printStackTrace();
         }
     }     

     /**
     * @message OWS-04119 Unable to register {0}. Reason: {1}   
     * @cause Unable to register local endpoint
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04119", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningUnableToRegisterLocalServiceEndpoint(String endpoint, Exception e) {
         // Same composition as for OWS-04113: the exception's message, then " : " and the direct
         // cause's message when there is a cause.
         String errorMessage = e.getLocalizedMessage();
         Throwable cause = e.getCause();
         if (cause != null) {
            errorMessage += (" : " + cause.getLocalizedMessage());
         }
         m_logger.log(Level.WARNING, OWS_04119, new Object[]{endpoint, errorMessage});
         if (m_logger.isLoggable(Level.FINEST)) {
            e.printStackTrace();
         }
     }     

     /**
     * @message OWS-04121 Invalid use of the website element.    
     * @cause The &lt;web-site&gt; element of oracle-webservice.xml does not have the host and port attributes, or they are invalid; hence, it is an invalid usage of this attribute.
     * @action Modify the &lt;web-site&gt; element to include valid host and port attributes or remove the &lt;web-site&gt; element.
     * @throws  InstantiationException always, carrying the localized OWS-04121 message.
     * 
     */
     @MessageInfo(id="OWS-04121", publish=Publish.YES, severity=Severity.SEVERE, cause="<web-site> element of oracle-webservice.xml doesn't contain 'host' and 'port' attributes with valid values", 
                  action="Add valid 'host' and 'port' attributes to the <web-site> element, or remove the element.", category=Category.CONFIGURATION)
     public static void errorInvalidUseOfWebsiteElement(Exception e) throws InstantiationException { 
         m_logger.log(Level.SEVERE, OWS_04121);
         // The bundle is read directly because InstantiationException needs the readable text, not
         // the key. The log call comes first, so the message is recorded even if the caller
         // catches the exception.
         String message = BaseMessageBundle.getString(ServerMessageBundle.class, OWS_04121);
         // This method never returns normally; every call ends in this exception.
         throw new InstantiationException(message);
     }

    /**
     * @message OWS-04123 Unsupported oracle-webservices.xml schema {1} for the endpoint in the application {0}. Skipping loading oracle-specific web service extended properties for this endpoint.    
     * @cause This application is using an older version of the oracle-webservices.xml descriptor file.
     * @action Configure the application using newer version of the oracle-webservices.xml descriptor file.
     * 
     */
     @MessageInfo(id="OWS-04123", publish=Publish.YES, severity=Severity.WARNING, category=Category.CONFIGURATION)
     public static void warningUnsupportedOwsSchema(String appName, String schema) {
         // appName fills {0} and schema fills {1}, matching the order in the message text.
         m_logger.log(Level.WARNING, OWS_04123, new Object[]{appName, schema});
     }

     /**
     * @message OWS-04124 Failed to register the web service config MBeans for endpoint {0} contained in the application {1}. The error was {2}.
     * @cause Failed to register the web service config MBeans for endpoint 
     * @action None
     * 
     */
     @MessageInfo(id="OWS-04124", publish=Publish.YES, severity=Severity.WARNING, cause="Failed to register the web service config MBeans for endpoint", action="None", category=Category.CONFIGURATION)
     public static void warningMBeanRegisterError(String appName, String module, Throwable e) {
         // The throwable fills {2} as a parameter, so only its string form is logged, without a
         // trace.
         m_logger.log(Level.WARNING, OWS_04124, new Object[]{appName, module, e});
     }
     
     /**
     * @message OWS-04125 Input message cannot be validated against the WSDL schema because WSDL cannot be read from {0}.    
     * @cause WebService Server cannot load web service schema, which is required for input XML validation, and cannot determine a different location for the schema.
     * @cause Input message validation will be disabled.
     * 
     */
     @MessageInfo(id="OWS-04125", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause=" cannot load web service WSDL definition, which is required for schema validation of input", 
                  action="Ensure that the WSDL is available, or set schema validation of input to false", 
                  category=Category.CONFIGURATION)
     public static void noWsdlForValidate(Exception e, String wsdllocation) {
         // The message is logged with no parameters. The exception is only printed to System.err
         // when FINEST is enabled.
         m_logger.log(Level.SEVERE, OWS_04125);
         if (m_logger.isLoggable(Level.FINEST)) {
            e.printStackTrace();
         }
     }

     /**
     * @message OWS-04126 Schema violation(s) were encountered when validating the SOAP body element of request XML by schema included in WSDL. Please check that the WSDL schema defines this operation's input,'{0}'.    
     * @cause Request was rejected because its SOAP body does not confirm the WSDL schema. 
     * @action Either correct the SOAP body element of the request, the schema in WSDL, or set schema validation of input to false.
     * 
     */
     @MessageInfo(id="OWS-04126", publish=Publish.YES, severity=Severity.SEVERE, 
                  cause=" SOAP body element of the input message cannot be validated against schema in the WSDL", 
                  action="Correct input message body, input message type in the WSDL schema, or set schema validation of input to false", 
                  category=Category.DATA)
     public static void failSchemaValidateInput(Exception e) {
         // The message is logged with no parameters. The exception only reaches System.err under
         // FINEST.
         m_logger.log(Level.SEVERE, OWS_04126);
         if (m_logger.isLoggable(Level.FINEST)) {
            e.printStackTrace();
         }
     }

    /**
     * @message OWS-04129 Failed to Un-Register MBean [{0}] while it is requested to register as part of application deployment.
     * @cause JMX Framework failed to unregister pre-existing MBean.
     */
     @MessageInfo(id="OWS-04129", publish=Publish.YES, severity=Severity.INFO, cause="JMX Framework failed to unregister pre-existing MBean.", category=Category.DEPLOYMENT)
     public static void warningFailedToUnregisterMBean(String mbeanName, Throwable t) {
         // The throwable is not logged at all. It only appears, as a stack trace on System.err,
         // when FINEST is enabled.
         m_logger.log(Level.WARNING, OWS_04129, mbeanName);
         if (m_logger.isLoggable(Level.FINEST)) {
            t.printStackTrace();
         }
     }
     
     /**
     * @message OWS-04130 Failed to initialize the tie class [ {0} ] on server side due to {1}.
     * @cause Failed to initialize the tie class on server side due to classloading issue or java security.
     * @action Please look the server log for exact cause of an error.
     */
     @MessageInfo(id="OWS-04130", publish=Publish.YES, severity=Severity.SEVERE, cause="Failed to initialize the tie class on server side due to classloading issue or java security.", category=Category.REQUESTS_RESPONSES, action="Please look the server log for exact cause of an error.")
     public static void failedToInitializeTieClass(String className, Throwable t) {
         // Unlike the other methods, the text is formatted here from the bundle, with className
         // and t's message, before it is logged. The record carries no parameters, and t is
         // attached as the record's thrown value, so a handler can print its stack trace.
         m_logger.log(Level.SEVERE, BaseMessageBundle.getString(ServerMessageBundle.class, OWS_04130, new Object[] {className, t.getMessage()}), t);
     }
}
