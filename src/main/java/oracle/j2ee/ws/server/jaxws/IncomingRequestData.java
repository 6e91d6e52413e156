/*
 * Flattens a SOAP exchange's message context into a serializable form so it can be stored and
 * rebuilt later for asynchronous processing. setRequestMessageContext and
 * setResponseMessageContext write the live SOAPMessageContext into byte arrays for the SOAP
 * message and the addressing headers, parallel key/value string lists for properties and MIME
 * headers, and string maps for HTTP headers. Request capture also records roles, the tenant, the
 * thread's execution context and a summary of the caller's subject. getMessageContext and
 * getResponseMessage reverse this lazily and cache their results in transient fields, which are
 * empty after deserialization and are rebuilt from the stored bytes and lists on first use.
 */
package oracle.j2ee.ws.server.jaxws;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.security.auth.Subject;
import javax.xml.namespace.QName;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.handler.soap.SOAPMessageContext;

import oracle.dms.context.ExecutionContext;
import oracle.j2ee.ws.common.InternalMessageProperties;
import oracle.j2ee.ws.common.addressing.AddressingPropertiesImpl;
import oracle.j2ee.ws.common.addressing.AddressingUtils;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.SOAPMessageContextImpl;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.security.jps.JpsException;
import oracle.security.jps.runtime.AppSecurityContext;
import oracle.security.jps.util.SubjectUtil;
import oracle.security.opss.runtime.TenantInfo;
import oracle.webservices.addressing.AddressingHelper;

/**
 * Captures incoming request data
 */
public class IncomingRequestData implements Serializable {

    /**
     * Fixed serialization ID; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    static final long serialVersionUID = 2879528131993113530L;

    private String serviceName;

    private String contextJndiNamePrefix;


    /**
     * Holds the bytes written by SOAPMessage.writeTo for the request. Capturing a response context
     * sets it to null, so a context rebuilt afterwards carries no SOAP message.
     */
    private byte[] requestSoapMessage;

    private String soapVersion;

    /**
     * keys and values are parallel lists: index i of one pairs with index i of the other. Values
     * are stored through toString, so the original property types are lost on rebuild, and a null
     * value stays null.
     */
    private List<String> keys;

    private List<String> values;

    private String addressingNamespace;

    /**
     * Holds the addressing headers written into an otherwise empty SOAP message. getMessageContext
     * parses them back using addressingNamespace.
     */
    private byte[] addressingInfoBytesAsSoapMessage;

    private Map<String, List<String>> requestHeaders;

    private Map<String, List<String>> responseHeaders;

    /**
     * Parallel name/value lists with one entry per header occurrence, so a header name that
     * repeats keeps each of its values.
     */
    private List<String> requestMimeHeaderKeys;

    private List<String> requestMimeHeaderValues;

    // Saved for re-use
    private transient SOAPMessageContext messageContext;

    /**
     * Taken from the request context and passed unchanged to the rebuilt SOAPMessageContextImpl.
     */
    private Set<String> roles;

    /**
     * Request capture sets this to null. The getters below use it when it is non-null and
     * otherwise fall back to the recorded summary fields.
     */
    private Subject subject;

    /**
     * Application ID read during request capture; the rebuilt map carries it under
     * AsyncServiceRuntimeDelegate.JACC_POLICY_CONTEXT_ID.
     */
    private String jaccPolicyContextID;

    /**
     * Property key under which the context holds a list of processed header QNames; it is used
     * both when capturing and when rebuilding.
     */
    static final String PROCESSED_HEADERS =
        "oracle.integration.platform.request.processed.headers";

    /**
     * Each QName is stored as its toString form, such as "{urn:x}Header", and parsed back with
     * QName.valueOf.
     */
    private List<String> processedHeadersQNames;

    /**
     * Transient cache of the response message. It is null after deserialization, and
     * getResponseMessage then reparses it from responseSoapMessage.
     */
    private transient SOAPMessage responseSoapMessageObj = null;

    private byte[] responseSoapMessage = null;
    
    private List<String> responseMimeHeaderKeys;

    private List<String> responseMimeHeaderValues;

    /**
     * Transient, so it is lost on serialization; getMessageProperties recreates it as an empty
     * map.
     */
    private transient Map<AsyncMessageProperty, String> messageProperties;

    /**
     * Parallel key/value lists holding the map found under
     * "oracle.webservices.async.ResponseProperties".
     */
    private List<String> asyncResponsePropertyKeys;

