/*
 * Answers WS-MetadataExchange GetMetadata and WS-Transfer Get requests inside the SOAP interceptor
 * chain, and lets any other message pass to normal processing. processRequest reads the wsa:Action
 * from the "incoming.addressing.properties" context property and dispatches on it. A transfer Get
 * is routed by its wsa:To address or a ResourceId header; a GetMetadata request is routed by the
 * body's GetMetadata element. Each handler gathers schemas from the endpoint model's schema map or
 * a WSDL rebuilt through presentWSDL, builds a reply with createSOAPMessageResponse and stores it
 * with ctx.setResponseMessage. The response, fault and lifecycle hooks do nothing and return true.
 */
package oracle.j2ee.ws.server.mex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.fabric.common.Interceptor;
import oracle.fabric.common.InterceptorContext;
import oracle.fabric.common.LifecycleEvent;
import oracle.fabric.common.mgmt.InterceptorConfiguration;
import oracle.fabric.util.XMLUtil;
import oracle.j2ee.ws.common.addressing.AddressingNamespace;
import oracle.j2ee.ws.common.addressing.AttributedURIImpl;
import oracle.j2ee.ws.common.addressing.api.AddressingBuilder;
import oracle.j2ee.ws.common.addressing.api.AddressingProperties;
import oracle.j2ee.ws.common.addressing.api.AttributedURI;
import oracle.j2ee.ws.common.addressing.api.soap.SOAPAddressingProperties;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.saaj.soap.soap11.Message11;
import oracle.j2ee.ws.server.WebServiceProcessor;
import oracle.j2ee.ws.server.mex.model.GetMetadata;
import oracle.j2ee.ws.server.mex.model.Metadata;
import oracle.j2ee.ws.server.mex.model.MetadataLocation;
import oracle.j2ee.ws.server.mex.model.MetadataReference;
import oracle.j2ee.ws.server.mex.model.MetadataSection;
import oracle.j2ee.ws.server.mgmt.runtime.model.WebServiceEndpointModel;
import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.webservices.soap.VersionedMessageFactory;
import oracle.wsm.policy.wsdl.extensions.PolicyExtensionSerializer;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtensionSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps no per-request state: every request's data travels in the InterceptorContext passed to
 * each method, and the only field is the configuration.
 */
public class MEXInterceptor implements Interceptor<SOAPMessage> {

  /**
   * Stored by setInterceptorConfiguration and returned by getInterceptorConfiguration; no other
   * method here reads it.
   */
  private InterceptorConfiguration config;

  public MEXInterceptor () {
  }

