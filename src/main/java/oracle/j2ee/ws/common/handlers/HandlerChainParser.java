/*
 * Parses a handler-chains XML stream with a namespace-aware DOM builder, then walks each
 * handler-chain child. The first of service-name-pattern, port-name-pattern or protocol-bindings
 * found sets the chain's match rule in a HandlerChainInfo, and a chain whose info does not apply
 * to the given service, port and binding is skipped. Each handler of a kept chain becomes a
 * Handler carrying its name, class, init params, SOAP headers, roles and port names, and all
 * handlers of that chain share the chain's info.
 */
package oracle.j2ee.ws.common.handlers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.common.deployment.WebXML;
import oracle.j2ee.ws.common.tools.api.Handler;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads a JAX-WS handler-chains document (as in a @HandlerChain file or a
 * port-component of webservices.xml) into the handlers that apply to a
 * given service, port and protocol binding. A null service, port or binding
 * does not filter.
 */
public class HandlerChainParser {

  /** Parses a handler chain file. */
  public List<HandlerAdapter> parse(InputStream in, QName serviceName, QName portName, String protocolBinding)
      throws IOException, SAXException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // The DOM records namespace bindings only when namespace-aware, and qname depends on
    // lookupNamespaceURI to resolve prefixed patterns and header names.
    factory.setNamespaceAware(true);
    try {
      Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
      return parseHandlerChains(root, serviceName, portName, protocolBinding);
    } catch (ParserConfigurationException e) {
      // Wrapping keeps the method's declared exceptions to IOException and SAXException.
      throw new SAXException(e);
    } finally {
      // The stream is closed on success and on any failure, so the caller must not reuse it.
      in.close();
    }
  }

  /** The handlers of the handler-chain children of a handler-chains element that apply. */
  public static List<HandlerAdapter> parseHandlerChains(Element handlerChains, QName serviceName, QName portName,
                                                        String protocolBinding) {
    List<HandlerAdapter> handlers = new ArrayList<HandlerAdapter>();
    for (Element chain : WebXML.children(handlerChains, "handler-chain")) {
      HandlerChainInfo info = new HandlerChainInfo();
      Element target;
      // The checks run in this order, so a chain with both a service and a port pattern is matched
      // on the service pattern only; a chain with none of the three keeps the info as constructed.
      if ((target = child(chain, "service-name-pattern")) != null) {
        info.setSearchTarget(HandlerChainInfo.TARGET.SERVICE);
        info.setSearchPattern(qname(target, text(target)));
      } else if ((target = child(chain, "port-name-pattern")) != null) {
        info.setSearchTarget(HandlerChainInfo.TARGET.PORT);
        info.setSearchPattern(qname(target, text(target)));
      } else if ((target = child(chain, "protocol-bindings")) != null) {
        info.setSearchTarget(HandlerChainInfo.TARGET.PROTOCOL);
        // The binding list is passed as one trimmed string, and HandlerChainInfo is left to split
        // it.
        info.setBindingIDList(text(target));
      }
      if (!info.appliesTo(serviceName, portName, protocolBinding)) {
        continue;
      }
      for (Element handlerElement : WebXML.children(chain, "handler")) {
        // A missing handler-name or handler-class gives a null value, because text returns null
        // for a null element.
        Handler handler = new Handler(text(child(handlerElement, "handler-name")),
                                      text(child(handlerElement, "handler-class")));
        for (Element param : WebXML.children(handlerElement, "init-param")) {
          handler.addInitParam(text(child(param, "param-name")), text(child(param, "param-value")));
        }
        for (Element header : WebXML.children(handlerElement, "soap-header")) {
          // An unprefixed header name becomes a QName with no namespace.
          handler.addSoapHeader(qname(header, text(header)));
        }
        for (Element role : WebXML.children(handlerElement, "soap-role")) {
          handler.addSoapRole(text(role));
        }
        for (Element port : WebXML.children(handlerElement, "port-name")) {
          handler.getPorts().add(text(port));
        }
        // All handlers of one chain share this same info object.
        handler.setHandlerChainInfo(info);
        handlers.add(handler);
      }
    }
    return handlers;
  }

  private static Element child(Element parent, String localName) {
    List<Element> found = WebXML.children(parent, localName);
    // Only the first match is used, and later duplicates are ignored.
    return found.isEmpty() ? null : found.get(0);
  }

  private static String text(Element element) {
    return element == null ? null : element.getTextContent().trim();
  }

  /** A prefixed name resolved against the namespaces in scope of an element. */
  private static QName qname(Element context, String value) {
    // For example, "ns1:Svc" with ns1 bound to "urn:x" gives {urn:x}Svc; with ns1 unbound it gives
    // Svc in the empty namespace.
    int colon = value.indexOf(':');
    if (colon < 0) {
      return new QName(value);
    }
    String namespace = context.lookupNamespaceURI(value.substring(0, colon));
    return new QName(namespace == null ? XMLConstants.NULL_NS_URI : namespace, value.substring(colon + 1));
  }
}
