/*
 * Drives one SOAP request through a server endpoint and turns any failure into a SOAP fault
 * response. processRequest runs the abstract request interceptor chain, lets a subclass do the
 * work through doRequestProcessing, and then runs the response chain. Its finally block records a
 * numeric status on the ProcessorContext, runs the fault chain, and may redirect or drop the reply
 * according to inbound WS-Addressing ReplyTo and FaultTo headers. insertSOAPFault maps exception
 * types to a fault code, fault string and status, choosing SOAP 1.1 or 1.2 from the endpoint's
 * WSDL binding or the request envelope. Shared state travels as named properties on the
 * SOAPMessageContext, such as the generated fault, the caller's Subject and the runtime WSDL. The
 * class also runs the endpoint as the caller's Subject, feeds fault and timing counters to
 * management beans, and annotates advertised WSDL with merged policy sets.
 */
package oracle.j2ee.ws.server;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;
import javax.xml.rpc.handler.Handler;
import javax.xml.rpc.soap.SOAPFaultException;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.Validator;

import oracle.fabric.common.AdvertisementException;
import oracle.fabric.common.Advertiser;
import oracle.fabric.common.InterceptorPivotInfo;
import oracle.fabric.common.PolicyEnforcementException;
import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.ConfigurationException;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.MessageContextHelper;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.j2ee.ws.common.WebServiceException;
import oracle.j2ee.ws.common.WebServiceInvoker;
import oracle.j2ee.ws.common.addressing.AbstractAddressingInterceptor;
import oracle.j2ee.ws.common.addressing.AddressingUtils;
import oracle.j2ee.ws.common.addressing.RelationshipImpl;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;
import oracle.j2ee.ws.common.addressing.api.Relationship;
import oracle.j2ee.ws.common.addressing.api.soap.SOAPAddressingProperties;
import oracle.j2ee.ws.common.async.CallbackClientPolicyModeler;
import oracle.j2ee.ws.common.jaxws.SOAPMessageContextImpl;
import oracle.j2ee.ws.common.jaxws.runtime.WSDLHelper;
import oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle;
import oracle.j2ee.ws.common.mgmt.runtime.AbstractSuperInterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.runtime.OperationResolver;
import oracle.j2ee.ws.common.mtom.MtomPolicyInterceptor;
import oracle.j2ee.ws.common.soap.SOAPEnvelopeConstants;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SoapUtils;
import oracle.j2ee.ws.common.soap.fault.SOAP11FaultException;
import oracle.j2ee.ws.common.soap.fault.SOAP12FaultException;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.common.transport.ResponseStatus;
import oracle.j2ee.ws.common.util.Features;
import oracle.j2ee.ws.common.util.WSDLTypesToXMLSchema;
import oracle.j2ee.ws.common.wsdl.SchemaFileMapping;
import oracle.j2ee.ws.saaj.soap.soap11.Message11;
import oracle.j2ee.ws.saaj.util.mime.StreamingAttachmentsConfig;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.jaxws.AsyncServiceRuntimeDelegate;
import oracle.j2ee.ws.server.jaxws.NonAnonymousResponseHandler;
import oracle.j2ee.ws.server.management.DatabindingStatsticsCollectorImpl;
import oracle.j2ee.ws.server.management.mbeans.WebServiceOperation;
import oracle.j2ee.ws.server.management.mbeans.WebServicePort;
import oracle.j2ee.ws.server.mgmt.runtime.SuperServerInterceptorPipeline;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.provider.ProviderPort;
import oracle.security.jps.util.SubjectUtil;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.portability.ProviderPlatformAdapter;
import oracle.webservices.provider.ProviderException;
import oracle.wsm.advertisement.AdvertisementEngine;
import oracle.wsm.policy.model.IPolicySet;
import oracle.wsm.policy.model.impl.PolicySet;
import oracle.wsm.policyaccess.IPolicyAccessor;
import oracle.xml.parser.schema.XSDException;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.SAXException;

/**
 * Subclasses supply the endpoint, the WSDL, the interceptor chains and the timing hooks; this base
 * class fixes the order in which they are called and how their outcomes become a status and a
 * response message.
 */