  /**
   * Returns true when the Action is absent or matches neither MEX action. Returns false as soon as
   * any handler has been called, whether or not that handler set a response message.
   */
  public boolean processRequest(InterceptorContext<SOAPMessage> ctx) {
    boolean rc = true;
    
    // determine what type of request this is.
    String wsaAction = getWSAAction(ctx);
    
    // A missing addressing property set, a missing Action or an Action without a URI all give
    // null, so messages without WS-Addressing reach the service untouched.
    if (wsaAction == null) {
      // return and let normal message processing occur.
      return rc;
    }
    
    // Trimming lets an Action with surrounding whitespace still match the constants, which are
    // compared with exact, case-sensitive equals.
    wsaAction = wsaAction.trim();
    
    if (MetadataConstants.URI_MEX_TRANSFER_ACTION.equals(wsaAction)) {

      // check if mex is enabled.
      // if it is not notify the client about it and stop the message processor
      if (!isMEXEnabled(ctx)) {
        // Throwing, rather than returning true, keeps a metadata request from falling through to
        // the service operation when MEX is off.
        throw new MetadataExchangeException("WS-MetadataExchange is disabled for this endpoint.");
      }
      
          
      // wsa:Action header has a value of: MetadataConstants.URI_MEX_TRANSFER_ACTION.
      // This means that the payload in the request is for WS-Transfer.
      // (note the hacck to support multiple wstransfer actions (no /metadata, no //wsdl, etc... for WLS clients.))

      String to = getWSATo(ctx);
      
      if (to.endsWith("metadata") || to.endsWith("mex")) {
        // then cleint is asking for all metadata.
        doWSTransferMetadataRequestProcessing(ctx);
        rc = false; // we dispatched already. Let WLS just drop out now.
      } else {
        // WLS is going:
        //    http://localhost:7001/MgrProduct/MgrProductImpl?WSDL
        // with a wstransfer:/wsdl with a replyTo = to.  So, we need to do a little guessing here. 
        if (to.indexOf("/wsdl") > -1) {
          doWSTransferWSDLRequestProcessing(ctx);
          rc = false;
        } else if (to.indexOf("/schema") > -1) {
          doWSTransferSchemaRequestProcessing(ctx);
          rc = false;
        } else if (to.indexOf("/policy") > -1) {
          doWSTransferPolicyRequestProcessing(ctx);
          rc = false;
        } else {
          // need to look at the muse:ResourceId header
          String resourceId = getResourceId(ctx);
          // With no ResourceId header, or a value other than the two recognised names, no handler
          // runs and rc stays true, so the Get request continues to normal processing.
          if (resourceId != null) { 
            if (resourceId.equals("wsdlResource")) {
              doWSTransferWSDLRequestProcessing(ctx);
              rc = false;
            } else if (resourceId.equals("schemaResource")) {
              doWSTransferSchemaRequestProcessing(ctx);
              rc = false;
            }
          }
        }
      }
    } else if (MetadataConstants.URI_MEX_GET_ACTION.equals(wsaAction)) {
      // wsa:Action header has a value of: MetadataConstants.URI_MEX_GET_ACTION.
      // This means that the payload in the request is a WS-MetadataExchange GetMetadata request.

      // check if mex is enabled.
      // if it is not notify the client about it and stop the message processor
      if (!isMEXEnabled(ctx)) {
        throw new MetadataExchangeException("WS-MetadataExchange is disabled for this endpoint.");
      }
    
      // Unlike the transfer path, this path needs no To address; the GetMetadata body element
      // alone decides the reply.
      doGetMetadataRequestProcessing(ctx);
      rc = false; // we dispatched already. Let WLS just drop out now.
    }

    return rc;
  }

  /**
   * Tells whether mex is enabled on the endpoint of the request.
   */
  private boolean isMEXEnabled(InterceptorContext<SOAPMessage> ctx) {
    // Precondition: the context must carry a WebServiceEndpointModel under this key; the cast and
    // the call assume it is present.
    WebServiceEndpointModel endpoint = (WebServiceEndpointModel)ctx.getProperty("oracle.integration.platform.web.service.endpoint");
    return endpoint.isMexEnabled();
  }

  /**
   * Retrieves the muse:ResourceId value
   * @param ctx
   * @return
   */
  private String getResourceId(InterceptorContext<SOAPMessage> ctx) {
    String resourceId = null;
    SOAPMessage message = (SOAPMessage)ctx.getRequestMessage();

    try {
      // Only the first ResourceId element in the header is read; later duplicates are ignored.
      // With none, the method returns null.
      NodeList museResourceIds = message.getSOAPHeader().getElementsByTagNameNS(MetadataConstants.URI_MUSE_NS, MetadataConstants.ELEM_RESOURCE_ID);
      if (museResourceIds != null && museResourceIds.getLength() > 0) {
        Element resourceIdElem = (Element)museResourceIds.item(0);
        resourceId = XMLUtil.getElementValue(resourceIdElem);
      }
    } catch (SOAPException e) {
      e.printStackTrace();
      // The SOAPException from reading the header is wrapped, so the caller sees only the
      // unchecked MetadataExchangeException.
      throw new MetadataExchangeException("Unable to find muse:ResourceId Elements.", e);
    }

    return resourceId;
  }

  /**
   *   Retrieves the wsa:To address from the incoming message context.
   * @param ctx
   * @return
   */
  private String getWSATo(InterceptorContext<SOAPMessage> ctx) {
    AddressingProperties props =
      (AddressingProperties)ctx.getProperty("incoming.addressing.properties");
    // Precondition: the incoming addressing properties and their To must be present;
    // processRequest calls this only after the Action has matched a transfer Get.
    return props.getTo().getURI().toString();
  }

