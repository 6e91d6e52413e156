package oracle.j2ee.ws.server.mgmt.runtime;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.server.deployment.PortComponent;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import org.junit.jupiter.api.Test;

/** The interceptors that every SOAP request of a port passes, called as the processors call them. */
class ServerInterceptorsTest {
  private static final String WSA = "xmlns:wsa='http://www.w3.org/2005/08/addressing'";

  /** The pipeline of a port whose WSDL has one schema, as a processor makes it (without configured interceptors). */
  private static SuperServerInterceptorPipeline pipeline(String oraclePortComponent) throws Exception {
    PortComponent port = new PortComponent();
    port.setName("p");
    WebServiceEndpoint endpoint = new WebServiceEndpoint(port, oraclePortComponent == null ? null
      : DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new ByteArrayInputStream(oraclePortComponent.getBytes())).getDocumentElement());
    WebService service = new WebService();
    File wsdl = File.createTempFile("port", ".wsdl");
    wsdl.deleteOnExit();
    Files.writeString(wsdl.toPath(), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:t'><types>"
      + "<schema xmlns='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'><element name='hello' type='string'/></schema>"
      + "</types></definitions>");
    service.setWSDLFile(wsdl);
    endpoint.setWebService(service);
    return new SuperServerInterceptorPipeline(endpoint, null, null, endpoint.getWsBindingModel());
  }

  /** Runs the request through the pipeline; returns whether it goes on to the service, and the message after. */
  private static Object[] request(SuperServerInterceptorPipeline pipeline, String header, String body) throws Exception {
    String xml = "<S:Envelope xmlns:S='http://schemas.xmlsoap.org/soap/envelope/' " + WSA + "><S:Header>" + header
      + "</S:Header><S:Body>" + body + "</S:Body></S:Envelope>";
    SOAPMessageContext context = new SOAPMessageContext();
    MimeHeaders headers = new MimeHeaders();
    headers.addHeader("Content-Type", "text/xml; charset=utf-8");
    context.setMessage(new MessageFactoryImpl().createMessage(headers, new ByteArrayInputStream(xml.getBytes())));
    boolean goesOn = pipeline.handleRequest(context);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    context.getMessage().writeTo(out);
    return new Object[] { goesOn, out.toString("UTF-8") };
  }

  private static String addressing(String to, String action) {
    return "<wsa:To>" + to + "</wsa:To><wsa:Action>" + action + "</wsa:Action><wsa:MessageID>urn:m1</wsa:MessageID>";
  }

  @Test
  void metadataExchangeAnswersTransferGetAndGetMetadataWithTheSchema() throws Exception {
    SuperServerInterceptorPipeline pipeline = pipeline(null);
    Object[] get = request(pipeline, addressing("http://localhost/ws/port/mex", "http://schemas.xmlsoap.org/ws/2004/09/transfer/Get"), "");
    assertFalse((Boolean) get[0]);
    String answer = (String) get[1];
    assertTrue(answer.contains("transfer/GetResponse") && answer.contains("<wsa:RelatesTo") && answer.contains("urn:m1")
      && answer.contains("Dialect=\"http://www.w3.org/2001/XMLSchema\" Identifier=\"urn:t\"") && answer.contains("name=\"hello\""), answer);

    Object[] getMetadata = request(pipeline, addressing("http://localhost/ws/port", "http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request"),
      "<mex:GetMetadata xmlns:mex='http://schemas.xmlsoap.org/ws/2004/09/mex'/>");
    assertFalse((Boolean) getMetadata[0]);
    assertTrue(((String) getMetadata[1]).contains("GetMetadata/Response") && ((String) getMetadata[1]).contains("Metadata"), (String) getMetadata[1]);

    Object[] plain = request(pipeline, "", "<t:hello xmlns:t='urn:t'>x</t:hello>");
    assertTrue((Boolean) plain[0]);
  }

  @Test
  void aPortWithAnAddressingPolicyFaultsRequestsWithoutAddressingHeaders() throws Exception {
    SuperServerInterceptorPipeline pipeline = pipeline("<port-component name='p'><policy-references>"
      + "<policy-reference category='addressing' uri='oracle/wsaddr_policy' enabled='true'/></policy-references></port-component>");
    Object[] refused = request(pipeline, "", "<t:hello xmlns:t='urn:t'>x</t:hello>");
    assertFalse((Boolean) refused[0]);
    assertTrue(((String) refused[1]).contains("MessageAddressingHeaderRequired"), (String) refused[1]);
    Object[] accepted = request(pipeline, addressing("http://localhost/ws/port", "urn:hello"), "<t:hello xmlns:t='urn:t'>x</t:hello>");
    assertTrue((Boolean) accepted[0], (String) accepted[1]);
  }
}
