package oracle.j2ee.ws.server.portcomp;

import java.io.Serializable;

/**
 * What a port-component-link resolves to: the WSDL port of the linked
 * endpoint and the address it is served at.
 */
public class PortCompLinkResolverStruct implements Serializable {
}
