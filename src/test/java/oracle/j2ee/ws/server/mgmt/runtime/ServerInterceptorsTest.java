/*
 * Drives the server-side SOAP interceptors directly, with no servlet container. pipeline builds a
 * SuperServerInterceptorPipeline for an endpoint whose WSDL is a temporary file. request wraps an
 * envelope in a SOAPMessageContext and returns whether handleRequest let it through, together with
 * the message text afterwards. interceptor builds one registry interceptor from an XML port
 * configuration. A false result means the request stopped in the interceptors, and the tests then
 * read the reply out of the same context. The tests cover metadata exchange answered in place, an
 * addressing policy refusing unaddressed requests, reliability acknowledging and ordering
 * messages, and logging of requests only.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.HandlerInfo;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.Interceptor;
import oracle.j2ee.ws.common.mgmt.InterceptorGlobalDescriptor;
import oracle.j2ee.ws.common.mgmt.InterceptorPortDescriptor;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.server.JAXRPCProcessor;
import oracle.j2ee.ws.server.ProcessorContext;
import oracle.webservices.WebServiceEndpointInfo;
import oracle.webservices.management.PortId;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.server.deployment.PortComponent;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import org.junit.jupiter.api.Test;

/** The interceptors that every SOAP request of a port passes, called as the processors call them. */
class ServerInterceptorsTest {
  /**
   * This declaration is put on the root of every envelope, so the wsa: headers built by addressing
   * resolve; it is present even when the header is empty.
   */
  private static final String WSA = "xmlns:wsa='http://www.w3.org/2005/08/addressing'";

