/*
 * Sends a SOAP response asynchronously to a non-anonymous WS-Addressing endpoint (a ReplyTo or
 * FaultTo address) instead of on the original HTTP exchange. The public sendResponse methods pick
 * the destination and call createDispatch, which builds a one-way Dispatch from the endpoint's
 * callback service or a plain dispatch, adding an SSL socket factory for https addresses and a
 * client policy subject when one can be built. The private sendResponse then copies response
 * properties, fixes the WS-Addressing action, restores the execution context and invokes one way.
 * Afterwards the HTTP status and whether the callback replied with a fault are kept in fields that
 * callers read through the two getters.
 */
package oracle.j2ee.ws.server.jaxws;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.net.ssl.SSLSocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceFeature;
import javax.xml.ws.handler.soap.SOAPMessageContext;
import javax.xml.ws.soap.AddressingFeature;

import oracle.dms.context.ExecutionContext;
import oracle.fabric.common.PolicySubject;
import oracle.j2ee.ws.client.jaxws.DispatchImpl;
import oracle.j2ee.ws.client.jaxws.OracleDispatchImpl;
import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.addressing.AddressingNamespace;
import oracle.j2ee.ws.common.addressing.AddressingUtils;
import oracle.j2ee.ws.common.addressing.EndpointReferenceImpl;
import oracle.j2ee.ws.common.addressing.api.AddressingConstants;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.EndpointReference;
import oracle.j2ee.ws.common.addressing.api.ReferenceParameters;
import oracle.j2ee.ws.common.async.AsyncService;
import oracle.j2ee.ws.common.async.CallbackClientFactory;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.ServiceDelegateImpl;
import oracle.j2ee.ws.common.management.dms.DmsNounUtils;
import oracle.j2ee.ws.common.mgmt.util.FabricUtilCommon;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.saaj.util.SSLUtil;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.addressing.AddressingHelper;
import oracle.webservices.portability.Keystore;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NonAnonymousResponseHandler {

    /**
     * Supplies the async service configuration and the binding model that createDispatch and
     * createClientPolicySubject use to build the callback client.
     */
    private WebServiceEndpoint webServiceEndpoint = null;

    /**
     * HTTP status of the most recent send; reset to 0 at the start of each send and set only if
     * the dispatch response context carries a status code.
     */
    private int httpResponseCode = 0;

    /**
     * Becomes true only when the last send got a status of 300 or more and the callback's reply
     * body held a fault.
     */
    private boolean gotSoapFaultFromCallback = false;
    
    /**
     * Wrapped DMS execution context id; when non-null it is unwrapped before the send and
     * deactivated after it.
     */
    private String executionContextId = null;

    public NonAnonymousResponseHandler(WebServiceEndpoint webServiceEndpoint) {
        // With no execution context id, sends skip the unwrap and deactivate steps.
        this(webServiceEndpoint, null);
    }

    public NonAnonymousResponseHandler(WebServiceEndpoint webServiceEndpoint, String executionContextId) {
        this.webServiceEndpoint = webServiceEndpoint;
        this.executionContextId = executionContextId;
    }

    /**
     * Nothing is sent when the response or replyTo is null, or when replyTo is the addressing
     * "none" URI. Unlike the EPR-based variant, this path sets no To, RelatesTo or namespace on
     * the request context, and it leaves the fault flag null so the fault check runs later only if
     * needed.
     */
    public void sendResponse(SOAPMessageContext messageContext, SOAPMessage soapResponse, String replyTo, String requestMessageId) throws Exception {
        if (soapResponse != null && replyTo != null) {
            if (replyTo.equals(getNoneURI(messageContext, requestMessageId))) {
                // nothing to do.
            } else {
                Dispatch dispatch = createDispatch(messageContext, replyTo, requestMessageId);
                sendResponse(dispatch, messageContext, soapResponse, null, requestMessageId);
            }
        }
    }

    public static String getNoneURI(SOAPMessageContext messageContext, String requestMessageId) {
        // The incoming namespace wins; the outgoing one is used only when the request carried no
        // addressing namespace.
        String ns = AddressingHelper.getIncomingAddressingNamespace(messageContext);
        if (ns == null) {
            ns = AddressingHelper.getOutgoingAddressingNamespace(messageContext);
        }
        AddressingConstants ac = AddressingNamespace.getAddressingConstants(ns);
        if (ac != null) {
            return ac.getNoneURI();
        } else {
            // An unrecognised namespace has no constants, so the error is logged against the
            // request message id.
            JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50187", new Object[]{requestMessageId}));
            return "";
        }
    }

    private void sendResponse(Dispatch dispatch, SOAPMessageContext messageContext, SOAPMessage soapResponse, Boolean isFaultMsg, String requestMessageId) throws Exception {
        // Both results are reset so the getters describe only this send, even when invoke throws
        // before a status is recorded.
        httpResponseCode = 0;
        gotSoapFaultFromCallback = false;
        Map<String, Object> reqContext = dispatch.getRequestContext();

        // put all response properties.
        Map<String,String> responseProperties = (Map<String,String>) messageContext.get("oracle.webservices.async.ResponseProperties");
        // Properties stored under the response-properties key are copied onto the outgoing
        // request, replacing any entries with the same keys.
        if (responseProperties != null) {
            Set<String> keys = responseProperties.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                reqContext.put(key, responseProperties.get(key));
            }
        }

        // set protocol message if needed.
        if (InternalMessageProperties.isProtocolMessage(messageContext)) {
            // Carries the protocol-message marker from the incoming context over to the outgoing
            // request.
            InternalMessageProperties.setProtocolMessage(reqContext);
        }

        // set action in reqContext if not already there.
        // If not, set default reply or fault action based on message.
        if (AddressingHelper.getOutgoingAction(reqContext) == null) {
            // Runs only when no action is already set, for example by a copied response property.
            // An explicit output action wins; otherwise a fault gets the namespace's default fault
            // action and a normal reply keeps the empty or null value.
            String outputAction = InternalMessageProperties.getOutputAction(messageContext);
            if (outputAction == null || outputAction.length() == 0) {
                if (isFaultMsg == null) {
                    // The fault check is skipped when the caller already worked it out, as the
                    // EPR-based sendResponse does when it compares FaultTo with ReplyTo.
                    isFaultMsg = isFaultMessage(soapResponse);
                }
                if (isFaultMsg) {
                    AddressingConstants constants = AddressingNamespace.getAddressingConstants(AddressingHelper.getOutgoingAddressingNamespace(messageContext));
                    outputAction = constants.getDefaultFaultAction();
                } else {
                    // nothing to do.
                }
            }
            // For a non-fault reply with no output action, for example, this stores null as the
            // action.
            AddressingHelper.setOutgoingAction(reqContext, outputAction);
        }

        try {
            if (executionContextId != null) {
                // Restores the DMS context from the wrapped id so the outgoing call is tracked
                // under the same execution context.
                ExecutionContext.unwrap(executionContextId);
                if (JAXWSMessages.getLogger().isLoggable(Level.FINER)) {
                    ExecutionContext ec = ExecutionContext.get();
                    try {
                        String logMsg =
                            "[MessageId: " + AddressingHelper.getIncomingMessageId(messageContext) + "]"
                             + " [Recovered complete ECID: " + executionContextId +"]"
                             + " wrapped: [" + ec.wrap() + "]"
                             + " ECID: [" + ec.getECID() + "]"
                             + " IDasString: [" + ec.getIDasString() + "]"
                             + " parentId: [" + ec.getParentRID() + "]"
                             + " RIDasString: [" + ec.getRIDasString() + "]"
                             + " RID: [" + ec.getRID() + "]"
                             + " children: [" + ec.getChildren() + "]";
                        // Diagnostic dump of the recovered context ids; a failure while building
                        // it is printed and does not stop the send.
                        JAXWSMessages.log(Level.FINE, logMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
          
            // A one-way invoke returns nothing, so the outcome can only be read from the response
            // context in the finally block.
            dispatch.invokeOneWay(soapResponse);
        } finally {
           
            if (executionContextId != null) {
                // Done in finally so the restored context does not stay active on this thread when
                // the invoke throws.
                ExecutionContext.deactivateContext();
            }
          
            // Read in finally so the status and the fault flag are recorded even when the invoke
            // failed.
            Map<String, Object> respContext = dispatch.getResponseContext();
            if (respContext != null) {
                Integer httpRespCode = (Integer)respContext.get ("javax.xml.ws.http.response.code");
                if (httpRespCode != null) {
                    httpResponseCode = httpRespCode;
                    // A status such as 500 counts as failure: our message is logged, and any body
                    // the callback returned is checked for a fault. A 202, by contrast, is only
                    // recorded.
                    if (httpResponseCode >= 300) {
                        JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50109", new Object[]{requestMessageId, httpRespCode}));
                        // Log the SOAP response from us
                        NonAnonymousResponseHandler.dumpSoapMessage(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50110", new Object[]{requestMessageId}), soapResponse, requestMessageId);
                        SOAPMessage callbackResponse = InternalMessageProperties.getMessage(respContext);
                        if (callbackResponse != null){
                            gotSoapFaultFromCallback = isFaultMessage(callbackResponse);
                            if (gotSoapFaultFromCallback) {
                              // Log the SOAP response from the callback
                              NonAnonymousResponseHandler.dumpSoapMessage(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50111", new Object[]{requestMessageId}), callbackResponse, requestMessageId);
                            }
                        }
                    } 
                }
            }
        }
    }
    
    /**
     * Serializes the message as UTF-8 and logs it under the title with the message id; a null
     * message logs the title followed by "Null".
     */
    static void dumpSoapMessage(Level level, String title, SOAPMessage soapMessage, String messageId) {
      if (soapMessage == null) {
        JAXWSMessages.log(level, title+": Null") ;
        return;
      }
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        soapMessage.writeTo(out);
        String str = out.toString("utf-8");
        // A body longer than 8000 characters keeps its first 7000 and last 1000; a 10000-character
        // body logs characters 0–6999, a marker, then 9000–9999.
        if ((str != null) && (str.length() > 8000)) {
          str = str.substring(0,7000)+"\n... too big a message ...\n"+str.substring(str.length()-1000);
        }
        JAXWSMessages.log(level, title+"["+messageId+"]"+"\n"+str);
      } catch (Throwable e) {
        JAXWSMessages.log(level, title+BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50112", new Object[]{messageId}), e);
      }
    }
    
    /**
     * Takes the destination from the incoming WS-Addressing properties and returns quietly when
     * there are none, or when neither ReplyTo nor FaultTo is present.
     */
    public void sendResponse(SOAPMessageContext messageContext, SOAPMessage soapResponse) throws Exception {
        Boolean isFaultMessage = null;
        AddressingProperties inProperties = (AddressingProperties) messageContext.get("incoming.addressing.properties");
        if (inProperties == null) {
            return;
        }

        EndpointReference replyToEpr = inProperties.getReplyTo();
        EndpointReference faultToEpr = inProperties.getFaultTo();

        if (faultToEpr == null && replyToEpr == null) {
            return;
        }

        // assume replyToEpr
        EndpointReference effectiveEpr = replyToEpr;
        // ReplyTo is used by default; FaultTo is chosen only when it differs from ReplyTo and the
        // response is a fault. With FaultTo set, no ReplyTo and a normal reply, the target stays
        // null and nothing is sent.
        boolean useFaultToEpr = false;
        // see if we need to use faultToEpr
        if (faultToEpr != null && !faultToEpr.equals(replyToEpr)) {
            // check if fault.
            isFaultMessage = isFaultMessage(soapResponse);
            if (isFaultMessage) {
                effectiveEpr = faultToEpr;
                useFaultToEpr = true;
            }
        }

        // Reached when ReplyTo is absent and FaultTo was not chosen.
        if (effectiveEpr == null) {
            // nothing to do.
            return;
        }

        String address = effectiveEpr.getAddress().toString();
        String messageId = AddressingHelper.getIncomingMessageId(messageContext);
        String addressingNamespace = inProperties.getNamespaceURI();


        // The reply goes to the chosen EPR's address, relates to the request's message id and uses
        // the request's addressing namespace.
        Dispatch dispatch = createDispatch(messageContext, address, messageId);
        Map<String, Object> reqContext = dispatch.getRequestContext();
        AddressingHelper.setOutgoingAddressingNamespace(reqContext, addressingNamespace);
        AddressingHelper.setOutgoingToAddress(reqContext, address);
        AddressingHelper.setOutgoingRelatesToMessageId(reqContext, messageId);

        // handle custom oracle.integration.platform.async.request.replyto.element
        SOAPElement istr = ((EndpointReferenceImpl)effectiveEpr).toSOAPElement(new QName(effectiveEpr.getNamespaceURI(), "ReplyTo"));
        if (useFaultToEpr && replyToEpr != null) {
	        // we want to copy the certificate from the replyTo EPR to the faultTo EPR and
	        // not have the faultTo EPR ReplyTo override the certificate
	        copyIdentityElement(istr, (EndpointReferenceImpl)replyToEpr);
	        //in this case istr holds a combination of faultTo EPR WITH identity from the replyTo EPR
        }
        // The chosen EPR, serialized as a ReplyTo element whichever EPR was picked, is handed on
        // under this custom property.
        reqContext.put("oracle.integration.platform.async.request.replyto.element", istr);
        // end of handling custom oracle.integration.platform.async.request.replyto.element


        // Add any ReferenceParameters to SOAP Header blocks.
        addRefParamsToResponse(effectiveEpr, addressingNamespace, soapResponse);

        // Passes the fault flag computed above, or null if it was never computed, so the send can
        // reuse it.
        sendResponse(dispatch, messageContext, soapResponse, isFaultMessage, messageId);
    }
 
    /**
     * Returns unchanged if the FaultTo element already holds any element named Identity; otherwise
     * it appends the Identity elements found in a fresh serialization of the ReplyTo EPR.
     */
    private void copyIdentityElement (SOAPElement faultToForSecurityContext, EndpointReferenceImpl replyToEpr) {
      JAXWSMessages.log(Level.FINE, "faultToForSecurityContext before adding the certificate: " + faultToForSecurityContext);
      String IdentityName = "Identity";
      //first check if identity exists on faultToForSecurityContext
      NodeList idNodes = faultToForSecurityContext.getElementsByTagName(IdentityName);

      if(idNodes.getLength() > 0) {
        return;
      }
      SOAPElement replyToForSecurityContext = replyToEpr.toSOAPElement(new QName(replyToEpr.getNamespaceURI(), "ReplyTo"));
      idNodes = replyToForSecurityContext.getElementsByTagName(IdentityName);
      int numIdNodes = idNodes.getLength();
      // Identity nodes are moved into the FaultTo element; the ReplyTo element they come from was
      // built only for this copy.
      for (int i = 0; i < numIdNodes; i++) {
    	  faultToForSecurityContext.appendChild(idNodes.item(i));
      }
      JAXWSMessages.log(Level.FINE, "faultToForSecurityContext after adding the certificate: " + faultToForSecurityContext);
    }
    
    /**
     * Each reference parameter becomes a header block marked wsa:IsReferenceParameter="1" in the
     * request's namespace. Nothing happens when the EPR has no parameters or the response is null,
     * and a SOAP header is created if the message lacks one.
     */
    private void addRefParamsToResponse(EndpointReference epr, String addressingNamespace, SOAPMessage responseMessage) throws SOAPException {
        ReferenceParameters refParams = epr.getReferenceParameters();
        if (refParams == null) {
            return;
        }
        List<Object> list = refParams.getElements();
        if (responseMessage != null) {
            SOAPHeader soapHeader = AddressingUtils.ensureSOAPHeader(responseMessage);
            for (Object o: list) {
                SOAPElement soapElement = (SOAPElement)o;
                soapElement.addAttribute(new QName(addressingNamespace, "IsReferenceParameter", "wsa"), "1");
                soapHeader.addChildElement(soapElement);
            }
        }
    }

    /**
     * Uses the callback service from the async configuration when one can be created; otherwise it
     * falls back to a plain dispatch aimed at replyTo.
     */
    private Dispatch createDispatch(SOAPMessageContext incomingMessageContext, String replyTo, String messageId) throws InstantiationException {
        AsyncService asyncService = webServiceEndpoint.getAsyncService();
        ServiceDelegateImpl callbackService = null;
        Dispatch dispatch;
        if (asyncService != null) {
            callbackService = CallbackClientFactory.createService(null, asyncService.getServiceRefMapping());
        }
        if (callbackService == null) {
            dispatch = new OracleDispatchImpl(new DispatchImpl(new HashMap<String, Object>(), replyTo));
        } else {
            QName callbackPortQName = null;
            Iterator<QName> portsIterator = callbackService.getPorts();
            if (portsIterator != null && portsIterator.hasNext()) {
                // Only the first port of the callback service is used; with no ports the port name
                // stays null.
                callbackPortQName = portsIterator.next();
            }
            // Addressing is both enabled and required for the callback dispatch.
            WebServiceFeature[] enabledFeatures = { new AddressingFeature(true, true) };
            dispatch = (Dispatch)callbackService.createDispatch(callbackPortQName, (JAXBContext)null, Service.Mode.MESSAGE, enabledFeatures);
        }

        // enable addressing for this during dispatch.
        InternalMessageProperties.setAddressingEnabled(dispatch.getRequestContext());
        // set the replyTo as the destination address.
        dispatch.getRequestContext().put("javax.xml.ws.service.endpoint.address", replyTo);

        // see if this is https transport.
        String HTTPS = "https";
        if (replyTo.substring(0, HTTPS.length()).equalsIgnoreCase(HTTPS)) {
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory(messageId);
            // A missing factory is logged, and the dispatch is still returned without one.
            if (sslSocketFactory == null) {
                JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50113", new Object[]{messageId}));
            } else {
                dispatch.getRequestContext().put("oracle.soap.transport.sslSocketFactory", sslSocketFactory);
            }
        }
        // create policy subject.
        PolicySubject policySubject = createClientPolicySubject();
        // The policy subject is attached only when one was built; a null result leaves the
        // dispatch without a policy.
        if (policySubject != null) {
            dispatch.getRequestContext().put("oracle.jaxws.dispatch.policy.subject", policySubject);
        }
        return dispatch;
    }

    /**
     * Returns null when the async configuration, its service-ref mapping or the service binding
     * model is missing, or when anything throws.
     */
    private PolicySubject createClientPolicySubject() {
        PolicySubject policySubject = null;
        try {
            AsyncService asyncService = webServiceEndpoint.getAsyncService();
            PolicySubject servicePolicySubject = webServiceEndpoint.getWsBindingModel();
            if (asyncService != null && asyncService.getServiceRefMapping() != null && servicePolicySubject != null) {
                // Set service and port
                QName serviceRefName = asyncService.getServiceRefMapping().getServiceQname();
                QName portName = asyncService.getResponsePortTypeName();
                // Set port configuration
                Element portConfig = CallbackClientFactory.getPolicyReferencesElement(asyncService.getServiceRefMapping());
                // Create modelObjectName
                String modName = servicePolicySubject.getModelObjectName();
                // Create HashMap
                HashMap info = new HashMap();
                // Fixed descriptors for a callback client module; the model object name serves as
                // both module and component name.
                info.put("AppName", "default");
                info.put("ModuleType", "CallbackClient");
                info.put("ModuleName", modName);
                info.put("ComponentName", modName);
                info.put("ResourcePatternOnly", "true");
                // Create topotmp based on modName, serviceName, portName
                String topotmp = DmsNounUtils.createDmsNouns(info, serviceRefName, portName);
                // Compare topoNodePath and topotmp
                StringTokenizer stk1 = new StringTokenizer(servicePolicySubject.getTopologyNodePath(), "/");
                StringTokenizer stk2 = new StringTokenizer(topotmp, "/");
                String topoNodePath = "/";
                // Walks the service topology path segment by segment, advancing the generated path
                // in step. Each "null" segment (any case) takes the matching generated segment, or
                // "default" once the generated path runs out. Service "/a/null/c" with generated
                // "x/y" gives "/a/y/c/" and then "/a/y/c/CallbackClient/".
                while (stk1.hasMoreTokens()) {
                    String svcTopoElem = stk1.nextToken();
                    String tmpTopoElem = "default";
                    if (stk2.hasMoreTokens()) {
                        tmpTopoElem = stk2.nextToken();
                    }
                    topoNodePath += "null".equalsIgnoreCase(svcTopoElem) ? tmpTopoElem : svcTopoElem;
                    topoNodePath += "/";
                }
                topoNodePath += "CallbackClient/";
                JAXWSMessages.log(Level.FINE, "Async createClientPolicySubject topoNodePath = " + topoNodePath);
                // Set client policy subject
                if (serviceRefName != null && portName != null)
                    policySubject =
                        FabricUtilCommon.createClientWsBindingModel(portConfig, serviceRefName, portName, 
                        topoNodePath);
            }
        } catch (Throwable t) {
            // Throwable is caught so a policy failure only leaves the dispatch without a policy
            // subject.
            JAXWSMessages.log(Level.SEVERE, "Async createClientPolicySubject exception " + t);
        }
        JAXWSMessages.log(Level.FINE, "Async createClientPolicySubject = " + policySubject);
        return policySubject;
    }

    /**
     * True when the body holds a SOAP Fault or AsyncFault finds an async fault; a SOAPException
     * while reading the body yields false.
     */
    static boolean isFaultMessage(SOAPMessage message) {
        try {
            if (message.getSOAPBody().getFault() != null) {
                return true;
            } else {
                return AsyncFault.messageContainsAsyncFault(message);
            }
        } catch (SOAPException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the factory from the platform keystore info, with the keystore password also used as
     * the key manager password. Returns null, after logging, when the info is missing or building
     * fails.
     */
    public SSLSocketFactory getSSLSocketFactory(String messageId) {
        SSLSocketFactory sslFactory = null;
        Keystore ks = null;
        try {
            ks = PlatformAdapterManager.getInstance().getManagementAdapter().getKeystoreInfo();
            if (ks == null) {
                JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50114", new Object[]{messageId}));
            } else {
                // A null file location is passed on as a null File rather than a path.
                String tsfloc = ks.getTrustStoreFileLoc();
                String ksfloc = ks.getKeyStoreFileLoc();
                sslFactory =
                        SSLUtil.createSSLSocketFactory((tsfloc == null) ? null : new File(tsfloc), ks.getTrustStorePassword(), ks.getTrustStoreType(), ks.getTrustStoreKeyType(),
                                             (ksfloc == null) ? null : new File(ksfloc), ks.getKeyStorePassword(), ks.getKeyStoreType(), ks.getKeyStoreKeyType(),
                                             /*keyManagerPassword*/ks.getKeyStorePassword(), ks.getSslType());
            }
        } catch (Exception e) {
            JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50113", new Object[]{messageId}), e);
            if (ks != null) {
                JAXWSMessages.log(Level.SEVERE, ks.toString());
            }
        }
        return sslFactory;
    }

    /**
     * Read after a send to learn the callback's HTTP status; 0 means no status was recorded.
     */
    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public boolean gotSoapFaultFromCallback() {
        return gotSoapFaultFromCallback;
    }
    
}
