package oracle.j2ee.ws.common.soap;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPHeaderElement;
import javax.xml.soap.SOAPMessage;

/**
 * Reading and amending SOAP messages: the first body element, the SOAP action,
 * fault details, mustUnderstand headers and stack traces in faults.
 */
public class SoapUtils {
  /** Namespace of the detail entry that carries a captured stack trace. */
  public static final String STACK_TRACE_NAMESPACE = "http://xmlns.oracle.com/webservices/fault";

  private SoapUtils() {
  }

  /** The name of the first element in the body, or null if the body is empty. */
  public static QName getSOAPBodyFirstChildQName(SOAPMessage message) throws SOAPException {
    // Text and whitespace nodes before the first element are skipped.
    SOAPElement first = firstChildElement(message.getSOAPBody());
    return first == null ? null : first.getElementQName();
  }

  /**
   * The SOAP action of a message: the SOAPAction MIME header (SOAP 1.1) or the
   * action parameter of the content type (SOAP 1.2), without quotes; null if none.
   */
  public static String getSoapAction(SOAPMessage message) {
    MimeHeaders headers = message.getMimeHeaders();
    String[] values = headers.getHeader("SOAPAction");
    // The SOAPAction header wins even when empty: "\"\"" gives "" and the content type is never
    // read.
    if (values != null && values.length > 0) {
      return unquote(values[0]);
    }
    values = headers.getHeader("Content-Type");
    if (values != null && values.length > 0) {
      // `application/soap+xml; charset=utf-8; action="urn:a"` gives urn:a. Only the first
      // Content-Type value is read, and "action=" matches in any case.
      for (String param : values[0].split(";")) {
        param = param.trim();
        if (param.toLowerCase().startsWith("action=")) {
          return unquote(param.substring("action=".length()));
        }
      }
    }
    return null;
  }

  /** The names of the elements in the detail of the body's fault; null if there is no fault detail. */
  public static QName[] getFaultDetailChildrenElements(SOAPMessage message) throws SOAPException {
    SOAPBody body = message.getSOAPBody();
    SOAPFault fault = body == null ? null : body.getFault();
    Detail detail = fault == null ? null : fault.getDetail();
    // Null means no detail at all; a detail with no elements gives an empty array.
    if (detail == null) {
      return null;
    }
    List<QName> names = new ArrayList<QName>();
    for (Iterator it = detail.getChildElements(); it.hasNext(); ) {
      Object child = it.next();
      if (child instanceof SOAPElement) {
        names.add(((SOAPElement)child).getElementQName());
      }
    }
    return names.toArray(new QName[names.size()]);
  }

  /**
   * The headers of a request that must be understood, are aimed at one of the
   * given roles and are not among the understood header names.
   */
  public static List<SOAPHeaderElement> checkMustUnderstandHeaders(List<QName> understoodHeaders,
                                                                    SOAPMessage request,
                                                                    SOAPEnvelopeConstants envConstants,
                                                                    List<String> roles)
    throws SOAPException {
    List<SOAPHeaderElement> notUnderstood = new ArrayList<SOAPHeaderElement>();
    SOAPHeader header = request.getSOAPHeader();
    // The result is never null: a message without a header gives an empty list.
    if (header == null) {
      return notUnderstood;
    }
    for (Iterator it = header.examineMustUnderstandHeaderElements(null); it.hasNext(); ) {
      SOAPHeaderElement element = (SOAPHeaderElement)it.next();
      String actor = element.getActor();
      // An absent actor targets the ultimate receiver. For SOAP 1.1 that role is "", so roles must
      // hold "" for such headers to be checked.
      if (actor == null || actor.length() == 0) {
        actor = envConstants.getActorUltimateReceiver();
      }
      // QName equality ignores prefixes, so names match by namespace and local part.
      if (roles.contains(actor) && !understoodHeaders.contains(element.getElementQName())) {
        notUnderstood.add(element);
      }
    }
    return notUnderstood;
  }

  /** Adds the stack trace of an exception to the detail of a fault. */
  public static void captureStackTrace(SOAPFault fault, Throwable t) throws SOAPException {
    if (fault == null || t == null) {
      return;
    }
    StringWriter trace = new StringWriter();
    t.printStackTrace(new PrintWriter(trace));
    // An existing detail is reused, so entries already in it stay.
    Detail detail = fault.getDetail();
    if (detail == null) {
      detail = fault.addDetail();
    }
    // The text is the full printStackTrace output, causes included.
    detail.addDetailEntry(new QName(STACK_TRACE_NAMESPACE, "stackTrace", "ows"))
      .addTextNode(trace.toString());
  }

  private static SOAPElement firstChildElement(SOAPElement parent) {
    if (parent == null) {
      return null;
    }
    for (Iterator it = parent.getChildElements(); it.hasNext(); ) {
      Object child = it.next();
      if (child instanceof SOAPElement) {
        return (SOAPElement)child;
      }
    }
    return null;
  }

  private static String unquote(String value) {
    value = value.trim();
    // Only one pair is stripped, and a lone "\"" is left as it is: " \"urn:a\" " gives urn:a.
    if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
      value = value.substring(1, value.length() - 1);
    }
    return value;
  }
}