  /**
   * Retrieves the wsa:Action string from the incoming mesage context.
   * 
   * @param ctx
   * @return
   */
  private String getWSAAction(InterceptorContext<SOAPMessage> ctx) {
    String action = null;
    
    AddressingProperties props =
      (AddressingProperties)ctx.getProperty("incoming.addressing.properties");
    if (props != null) {
      AttributedURI actionURI = props.getAction();
      if (actionURI != null) {
        URI uri = actionURI.getURI();
        if (uri != null) {
          return uri.toString();
        }
      }
    }
    
    return action;
  }
  
  /**
   * Retrieves the wsa namespace from the incoming message context.
   *   
   * @param ctx
   * @return
   */
  private String getWSANamespace(InterceptorContext<SOAPMessage> ctx) {
    AddressingProperties props =
      (AddressingProperties)ctx.getProperty("incoming.addressing.properties");
    // The namespace comes from the To property, and createSOAPMessageResponse passes it to
    // AddressingNamespace.getAddressingBuilder.
    return props.getTo().getNamespaceURI();
  }
      
  /**
   * Returns the first Element from a SOAPBody.
   * @param body
   * @return
   */
  private Element getFirstElement(SOAPBody body) {
    Element element = null;
    
    Node node = null;
    // Child iteration can yield text nodes, such as whitespace between elements; they are skipped.
    // The result is the first Element, or null for a body with no element children.
    Iterator i = body.getChildElements();
    while (i.hasNext()) {
      node = (Node)i.next();
      if (node instanceof Element) {
        element = (Element)node;
        break;
      }
    }
    
    return element;
  }

  /**
   *   Constructs a Namespace QName based on an Element.
   * @param element
   * @return
   */
  private QName createQName(Element element) {
    QName qname = null;
    String namespace = element.getNamespaceURI();
    String elementName = element.getLocalName();
    String prefix = element.getPrefix();
    
    // The prefix is kept only when it is non-empty. QName.equals compares only namespace URI and
    // local part, so the prefix never affects the GetMetadata match.
    if (prefix != null && prefix.length() > 0) {
      qname = new QName(namespace, elementName, prefix);
    } else {
      qname = new QName(namespace, elementName);
    }
    
    return qname;
  }
  
  /**
   * Checks that the body holds a GetMetadata element, collects the sections selected by its
   * Dialect and Identifier, wraps them in one Metadata element and sets it as the reply with the
   * GetMetadata response Action.
   */
  private void doGetMetadataRequestProcessing(InterceptorContext<SOAPMessage> ctx) {

    SOAPMessage message = (SOAPMessage)ctx.getRequestMessage();
    SOAPBody body = null;
    
    try {
      body = message.getSOAPBody();
      Element getMetadataElement = getFirstElement(body);
      
      QName qname = getMetadataElement != null ? createQName(getMetadataElement) : null;
      // Both namespace forms, with and without the trailing slash, are accepted. An empty body or
      // any other first element is rejected.
      if (   getMetadataElement == null 
          || !(   MetadataConstants.Q_ELEM_GET_METADATA.equals(qname)
               || MetadataConstants.Q_ELEM_GET_METADATA_ALT.equals(qname))) {
        throw new MetadataExchangeException("<mex:GetMetadata> element is expected");
      }

      GetMetadata getMetadata = new GetMetadata(getMetadataElement);

      Metadata metadata = new oracle.j2ee.ws.server.mex.model.Metadata();

      String dialect = getMetadata.getDialect();
      String identifier = getMetadata.getIdentifier();
      List<MetadataSection> metadataSections = new ArrayList<MetadataSection>();
      
      // A schema or WSDL dialect adds only that kind. The policy dialect, or any unknown dialect,
      // adds nothing and the reply carries an empty Metadata element rather than a fault.
      if (dialect != null) {
        
        if (MetadataConstants.DIALECT_SCHEMA.equals(dialect)) {

          // Retrieve schema and add to metadata.

          addSchemaMetadataSections(metadataSections, identifier, ctx);
        } else if (MetadataConstants.DIALECT_WSDL.equals(dialect)) {
          // Retrieve wsdl and add to metadata.

          addWSDLMetadataSections(metadataSections, identifier, ctx);          
        } else if (MetadataConstants.DIALECT_POLICY.equals(dialect)) {
          // policies are not returned
        }
      } else {
        
        // dialect is missing, so gather everything. (lucky ducks are we.)
        
        // Retrieve schema and add to metadata.

        addSchemaMetadataSections(metadataSections, identifier, ctx);

        // Retrieve wsdl and add to metadata.

        addWSDLMetadataSections(metadataSections, identifier, ctx);
      }

      // Sections keep the order they were gathered in: schemas before WSDL when no dialect is
      // given.
      if (metadataSections.size() > 0) {
        for (int i=0; i < metadataSections.size(); i++) {
          metadata.addMetadataSection(metadataSections.get(i));
        }
      }

      Element metadataElement = metadata.getElement();

      SOAPMessage response =
        createSOAPMessageResponse(ctx, MetadataConstants.URI_MEX_GET_RESPONSE_ACTION);
      SOAPBody responseBody = response.getSOAPBody();
      // metadataElement belongs to a different DOM document than the response, so it must be
      // imported before appending; a plain appendChild across documents raises a DOM
      // WRONG_DOCUMENT_ERR.
      adoptChildNode(metadataElement, responseBody);
      ctx.setResponseMessage(response);

    } catch (SOAPException e) {
      e.printStackTrace();
      throw new MetadataExchangeException(e);
    }
  }