  /** The pipeline of a port whose WSDL has one schema, as a processor makes it (without configured interceptors). */
  private static SuperServerInterceptorPipeline pipeline(String oraclePortComponent) throws Exception {
    // The name "p" matches the port-component name in the addressing test's configuration.
    PortComponent port = new PortComponent();
    port.setName("p");
    // With a null argument the endpoint gets a null element and so no port-component settings;
    // otherwise the root element of the parsed string is passed.
    WebServiceEndpoint endpoint = new WebServiceEndpoint(port, oraclePortComponent == null ? null
      : DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(oraclePortComponent.getBytes())).getDocumentElement());
    WebService service = new WebService();
    // WebService takes its WSDL as a File. deleteOnExit removes the file when the JVM ends, not
    // when the test ends.
    File wsdl = File.createTempFile("port", ".wsdl");
    wsdl.deleteOnExit();
    // The schema's target namespace urn:t and its element hello are what the metadata test later
    // finds as the Identifier and the name attribute.
    Files.writeString(wsdl.toPath(), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:t'><types>"
      + "<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'><element name='hello' type='string'/></schema>"
      + "</types></definitions>");
    service.setWSDLFile(wsdl);
    endpoint.setWebService(service);
    return new SuperServerInterceptorPipeline(endpoint, null, null, endpoint.getWsBindingModel());
  }

  private static SOAPMessage message(String header, String body) throws Exception {
    // The header and body strings are inserted verbatim, so empty strings give empty Header and
    // Body elements.
    String xml = "<S:Envelope xmlns:S='http://schemas.xmlsoap.org/soap/envelope/' " + WSA + "><S:Header>" + header
      + "</S:Header><S:Body>" + body + "</S:Body></S:Envelope>";
    MimeHeaders headers = new MimeHeaders();
    // text/xml is the SOAP 1.1 content type, matching the SOAP 1.1 envelope namespace used above.
    headers.addHeader("Content-Type", "text/xml; charset=utf-8");
    // getBytes uses the platform charset while the header says utf-8. They agree here because
    // every envelope the tests build is ASCII.
    return new MessageFactoryImpl().createMessage(headers, new ByteArrayInputStream(xml.getBytes()));
  }

  private static String text(SOAPMessage message) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    message.writeTo(out);
    // Decoding as UTF-8 matches the charset that writeTo is told to use by the message's headers.
    return out.toString("UTF-8");
  }

  /** Runs the request through the pipeline; returns whether it goes on to the service, and the message after. */
  private static Object[] request(SuperServerInterceptorPipeline pipeline, String header, String body) throws Exception {
    SOAPMessageContext context = new SOAPMessageContext();
    context.setMessage(message(header, body));
    // The message is read from the context only after handleRequest, so a reply that replaced the
    // request is what gets serialized.
    boolean goesOn = pipeline.handleRequest(context);
    // Index 0 holds a Boolean and index 1 a String; callers cast each one.
    return new Object[] { goesOn, text(context.getMessage()) };
  }

  /** The interceptor of the registry's descriptor of that name, set up for a port with the configuration element. */
  private static Interceptor interceptor(String name, String portConfig, Map<String, Object> handlerConfig,
                                         PortId portId) throws Exception {
    // The name must be one the shared registry knows, such as "reliability" or "logging".
    InterceptorGlobalDescriptor descriptor = ServerInterceptorRegistry.getRegistry().getInterceptorDescriptorByName(name);
    InterceptorConfigImpl config = new InterceptorConfigImpl(null);
    config.setPortConfig(name, portId, DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(portConfig.getBytes())).getDocumentElement(), false);
    InterceptorPortDescriptor port = descriptor.createPortDescriptor();
    // The descriptor's own serializer turns the stored element into the objects the port
    // descriptor is configured with.
    port.configure(descriptor.getPortSerializer().convertDomToObjects(config.getPortConfig(name, portId), false));
    // Both the config object and the port id go into the caller's map, so callers can add keys of
    // their own first, as the reliability test adds its processor.
    handlerConfig.put("oracle.j2ee.ws.common.mgmt.interceptor.config", config);
    handlerConfig.put("oracle.integration.platform.legacyInterceptorConfigPortIdentifier", portId);
    HandlerInfo info = new HandlerInfo();
    info.setHandlerConfig(handlerConfig);
    // The interceptor is created from the configured port descriptor and then given the handler
    // config through init. The reliability test later calls destroy on it in a finally block.
    Interceptor interceptor = port.createInterceptor();
    interceptor.init(info);
    return interceptor;
  }

  private static String addressing(String to, String action) {
    // The MessageID is fixed, and the metadata test looks for urn:m1 echoed back in the reply.
    return "<wsa:To>" + to + "</wsa:To><wsa:Action>" + action + "</wsa:Action><wsa:MessageID>urn:m1</wsa:MessageID>";
  }

  @Test
  void metadataExchangeAnswersTransferGetAndGetMetadataWithTheSchema() throws Exception {
    // A null argument gives the port no port-component element, so no policy applies.
    SuperServerInterceptorPipeline pipeline = pipeline(null);
    // A To ending in /mex with the transfer Get action and an empty body.
    Object[] get = request(pipeline, addressing("http://localhost/ws/port/mex", "http://schemas.xmlsoap.org/ws/2004/09/transfer/Get"), "");
    // The request is answered within the pipeline and does not go on to the service.
    assertFalse((Boolean) get[0]);
    String answer = (String) get[1];
    // The reply must relate to urn:m1 and carry the WSDL's schema as an XML Schema section
    // identified by urn:t that contains the element hello.
    assertTrue(answer.contains("transfer/GetResponse") && answer.contains("<wsa:RelatesTo") && answer.contains("urn:m1")
      && answer.contains("Dialect=\"http://www.w3.org/2001/XMLSchema\" Identifier=\"urn:t\"") && answer.contains("name=\"hello\""), answer);

    // GetMetadata goes to the port address itself, without /mex, and carries a mex:GetMetadata
    // body.
    Object[] getMetadata = request(pipeline, addressing("http://localhost/ws/port", "http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request"),
      "<mex:GetMetadata xmlns:mex='http://schemas.xmlsoap.org/ws/2004/09/mex'/>");
    assertFalse((Boolean) getMetadata[0]);
    assertTrue(((String) getMetadata[1]).contains("GetMetadata/Response") && ((String) getMetadata[1]).contains("Metadata"), (String) getMetadata[1]);

    // With no addressing headers and an ordinary body element, the request passes through to the
    // service.
    Object[] plain = request(pipeline, "", "<t:hello xmlns:t='urn:t'>x</t:hello>");
    assertTrue((Boolean) plain[0]);
  }

  @Test
  void aPortWithAnAddressingPolicyFaultsRequestsWithoutAddressingHeaders() throws Exception {
    // An enabled addressing policy reference on port p makes addressing headers required.
    SuperServerInterceptorPipeline pipeline = pipeline("<port-component name='p'><policy-references>"
      + "<policy-reference category='addressing' uri='oracle/wsaddr_policy' enabled='true'/></policy-references></port-component>");
    Object[] refused = request(pipeline, "", "<t:hello xmlns:t='urn:t'>x</t:hello>");
    assertFalse((Boolean) refused[0]);
    // The fault text is read from the context, which now holds the refusal instead of the request.
    assertTrue(((String) refused[1]).contains("MessageAddressingHeaderRequired"), (String) refused[1]);
    // To, Action and MessageID are present, so the request goes on; the message text is shown if
    // it does not.
    Object[] accepted = request(pipeline, addressing("http://localhost/ws/port", "urn:hello"), "<t:hello xmlns:t='urn:t'>x</t:hello>");
    assertTrue((Boolean) accepted[0], (String) accepted[1]);
  }

  private static String rmRequest(long number) {
    String rm = "xmlns:wsrm='http://www.oasis-open.org/committees/wsrm/schema/1.1/SOAP1.1'";
    // Group urn:g1, the given sequence number, a Response reply pattern, a request for
    // acknowledgement, and MessageOrder, which asks for in-order delivery.
    return "<wsrm:Request " + rm + "><wsrm:MessageId groupId='urn:g1'><wsrm:SequenceNum number='" + number + "'/></wsrm:MessageId>"
      + "<wsrm:ReplyPattern><wsrm:Value>Response</wsrm:Value></wsrm:ReplyPattern><wsrm:AckRequested/><wsrm:MessageOrder/></wsrm:Request>";
  }

  @Test
  void reliabilityAcknowledgesAndDeliversInOrder() throws Exception {
    final List<String> delivered = new ArrayList<String>();
    // A one-element array lets the anonymous processor change the counter.
    final int[] attempts = new int[1];
    PortComponent port = new PortComponent();
    port.setName("P");
    final WebServiceEndpoint endpoint = new WebServiceEndpoint(port);
    endpoint.setWebService(new WebService(new QName("urn:t", "S"), null, null));
    // Handed to the interceptor under the processor key. getEndpoint, getAppName and getModuleName
    // return the same values as the PortId, and doService records each body it accepts.
    JAXRPCProcessor processor = new JAXRPCProcessor() {
      public WebServiceEndpointInfo getEndpoint() {
        return endpoint;
      }

      public String getAppName() {
        return "app";
      }

      public String getModuleName() {
        return "web";
      }

      public void doService(ProcessorContext context) throws javax.xml.soap.SOAPException {
        // The test waits for deliveries by sleeping, so doService can run on another thread. The
        // lock on delivered guards both the counter and the list.
        synchronized (delivered) {
          // Only the very first call is refused and leaves nothing recorded; every later call is
          // accepted.
          if (attempts[0]++ == 0) {
            // the endpoint is disabled at the first attempt: the message stays to be delivered later
            context.setStatus(ProcessorContext.STATUS_DISABLED);
            return;
          }
          // The Body's text content is the payload text, m0 or m1.
          delivered.add(context.getMessageContext().getMessage().getSOAPBody().getTextContent());
        }
      }
    };
    Map<String, Object> handlerConfig = new HashMap<String, Object>();
    handlerConfig.put("oracle.j2ee.ws.mgmt.interceptor.processor", processor);
    // An in-memory repository named test-store, with order and acknowledgement intervals of 1.
    Interceptor reliability = interceptor("reliability", "<reliability><repository type='memory' name='test-store'/>"
      + "<order-interval value='1'/><ack-interval value='1'/></reliability>", handlerConfig,
      new PortId("app", "web", new QName("urn:t", "S"), "P", false));
    try {
      // Number 1 is sent before 0, so the interceptor receives the messages out of order.
      for (long number : new long[] { 1, 0 }) {
        SOAPMessageContext context = new SOAPMessageContext();
        context.setMessage(message(rmRequest(number), "<t:hello xmlns:t='urn:t'>m" + number + "</t:hello>"));
        // Each request stops in the interceptor, and its message is replaced by a SequenceReplies
        // acknowledgement for group urn:g1 whose from equals the number just sent.
        assertFalse(reliability.handleRequest(context));
        String ack = text(context.getMessage());
        assertTrue(ack.contains("SequenceReplies") && ack.contains("groupId=\"urn:g1\"")
          && ack.contains("from=\"" + number + "\""), ack);
      }
      // Polls up to 40 times at 100 ms, which is about 4 seconds, for both deliveries.
      for (int i = 0; i < 40 && delivered.size() < 2; i++) {
        Thread.sleep(100);
      }
      // m0 must precede m1 despite the arrival order. Both must arrive even though one delivery
      // attempt was refused.
      assertEquals(Arrays.asList(new String[] {"m0", "m1"}), delivered);
    } finally {
      // Runs even when an assertion fails, so the interceptor is torn down in every case.
      reliability.destroy();
    }
  }

  @Test
  void loggingLogsTheMessagesItIsConfiguredFor() throws Exception {
    final List<String> records = new ArrayList<String>();
    Logger logger = Logger.getLogger("test.wsmgmt.logging");
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        records.add(record.getMessage());
      }

      public void flush() {
      }

      public void close() {
      }
    };
    logger.addHandler(handler);
    try {
      // Requests are logged and responses are not.
      Interceptor logging = interceptor("logging", "<logging request='true' response='false' log='test.wsmgmt.logging'/>",
        new HashMap<String, Object>(), new PortId("app", "web", new QName("urn:t", "S"), "P", false));
      SOAPMessageContext context = new SOAPMessageContext();
      context.setMessage(message("", "<t:hello xmlns:t='urn:t'>logged</t:hello>"));
      assertTrue(logging.handleRequest(context));
      // Both directions let the message through. Exactly one record is expected, because response
      // logging is off.
      assertTrue(logging.handleResponse(context));
      assertEquals(1, records.size());
      assertTrue(records.get(0).contains("request") && records.get(0).contains("logged"), records.get(0));
    } finally {
      // Logger.getLogger returns a shared named logger, so the handler is removed to keep it from
      // collecting other records.
      logger.removeHandler(handler);
    }
  }
}