public abstract class WebServiceProcessor implements OperationResolver, WebServiceInvoker,
  WebServiceEndpoint.PolicyChangeNotificationListener {
  public static final String WEB_SERVICE_PROCESSOR = "oracle.j2ee.ws.mgmt.interceptor.processor";
  public static final String WSM_OPERATION_RESOLVER = "oracle.j2ee.ws.mgmt.interceptor.operation-resolver";
  public static final String WSM_OPERATION_ID = "oracle.j2ee.ws.mgmt.interceptor.operation-id";
  /**
   * Message context key under which processRequest stores the WSDL Definition for the request's
   * path info; it stays unset when loading the definition fails.
   */
  public static final String RUNTIME_WSDL = "oracle.j2ee.ws.runtime.WSDL";
  /**
   * Current and legacy message context keys for the caller's Subject; getSubject makes both keys
   * hold the same Subject once either one is set.
   */
  protected static final String SUBJECT =  "oracle.integration.platform.common.subject";
  protected static final String LEGACY_SUBJECT = "oracle.security.wss.subject";
  /**
   * Fallback SOAP version used when the endpoint model yields none; set by setSOAPVersion or,
   * while still null, filled in lazily by insertSOAPFault from the message context or the message.
   */
  protected SOAPVersion soapVersion;
  /**
   * Fallback port name used by getEnvelopingStyle when no port QName is passed in.
   */
  protected String portName;
  protected URLPatternRegistry registry;
  /**
   * Must be a SuperServerInterceptorPipeline at run time, because policyChanged casts it to that
   * type.
   */
  protected Handler interceptor;

  public static final String URL_PATTERN = "oracle.j2ee.ws.runtime.url-pattern";

  //true if the "policy" feature is enabled
  private boolean policyEnabled;

  /**
   * Key of the message context property holding the fault exception built by insertSOAPFault;
   * hasFault treats its presence as a fault, and handleNonAnonymousEPR removes it when the fault
   * is sent elsewhere or dropped.
   */
  public static final String GENERATED_SOAP_FAULT =
    "oracle.j2ee.ws.runtime.fault";

  /**
   * Null unless a subclass assigns it; getDescriptor returns it as is.
   */
  protected WebServicesDescriptor descriptor = null;

  /**
   * The policy feature is read once here, so advertiseWSDL uses the value seen at construction for
   * the life of this processor.
   */
  public WebServiceProcessor() {
    // see if policy is enabled
    policyEnabled = Features.isEnabled("policy");
  }

  /**
   * Delegates to the shared accessor of the interceptor pipeline; no per-instance state is
   * involved.
   */
  public static IPolicyAccessor getPolicyAccessor() {
    return AbstractSuperInterceptorPipeline.getPolicyAccessor();
  }


  /**
   * @param version
   *          the SOAPVersion to set.
   */
  public void setSOAPVersion(SOAPVersion version) {
    // A value set here also stops insertSOAPFault from filling the field lazily, because that fill
    // only runs while the field is null.
    soapVersion = version;
  }

  /**
   * Public entry point; all of the work happens in processRequest, which subclasses may override.
   */
  public void doService(ProcessorContext processorContext)
    throws SOAPException, SOAPFaultException, WebServiceException,
    XMLParseException, IOException, InvocationTargetException,
    WSDLException {
    processRequest(processorContext);
  }

  /**
   * Base default of null; schemaValidateContent passes the result to the schema builder, and
   * subclasses can override this to supply mappings.
   */
  public List<SchemaFileMapping> getSchemaFileMappings() { return null; }

  /**
   * Order of steps: mark this processor and the runtime WSDL on the context, reject a disabled
   * endpoint, and run the request chain. Then either process the request or derive a status from
   * the response status the chain left, and finally run the response chain. Any failure becomes a
   * SOAP fault through insertSOAPFault, and the finally block always records the status and runs
   * the fault chain, so the caller sees a status even when an exception is rethrown.
   */
  protected void processRequest(ProcessorContext processorContext)
    throws SOAPException, WebServiceException {
    // Stays 0 when the request chain stops processing with a response status not matched below,
    // for example SYNCHRONOUS_RESPONSE as set by evaluatePivotInfo.
    int status = 0;

    SOAPMessageContext messageContext =
      processorContext.getMessageContext();
    messageContext.setProperty("oracle.ws.processor", this);
    SOAPMessage soapRequest = messageContext.getMessage();
    // The servlet request is read from the property the transport stored; if it is null, the
    // lookup below throws, and the catch that follows ignores it.
    HttpServletRequest request =
      (HttpServletRequest)messageContext.getProperty("transport.http.servletRequest");

    try {
      // A failure to load the definition leaves RUNTIME_WSDL unset, and processing continues.
      messageContext.setProperty(RUNTIME_WSDL, getDefinition(request.getPathInfo()));
    } catch (Exception ignored) { }

    // The disabled check throws inside this try so the exception flows through insertSOAPFault,
    // which maps EndpointNotRunningException to status 5.
    try {
      // do nothing if the endpoint is disabled
      if (! getEndpoint().isEnabled())
          throw new EndpointNotRunningException ();

      // Published before the chains run so that interceptors can reach the processor context from
      // the message context.
      messageContext.setProperty("oracle.j2ee.ws.processor.context",
                                 processorContext);

      // A false return means an interceptor has already decided the reply and recorded it as a
      // response status, which the branches below read.
      boolean doInvoke = executeInterceptorRequestChain(processorContext);
      if (doInvoke) {
        status = doRequestProcessing(processorContext);
      }
      else {
        // interceptor chain says no further processing
        // only this valid if outputting an ACK for one way
        // or a http authentication challenge
        if (ResponseStatus.ONE_WAY_ACK.equals(InternalMessageProperties.getResponseStatus(messageContext))) {
          // A one-way acknowledgement returns no SOAP body, so the message is cleared and status 1
          // recorded. The challenge and authentication failure branches do the same with 7 and 8,
          // while FAULT keeps the fault message the chain produced and records 2.
          messageContext.setMessage(null);
          status = 1;
        }
        else if (ResponseStatus.CHALLENGE.equals(InternalMessageProperties.getResponseStatus(messageContext))) {
          messageContext.setMessage(null);
          status = 7;
        } else if (ResponseStatus.AUTHENTICATION_FAILURE.equals(InternalMessageProperties.getResponseStatus(messageContext))) {
          messageContext.setMessage(null);
          status = 8;
        } else if (ResponseStatus.FAULT.equals(InternalMessageProperties.getResponseStatus(messageContext))) {
          status = 2;
        }
      }

      // Runs on the normal path only; an exception above skips it and goes straight to the fault
      // handling.
      executeInterceptorResponseChain(processorContext);
    } catch (Throwable e) {
   		// Example: a RuntimeException wrapping an XMLStreamException yields that
   		// XMLStreamException; an exception with no cause yields null, so the special case below is
   		// skipped.
   		Throwable cause = getRootCause(e);

      // Only PolicyEnforcementException and RuntimeException wrappers are unwrapped here; a
      // SOAPException thrown directly falls through to the general path below.
      if ((e instanceof PolicyEnforcementException || e instanceof RuntimeException) &&
          cause != null && (cause instanceof XMLStreamException || cause instanceof SOAPException))
      {

        /*
         * The root cause is an XMLStreamException or a SOAPException,
         * so report it as a SOAPException
         */
        boolean causeIsSoapEx = cause instanceof SOAPException;
        // An XMLStreamException root cause is wrapped in a new SOAPException, so both kinds of
        // cause reach the same fault mapping.
        SOAPException soapEx =  causeIsSoapEx ?
                           (SOAPException)cause : new SOAPException(cause);

        // insertSOAPFault returns 4 for any SOAPException, unless the endpoint-disabled property
        // takes precedence and gives 5.
        status = insertSOAPFault(messageContext, soapEx);

        // Example: when the cause is a SOAPException, insertSOAPFault returns 4 and the status
        // becomes 2; a wrapped XMLStreamException keeps 4.
        if (causeIsSoapEx && status == 4)  {
          status = 2;
        }

        // The exception propagates only after the finally block has recorded the status and run
        // the fault chain.
        throw soapEx;
      }

      // General path: the fault message is placed on the context, and the exception is then
      // rethrown by type. Any checked exception not listed below is consumed here, leaving only
      // the fault response and the status.
      status = insertSOAPFault(messageContext, e);
      ServerMessages.fineMsgProcessorFault(e);

      if (e instanceof oracle.webservices.SOAPFaultException) {
        // The return still runs the finally block, so the status from insertSOAPFault is recorded
        // and the fault chain runs.
        return; //insertSOAPFault would have set this response code
      } else if (e instanceof PolicyEnforcementException) {
        throw (PolicyEnforcementException)e;
      } else if (e instanceof RuntimeException) {
        throw (RuntimeException)e;
      } else if (e instanceof SOAPException) {
        throw (SOAPException)e;
      } else if (e instanceof WebServiceException) {
        throw (WebServiceException)e;
      }

    } finally {
      // Runs on every path, so the fault chain below always sees the final status, including a
      // status set inside the catch.
      processorContext.setStatus(status);

      // Published again so the fault chain finds the processor context even when processing failed
      // before the first assignment, as for a disabled endpoint.
      messageContext.setProperty("oracle.j2ee.ws.processor.context",
                                 processorContext);

      // Runs after the status is set, so fault interceptors can act on it.
      executeFaultInterceptorChain(processorContext);

      String charset = null;
      SOAPMessage message = messageContext.getMessage();
      // When the transport stored a request charset and the JVM supports it, it is copied onto the
      // response message; an unsupported charset name is ignored rather than raising an error.
      if( processorContext != null
        && ( charset = (String) processorContext.getMessageContext().
                        getProperty( "oracle.j2ee.ws.server.http.request.charset" ) ) != null ) {
        if( message != null  &&  Charset.isSupported( charset ) ) {
          message.setProperty( javax.xml.soap.SOAPMessage.CHARACTER_SET_ENCODING,
                               charset );
        }
      }

      //TRUE if non-anonymous epr already handled the response
      if (handleNonAnonymousEPR(messageContext, message, soapRequest)) {
        // Records status 1, the same value used for a one-way acknowledgement, because the
        // response message was cleared and nothing is returned on this connection.
        processorContext.setStatus(1);
      }

      //Do not save changes if the attachments are streamed out
      StreamingAttachmentsConfig saconf = (StreamingAttachmentsConfig)
              processorContext.getMessageContext().getProperty("oracle.j2ee.ws.server.streaming.attachments");
      //Do not save changes if someone is going to stream this out as the
      //last step
      if (message != null && message.saveRequired() &&
          (saconf == null || !saconf.isStreamingOutgoing()) &&
            !Boolean.TRUE.equals(processorContext.getMessageContext().getProperty("oracle.j2ee.ws.server.stream.provider.response")))
        message.saveChanges();

    }
  }

  /**
   * Validates only the first SOAP body element, against a schema built from the WSDL types, and
   * only when the endpoint enables input validation. A null definition, a schema build failure and
   * a failed validation each raise a WebServiceException with fault code Client. The text comes
   * from the server message bundle under OWS-04125 or OWS-04126, and for OWS-04126 the underlying
   * error message is appended.
   */
  protected void schemaValidateContent(SOAPMessage soapMessage, Definition defn)
     throws WebServiceException, WSDLException, IOException, SOAPException {

    boolean schemaValidateContents = getEndpoint().isSchemaValidateInput();
    if (schemaValidateContents) {
      if (defn == null) {
        ResourceBundle bun = ServerMessageBundle.getBundle(ServerMessageBundle.class.getName());
        // A missing bundle falls back to a fixed English text.
        String message = (bun != null)?bun.getString("OWS-04125"):
                             "cannot find WSDL definition required to validate input";

        WebServiceException e = new WebServiceException("OWS-04125", "Client", message);
        ServerMessages.noWsdlForValidate(e, message);
        throw e;
      }
      Schema schema = null;
      try {
        // getSchemaFileMappings may return null, as the base class does.
        schema = WSDLTypesToXMLSchema.createSchemaFromWSDLTypes(defn, getSchemaFileMappings());
      }
      catch (Exception se){
        ResourceBundle bun = ServerMessageBundle.getBundle(ServerMessageBundle.class.getName());
        String message = null;
        // A missing bundle gives a fixed text that names the missing bundle in place of the
        // OWS-04126 message.
        if(bun == null)
          message = "ServerMessageBundle not found" ;
        else
          message = bun.getString("OWS-04126");
        message = message + ": " + se.getMessage();
        WebServiceException e = new WebServiceException("OWS-04126", "Client", message);
        ServerMessages.failSchemaValidateInput(e);
        throw e;
      }
      SOAPElement req = getSOAPBodyElement(soapMessage);

      // A body with no element child, or a null schema, skips validation without error.
      if(schema != null && req != null) {
        try {
          try {//to avoid ClassCast Exceptions
            // Resets the error record held by the parser element when it has one; an element that
            // is not an XMLElement fails the cast, and the inner catch absorbs that failure.
            if(((XMLElement)req).getXMLError() != null)
              ((XMLElement)req).getXMLError().reset();
          } catch (Exception ignore) { }
          Validator validator = schema.newValidator();
          validator.validate(new DOMSource(req));
        }
        catch (SAXException se){
          ResourceBundle bun = ServerMessageBundle.getBundle(ServerMessageBundle.class.getName());
          String message = null;
          if(bun == null)
            message = "ServerMessageBundle not found" ;
          else
            message = bun.getString("OWS-04126");
          message = message + ": " + se.getMessage();
          WebServiceException e = new WebServiceException("OWS-04126", "Client", message);
          ServerMessages.failSchemaValidateInput(e);
          throw e;
        }
      }
    }
  }

  /**
   * Walks the body's children and returns the first one that is a SOAPBodyElement, skipping text
   * and other nodes; an empty body gives null.
   */
  protected SOAPElement getSOAPBodyElement(SOAPMessage reqMsg) throws SOAPException{

    SOAPElement soapBodyElem = null;
    Iterator itor = reqMsg.getSOAPPart().getEnvelope().getBody().getChildElements();
    Object elem = null;
    while (itor.hasNext() && soapBodyElem == null) {
        elem = itor.next();
        if(elem instanceof SOAPBodyElement) {
          soapBodyElem = (SOAPElement)elem;
        }
    }
    return soapBodyElem;
  }

  /**
   * Returns true when the reply has been dispatched to a non-anonymous address or suppressed by a
   * none address, and in both cases clears the response message. Returns false to leave the reply
   * on the HTTP back channel, which also happens when either message is null or the request has
   * neither ReplyTo nor FaultTo.
   */
  protected boolean handleNonAnonymousEPR(SOAPMessageContext messageContext,
                                          SOAPMessage message,
                                          SOAPMessage request) {
    if(request == null || message == null )
      return false;
    AddressingProperties inProperties =
      (AddressingProperties)messageContext.getProperty("incoming.addressing.properties");

    EndpointReference epr = null;

    // Falls back to parsing the addressing headers from the request when no interceptor stored the
    // inbound properties.
    if(inProperties == null) {
      inProperties =
          AddressingUtils.getAddressingProperties(request);
    }
    if (inProperties == null || (inProperties.getReplyTo()==null && inProperties.getFaultTo()==null)) {
      return false;
    } else {

      // A fault uses the FaultTo address and falls back to ReplyTo when FaultTo is absent; a
      // non-fault reply always uses ReplyTo.
      boolean isFault = isFaultMessage(message);
      if (isFault) {
        epr = inProperties.getFaultTo();
      }
      if(epr == null) {
        epr = inProperties.getReplyTo();
      }

      // VersionMismatch and MustUnderstand faults always go back on the back channel, whatever the
      // addressing headers say.
      if (isFault && isSpecialSoapFaultMessage(message)) {
          return false;
      }

      String wsaNamespace  = inProperties.getNamespaceURI();

      //Handle none
      if (AddressingUtils.isAddressingNone(epr , wsaNamespace)) {
          // The none address means the reply is discarded: the generated fault is forgotten, the
          // message is cleared, and true tells processRequest that nothing is to be sent.
          if(isFault) {
            messageContext.removeProperty(GENERATED_SOAP_FAULT);
          }
          messageContext.setMessage(null);
          return true;
      }

      //Associate Inbound Addressing Headers to this message
      addInboundAssociatedAddressingHeaders(epr , message, inProperties);

      // An anonymous address keeps the reply on the back channel, carrying the To and RelatesTo
      // headers just added.
      if (!AddressingUtils.isAddressingNonAnonymous(epr , wsaNamespace) ) {
          return false;
      }
      boolean messageSent = false;
      try {

        if (AddressingUtils.isAddressingNonAnonymous(epr , wsaNamespace)) {
          WebServiceEndpointInfo endPointInfo = getEndpoint();
          WebServiceEndpoint endpoint = null;
          // The responder needs a WebServiceEndpoint. A ProviderPort supplies its wrapped one;
          // otherwise the endpoint info itself is used when it has that type. If neither applies,
          // nothing is sent and false is returned.
          if (endPointInfo instanceof ProviderPort) {
            endpoint = ((ProviderPort)endPointInfo).getWebServiceEndpoint();
          }
          if (endpoint == null && endPointInfo instanceof WebServiceEndpoint)
              endpoint = (WebServiceEndpoint)endPointInfo;
          if (endpoint != null) {
            NonAnonymousResponseHandler responder =
              new NonAnonymousResponseHandler(endpoint);
            // The legacy context is converted to a JAX-WS SOAPMessageContext for the responder,
            // and the inbound addressing properties are copied onto it under the same key.
            javax.xml.ws.handler.soap.SOAPMessageContext jaxwsMessageContex =
              new SOAPMessageContextImpl(MessageContextHelper.convert(messageContext), null);
            jaxwsMessageContex.put("incoming.addressing.properties", inProperties);
            AttributedURI reqMsgId = inProperties.getMessageID();
            // The reply goes to the EPR address, tagged with the request's message ID, or with a
            // fixed placeholder text when the request carried no ID.
            responder.sendResponse(jaxwsMessageContex,
                                   (SOAPMessage)jaxwsMessageContex.getMessage(),
                                   epr.getAddress().toString(),
                                   reqMsgId == null ? "Message Id missing" : reqMsgId.toString());
            messageSent = true;

            //If the SOAP Fault will be removed and the message set to null so that nothing goes back to the client
            if(isFault) {
              messageContext.removeProperty(GENERATED_SOAP_FAULT);
            }
            // No Message is expected to go back. Since it is non-anonymous.
            messageContext.setMessage(null);
          }
        }
      } catch (Exception e) {

        // Any send failure leaves messageSent false and the response message in place, so the
        // reply stays on the back channel.
        e.printStackTrace();

      }
      return messageSent;
    }
  }

  /**
   * Subclass hook that does the actual request work; its return value becomes the processor
   * status.
   */
  protected abstract int doRequestProcessing(ProcessorContext processorContext)
    throws Exception, WebServiceException, XMLParseException, IOException,
    WSDLException, XSDException;

  /**
   * SOAP 1.2 only: builds the client fault code as its prefix and local part joined by a separator
   * character, and compares that string with the body fault's code. Returns false for SOAP 1.1,
   * for a null version and when the body has no fault.
   */
  protected boolean isMessageSOAP12SenderFault(SOAPMessage message) throws SOAPException {
    boolean result = false;
    if (SOAPVersion.SOAP_12.equals(soapVersion)) {
      SOAPFault fault =
        message.getSOAPPart().getEnvelope().getBody().getFault();
      if (fault != null) {
        QName clientCodeQName =
          SOAPEnvelopeConstants.getSOAPEnvelopeConstants(soapVersion).getQNameFaultCodeClient();
        String clientCode =
          clientCodeQName.getPrefix() + (char)58 + clientCodeQName.getLocalPart();
        result = clientCode.equals(fault.getFaultCode());
      }
    }
    return result;
  }

  /**
   * Builds a fault response from e, stores it on the context and returns a status. The first
   * matching branch sets the code, string, actor, detail and status. The status defaults to 2,
   * becomes 7 for a Server.Unauthorized code, 4 for a SOAPException, and 3 or 5 for an endpoint
   * not found or not running. A disabled endpoint gives 5, whatever the exception type.
   */
  public int insertSOAPFault(SOAPMessageContext messageContext, Throwable e)
  throws SOAPException {
    int status = 2;

    String faultCodeLocalPart = "Server";
    QName faultCode = null;
    String faultString = null;
    String faultActor = "";
    Detail faultDetail = null;
    SOAPMessage message = null;
    SOAPFault soapFault = null;

    // Checked first, so a disabled endpoint always yields status 5 and the fixed text, regardless
    // of the exception type.
    if (isEndpointDisabled(messageContext)) {
        status = 5;
        faultCodeLocalPart = "Server";
        faultString = "This service is currently disabled";
    } else if (e instanceof SOAPFaultException) {
      SOAPFaultException sfe = (SOAPFaultException) e;

      faultCode = sfe.getFaultCode();
      faultString = sfe.getFaultString();
      faultActor = sfe.getFaultActor();
      faultDetail = sfe.getDetail();

      // fault code Server.Unauthorized maps to the unauthorized status
      if ("Server.Unauthorized".equals(faultCode.getLocalPart())) {
        status = 7;
      }

      SOAPMessage soapMessage = messageContext.getMessage();

      boolean shouldCopyFaultMessage = false;
      try {
        // Any failure while inspecting the current message counts as no fault present, so a new
        // fault message is built instead.
        shouldCopyFaultMessage = (soapMessage != null &&
          soapMessage.getSOAPBody() != null &&
          soapMessage.getSOAPBody().getFault() != null);
      }
      catch (Exception ee) {
        shouldCopyFaultMessage = false;
      }
      //if the message in the messageContext already carries a SOAP fault, reuse it
      if (shouldCopyFaultMessage)
          message = soapMessage;

    } else if (e instanceof SOAPException) {
      // A SOAPException is treated as a sender problem: Client code with status 4, which
      // processRequest turns into 2 when the SOAPException was the root cause.
      status = 4;
      faultCodeLocalPart = "Client";
      faultString = e.getMessage();
    } else if (e instanceof WebServiceException){
    	// The exception's own fault code and fault string are used, with Server as the default
    	// code.
    	faultCodeLocalPart = ((WebServiceException)e).getFaultCode();
    	if(faultCodeLocalPart == null)
    		faultCodeLocalPart = "Server";

    	faultString = ((WebServiceException)e).getFaultString();
    	if(faultString == null)
    		faultString = "TODO";

      // Status 3 for a missing endpoint and 5 for a stopped one; any other WebServiceException
      // keeps 2.
      if (e instanceof EndpointNotFoundException)
        status = 3;
      else if (e instanceof EndpointNotRunningException)
        status = 5;

    } else if (e instanceof oracle.webservices.SOAPFaultException) {
      oracle.webservices.SOAPFaultException soapFaultEx = (oracle.webservices.SOAPFaultException) e;
    	// The exception's SOAPFault drives the SOAP 1.2 construction below, and its message is
    	// reused as the response. When getFault is null, the default Server code and a null string
    	// remain.
    	soapFault = soapFaultEx.getFault();
    	if(soapFault != null) {
      faultActor = soapFault.getFaultActor();
      faultCodeLocalPart = soapFault.getFaultCodeAsQName().getLocalPart();
      faultDetail = soapFault.getDetail();
      faultString = soapFault.getFaultString();
    	}
      message = soapFaultEx.getSOAPMessage();
    } else if (e instanceof PolicyEnforcementException) {
      //check for a SOAPFaultException as the cause of the PolicyEnforcementException
      if (e.getCause() instanceof oracle.j2ee.ws.common.soap.fault.SOAPFaultException) {
        oracle.j2ee.ws.common.soap.fault.SOAPFaultException sfe = (oracle.j2ee.ws.common.soap.fault.SOAPFaultException) e.getCause();
        faultCode = sfe.getFaultCode();
        faultString = sfe.getFaultString();
        faultActor = sfe.getFaultActor();
        // e now refers to the cause, so the construction below reuses that fault exception
        // directly instead of building a new one.
        e = (Exception)e.getCause();
      } else {
        PolicyEnforcementException pee = (PolicyEnforcementException) e;
        faultCode = pee.getFaultCode();
        faultString = pee.getMessage();
        faultActor = pee.getFaultActor();
        faultDetail = pee.getDetail();
      }

      // fault code Server.Unauthorized maps to the unauthorized status
      if (faultCode != null && "Server.Unauthorized".equals(faultCode.getLocalPart())) {
        status = 7;
      }
    } else if (e instanceof ProviderException) {
      faultCodeLocalPart =  "Server";
      faultString = e.toString();
      // cut the SQL error details after the SQLException, if present
      if (faultString != null && faultString.indexOf("Fabric") > 0){
        int sepos = faultString.indexOf("SQLException");
        if (sepos > 0) {
          int endpos = faultString.indexOf("with the following error", sepos);
          if (endpos < 0)
            endpos = faultString.indexOf("Error Code", sepos);
          if (endpos < 0)
            endpos = sepos + "SQLException".length();
          faultString = faultString.substring(0, endpos);
        }
      }
    } else {
      faultCodeLocalPart =  "Server";
      faultString = e.toString();
    }

    // Set the soap version if not set yet during prehandling
    if(this.soapVersion == null) {
      // Filled only once: later calls find the field set and skip this, so the first fault decides
      // the fallback version unless setSOAPVersion overrides it.
      this.soapVersion = getSoapVersion(messageContext);
      if(this.soapVersion == null) {
        this.soapVersion = getSoapVersion(messageContext.getMessage());
      }
    }


    // The endpoint model's binding takes precedence over the field, so the fault normally matches
    // the version the WSDL declares.
    SOAPVersion ver = getSoapVersion(messageContext);
    // For a VersionMismatch fault take the version from the request message
    if ("VersionMismatch".equals(faultCodeLocalPart)) {
        ver = getSoapVersion(messageContext.getMessage());
    }
    SOAPEnvelopeConstants envelopeConstants =
        SOAPEnvelopeConstants.getSOAPEnvelopeConstants(ver);
    // Branches without an explicit QName build one in the chosen envelope namespace with prefix
    // env, for example env:Client for a SOAPException.
    if (faultCode == null) {
        faultCode =
                new QName(
                        envelopeConstants.getEnvelope(),
                        faultCodeLocalPart,
                        "env");
    }
    oracle.j2ee.ws.common.soap.fault.SOAPFaultException fault = null;
    // An existing fault exception of this type is kept as is, such as the cause extracted from a
    // PolicyEnforcementException above.
    if (e instanceof  oracle.j2ee.ws.common.soap.fault.SOAPFaultException) {
      fault = (oracle.j2ee.ws.common.soap.fault.SOAPFaultException)e;
    }
    else if (SOAPVersion.SOAP_11.equals(ver)) {

      // SOAP 1.1 keeps the code as built; the SOAP 1.2 paths below map the legacy Client and
      // Server codes.
      fault = new SOAP11FaultException(faultCode, faultString, faultActor , faultDetail );

    } else if(soapFault != null) {
    		// When the exception carried a SOAPFault, the SOAP 1.2 fault is built from it directly
    		// rather than from the extracted fields.
    		fault = new SOAP12FaultException(soapFault);

    } else {
        faultCode = getSOAP12EquivalentFaultCode(faultCode);
        fault = new SOAP12FaultException(faultCode, faultString, faultActor , faultDetail );
    }

    // A fault message reused from the context or from the exception is kept; otherwise the fault
    // exception creates one.
    if (message == null) {
      message = fault.createSOAPFaultForException(messageContext);
    }

    // When this system property is true, SoapUtils adds the exception's stack trace to the fault;
    // the property is read on every call.
    String captureStackTrace = System.getProperty("oracle.webservices.captureStackTrace");
    if ( captureStackTrace != null && Boolean.parseBoolean(captureStackTrace)) {
      SoapUtils.captureStackTrace(message.getSOAPBody().getFault(), e);
    }

    // The fault is kept as a property in the message context for later processing
    messageContext.setProperty(GENERATED_SOAP_FAULT, (Object)fault);

    // Replaces the response message, so whatever processing produced is discarded in favor of the
    // fault.
    messageContext.setMessage(message);

    return status;
  }

  /**
   * Example: env:Client becomes the SOAP 1.2 Sender code and env:Server becomes Receiver; these
   * two match by local part alone, whatever their namespace. Any other code in the SOAP 1.1
   * namespace moves to the SOAP 1.2 namespace and keeps its local part, and codes in other
   * namespaces are returned unchanged.
   */
  private QName getSOAP12EquivalentFaultCode(QName faultCode) {
          String nsUri = "http://www.w3.org/2003/05/soap-envelope";
          QName newFaultCode = faultCode;
          if ("Client".equals(faultCode.getLocalPart())) {
              newFaultCode = SOAPConstants.SOAP_SENDER_FAULT;
          } else if ("Server".equals(faultCode.getLocalPart())) {
              newFaultCode = SOAPConstants.SOAP_RECEIVER_FAULT;
          } else if (SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE.equals(faultCode.getNamespaceURI())) {
              newFaultCode = new QName(nsUri, faultCode.getLocalPart());
          }
          return newFaultCode;
  }

  /**
   * The envelope namespace decides. If reading it fails, including for a null message, the SAAJ
   * 1.1 message class decides instead, so a null message yields SOAP_12.
   */
  private SOAPVersion getSoapVersion(SOAPMessage message) {
    try {
      return SOAPVersion.getSOAPVersionForNamespace(message.getSOAPPart().getEnvelope().getNamespaceURI());
    } catch (Throwable t) {
      // fall back to the message implementation class
      return (message instanceof Message11) ? SOAPVersion.SOAP_11 : SOAPVersion.SOAP_12;
    }
  }

  /**
   * When the endpoint model stored on the context is a ProviderPort, its enveloping style is used,
   * resolved from the WSDL and cached on first use. Otherwise, or when the style stays unresolved,
   * the field is returned, and it may be null.
   */
  private SOAPVersion getSoapVersion(SOAPMessageContext context) {
    WebServiceEndpointModel endpoint =
      (WebServiceEndpointModel)context.getProperty("oracle.integration.platform.web.service.endpoint");
    if (endpoint != null && endpoint instanceof ProviderPort) {
      ProviderPort pPort = (ProviderPort)endpoint;
      MessageEnvelopingStyle mes = pPort.getEnvelopingStyle();
      if (mes == null || MessageEnvelopingStyle.UNSPECIFIED.equals(mes)) {
        Definition wsdl = pPort.getWSDLDefinition();
        if (wsdl == null) {
          wsdl = pPort.getGeneratedWSDL();
        }
        mes = getEnvelopingStyle(wsdl, pPort.getWsdlService(), pPort.getPortName());
        // The result is cached on the port so later calls skip the WSDL walk; a null result is
        // stored too, and because null counts as unresolved it is computed again next time.
        pPort.setEnvelopingStyle(mes);
      }
      if (MessageEnvelopingStyle.SOAP11.equals(mes)) {
        return SOAPVersion.SOAP_11;
      } else if (MessageEnvelopingStyle.SOAP12.equals(mes)) {
        return SOAPVersion.SOAP_12;
      }
    }
    return this.soapVersion;
  }

  /* If the SOAP version is not set for the current request then the version can be determined from the
   * service description if available
   */
  protected SOAPVersion getSoapVersion(WebServiceEndpointInfo endpoint) {
    // Same resolution and caching as the context-based variant, with the endpoint passed in rather
    // than read from a context property.
    if (endpoint != null && endpoint instanceof ProviderPort) {
      ProviderPort pPort = (ProviderPort)endpoint;
      MessageEnvelopingStyle mes = pPort.getEnvelopingStyle();
      if (mes == null || MessageEnvelopingStyle.UNSPECIFIED.equals(mes)) {
        Definition wsdl = pPort.getWSDLDefinition();
        if (wsdl == null) {
          wsdl = pPort.getGeneratedWSDL();
        }
        mes = getEnvelopingStyle(wsdl, pPort.getWsdlService(), pPort.getPortName());
        pPort.setEnvelopingStyle(mes);
      }
      if (MessageEnvelopingStyle.SOAP11.equals(mes)) {
        return SOAPVersion.SOAP_11;
      } else if (MessageEnvelopingStyle.SOAP12.equals(mes)) {
        return SOAPVersion.SOAP_12;
      }
    }
    return this.soapVersion;
  }

  /* This method determines the enveloping style from the WSDL */
  private MessageEnvelopingStyle getEnvelopingStyle(Definition wsdl, QName serviceName, QName portQName) {
    // Returns null whenever the WSDL, the service, the port or the SOAP binding cannot be pinned
    // down, and callers treat that as unresolved.
    if ((wsdl == null) || (wsdl.getServices() == null) || (wsdl.getServices().isEmpty())) {
      return null;
    }

    // Looks up in getAllServices, which also covers services from imported definitions, while the
    // emptiness check above only looks at this definition's own services.
    Map services = wsdl.getAllServices();
    Service service = null;

    if (serviceName != null) {
      service = (Service)services.get(serviceName);
    }

    // With no name match, a WSDL with exactly one service uses that service; several unmatched
    // services give null.
    if (service == null && services.size() == 1) {
      service = (Service)services.values().iterator().next();
    }
    if (service == null) {
      return null;
    }

    Map ports = service.getPorts();
    Port port = null;

    // Ports are keyed by local name, so only the local part of the port QName is used, with the
    // portName field as fallback; a single-port service is used when the name finds nothing.
    String nameOfPort = (portQName != null) ? portQName.getLocalPart() : this.portName;
    if (nameOfPort != null) {
      port = (Port)ports.get(nameOfPort);
    }

    if (port == null && ports.size() == 1) {
      port = (Port)ports.values().iterator().next();
    }
    if (port == null) {
      return null;
    }

    Binding binding = port.getBinding();

    // Only the first SOAP binding extension is read. Its element namespace tells the WSDL SOAP 1.2
    // binding from the SOAP 1.1 binding, and any other namespace gives null.
    SOAPBinding soapBinding =
      (SOAPBinding)WSDLHelper.getFirstExtElem(SOAPBinding.class, binding.getExtensibilityElements());

    String bindingStyle = null;

    if (soapBinding != null) {
      bindingStyle = soapBinding.getStyle();
      String soapBindingURI = soapBinding.getElementType().getNamespaceURI();
      if ("http://schemas.xmlsoap.org/wsdl/soap12/".equals(soapBindingURI)) {
        return MessageEnvelopingStyle.SOAP12;
      } else if ("http://schemas.xmlsoap.org/wsdl/soap/".equals(soapBindingURI)) {
        return MessageEnvelopingStyle.SOAP11;
      }
    }

    return null;

  }

  /**
   * A missing property means the endpoint is enabled.
   */
  private boolean isEndpointDisabled(SOAPMessageContext messageContext) {
    Boolean endpointDisabled =
      (Boolean)messageContext.getProperty("oracle.fabric.common.interceptor.endpoint.disabled");

    if (endpointDisabled != null) {
      return endpointDisabled;
    } else {
      return false;
    }
  }


  public abstract void recordResponseSize(ProcessorContext processorContext, long size);
  public abstract void recordRequestSize(ProcessorContext processorContext, long size);

  /**
   * Increments the port-level fault counter and, when the operation QName can be resolved, the
   * operation-level counter too. Does nothing when hasFault is false or no endpoint is found.
   */
  public void recordSOAPFaultEvent(ProcessorContext processorContext) {
    if (hasFault(processorContext.getMessageContext())) {
      WebServiceEndpointInfo ep = getEndpoint(processorContext);

      if (ep != null) {
        WebServicePort port = (WebServicePort)WebServicesDescriptorRuntime.getMbean(ep);
        if (port != null) {
          port.faultOccurred();
        }

        QName on = determineOperationQName(processorContext.getMessageContext());
        if (on != null) {
          WebServiceOperation wso = (WebServiceOperation)WebServicesDescriptorRuntime.getMbean(ep, on.getLocalPart());
          if (wso != null) {
            wso.faultOccurred();
          }
        }
      }
    }
  }

  /**
   * A token of 0 means no start was recorded, so abort and stop do nothing for it.
   */
  protected void recordAbort(WebServicePort mbean, long dmsToken) {
    if (mbean != null && dmsToken != 0 && mbean.getPostPhaseEvent() != null) {
       mbean.getPostPhaseEvent().abort(dmsToken);
    }
  }

  protected void recordStop(WebServicePort mbean, long dmsToken) {

    if (mbean != null && dmsToken != 0 && mbean.getPostPhaseEvent() != null) {
       mbean.getPostPhaseEvent().stop(dmsToken);
    }
  }

  /*
   * Start has to be invoked everytime. last invocation time needs to be
   * updated.
   */
  protected long recordStart(WebServicePort mbean, long dmsToken)
    throws EndpointNotRunningException {
    // Returns the passed token unchanged when there is no post-phase event, so a 0 token stays 0
    // and later stop or abort calls are skipped; the last access time is updated whenever the bean
    // exists.
    if (mbean != null) {
      if (mbean.getPostPhaseEvent() != null) {
        dmsToken = mbean.getPostPhaseEvent().start();
      }
      mbean.setLastAccessTime();
    }
    return dmsToken;
  }

  /**
   * The parse, deserialize and serialize timing hooks follow the same pattern: start returns a
   * token, which stop or abort then takes.
   */
  protected abstract long recordParseStart (WebServicePort mbean, long dmsToken);
  protected abstract void recordParseStop (WebServicePort mbean, long dmsToken);
  protected abstract void recordParseAbort (WebServicePort mbean, long dmsToken);

  public abstract long recordDeserializeStart(WebServicePort mbean, long dmsToken);
  public abstract void recordDeserializeStop(WebServicePort mbean, long dmsToken);
  public abstract void recordDeserializeAbort(WebServicePort mbean, long dmsToken);

  public abstract long recordSerializeStart(WebServicePort mbean, long dmsToken);
  public abstract void recordSerializeStop(WebServicePort mbean, long dmsToken);
  public abstract void recordSerializeAbort(WebServicePort mbean, long dmsToken);

  // To consider both SOAPException and the Fault present in the SOAPBody
  public boolean hasFault(SOAPMessageContext msgContext) {
    // Any one signal counts: the failure flag, a fault exception stored by the management
    // interceptors, a fault generated by insertSOAPFault, or a fault element in the body.
    boolean hasFault = ((msgContext.getProperty("oracle.j2ee.ws.common.mgmt.interceptor.fault.exception") != null)
                   || (msgContext.getProperty(GENERATED_SOAP_FAULT) != null));
    return msgContext.isFailure() || hasFault  || hasFault(msgContext.getMessage());
  }

  private boolean hasFault(SOAPMessage message) {
    boolean hasFault = false;
    if (message != null) {
      try {
        // An unreadable body counts as no fault.
        hasFault = message.getSOAPBody().hasFault();
      } catch (SOAPException e) {
      }
    }
    return hasFault;
  }


  public abstract boolean canPublishWSDL();

  public abstract void destroy();

  public abstract WebServiceEndpointInfo getEndpoint();

  /**
   * The context is ignored in this base class; subclasses can override to choose the endpoint per
   * request.
   */
  public WebServiceEndpointInfo getEndpoint(ProcessorContext processorContext) {
    return getEndpoint();
  }

  /**
   * processRequest calls the request, response and fault chains in that order, running the fault
   * chain on every request; advertiseWSDL calls the WSDL pre-processing and post-processing
   * chains.
   */
  protected abstract boolean executeInterceptorRequestChain (ProcessorContext processorContext);

  protected abstract void executeInterceptorResponseChain (ProcessorContext processorContext);

  protected abstract void executeFaultInterceptorChain (ProcessorContext processorContext);

  protected abstract boolean executeWSDLPreProcessingChain(Map<String, Object> advertisementContext)
    throws AdvertisementException;

  protected abstract void executeWSDLPostProcessingChain(Map<String, Object> advertisementContext)
    throws AdvertisementException;


  public abstract String getAppName();

  public abstract String getModuleName();

  public WebServicesDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Copies the URL pattern and the endpoint URL from the processor context so that handlers can
   * read them from the message context.
   */
  protected void setCommonMsgContextProperties(ProcessorContext processorContext, SOAPMessageContext mc) {
    mc.setProperty(this.URL_PATTERN,
          processorContext.getURLPattern());
    mc.setProperty("oracle.j2ee.ws.runtime.endpoint-url",
          processorContext.getEndpointURL());
  }


  /**
   * Returns the absolute path of the interceptors subdirectory under the configuration directory
   * that the management adapter reports.
   */
  protected String getOwsmConfigDir() {
    File owsmConfigDir =
      (PlatformAdapterManager.getInstance().getManagementAdapter()).getOWSMConfigurationDirectory();
    File agentConfig = new File(owsmConfigDir, "interceptors");
    return agentConfig.getAbsolutePath();
  }

  /**
   * From the MessageContext, obtain the security Subject
   * Also if the security subject is obtained from the Legacy
   * property then set the new convenience property
   * @param messageContext
   * @return Subject
   */
  private Subject getSubject (SOAPMessageContext messageContext) {
    // Example: with only LEGACY_SUBJECT set, the same Subject is copied under SUBJECT and
    // returned; with neither set, null is returned and no property is written.
    Subject subject =
      (Subject)messageContext.getProperty(SUBJECT);

    if (subject != null) {
      Subject legacySubject =
        (Subject)messageContext.getProperty(LEGACY_SUBJECT);
      // keep the subject also under the LEGACY_SUBJECT property
      if(legacySubject == null)
        messageContext.setProperty(LEGACY_SUBJECT, subject);
    } else {
      Subject legacySubject =
        (Subject)messageContext.getProperty(LEGACY_SUBJECT);
      subject = legacySubject;
      // keep the legacy subject also under the SUBJECT property
      if(legacySubject != null)
        messageContext.setProperty(SUBJECT, legacySubject);
    }
    return subject;
  }

  /**
   * Runs the endpoint through doEndpointProcessing. The call is made directly when no Subject is
   * on the context, and as that Subject through the platform adapter otherwise. The operation ID
   * and a databinding statistics collector are set up first, so both are in place for the endpoint
   * call.
   */
  protected SOAPMessage
  invokeEndpointImplementation(final ProcessorContext processorContext,
                               final Object implementor) throws Exception {
    SOAPMessage response = null;
    SOAPMessageContext messageContext =
          processorContext.getMessageContext();
    final Subject subject =  getSubject(messageContext);
    determineOperationID(messageContext);

    processorContext.getMessageContext().setStatsCollector(new DatabindingStatsticsCollectorImpl(this));

    if (subject == null) { // not secure, or secure but JAAS not set
      response = doEndpointProcessing(implementor, processorContext);
    } else {
      // Set the Subject in the calling thread's context so
      // others can launch a Subject.doAs()
      establishSubjectOnThreadContext(messageContext);

      final ProcessorContext newProcessorContext = processorContext;
      final Object newImplementor = implementor;

      PrivilegedExceptionAction<SOAPMessage> action =
        new PrivilegedExceptionAction<SOAPMessage>() {
          public SOAPMessage run() throws Exception {
            return doEndpointProcessing(newImplementor, newProcessorContext);
          }
        };

      // An anonymous Subject goes through the adapter's anonymous path instead of runAs with the
      // Subject itself.
      final boolean anonymous = SubjectUtil.isUserAnonymous(subject);

      // The JACC policy context and identity context values are passed to the adapter unchanged
      // and may be null.
      String contextID = (String)messageContext.getProperty(AsyncServiceRuntimeDelegate.JACC_POLICY_CONTEXT_ID);
      final String identityCtxID = (String) messageContext.getProperty("oracle.security.idm.identity.context.id");
      final String identityCtxKey = (String) messageContext.getProperty("oracle.security.idm.identity.context.key");
      try {
        final ProviderPlatformAdapter providerAdapter =
          PlatformAdapterManager.getInstance().getProviderAdapter();

        // Without a Security Manager the adapter is called directly; with one, the call is wrapped
        // in doPrivileged so permission checks stop at this class's protection domain.
        if (System.getSecurityManager() == null) {
          if (anonymous) {
            response =  providerAdapter.runAsAnonymousUser(action,
              contextID, identityCtxID, identityCtxKey);
          } else {
            response = providerAdapter.runAs(subject, action,
              contextID, identityCtxID, identityCtxKey);
          }
        } else {
          // A Security Manager is installed, so run the call privileged
          response = (SOAPMessage)AccessController.doPrivileged(new PrivilegedAction() {
              public Object run() {
                if (anonymous) {
                  return providerAdapter.runAsAnonymousUser(action,
                    contextID, identityCtxID, identityCtxKey);
                 } else {
                    return providerAdapter.runAs(subject, action,
                      contextID, identityCtxID, identityCtxKey);
                  }
                }
              });
        }
      }
      catch (PolicyEnforcementException pe) {
        throw pe;
      } catch (RuntimeException re) {
        // Unwraps the adapter's runtime wrapper. An Exception cause is rethrown, or, when that
        // cause is a PrivilegedActionException, that exception's own Exception cause is rethrown.
        // A RuntimeException without an Exception cause is rethrown as is. Example: a
        // RuntimeException wrapping a PrivilegedActionException wrapping an IOException rethrows
        // the IOException.
        Throwable cause = re.getCause();
        if (cause != null && cause instanceof Exception) {
          if (cause instanceof PrivilegedActionException &&
              cause.getCause() !=  null &&
              cause.getCause() instanceof Exception)
            throw (Exception)cause.getCause();
          else
          throw (Exception) cause;
        }
        else
          throw re;
      }
      finally {
        // Runs whether or not the endpoint call failed, pairing with the establishSubjectInServlet
        // call in establishSubjectOnThreadContext.
        removeSubjectFromServlet (messageContext);
      }
    }
    return response;
  }

  /**
   * Subclass hook that invokes the implementor; it is called either directly or inside the
   * privileged action above.
   */
  protected abstract SOAPMessage
  doEndpointProcessing(final Object newImplementor,
                       final ProcessorContext newProcessorContext)
    throws Exception ;

  /**
   * Sets up the platform execution context for this application, endpoint and module;
   * resetExecutionContext below is the matching teardown.
   */
  public void setupExecutionContext() {
    ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();
    providerAdapter.setupExecutionContext(getAppName(), getEndpoint(), getModuleName());
  }

  public void resetExecutionContext() {
    ProviderPlatformAdapter providerAdapter = PlatformAdapterManager.getInstance().getProviderAdapter();
    providerAdapter.resetExecutionContext();
  }

  /**
   * Set the Subject on the thread local context so it is available
   * for others who need it
   *
   * @param messageContext
   */
  private void
  establishSubjectOnThreadContext(SOAPMessageContext messageContext) {
    // Places the Subject found under the SUBJECT key on the thread context and in the servlet
    // request, so code running later on this thread can reach it.
    final ProviderPlatformAdapter providerAdapter =
      PlatformAdapterManager.getInstance().getProviderAdapter();
    providerAdapter.establishSubjectOnThreadContext(messageContext, SUBJECT);
    HttpServletRequest httpReq =
      (HttpServletRequest)messageContext.getProperty("transport.http.servletRequest");
    providerAdapter.establishSubjectInServlet(messageContext, httpReq);
  }

  public void removeSubjectFromServlet(SOAPMessageContext messageContext) {
    HttpServletRequest httpReq =
      (HttpServletRequest)messageContext.getProperty("transport.http.servletRequest");
    final ProviderPlatformAdapter providerAdapter =
      PlatformAdapterManager.getInstance().getProviderAdapter();
    providerAdapter.removeSubjectFromServlet(httpReq);
  }

  /**
   * Forwards policy change notifications to the interceptor pipeline; the cast fails unless
   * interceptor is a SuperServerInterceptorPipeline.
   */
  public void policyChanged() {
    ((SuperServerInterceptorPipeline) interceptor).policyChanged();
  }

  //Get the Interceptor PivotInfo
  protected void evaluatePivotInfo(SOAPMessageContext messageContext) {
    // Translates the pivot status left by interceptors into the response status that
    // processRequest reads when the request chain stops processing; any other status leaves the
    // response status unchanged.
    Object pivotObject = messageContext.getProperty("oracle.integration.platform.mgmt.pivotInfo");
    if (pivotObject != null) {
      InterceptorPivotInfo pivotInfo = (InterceptorPivotInfo) pivotObject;
      if (InterceptorPivotInfo.STATUS.CHALLENGE.equals(pivotInfo.getStatus())) {
        InternalMessageProperties.setResponseStatus(messageContext, ResponseStatus.CHALLENGE);
      } else if (InterceptorPivotInfo.STATUS.FORBIDDEN.equals(pivotInfo.getStatus())) {
        InternalMessageProperties.setResponseStatus(messageContext, ResponseStatus.AUTHENTICATION_FAILURE);
      } else if (InterceptorPivotInfo.STATUS.SYNC_RESPONSE.equals(pivotInfo.getStatus())) {
        InternalMessageProperties.setResponseStatus(messageContext, ResponseStatus.SYNCHRONOUS_RESPONSE);
      } else if (InterceptorPivotInfo.STATUS.ONE_WAY_ACK.equals(pivotInfo.getStatus())) {
        InternalMessageProperties.setResponseStatus(messageContext, ResponseStatus.ONE_WAY_ACK);
      }
    }
  }

	/**
	 * Same as the five-argument form, with no callback client policy model.
	 */
	public void advertiseWSDL(Definition definition, PolicySubject ps, int addAddressing, HttpServletRequest request)
  throws AdvertisementException {
    advertiseWSDL(definition, ps, addAddressing, null, request);
  }

  /**
   * Builds an advertisement context and runs the WSDL pre-processing chain. When that chain asks
   * for advertisement and policy is enabled, it merges the endpoint's attached policy set with
   * MTOM, addressing and callback client policies and annotates the WSDL with the result. The
   * post-processing chain runs only if a definition remains, so a null definition, whether passed
   * in or returned from annotation, skips it. The request must not be null.
   */
  public void advertiseWSDL(Definition definition, PolicySubject ps,
                            int addAddressing,
                            CallbackClientPolicyModeler cbClientPolicyModel,
                            HttpServletRequest request)
    throws AdvertisementException {
  	Map<String, Object> advertisementContext =
      new HashMap<String, Object> ();
    WebServiceEndpointInfo endpoint = getEndpoint();
    try {
      advertisementContext.put("oracle.ws.definition",
                               definition);
      advertisementContext.put("oracle.ws.pathinfo",
                               request.getPathInfo());
      advertisementContext.put("oracle.ws.processor",
                               this);
      advertisementContext.put("oracle.ws.endpoint.model",
                               endpoint);
      advertisementContext.put("oracle.ws.request.type",
                               Advertiser.REQUEST_TYPE.WSDL);
      
      // The chain decides whether policy annotation is wanted at all; false skips straight to the
      // post-processing chain.
      boolean requiresAdvertisement = executeWSDLPreProcessingChain(advertisementContext);
      
      if (requiresAdvertisement && policyEnabled) {
        IPolicySet basePolicySet = null;
        if (ps != null) {
          try {
            PolicyCacheImpl cache = PolicyCacheImpl.getInstance();
            // A configuration failure is logged, and advertisement continues with no base policy
            // set.
            basePolicySet = (IPolicySet) cache.getPolicySet(ps);
          } catch (ConfigurationException e) {
            ServerMessages.severePolicyAdvertisementFailed(endpoint.getEndpointName(), e);
          }
        }
        List<IPolicySet> policySets = new ArrayList<IPolicySet>();

        // Addressing & MTOM
      WebServiceEndpointModel epModel = (WebServiceEndpointModel)endpoint;
      // MTOM policy is added only when the endpoint supports MTOM and its own policy references do
      // not already enable it; the cast above requires the endpoint to be a
      // WebServiceEndpointModel.
      if ((epModel.getPolicyReferencesModel() == null || !epModel.getPolicyReferencesModel().hasEnabledMtom())
          && endpoint.isMtomSupported()) {
        IPolicySet ips =
          MtomPolicyInterceptor.getPolicyIfNotInPolicySet(basePolicySet,
                                                                   request);
        if (ips != null)
          policySets.add(ips);
      }
        // A value above 0 adds the addressing policy, and only the value 2 sets the flag passed to
        // the interceptor; 0 or less adds none.
        if (addAddressing > 0) {
          IPolicySet ips =
          AbstractAddressingInterceptor.getPolicyIfNotInPolicySet(basePolicySet, addAddressing == 2,
                                                                   request);
          if (ips != null)
            policySets.add(ips);
        }
        // With nothing to add, the base set passes through unchanged and may be null; an empty
        // PolicySet is created only when something must be merged into it.
        IPolicySet mergedPolicySet = basePolicySet;
        if (!policySets.isEmpty()) {
          if (basePolicySet == null)
            basePolicySet = new PolicySet();
          mergedPolicySet =
            (IPolicySet) basePolicySet.merge(policySets.toArray(new IPolicySet[policySets.size()]));
        }

        // Callback client policy sets are merged last, on top of the base and extra policies.
        if (cbClientPolicyModel != null) {
          List<IPolicySet> psl = cbClientPolicyModel.getPolicySetList();
          if (psl != null && !psl.isEmpty()) {
            if (mergedPolicySet == null)
              mergedPolicySet = new PolicySet();
            mergedPolicySet =
            (IPolicySet) mergedPolicySet.merge(psl.toArray(new IPolicySet[psl.size()]));
          }
      }

        // The result replaces definition, and whether it is null decides whether the
        // post-processing chain runs.
        definition = addPolicyAnnotations(definition, mergedPolicySet, request);
      }

      if (definition != null)
        executeWSDLPostProcessingChain(advertisementContext);

    } catch (oracle.wsm.policy.advertisement.AdvertisementException ae) {
      // The policy engine's exception is wrapped in the fabric AdvertisementException that callers
      // declare.
      throw new AdvertisementException("Advertisement Engine failure", ae);
    }
  }

  /**
   * Annotates the WSDL with the policy set through the AdvertisementEngine, passing the
   * advertisement level, the servlet request and every query parameter as properties. Example: the
   * query wsdl&ORAWSDL=1 gives advertLevel ORACLE, plus the key wsdl with a null value and ORAWSDL
   * with value 1; without ORAWSDL the level is INTEROP.
   */
  protected Definition addPolicyAnnotations(Definition wsdl,
                                            IPolicySet policySet,
                                            HttpServletRequest request)
    throws oracle.wsm.policy.advertisement.AdvertisementException {
    Definition result = null;
    String queryString = request.getQueryString();
    String advertisementLevel =
      (isProprietaryRequest(queryString) ? "ORACLE" : "INTEROP");
    Map<String, Object> props = new HashMap<String, Object>();
    props.put("advertLevel", advertisementLevel);
    props.put("transport.http.servletRequest", (Object)request);

    if (queryString != null) {
      String args[] = queryString.split("&");
      for (int i = 0; i < args.length; i++) {
        String param = args[i];
        // Splits on the first equals sign only, so a=b=c gives key a and value b=c.
        int ndx = param.indexOf('=');
        String key = null;
        String value = null;
        if (ndx > -1) {
          key = param.substring(0, ndx);
          value = param.substring(ndx + 1);
        } else {
          key = param;
        }
        props.put(key, value);
      }
    }

    AdvertisementEngine ae = new AdvertisementEngine();
    try {
      result = ae.advertisePolicySet(wsdl, policySet, props);
    } catch (oracle.wsm.policy.advertisement.AdvertisementException e) {
      e.printStackTrace();
      throw e;
    }
    return result;
  }

  /**
   * True when any query parameter name, with or without a value, equals ORAWSDL ignoring case; a
   * null query string gives false.
   */
  private static boolean isProprietaryRequest(String queryString) {
    if (queryString != null) {
      String args[] = queryString.split("&");
      for (int i = 0; i < args.length; i++) {
        String cmd = args[i];
        int ndx = cmd.indexOf('=');
        if (ndx > -1)
          cmd = cmd.substring(0, ndx);
        if ("ORAWSDL".equalsIgnoreCase(cmd))
          return true;
      }
    }
    return false;
  }


  //Returns the deepest cause of e, or null if e has no cause
  private Throwable getRootCause (Throwable e) {
  	// Example: e caused by A, which is caused by B, returns B; a cause that is its own cause ends
  	// the walk at that cause.
  	if(e == null) return e;
  	Throwable ex = e;
  	Throwable cause = e.getCause();
  	if (cause == null) return null;
  	do {
  		ex = cause;
  		cause = ex.getCause();
  		if (cause == ex) break;
  	} while (cause != null);
  	return ex;
  }
  /**
   * Loads the WSDL for the given request path info; processRequest stores the result under
   * RUNTIME_WSDL.
   */
  protected abstract Definition getDefinition(String pathInfo) throws java.io.IOException, javax.wsdl.WSDLException;

  /**
   * A null body or an unreadable body counts as no fault.
   */
  protected boolean isFaultMessage(SOAPMessage message) {
    try {
      SOAPBody body = message.getSOAPBody();
      if (body == null) {
        return false;
      }
      return (body.getFault() != null);
    } catch (SOAPException e) {
      return false;
    }
  }

  /**
   * Associate Inbound Addressing Headers to this message
   * @param epr The EndPoint reference on which the callback is to be made back
   * @param message The outbound response message
   * @param inProperties Inbound Addressing properties
   */
  protected void addInboundAssociatedAddressingHeaders(EndpointReference epr,
                                                       SOAPMessage message,
                                                       AddressingProperties inProperties) {
    // Headers are written only when To or RelatesTo was actually filled in, so a response that
    // already carries both is left untouched; the addressing properties read from the response
    // must not be null.
    boolean toWrite = false;
    AddressingProperties wsaProperties =
      AddressingUtils.getAddressingProperties(message);
    String wsaNamespace  = inProperties.getNamespaceURI();
    AttributedURI uri = wsaProperties.getTo();
    // A missing or empty To header is set from the reply EPR, which is the destination the
    // response goes to.
    if(uri == null || (uri.toString()!=null && uri.toString().length() == 0)) {
      wsaProperties.initializeAsDestination(epr);
      toWrite = true;
    }

    Relationship[] relations = wsaProperties.getRelatesTo();
    // RelatesTo is added only when absent and points to the inbound MessageID, with that ID's
    // attributes copied over; a missing or empty inbound ID adds nothing.
    if(relations == null || relations.length == 0) {
      AttributedURI msgID = inProperties.getMessageID();
      if (msgID != null && (msgID.toString() != null && msgID.toString().length() != 0)) {
        RelationshipImpl impl = new RelationshipImpl(wsaNamespace, msgID.getURI());
        Map<QName, String> atts = msgID.getAttributes();
        if ( atts != null) {
          for(QName name:atts.keySet()) {
            impl.addAttribute(name, atts.get(name));
          }
        }
        wsaProperties.setRelatesTo(new Relationship[]{impl});
        toWrite = true;
      }
    }
    if (toWrite)
     ((SOAPAddressingProperties)wsaProperties).writeHeaders(message, true);
  }

  /**
   * Checks for a MustUnderstand or VersionMismatch fault
   * @param message
   * @return true if the message carries a VersionMismatch or MustUnderstand fault
   */
  protected boolean isSpecialSoapFaultMessage(SOAPMessage message) {
    // handleNonAnonymousEPR calls this only after isFaultMessage found a fault, so there the fault
    // read here is present.
    try {
      SOAPFault fault = message.getSOAPBody().getFault();
      // The SOAP version here comes from the message implementation class, not from the envelope
      // namespace.
      SOAPVersion msgSoapVersion;
      // Could be SOAP 1.1 or SOAP 1.2
      if (message instanceof Message11) {
          msgSoapVersion = SOAPVersion.SOAP_11;
      } else {
         msgSoapVersion = SOAPVersion.SOAP_12;
      }
      SOAPEnvelopeConstants envConstants =
        SOAPEnvelopeConstants.getSOAPEnvelopeConstants(msgSoapVersion);
      QName faultCode = fault.getFaultCodeAsQName();
      if(faultCode == null) return false;
      if(faultCode.equals(envConstants.getQNameFaultCodeVersionMismatch())) {
        return true;
      } else if (faultCode.equals(envConstants.getQNameFaultCodeMustUnderstand())) {
          return true;
      }
    } catch (SOAPException e) {
      return false;
    }
    return false;
  }
}