    private List<String> asyncResponsePropertyValues;

    private QName serviceQName;

    /**
     * Wrapped string form of the thread's ExecutionContext, captured only on the request path, so
     * it can be carried to later processing.
     */
    private String executionContextId;

    /*
     * In case we do not have a valid subject once the trimming is done, we will store whether the user name 
     * is anonymous/or if its any other single user
     */
    private String userNameFromSubject;
    /**
     * Only meaningful when wasSubjectAvailable is true. A non-anonymous subject sets
     * userNameFromSubject instead.
     */
    private boolean isUserAnonymous;
    private boolean wasSubjectAvailable;    // we keep both so that we know whether there is anything to be used

    /**
     * The name of the tenant identified in the incoming request
     */
    private String tenantName;
    
    /**
     * Create an instance of this class.
     *
     * @param serviceName
     * @param contextJndiNamePrefix
     */
    public IncomingRequestData(String serviceName,
                               String contextJndiNamePrefix) {
        this.serviceName = serviceName;
        this.contextJndiNamePrefix = contextJndiNamePrefix;
    }
    
    

    /**
     * @return the tenant to which the message belongs
     */
    public String getTenantName() {
        return tenantName;
    }



    /**
     * @param tenantName the tenant to which the message belongs
     */
    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }



    /**
     * @return the serviceQName.
     */
    public QName getServiceQName() {
        return serviceQName;
    }

    /**
     * @param serviceQName The serviceQName to set.
     */
    public void setServiceQName(QName serviceQName) {
        this.serviceQName = serviceQName;
    }

    /**
     * Set the response MessageContext.
     * @param messageContext
     * @throws SOAPException
     * @throws IOException
     */
    public void setResponseMessageContext(SOAPMessageContext messageContext) throws SOAPException, IOException,
                                                                                               Exception {
        // Skips the request-only steps (roles, subject, tenant, execution context). It stores the
        // response bytes and clears requestSoapMessage. Its properties replace any keys and values
        // captured earlier.
        setMessageContext(messageContext, false);
    }

    public void setRequestMessageContext(SOAPMessageContext context) throws SOAPException, IOException, Exception {
        // Runs the request-only steps as well. If a response context is captured later, that call
        // overwrites the properties and request bytes stored here.
        setMessageContext(context, true);
    }

    private void setMessageContext(SOAPMessageContext messageContext, boolean request) throws SOAPException,
                                                                                                           IOException,
                                                                                                           Exception {
        // messageId is used only to tag the log messages written while capturing.
        String messageId = AddressingHelper.getIncomingMessageId(messageContext);
        
        //Need to get the ecid-context from current thread.
        if (request) {
            // ExecutionContext.get() returns the current thread's context, and wrap() turns it
            // into the string that executionContextId keeps.
            ExecutionContext ec = ExecutionContext.get();
            executionContextId = ec.wrap();
            // The diagnostic string is built only when the logger accepts FINER, so normal runs
            // skip this string concatenation.
            if (JAXWSMessages.getLogger().isLoggable(Level.FINER)) {
                try {
                    String logMsg = "[MessageId: " + messageId + "] ECID-Context from ExecutionContext: [" + executionContextId + "]"
                    + " ECID: [" + ec.getECID() + "]"
                    + " IDasString: [" + ec.getIDasString() + "]"
                    + " parentId: [" + ec.getParentRID() + "]"
                    + " RIDasString: [" + ec.getRIDasString() + "]"
                    + " RID: [" + ec.getRID() + "]"
                    + " children: [" + ec.getChildren() + "]";
        
                    JAXWSMessages.log(Level.FINE, logMsg);
                } catch (Exception e) {
                    // A failure while building the log text is printed and does not stop the
                    // capture.
                    e.printStackTrace();
                }
            }

            roles = messageContext.getRoles();
            //Record what the current subject tells about the user instead of keeping the subject itself
            subject = null;
            // Only facts about this subject are recorded below. The subject field itself was just
            // set to null.
            Subject curSubject =
                (Subject)messageContext.get("oracle.integration.platform.common.subject");
            
            wasSubjectAvailable = curSubject == null ? false: true;
            
            // Reset before inspection so that a second request capture on the same instance does
            // not keep the previous user's name or anonymous flag.
            isUserAnonymous = false;
            userNameFromSubject = null;
            
            //Look up the tenant, then check whether the current user is anonymous or is not.
            TenantInfo tenantInfo = null;
            // A JpsException leaves tenantInfo null. In that case tenantName is not changed and
            // keeps whatever value it held before.
            try {
                tenantInfo = AppSecurityContext.getUserSecurityContext().getTenantInfo();
            } catch (JpsException ex) {
                
            }
            
            if (tenantInfo != null)
                tenantName = tenantInfo.getTenantName();
            
            // An anonymous subject sets only the flag; any other subject records its user name. A
            // missing subject leaves both reset, with wasSubjectAvailable false.
            if (curSubject != null) {
                if (SubjectUtil.isUserAnonymous(curSubject)) {
                    isUserAnonymous = true;
                }
                else {
                    userNameFromSubject = getUserNameFromSubject(curSubject);
                }
            }

            // Set the policyContextID to be used for JACC
            jaccPolicyContextID =
                oracle.security.jps.internal.api.runtime.AppSecurityContext.getApplicationID();
        }


        SOAPMessage soapMessageObj = messageContext.getMessage();

        //Serialize the SOAP message
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo produces the bytes that soapMessageFromBytes later parses, together with the
        // MIME headers saved next to them.
        soapMessageObj.writeTo(out);

        byte[] messageInBytes = out.toByteArray();
        if (request) {
            requestSoapMessage = messageInBytes;
            serializeRequestMimeHeaders(soapMessageObj.getMimeHeaders());
        }
        else {
            // The live response object is kept as well, so getResponseMessage on this same
            // instance does not need to reparse the bytes.
            responseSoapMessageObj = soapMessageObj;
            responseSoapMessage = messageInBytes;
            serializeResponseMimeHeaders(soapMessageObj.getMimeHeaders());
            requestSoapMessage = null;
        }
        // The cast requires the message to be a MessageImpl; any other SOAPMessage class throws
        // ClassCastException here.
        soapVersion = ((MessageImpl)soapMessageObj).getSOAPVersion();

        //get properties
        Set<Map.Entry<String, Object>> entrySet = messageContext.entrySet();
        // Fresh lists replace those from any earlier capture, so only the latest context's plain
        // properties survive.
        keys = new ArrayList<String>(entrySet.size());
        values = new ArrayList<String>(entrySet.size());

        // Keys with special handling are stored in their own fields and skipped with continue.
        // Every other key falls through to the string lists at the bottom.
        for (Map.Entry<String, Object> entry : entrySet) {

            String key = entry.getKey();
            Object val = entry.getValue();

            if (key.equals("incoming.addressing.properties")) {
                // The cast and the later call to addressingInASoapMessage require this value to be
                // an AddressingPropertiesImpl.
                AddressingProperties addressProperties =
                    (AddressingProperties)val;
                this.addressingNamespace =
                        addressProperties.getNamespaceURI();
                this.addressingInfoBytesAsSoapMessage =
                        addressingInASoapMessage(addressProperties);
                continue;
            }
            if (key.equals("javax.xml.ws.http.request.headers")) {
                this.requestHeaders = serializeHttpHeaders((Map)val, messageId);
                continue;
            }
            if (key.equals("javax.xml.ws.http.response.headers")) {
                this.responseHeaders = serializeHttpHeaders((Map)val, messageId);
                continue;
            }
            //Need to handle these props, so we will not serialize them since some of these can be attachments
            if (key.equals("javax.xml.ws.binding.attachments.inbound") ||
                key.equals("javax.xml.ws.binding.attachments.outbound")) {
                continue;
            }
            // The value must be an ArrayList of QName. A null value still yields an empty list, so
            // the rebuilt context always has this key.
            if (key.equals(IncomingRequestData.PROCESSED_HEADERS)) {
                processedHeadersQNames = new ArrayList<String>();
                if (val != null){
                    for (Object processedHeader : ((ArrayList)val)) {
                    processedHeadersQNames.add(((QName)processedHeader).toString());
                    }
                }
                continue;
            }
            if (key.equals("oracle.webservices.async.ResponseProperties")){
                serializeAsyncResponseProperties((Map)val);
                continue;
            }
            // For example, a Boolean.TRUE value is stored as "true" and comes back as the String
            // "true", not as a Boolean.
            keys.add(key);
            values.add(val == null ?
                       null :
                       val.toString());
            
        }
    }


    /**
     * A null or empty map returns early, which leaves any lists captured earlier in place.
     */
    private void serializeAsyncResponseProperties(Map<String, String> keyValueMap){
        if (keyValueMap == null || keyValueMap.size() == 0){
            return;
        }
        
        this.asyncResponsePropertyKeys = new ArrayList<String>();
        this.asyncResponsePropertyValues = new ArrayList<String>();
        
        for (Map.Entry<String, String> pair: keyValueMap.entrySet()){
            this.asyncResponsePropertyKeys.add(pair.getKey());
            this.asyncResponsePropertyValues.add(pair.getValue());
        }
    }
    
    /**
     * Returns null when nothing was captured, so the caller adds no entry. Otherwise it pairs the
     * two lists by index into a new map.
     */
    private Map<String, String> deserializeAsyncResponseProperties(){
        if (this.asyncResponsePropertyKeys == null || this.asyncResponsePropertyKeys.size() == 0){
            return null;
        }
        
        Map<String, String> keyValueMap = new HashMap<String, String>();
        for (int i = 0; i < this.asyncResponsePropertyKeys.size(); i++){
            keyValueMap.put(this.asyncResponsePropertyKeys.get(i), this.asyncResponsePropertyValues.get(i));
        }
        
        return keyValueMap;
    }
    
    /**
     * Null headers return early and leave the current lists unchanged.
     */
    private void serializeRequestMimeHeaders(MimeHeaders headers) {
        if (headers == null) {
            return;
        }
        requestMimeHeaderKeys = new ArrayList<String>();
        requestMimeHeaderValues = new ArrayList<String>();
        serializeMimeHeaders(headers, requestMimeHeaderKeys, requestMimeHeaderValues);
    }
    
    private void serializeResponseMimeHeaders(MimeHeaders headers) {
        if (headers == null) {
            return;
        }
        responseMimeHeaderKeys = new ArrayList<String>();
        responseMimeHeaderValues = new ArrayList<String>();
        serializeMimeHeaders(headers, responseMimeHeaderKeys, responseMimeHeaderValues);
    }

    /**
     * getAllHeaders yields each header occurrence, so two "Accept" headers become two entries in
     * each list.
     */
    private static void serializeMimeHeaders(MimeHeaders headers, List<String> mimeHeaderKeys, List<String> mimeHeaderValues) {
        // adding headers info.
        for (Iterator iter = headers.getAllHeaders(); iter.hasNext(); ) {
            MimeHeader header =
                (MimeHeader)iter.next();
            mimeHeaderKeys.add(header.getName());
            mimeHeaderValues.add(header.getValue());
        }        
    }

    /**
     * addHeader appends rather than replaces, so repeated names come back as separate headers in
     * their original order.
     */
    private static MimeHeaders deserializeMimeHeaders(List<String> mimeHeaderKeys, List<String> mimeHeaderValues) {
        MimeHeaders mimeHeaders = new MimeHeaders();
        for (int index = 0, count = mimeHeaderKeys.size() ; index < count ; index++) {
            mimeHeaders.addHeader(mimeHeaderKeys.get(index), mimeHeaderValues.get(index));
        }
        return mimeHeaders;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Map<String, List<String>> serializeHttpHeaders(Map<String, List> headers, String messageId) {

        if (headers == null) {
            return null;
        }

        Map<String, List<String>> serHeaders =
            new HashMap<String, List<String>>(headers.size());

        for (Map.Entry<String, List> entry: headers.entrySet()) {
            List headerValues = entry.getValue();
            int len = headerValues.size();
            List<String> strValues =
                new ArrayList<String>();

            for (int i = 0; i < len; i++) {
                strValues.add(headerValues.get(i).toString());
            }

            serHeaders.put(entry.getKey(), strValues);
        }
        
        // At FINER, logs the first ECID-Context value the HTTP request carried, to be compared
        // with the one logged from the thread.
        if (JAXWSMessages.getLogger().isLoggable(Level.FINER)) {
            List ecidContext = headers.get("ECID-Context");
            if ((ecidContext != null) && (!ecidContext.isEmpty())) {
                JAXWSMessages.log(Level.FINER, "[MessageId: " + messageId + "] ECID-Context from Http header: [" + ecidContext.get(0) + "]");
            }
        }
        return serHeaders;
    }

    /**
     * With no MIME headers, Content-Type defaults to text/xml, as for the addressing bytes, which
     * come from a plain new message. The streaming property is passed to the factory with each
     * parse.
     */
    private static SOAPMessage soapMessageFromBytes(byte[] soapMessageBytes, MimeHeaders mimeHeaders) throws IOException,
                                                                                       SOAPException {
        MessageFactoryImpl messageFactory = new MessageFactoryImpl();

        if (mimeHeaders == null) {
            mimeHeaders = new MimeHeaders();
            mimeHeaders.setHeader("Content-Type", "text/xml");
        }
        
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("oracle.webservices.soap.soapBodyStreaming",
            Boolean.TRUE);
        return messageFactory.createMessage(mimeHeaders,
                                            new ByteArrayInputStream(soapMessageBytes),
                                            properties);
    }

    /**
     * Builds the context only on the first call and caches it. Later calls return the same object
     * even if the fields were changed in between. After deserialization the transient cache is
     * null, so the next call rebuilds it.
     */
    public SOAPMessageContext getMessageContext() throws IOException, SOAPException {

        if (messageContext == null) {
            
            SOAPMessage soapMessageObj = null;

            //Construct the soap message from the bytes
            if ( requestSoapMessage != null ) {
                try {
                    soapMessageObj = soapMessageFromBytes(requestSoapMessage, deserializeMimeHeaders(requestMimeHeaderKeys, requestMimeHeaderValues));
                }
                catch (IOException e) {
                    JAXWSMessages.log(Level.SEVERE,
                                             BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                                         "OWS-50057"),
                                             e);
                    throw e;
                }
                catch (SOAPException e) {
                    JAXWSMessages.log(Level.SEVERE,
                                             BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                                         "OWS-50057"),
                                             e);
                    throw e;
                }
            }
            //Construct the property map
            Map<String, Object> map = new HashMap<String, Object>();
            // Restores the plain properties in capture order. Every restored value is a String or
            // null.
            for (int index = 0; index < keys.size(); index++) {

                Object val = values.get(index);
                String key = keys.get(index);
                map.put(key, val);
            }

            // When no addressing bytes were captured, the addressing properties are read from the
            // rebuilt request message instead; that message is null if the request bytes were
            // cleared.
            if (this.addressingInfoBytesAsSoapMessage == null) {
                AddressingProperties addressingProp = AddressingUtils.getAddressingProperties(soapMessageObj, false);
                map.put("incoming.addressing.properties", addressingProp);
            } else {
                SOAPMessage addressingPropInSoapMessage;
                try {
                    addressingPropInSoapMessage = soapMessageFromBytes(this.addressingInfoBytesAsSoapMessage, null);
                }
                catch (IOException e) {
                    JAXWSMessages.log(Level.SEVERE,
                                             BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                                         "OWS-50058"),
                                             e);
                    throw e;
                }
                catch (SOAPException e) {
                    JAXWSMessages.log(Level.SEVERE,
                                             BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                                         "OWS-50058"),
                                             e);
                    throw e;
                }
                // The stored namespace tells AddressingUtils which addressing version to read from
                // the headers-only message.
                AddressingProperties addressingProp = AddressingUtils.getAddressingProperties(this.addressingNamespace,
                                                                                              addressingPropInSoapMessage, false);
                map.put("incoming.addressing.properties", addressingProp);
            }

            if (this.requestHeaders != null) {
                map.put("javax.xml.ws.http.request.headers", requestHeaders);
            }

            if (this.responseHeaders != null) {
                map.put("javax.xml.ws.http.response.headers", responseHeaders);
            }

            // Always adds the key, as an empty list when no processed headers were captured, so
            // readers of PROCESSED_HEADERS can rely on it being present.
            List<QName> processHeaders = new ArrayList<QName>();
            if (processedHeadersQNames != null) {
                for (String processedHeaderQName : processedHeadersQNames) {
                    processHeaders.add(QName.valueOf(processedHeaderQName));
                }
            }
            map.put(PROCESSED_HEADERS, processHeaders);
            if (subject != null) {

                //Add the subject so it can be used by the receiver of the message later
                map.put("oracle.integration.platform.common.subject",
                        subject);
            }
            if ( jaccPolicyContextID != null ) {
                map.put(AsyncServiceRuntimeDelegate.JACC_POLICY_CONTEXT_ID, jaccPolicyContextID);
            }
            
            // Puts the async response properties back under the same key they were read from
            // during capture.
            Map<String, String> asyncResponseProps = deserializeAsyncResponseProperties();
            if ( asyncResponseProps != null ) {
                map.put("oracle.webservices.async.ResponseProperties", asyncResponseProps);
            }
            
            Map<String, String> asyncResponsezProps = deserializeAsyncResponseProperties();
            if ( asyncResponsezProps != null ) {
                map.put("oracle.webservices.async.ResponseProperties", asyncResponsezProps);
            }
            
            // Attaches the rebuilt SOAP message, possibly null, to the property map before the
            // context object is created around it.
            InternalMessageProperties.setMessage(map,
                                                 soapMessageObj);
            
            messageContext = new SOAPMessageContextImpl(map, roles);
        }

        return messageContext;
    }

    public String getAddressingNamespace() {
        return addressingNamespace;
    }

    /**
     * Writes the addressing headers into a new empty message and returns its bytes; it requires
     * the AddressingPropertiesImpl class.
     */
    private static byte[] addressingInASoapMessage(AddressingProperties wsaProperties) throws Exception {
        SOAPMessage msg = new MessageFactoryImpl().createMessage();
        AddressingPropertiesImpl impl = (AddressingPropertiesImpl)wsaProperties;
        impl.writeHeaders(msg);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        msg.writeTo(bout);
        return bout.toByteArray();
    }

    public String getContextJndiNamePrefix() {
        return contextJndiNamePrefix;
    }

    /**
     * @return true if a response has already been generated.
     */
    public boolean isResponseAlreadyGenerated(){
        // True once response bytes exist, either from setResponseMessageContext or from
        // setResponseSoapMessage.
        return this.responseSoapMessage != null;
    }
    
    /**
     * Returns the cached object when there is one, null when no response was stored, and otherwise
     * reparses the stored bytes with their MIME headers and caches the result. A parse failure is
     * wrapped in AsyncMessageProcessingException.
     */
    public SOAPMessage getResponseMessage() throws AsyncMessageProcessingException {
        if ( responseSoapMessageObj != null ) {
            return (SOAPMessage)responseSoapMessageObj;
        } else if (responseSoapMessage == null){
            return null;
        } else {

            try {
                responseSoapMessageObj =
                        soapMessageFromBytes(responseSoapMessage,
                                             deserializeMimeHeaders(responseMimeHeaderKeys, responseMimeHeaderValues));
            } catch (Exception e) {
                throw new AsyncMessageProcessingException("Failed while forming the soap message from the saved message in the response queue.",
                                                          e);
            }
            return (SOAPMessage)responseSoapMessageObj;
        }
    }
    
    /**
     * Sets the response soap message and keeps its serialized form along with its mime headers.
     * @param soapMessage
     * @throws SOAPException
     * @throws IOException
     */
    public void setResponseSoapMessage(SOAPMessage soapMessage) throws SOAPException, IOException {
        // The bytes and MIME header lists are refreshed together with the live object, so a
        // serialized copy of this instance carries the same response.
        this.responseSoapMessageObj = soapMessage;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        soapMessage.writeTo(out);
        responseSoapMessage = out.toByteArray();
        serializeResponseMimeHeaders(soapMessage.getMimeHeaders());
    }
    
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    
    /**
     * Lazily creates the map, so this never returns null even after deserialization has dropped
     * the transient field.
     */
    public Map<AsyncMessageProperty, String> getMessageProperties(){
        if (messageProperties == null) {
            messageProperties = new HashMap<AsyncMessageProperty, String>();            
        }
        return messageProperties;
    }
    
    public String getExecutionContextId() {
        return executionContextId;
    }
    
    public void setExecutionContextId(String executionContextId) {
        this.executionContextId = executionContextId;
    }
    
    /**
     * Uses the subject when one is set; otherwise returns the name recorded at request capture,
     * which is null for anonymous or missing subjects.
     */
    public String getUserNameFromSubject() {
        if (subject != null) {
            return getUserNameFromSubject(subject);
        }
        
        return userNameFromSubject;
    }

    
    /**
     * For a virtual user the virtual user name is returned; otherwise the ordinary user name from
     * the subject.
     */
    private String getUserNameFromSubject(Subject s) {
        String username;
        
        if (SubjectUtil.isUserVirtual(s)) {
            username = SubjectUtil.getVirtualUserName(s);
        }
        else {
            username = SubjectUtil.getUserName(s);
        }
        
        return username;
    }
    
    /**
     * Reads the flag from the subject when one is set; otherwise returns the value recorded at
     * request capture.
     */
    public boolean isUserAnonymous() {
        if (subject != null) {
            return SubjectUtil.isUserAnonymous(subject);
        }
        
        return isUserAnonymous;
    }
    
    /**
     * True if a subject is held now or if one was present when the request was captured.
     */
    public boolean wasSubjectAvailable() {
        return subject != null || wasSubjectAvailable;
    }
}