  /**
   * Imports a deep copy of child into adoptiveParent's document and appends it, returning the
   * appended copy; the original child is left where it was.
   */
  public static Node adoptChildNode(Node child, Node adoptiveParent) {
    Document document = adoptiveParent.getOwnerDocument();
    child = document.importNode(child, true);
    Node node = adoptiveParent.appendChild(child);
    return node;
  }

  private void addWSDLMetadataSections(List<MetadataSection> metadataSections, String identifier,
                                       InterceptorContext<SOAPMessage> ctx) {

    // Null when the WSDL could not be produced or parsed; then this method adds no WSDL section at
    // all.
    Definition definition = getWSDLDefinition(ctx);
    
    SOAPMessage response =
      (SOAPMessage)ctx.getRequestMessage();
    
    // The WS-Addressing namespace is read from the request message (held in the variable named
    // response) and passed to every MetadataReference built below.
    String addressingNamespace = AddressingNamespace.getAddressingNamespace(response);
                                   

    // With the provider type fixed at "all", all three blocks run, so one WSDL request can yield
    // up to three sections with the same dialect and target namespace: inline, by reference and by
    // location.
    if (getMEXProviderType().equals("all") || getMEXProviderType().equals("value")) {
      if (definition != null) {

        // The cast relies on the reader returning a DefinitionImpl, whose backing DOM document
        // element is embedded as the section content.
        MetadataSection section =
          new MetadataSection(((DefinitionImpl)definition).getDocument().getDocumentElement(), 
                              MetadataConstants.DIALECT_WSDL,
                              definition.getTargetNamespace());
          
        // A null identifier selects every section; otherwise the section's identifier must equal
        // the requested one exactly.
        if (identifier == null || section.getIdentifier().equals(identifier)) {
          metadataSections.add(section);
        }
      }
    }

    if (getMEXProviderType().equals("all") || getMEXProviderType().equals("reference")) {
      String endpointUrl = (String)ctx.getProperty("oracle.j2ee.ws.runtime.endpoint-url");
      // The reference and location forms both need the endpoint URL property; without it only the
      // inline section can appear.
      if (endpointUrl != null && definition != null) {
        MetadataReference reference = new MetadataReference(endpointUrl, addressingNamespace);
        MetadataSection section = new MetadataSection(reference, MetadataConstants.DIALECT_WSDL, definition.getTargetNamespace());
        
        if (identifier == null || section.getIdentifier().equals(identifier)) {
          metadataSections.add(section);
        }
      }
    }
    
    if (getMEXProviderType().equals("all") || getMEXProviderType().equals("location")) {
      String endpointUrl = (String)ctx.getProperty("oracle.j2ee.ws.runtime.endpoint-url");
      if (endpointUrl != null && definition != null) {
        MetadataLocation location = new MetadataLocation(endpointUrl + "?wsdl");
        MetadataSection section =
          new MetadataSection(location, MetadataConstants.DIALECT_WSDL, definition.getTargetNamespace());
  
        if (identifier == null || section.getIdentifier().equals(identifier)) {
          metadataSections.add(section);
        }
      }
    }
  }

