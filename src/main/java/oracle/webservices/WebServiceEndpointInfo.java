package oracle.webservices;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.saaj.util.mime.StreamingAttachmentsConfig;

import org.w3c.dom.Element;

/**
 * One deployed web service endpoint (a port): its names, WSDL, operations and
 * the settings the runtime applies to its messages.
 */
public interface WebServiceEndpointInfo {

  String getEndpointName();

  /** The key under which the endpoint is registered in its server. */
  String getEndpointIdentifier();

  QName getWebServiceQName();

  QName getServiceName();

  QName getPortName();

  String getVersionID();

  boolean isEnabled();

  boolean implementedByEjbComponent();

  /** The operations, as {@link WebServiceOperationInfo}s. */
  Collection getOperations();

  /**
   * Fails with MalformedURLException when the WSDL location cannot be turned into a URL.
   */
  URL getWSDL() throws MalformedURLException;

  InputStream getWsdlAsStream() throws IOException;

  /**
   * The WSDL already parsed into a WSDL4J Definition, unlike the URL and stream forms above.
   */
  Definition getWSDLDefinition();

  /** The endpoint's element in the deployment descriptor. */
  Element getDescriptorElement();

  boolean isSoapSupported();

  boolean isRestSupported();

  boolean isMtomSupported();

  boolean isMtomEncodeFault();

  /**
   * A boxed Integer, so callers must allow for null rather than unboxing it directly.
   */
  Integer getMtomThreshold();

  boolean isSchemaValidateInput();

  boolean getConvertCData();

  /**
   * Held as a long, so limits beyond Integer.MAX_VALUE fit.
   */
  long getMaxRequestSize();

  /** Envelope size limits, such as "kilobytes". */
  Map<String, String> getEnvelopeLimits();

  /** Fixed "request" and "response" envelopes configured for the endpoint. */
  Map<String, String> getSoapXml();

  StreamingAttachmentsConfig getStreamingAttachmentsConfig();

  /** The endpoint's address below the context root. */
  String getEndpointAddressSubContextUri();

  boolean isMexEnabled();

  boolean hasPolicyReference();
}
