package oracle.j2ee.ws.common.handlers;

import javax.xml.namespace.QName;

/**
 * What a handler chain of a handler-chains document applies to: all ports,
 * the services or ports whose name matches a pattern, or the ports of some
 * protocol bindings. The handlers of one chain share one instance.
 */
public class HandlerChainInfo {

  /** The kind of target a handler chain names. */
  public enum TARGET { ALL, SERVICE, PORT, PROTOCOL }

  /**
   * A chain with no target applies to every port.
   */
  private TARGET searchTarget = TARGET.ALL;
  private QName searchPattern;
  private String bindingIDList;

  public TARGET getSearchTarget() {
    return searchTarget;
  }

  public void setSearchTarget(TARGET searchTarget) {
    this.searchTarget = searchTarget;
  }

  /** The service or port name pattern; its local part may end with '*'. */
  public QName getSearchPattern() {
    return searchPattern;
  }

  public void setSearchPattern(QName searchPattern) {
    this.searchPattern = searchPattern;
  }

  /** The protocol-bindings list: binding URIs or aliases such as ##SOAP11_HTTP, space separated. */
  public String getBindingIDList() {
    return bindingIDList;
  }

  public void setBindingIDList(String bindingIDList) {
    this.bindingIDList = bindingIDList;
  }

  /** True if a port of this service, with this name and protocol binding, takes the chain. */
  public boolean appliesTo(QName serviceName, QName portName, String protocolBinding) {
    switch (searchTarget) {
      case SERVICE:
        // A null service name counts as a match.
        return serviceName == null || matches(searchPattern, serviceName);
      case PORT:
        return portName == null || matches(searchPattern, portName);
      case PROTOCOL:
        // A null binding counts as a match, as it does for names above.
        return protocolBinding == null || bindsProtocol(protocolBinding);
      default:
        return true;
    }
  }

  private boolean bindsProtocol(String protocolBinding) {
    // No protocol-bindings list means every binding.
    if (bindingIDList == null) {
      return true;
    }
    // Trimming first avoids an empty first token: " ##SOAP11_HTTP  ##XML_HTTP" gives exactly two
    // ids.
    for (String id : bindingIDList.trim().split("\\s+")) {
      // After alias resolution the comparison is exact, so a full binding URI in the list matches
      // as written.
      if (protocolBinding.equals(resolveAlias(id))) {
        return true;
      }
    }
    return false;
  }

  private static String resolveAlias(String id) {
    if ("##SOAP11_HTTP".equals(id)) {
      return javax.xml.ws.soap.SOAPBinding.SOAP11HTTP_BINDING;
    } else if ("##SOAP11_HTTP_MTOM".equals(id)) {
      return javax.xml.ws.soap.SOAPBinding.SOAP11HTTP_MTOM_BINDING;
    } else if ("##SOAP12_HTTP".equals(id)) {
      return javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_BINDING;
    } else if ("##SOAP12_HTTP_MTOM".equals(id)) {
      return javax.xml.ws.soap.SOAPBinding.SOAP12HTTP_MTOM_BINDING;
    } else if ("##XML_HTTP".equals(id)) {
      return javax.xml.ws.http.HTTPBinding.HTTP_BINDING;
    }
    // Unknown ids, full URIs included, are compared unchanged.
    return id;
  }

  private static boolean matches(QName pattern, QName name) {
    // A local part of "*" matches any name in any namespace.
    if (pattern == null || "*".equals(pattern.getLocalPart())) {
      return true;
    }
    // Otherwise the namespaces must be equal exactly; a QName without one has "" here.
    if (!pattern.getNamespaceURI().equals(name.getNamespaceURI())) {
      return false;
    }
    String local = pattern.getLocalPart();
    if (local.endsWith("*")) {
      // A trailing '*' makes a prefix match: "Echo*" matches "EchoService" and "Echo". A '*'
      // anywhere else is literal.
      return name.getLocalPart().startsWith(local.substring(0, local.length() - 1));
    }
    return local.equals(name.getLocalPart());
  }
}