  private String getMEXProviderType() {
    // the provider type is always 'all'
    // so the code will check for 3 types of metadata.
    //  1. inline wsdl ("value")
    //  2. wsdl fetchable at a metadata reference address ("reference")
    //  3. wsdl fetchable at a particular location ("location")
    String metadataProviderType = "all";
    
    return metadataProviderType;
  }

  /**
   * Adds one inline schema section per entry of the endpoint's schema map, passing the map key as
   * the identifier argument; the map's iteration order sets the section order.
   */
  private void addSchemaMetadataSections(List<MetadataSection> metadataSections, String identifier,
                                         InterceptorContext<SOAPMessage> ctx) {
    
    // Retrieve schema and add to metadata.
    WebServiceEndpointModel endpoint =
      (WebServiceEndpointModel)ctx.getProperty("oracle.integration.platform.web.service.endpoint");
    // A null schema map adds nothing, and no error is raised.
    Map<String,Element> schemaElements = endpoint.getSchemaMap();
    if (schemaElements != null) {
      MetadataSection section = null;
      Set<Map.Entry<String,Element>> entrySet = schemaElements.entrySet();
      Iterator i = entrySet.iterator();
      while (i.hasNext()) {
        Map.Entry entry = (Map.Entry)i.next();
          
        if (getMEXProviderType().equals("all") || getMEXProviderType().equals("value")) {
          section =
             new MetadataSection((Element)entry.getValue(), MetadataConstants.DIALECT_SCHEMA, (String)entry.getKey());
          
          // When an identifier is given, entries whose section identifier differs are skipped, so
          // a request naming one schema gets at most the matching ones.
          if (identifier != null && !section.getIdentifier().equals(identifier)) {
            continue;
          }
          
          metadataSections.add(section);
        }
      }
    }    
  }

  private void doWSTransferPolicyRequestProcessing(InterceptorContext<SOAPMessage> ctx) {
  }

  /**
   * Unlike the Metadata reply, each schema element is appended directly to the body with no
   * MetadataSection wrapper.
   */
  private void doWSTransferSchemaRequestProcessing(InterceptorContext<SOAPMessage> ctx) {

    WebServiceEndpointModel endpoint =
      (WebServiceEndpointModel)ctx.getProperty("oracle.integration.platform.web.service.endpoint");
    Map<String,Element> schemaElements = endpoint.getSchemaMap();

    SOAPMessage response =
      createSOAPMessageResponse(ctx, MetadataConstants.URI_MEX_TRANSFER_RESPONSE_ACTION);

    SOAPBody body = null;
    try {
      body = response.getSOAPBody();
      
      SOAPEnvelope envelope = response.getSOAPPart().getEnvelope();
      // Marks the body with a soapenc-prefixed encodingStyle attribute whose value is the SOAP
      // encoding URI; the WSDL handler does the same.
      Name name = envelope.createName("encodingStyle", "soapenc", MetadataConstants.URI_SOAP_ENCODING);
      body.addAttribute(name, MetadataConstants.URI_SOAP_ENCODING);
      
      if (schemaElements != null) {
        Set<Map.Entry<String,Element>> entrySet = schemaElements.entrySet();
        Iterator i = entrySet.iterator();
        while (i.hasNext()) {
          Map.Entry entry = (Map.Entry)i.next();
          
          // now, we need to adopt this node into a document.
          adoptChildNode((Node)entry.getValue(), body);
        }
        
        // The response is set only when the schema map is non-null; otherwise the context keeps no
        // response from this handler.
        ctx.setResponseMessage(response);
      }      
    } catch (SOAPException e) {
      throw new MetadataExchangeException(e);
    }
  }
  
