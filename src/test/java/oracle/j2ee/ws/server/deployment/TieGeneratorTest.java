/*
 * Runs the deploy-time tie generator on the descriptors of the jaxrpc-tie test resource and
 * compiles the one tie source it produces into a temporary directory. It then loads that tie
 * through a child class loader and drives it with call. call wraps a body in a SOAP envelope,
 * passes it to Tie.handle in a message context, and serializes whatever message the context holds
 * afterward. RenameHandler lets the test provoke the fault raised when a handler changes the
 * requested operation.
 */
package oracle.j2ee.ws.server.deployment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.GenericHandler;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.BaseWebService;
import oracle.j2ee.ws.common.jndi.FileContext;
import oracle.j2ee.ws.server.ImplInvocationHandler;
import oracle.j2ee.ws.server.Tie;
import oracle.j2ee.ws.template.StatefullTest;
import oracle.j2ee.ws.template.StatefullTestImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The deploy-time tie generator on a small JAX-RPC port (src/test/resources/jaxrpc-tie: a document/literal
 * wrapped and an RPC/literal operation of template.StatefullTest, one handler): the tie compiles and answers.
 */
class TieGeneratorTest {

  /** The port's handler: renames a "hello" request for the name "switch" to "count", which JSR-109 forbids. */
  public static class RenameHandler extends GenericHandler {
    public QName[] getHeaders() {
      return new QName[0];
    }

    public boolean handleRequest(MessageContext context) {
      try {
        // Takes the body's first child as the request element. The cast holds only because the
        // envelopes built in call have no whitespace between tags.
        SOAPElement request = (SOAPElement) ((SOAPMessageContext) context).getMessage().getSOAPBody().getFirstChild();
        // getTextContent concatenates all text inside the request. For "<h:name>switch</h:name>"
        // wrapped in hello, it yields "switch".
        if (request.getTextContent().equals("switch")) {
          // Renames the request element to count in the urn:hello namespace. Returning true below
          // lets processing continue with the renamed message.
          request.setElementQName(new QName("urn:hello", "count", "h"));
        }
      } catch (SOAPException e) {
        // handleRequest cannot throw SOAPException, so the exception is rethrown unchecked.
        throw new IllegalStateException(e);
      }
      return true;
    }
  }

  @Test
  void generatedTieCompilesAndAnswers(@TempDir File dir) throws Exception {
    File app = new File(getClass().getResource("/jaxrpc-tie").toURI());
    WebServicesDescriptor desc = new WebServicesDescriptor(new FileInputStream(new File(app, "WEB-INF/webservices.xml")),
        new FileInputStream(new File(app, "WEB-INF/oracle-webservices.xml")));
    List<ClassCompilationI> compilables = new ArrayList<ClassCompilationI>();
    // The generated source goes to dir, and each compilable is added to the list, which must end
    // up with exactly one entry.
    TieGenerator.generateCompilables(desc, desc, new FileContext(app), null, getClass().getClassLoader(),
                                     compilables, dir, false, true, null);

    assertEquals(1, compilables.size());
    String tieName = compilables.get(0).getName();
    assertEquals("oracle.j2ee.ws.template.StatefullTest_Tie", tieName);
    // Besides the source, the generator records the tie's class name on the Hello endpoint of the
    // descriptor.
    assertEquals(tieName, desc.getWebServiceEndpoint("Hello").getTieClassName());
    // Compiled against the test JVM's class path so the generated code sees the same server and
    // template classes.
    BaseWebService.compile(compilables.get(0).getSourceFile(), dir, System.getProperty("java.class.path"));
    // The test's class loader is the parent, so the loaded class shares the Tie type and the cast
    // succeeds.
    Tie tie = (Tie) new URLClassLoader(new URL[] { dir.toURI().toURL() }, getClass().getClassLoader())
        .loadClass(tieName).getDeclaredConstructor().newInstance();
    tie.setTarget(ImplInvocationHandler.createTarget(StatefullTest.class, StatefullTestImpl.class));

    assertTrue(call(tie, "<h:hello xmlns:h='urn:hello'><h:name>Scott</h:name></h:hello>")
        .contains("<ns0:helloResponse xmlns:ns0=\"urn:hello\"><ns0:result>hello world, Scott</ns0:result>"));
    // Unlike the hello answer, the count answer's result element carries no namespace prefix.
    assertTrue(call(tie, "<h:count xmlns:h='urn:hello'/>").contains("<ns0:countResponse xmlns:ns0=\"urn:hello\"><result>0</result>"));
    // The handler turns this hello into count, so the tie must answer with a Client fault about
    // the changed operation.
    String fault = call(tie, "<h:hello xmlns:h='urn:hello'><h:name>switch</h:name></h:hello>");
    assertTrue(fault.contains("Client") && fault.contains("A handler changed the operation"), fault);
  }

  private static String call(Tie tie, String body) throws Exception {
    String envelope = "<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/'><e:Body>" + body
        + "</e:Body></e:Envelope>";
    oracle.j2ee.ws.common.soap.message.SOAPMessageContext context = new oracle.j2ee.ws.common.soap.message.SOAPMessageContext();
    // Passing null MIME headers, the message is parsed from the UTF-8 bytes of the envelope alone.
    context.setMessage(MessageFactory.newInstance().createMessage(null,
        new ByteArrayInputStream(envelope.getBytes(StandardCharsets.UTF_8))));
    tie.handle(context);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Serializes the message left in the context after handle, whether the answer or a fault.
    context.getMessage().writeTo(out);
    return out.toString("UTF-8");
  }
}
