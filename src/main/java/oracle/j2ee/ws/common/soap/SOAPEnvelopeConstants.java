package oracle.j2ee.ws.common.soap;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;

/**
 * Envelope namespace, fault codes and roles of a SOAP version.
 */
public class SOAPEnvelopeConstants {
  /**
   * The prefix of every fault code QName of both versions.
   */
  private static final String PREFIX = "env";

  /**
   * SOAP 1.1 has no URI for the ultimate receiver. A header without an actor is aimed at it, so ""
   * stands for that role.
   */
  private static final SOAPEnvelopeConstants SOAP11 =
    new SOAPEnvelopeConstants(SOAPVersion.SOAP_11, SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE,
                              "Client", "Server", SOAPConstants.URI_SOAP_ACTOR_NEXT, "");
  private static final SOAPEnvelopeConstants SOAP12 =
    new SOAPEnvelopeConstants(SOAPVersion.SOAP_12, SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE,
                              "Sender", "Receiver", SOAPConstants.URI_SOAP_1_2_ROLE_NEXT,
                              SOAPConstants.URI_SOAP_1_2_ROLE_ULTIMATE_RECEIVER);

  private final SOAPVersion version;
  private final String envelope;
  private final String actorNext;
  private final String actorUltimateReceiver;
  private final QName client;
  private final QName server;
  private final QName mustUnderstand;
  private final QName versionMismatch;

  private SOAPEnvelopeConstants(SOAPVersion version, String envelope, String client, String server,
                                String actorNext, String actorUltimateReceiver) {
    this.version = version;
    this.envelope = envelope;
    this.actorNext = actorNext;
    this.actorUltimateReceiver = actorUltimateReceiver;
    // The fault codes are in the version's own envelope namespace, so SOAP 1.2 gives Sender in the
    // 1.2 envelope namespace.
    this.client = new QName(envelope, client, PREFIX);
    this.server = new QName(envelope, server, PREFIX);
    this.mustUnderstand = new QName(envelope, "MustUnderstand", PREFIX);
    this.versionMismatch = new QName(envelope, "VersionMismatch", PREFIX);
  }

  /** The constants of a version; SOAP 1.1 when the version is null. */
  public static SOAPEnvelopeConstants getSOAPEnvelopeConstants(SOAPVersion version) {
    // Only two instances exist, so equals is identity. Every value but SOAP_12, null included,
    // gives SOAP 1.1.
    return SOAPVersion.SOAP_12.equals(version) ? SOAP12 : SOAP11;
  }

  /** The constants of an endpoint's enveloping style; null when the style is no SOAP version. */
  public static SOAPEnvelopeConstants getSOAPEnvelopeConstants(
      oracle.j2ee.ws.common.metadata.MessageEnvelopingStyle style) {
    // A null style throws NullPointerException at this switch.
    switch (style) {
      case SOAP11:
        return SOAP11;
      case SOAP12:
        return SOAP12;
      default:
        return null;
    }
  }

  public SOAPVersion getSOAPVersion() {
    return version;
  }

  /** The envelope namespace. */
  public String getEnvelope() {
    return envelope;
  }

  /** The fault code for an error of the sender: Client (1.1) or Sender (1.2). */
  public QName getQNameFaultCodeClient() {
    return client;
  }

  /** The fault code for an error of the receiver: Server (1.1) or Receiver (1.2). */
  public QName getQNameFaultCodeServer() {
    return server;
  }

  public QName getQNameFaultCodeMustUnderstand() {
    return mustUnderstand;
  }

  public QName getQNameFaultCodeVersionMismatch() {
    return versionMismatch;
  }

  /** The "next" actor/role URI. */
  public String getActorNext() {
    return actorNext;
  }

  /** The ultimate receiver role URI; SOAP 1.1 names it by no actor, "". */
  public String getActorUltimateReceiver() {
    return actorUltimateReceiver;
  }
}