  /**
   * Replies with the endpoint's whole WSDL document placed directly in the body.
   */
  private void doWSTransferWSDLRequestProcessing(InterceptorContext<SOAPMessage> ctx) {

    Definition definition = getWSDLDefinition(ctx);

    SOAPMessage response =
      createSOAPMessageResponse(ctx, MetadataConstants.URI_MEX_TRANSFER_RESPONSE_ACTION);

    SOAPBody body = null;
    try {
      body = response.getSOAPBody();
      
      SOAPEnvelope envelope = response.getSOAPPart().getEnvelope();
      Name name = envelope.createName("encodingStyle", "soapenc", MetadataConstants.URI_SOAP_ENCODING);
      body.addAttribute(name, MetadataConstants.URI_SOAP_ENCODING);
      
      if (definition != null) {
        WSDLFactory wsdlFactory;
        WSDLWriter writer;
        ExtensionRegistry extensionRegistry;
        wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
        extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
        new PolicyExtensionSerializer().registerSerializer(extensionRegistry);
        new PolicyReferenceExtensionSerializer().registerSerializer(extensionRegistry);
        writer = wsdlFactory.newWSDLWriter();          
        
        // The writer turns the parsed Definition back into a DOM Document; SAAJ's addDocument then
        // places that document's root element in the body.
        Document wsdl = writer.getDocument(definition);
        
        body.addDocument(wsdl);
        ctx.setResponseMessage(response);
      }      
    } catch (SOAPException e) {
      throw new MetadataExchangeException(e);
    } catch (WSDLException e) {
      e.printStackTrace();
      throw new MetadataExchangeException(e);
    }
  }

  /**
   * Creates a new SOAP message that will be used as the response to a mex request.
   * 
   * @param ctx
   * @param wsaAction value to use for the wsa:Action header.
   * @return
   */
  private SOAPMessage createSOAPMessageResponse(InterceptorContext<SOAPMessage> ctx, String wsaAction) {

    // need to figure out what soap version should be used.
    String soapVersion;
    if (ctx.getRequestMessage() instanceof Message11) {
      soapVersion = "soap1.1";
    } else {
      soapVersion = "soap1.2";
    }

    try {
      MessageFactory mf = new MessageFactoryImpl();
      SOAPMessage message = ((VersionedMessageFactory)mf).createVersionedMessage(soapVersion);
      
      message.getSOAPPart().getEnvelope();
  
      // copy the incoming ws addressing properties for the response.
      AddressingProperties props = 
        (AddressingProperties)ctx.getProperty("incoming.addressing.properties");
        AddressingNamespace.getAddressingBuilder(getWSANamespace(ctx));
        AddressingBuilder builder = AddressingBuilder.newInstance();
         
        AddressingProperties respProps = builder.newAddressingProperties();
                                    
         // set the value for the action.
      AttributedURI actionURI = new AttributedURIImpl(props.getNamespaceURI(), wsaAction);
      respProps.setAction(actionURI);

      // Fills the reply's other addressing properties from the incoming ones, after the Action has
      // been set.
      respProps.initializeAsReply(props);


      // write required WS-Addressing Properties
      ((SOAPAddressingProperties)respProps).writeHeaders(message);          
      
      return message;
    } catch (SOAPException e) {
      throw new MetadataExchangeException(e);
    }    
  }

  /**
   * Renders the WSDL through the endpoint's presentWSDL into a byte buffer, using the processor,
   * servlet config and servlet request found in the context, then parses the bytes back into a
   * Definition.
   */
  private Definition getWSDLDefinition(InterceptorContext<SOAPMessage> ctx) {
    Definition definition = null;
    
    WebServiceEndpointModel endpoint =
      (WebServiceEndpointModel)ctx.getProperty("oracle.integration.platform.web.service.endpoint");
    try {

      ByteArrayOutputStream out = new ByteArrayOutputStream();

      WebServiceProcessor processor = (WebServiceProcessor)ctx.getProperty("oracle.ws.processor");

      ServletConfig servletConfig =
          (ServletConfig)ctx.getProperty("transport.http.servletConfig");
      HttpServletRequest servletRequest =
          (HttpServletRequest)ctx.getProperty("transport.http.servletRequest");

      endpoint.presentWSDL(processor, servletConfig, servletRequest, out);

      WSDLFactory wsdlFactory;
      ExtensionRegistry extensionRegistry;
      wsdlFactory = WSDLFactory.newInstance("oracle.webservices.wsdl.WSDLFactoryImpl");
      extensionRegistry = wsdlFactory.newPopulatedExtensionRegistry();
      // Registers the policy and policy-reference serializers on the registry given to the reader,
      // so policy extension elements in the WSDL can be mapped while parsing.
      new PolicyExtensionSerializer().registerSerializer(extensionRegistry);
      new PolicyReferenceExtensionSerializer().registerSerializer(extensionRegistry);
      WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
      wsdlReader.setExtensionRegistry(extensionRegistry);
      InputSource wsdlSource =
          new InputSource(new ByteArrayInputStream(out.toByteArray()));

      // the provider's endpoint might not have a wsdl url, so use the
      // endpoint's url as the document base URI instead.
      String documentBaseURI = null;
      // The base URI is used by the reader to resolve relative references in the WSDL.
      URL wsdlURL = endpoint.getWSDL();
      if (wsdlURL != null) {
        documentBaseURI = wsdlURL.toExternalForm();
      } else {
        documentBaseURI =
            (String)ctx.getProperty("oracle.j2ee.ws.runtime.endpoint-url");
      }

      definition = wsdlReader.readWSDL(documentBaseURI, wsdlSource);
      
    } catch (Exception e) {
      // no definition is available; null is returned.
    }
    
    // Any exception in rendering or parsing is swallowed, and null is returned in that case.
    return definition;
  }

  
  /**
   * Builds the same Metadata as a GetMetadata request with no Dialect and no Identifier, but sends
   * it with the transfer GetResponse Action.
   */
  private void doWSTransferMetadataRequestProcessing(InterceptorContext<SOAPMessage> ctx) {

    Metadata metadata = new oracle.j2ee.ws.server.mex.model.Metadata();
    List<MetadataSection> metadataSections = new ArrayList<MetadataSection>();
    addSchemaMetadataSections(metadataSections, null, ctx);
    addWSDLMetadataSections(metadataSections, null, ctx);
    
    if (metadataSections.size() > 0) {
      for (int i=0; i < metadataSections.size(); i++) {
        metadata.addMetadataSection(metadataSections.get(i));
      }
    }
    
    Element metadataElement = metadata.getElement();
    
    SOAPMessage response =
      createSOAPMessageResponse(ctx, MetadataConstants.URI_MEX_TRANSFER_RESPONSE_ACTION);

    try {
      SOAPBody responseBody = response.getSOAPBody();
      adoptChildNode(metadataElement, responseBody);
      ctx.setResponseMessage(response);
    } catch (SOAPException e) {
      throw new MetadataExchangeException("Unable to create response message.", e);
    }
  }

  /**
   * The response, fault and lifecycle hooks all return true and act on nothing, so the interceptor
   * affects only requests.
   */
  public boolean processResponse(InterceptorContext<SOAPMessage> ctx) {
    return true;
  }

  public boolean processFault(InterceptorContext<SOAPMessage> ctx) {
    return true;
  }

  public boolean processInterceptorLifecycleEvent(LifecycleEvent event) {
    return true;
  }

  /**
   * No properties are kept: the getters return null and the setters discard their input.
   */
  public Map getProperties() {
    return null;
  }

  public void setProperties(Map properties) {
  }

  public Object getProperty(String name) {
    return null;
  }

  public void setProperty(String name, Object value) {
  }

  public void init() {
  }

  public void setInterceptorConfiguration(InterceptorConfiguration config) {
    this.config = config;
  }

  public InterceptorConfiguration getInterceptorConfiguration() {
    return this.config;
  }
}
