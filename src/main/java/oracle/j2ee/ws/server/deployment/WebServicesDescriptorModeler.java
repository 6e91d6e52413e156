/*
 * Builds or merges a web services deployment descriptor pair, made of the standard webservices.xml
 * model and a proprietary model, against endpoint metadata gathered from a deployed service. Each
 * buildDescriptor entry point finds the matching WebService, first by WSDL location and then by
 * link name, or creates one. It then either populates a new port component and endpoint from the
 * metadata, or merges the metadata into an existing port component. Merging runs both ways: a
 * value already in the descriptor overrides the metadata, and a missing descriptor value is filled
 * from the metadata, so later steps see one consistent view. The isEJBWS flag, fixed at
 * construction, marks the built descriptor as an EJB service, or else places it under WEB-INF.
 */
package oracle.j2ee.ws.server.deployment;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.naming.Context;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.mapping.MethodOperationMapping;
import oracle.j2ee.ws.common.mapping.ServiceEndpointDeploymentMetadata;
import oracle.j2ee.ws.common.mapping.SoapBodyStyle;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.soap.SOAPVersion;
import oracle.j2ee.ws.common.soap.SOAPVersionException;
import oracle.j2ee.ws.common.tools.api.EjbPort;
import oracle.j2ee.ws.common.tools.api.Port;
import oracle.j2ee.ws.common.tools.api.SoapPort;
import oracle.j2ee.ws.common.tools.api.WSIFDbPort;
import oracle.j2ee.ws.common.tools.api.WSIFEjbPort;
import oracle.j2ee.ws.common.tools.api.WSIFJavaPort;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;

public class WebServicesDescriptorModeler {

    /**
     * Set once by the constructor. It is passed to the proprietary descriptor parser and copied
     * into descriptors built by the Element-based buildDescriptor, where it also decides the
     * deployment subname.
     */
    private boolean isEJBWS;

    /**
     * Compared exactly with the double returned by SOAPVersion in getDefaultPortName; any version
     * number not equal to 1.1 yields a SOAP 1.2 port name.
     */
    private static final double SOAPV_11 = 1.1;

    public WebServicesDescriptorModeler(boolean isEJBWebService) {
        isEJBWS = isEJBWebService;
    }

    /**
     * Defaults to a non-EJB service, so built descriptors get the WEB-INF deployment subname.
     */
    public WebServicesDescriptorModeler() {
        this(false);
    }

    /**
     * A null descriptor is handed to the Element-based overload with no standard or proprietary
     * element, so a complete new pair is built. Otherwise a matching WebService is merged in
     * place, or a new one holding a single port component is added to the existing descriptor.
     */
    public WebServicesDescriptor buildDescriptor(WebServicesDescriptor descriptor, ServiceEndpointDeploymentMetadata endpointMapping, DescriptorElement.J2EEMODE j2eeMode, String wsdlFileLocation, String mappingFileLocation, String contextRoot, Context context) {
        if (descriptor == null) {
            return buildDescriptor(null, null, endpointMapping, j2eeMode, wsdlFileLocation, mappingFileLocation, contextRoot, context);
        }
        // wsName is used only when no matching WebService exists; endpointMapping must not be null
        // at this point.
        QName wsName = endpointMapping.getWsdlServiceName();
        // Uses the same rule as the Element path: a WSDL-location match first, then a link-name
        // match.
        WebService ws = findWebService(endpointMapping, j2eeMode, (List) descriptor.getWebServices());
        if (ws == null) {
            ws = new WebService(wsName, wsdlFileLocation, mappingFileLocation);
            ws.setJ2EEMODE(j2eeMode);
            populatePortComponent(ws, endpointMapping, j2eeMode);
            descriptor.addWebService(ws);
        } else {
            updateStandardDeploymentDescriptor(ws, endpointMapping, wsdlFileLocation, mappingFileLocation, j2eeMode, context);
        }
        // The context root is overwritten unconditionally here, unlike the Element path, where an
        // existing proprietary value wins.
        descriptor.setContextRoot(contextRoot);
        // Must follow the changes to the standard part, so the proprietary model is read again
        // against the updated services.
        descriptor.reparseProprietaryDescriptor();
        return descriptor;
    }

    /**
     * With no standard element, a new WebServicesXML holding one service and one port component is
     * built from the metadata; otherwise the element's owner document is wrapped and merged. The
     * proprietary side is then either derived new or parsed from proprietaryDD, and a parsed one
     * pushes its endpoint settings back into the metadata. Any failure while parsing or merging is
     * printed and rethrown as IllegalStateException.
     */
    public WebServicesDescriptor buildDescriptor(Element standardDD, Element proprietaryDD, ServiceEndpointDeploymentMetadata endpointMapping, DescriptorElement.J2EEMODE j2eeMode, String wsdlFileLocation, String mappingFileLocation, String contextRoot, Context context) {
        WebServicesXML wxml = null;
        WebService ws = null;
        OracleWebServicesXML oxml = null;
        if (standardDD == null) {
            wxml = new WebServicesXML(j2eeMode);
            // addWebService returns null when the metadata carries no WSDL service name or when
            // adding the service throws.
            ws = addWebService(wxml, endpointMapping, wsdlFileLocation, mappingFileLocation);
            ws.setJ2EEMODE(j2eeMode);
            populatePortComponent(ws, endpointMapping, j2eeMode);
        } else {
            try {
                // The whole owner document is wrapped, not just the element, so standardDD must
                // belong to a parser XMLDocument; any other Document implementation fails the
                // cast, which surfaces as IllegalStateException.
                wxml = new WebServicesXML((XMLDocument) standardDD.getOwnerDocument());
                ws = updateStandardDeploymentDescriptor(wxml, endpointMapping, wsdlFileLocation, mappingFileLocation, j2eeMode, context);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }
        if (proprietaryDD == null) {
            // A proprietary model derived from the standard one takes the caller's context root
            // directly.
            oxml = new OracleWebServicesXML(wxml, j2eeMode);
            oxml.setContextRoot(contextRoot);
        } else {
            try {
                oxml = new OracleWebServicesXML(wxml, proprietaryDD, j2eeMode, isEJBWS);
                String databindingMode = oxml.getDatabindingMode();
                // A proprietary descriptor that names no databinding mode falls back to "jaxws"
                // for the endpoint update below.
                if (databindingMode == null) {
                    databindingMode = "jaxws";
                }
                // An existing context root in the proprietary descriptor takes precedence; the
                // caller's value only fills a missing one.
                String cr = oxml.getContextRoot();
                if (cr == null) {
                    oxml.setContextRoot(contextRoot);
                }
                // Runs after the proprietary descriptor is parsed, because the endpoint values it
                // copies (binding, UDDI mapping, identifier, async service) come from that parse.
                updateWebService(ws, endpointMapping, databindingMode);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException(e);
            }
        }
        WebServicesDescriptor wsd = null;
        try {
            wsd = new WebServicesDescriptor(oxml, wxml);
            wsd.setEJBWebService(isEJBWS);
            // Web-module services get the WEB-INF deployment subname; EJB services keep the
            // descriptor's own default.
            if (!isEJBWS) {
                wsd.setDeploymentSubname("WEB-INF");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        return wsd;
    }

    /**
     * @param ws               WS info from WebServices.xml
     * @param endpointMapping  updated port info retrieved from annotations
     * @param databindingMode  databinding mode used when the endpoint sets none
     *                         in oracle-webservices.xml
     */
    private void updateWebService(WebService ws, ServiceEndpointDeploymentMetadata endpointMapping, String databindingMode) {
        // The endpoint is looked up by using the port type's local name as a port component name,
        // so it is found only when the two names agree. For example, port type {urn:x}Echo finds
        // the endpoint whose port component is named Echo; with no match nothing changes.
        String name = endpointMapping.getWsdlPortType().getLocalPart();
        WebServiceEndpoint wse = ws.getEndpointAssumingPCNIsPortTypeName(name);
        if (wse != null) {
            // Fills the databinding mode only when the endpoint has none; an explicit value in the
            // descriptor is kept.
            if (wse.getDatabindingMode() == null) {
                wse.setDatabindingMode(databindingMode);
            }
            if (wse.getBindingName() != null) {
                endpointMapping.setWsdlBinding(wse.getBindingName());
            }
            if (wse.getUddiPublicationMapping() != null) {
                endpointMapping.setUddiPublicationMapping(wse.getUddiPublicationMapping());
            }
            // Marks the endpoint's policy references as complete; populatePortComponent tests the
            // same flag to decide whether the metadata's policy references are still merged.
            wse.getPolicyRefs().setMetadataComplete(true);
            if (wse.getEndpointIdentifier() != null) {
                endpointMapping.setEndpointIdentifier(wse.getEndpointIdentifier());
            }
            if (wse.getAsyncService() != null) {
                endpointMapping.setAsyncService(wse.getAsyncService());
            }
        }
    }

    /**
     * Update standard deployment descriptor webservices.xml
     *
     * @param wxml             WebServicesXML
     * @param endpointMapping  mapping for service endpoint metadata
     * @param wsdlFile         WSDL file; used when the web service has none
     * @param mappingFile      Mapping file; used when the web service has none
     * @param j2eeMode         Java EE Version
     * @param context          ear root context
     * @return WebService      found or created WebService
     */
    private WebService updateStandardDeploymentDescriptor(WebServicesXML wxml, ServiceEndpointDeploymentMetadata endpointMapping,
                                                          String wsdlFile, String mappingFile, DescriptorElement.J2EEMODE j2eeMode,
                                                          Context context) {
        // Find-or-add, then merge. A service that was just added goes through the same merge, so
        // its missing files and port component are filled from the metadata.
        WebService ws = findWebService(wxml, endpointMapping, j2eeMode);
        if (ws == null) {
            ws = addWebService(wxml, endpointMapping, wsdlFile, mappingFile);
        }
        updateStandardDeploymentDescriptor(ws, endpointMapping, wsdlFile, mappingFile, j2eeMode, context);
        return ws;
    }

    /**
     * Find WebService with the given endpointMapping and J2EE mode
     *
     * @param wxml            WebServicesXML
     * @param endpointMapping mapping for service endpoint metadata
     * @param mode            Java EE version
     * @return WebService
     */
    private WebService findWebService(WebServicesXML wxml, ServiceEndpointDeploymentMetadata endpointMapping, DescriptorElement.J2EEMODE mode) {
        List<WebService> webservices = wxml.getWebServices();
        return findWebService(endpointMapping, mode, webservices);
    }

    /**
     * Find WebService from the webservices list with the given endpointMapping and J2EE mode.
     * Matches first on the WSDL location, then on the link name
     * (EJB name, servlet link name or service impl bean).
     *
     * @param endpointMapping endpointMapping mapping for service endpoint metadata
     * @param mode            Java EE version
     * @param webservices     list instances WebService
     * @return WebService
     */
    private static WebService findWebService(ServiceEndpointDeploymentMetadata endpointMapping, DescriptorElement.J2EEMODE mode, List<WebService> webservices) {
        // EJB ports match by EJB name and other ports by servlet link name; when that is null, the
        // implementation bean class name is used instead.
        Port p = endpointMapping.getPort();
        String link = endpointMapping.getServletLinkName();
        if (p instanceof EjbPort) {
            link = ((EjbPort) p).getEjbName();
        }
        //fall back to the impl bean name as link
        if (link == null) {
            link = endpointMapping.getServiceImplBean();
        }
        // A WSDL location match wins over any link match, even when a link match sits in an
        // earlier service.
        for (WebService ws : webservices) {
            String wsdlFileURI = ws.getWSDLFileURI();
            if (wsdlFileURI != null && wsdlFileURI.equals(endpointMapping.getWsdlLocation())) {
                return ws;
            }
        }
        for (WebService ws : webservices) {
            for (WebServiceEndpoint wse : ws.getEndpoints()) {
                if (wse.getLinkName() != null) {
                    // Descriptor link names may carry a # suffix, and only the part before it is
                    // compared. With a null link, equals is false for every endpoint, so only a
                    // WSDL match can succeed.
                    String l = getSimpleLinkName(wse.getLinkName());
                    if (l.equals(link)) {
                        return ws;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Splits link name at # and returns the ejb name.
     *
     * @param linkName Link name.
     * @return EJB name
     */
    private static String getSimpleLinkName(String linkName) {
        // For example, "HelloBean#x" gives "HelloBean", a name without # is returned unchanged,
        // and a leading # gives an empty string.
        int hashIndex = linkName.indexOf("#");
        if (hashIndex == -1) {
            return linkName;
        }
        return linkName.substring(0, hashIndex);
    }


    /**
     * Update standard deployment descriptor webservices.xml
     *
     * @param ws               WebService
     * @param endpointMapping  ServiceEndpointDeploymentMetadata mapping for service endpoint metadata
     * @param wsdlFile         WSDL file; used when the web service has none
     * @param mappingFile      Mapping file; used when the web service has none
     * @param j2eeMode         Java EE Version
     * @param context          ear root context
     */
    private void updateStandardDeploymentDescriptor(WebService ws, ServiceEndpointDeploymentMetadata endpointMapping,
                                                    String wsdlFile, String mappingFile, DescriptorElement.J2EEMODE j2eeMode,
                                                    Context context) {

        // Read before the file checks and used afterwards to choose between adding a new port
        // component and merging into an existing one.
        String portComponentName = endpointMapping.getPortComponentName();
        // A blank or missing WSDL URI in the descriptor takes the given file name. A present URI
        // is flagged as user supplied if it can be read from the ear context, or if the metadata
        // names a WSDL location.
        if (!validString(ws.getWSDLFileURI())) {
            ws.setWSDLFileURI(wsdlFile);
        } else {
            try {
                // A lookup failure, including a deployment adapter that cannot be instantiated, is
                // logged at INFO; the WSDL is then simply not flagged by this check.
                if (context != null && isInContext(context, ws.getWSDLFileURI())) {
                    ws.setUserSuppliedWsdl(true);
                }
            } catch (Exception e) {
                //Only logged as info
                JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50137", new Object[]{ws.getWSDLFileURI()}));
            }
            // Independent of the context lookup: a WSDL location in the metadata is enough on its
            // own.
            if (validString(endpointMapping.getWsdlLocation())) {
                ws.setUserSuppliedWsdl(true);
            }
        }

        // Same rule for the mapping file, except that any non-blank existing value marks it user
        // supplied, with no context check.
        if (!validString(ws.getMappingFileURI())) {
            ws.setMappingFileURI(mappingFile);
        } else {
            ws.setUserSuppliedMappingFile(true);
        }
        PortComponent pc = ws.getPortComponent(portComponentName);
        if (pc == null) {
            populatePortComponent(ws, endpointMapping, j2eeMode);
        } else {
            updatePortComponent(ws, pc, endpointMapping, j2eeMode);
        }
    }


    /**
     * Asks the platform's deployment adapter to read the descriptor path from the given naming
     * context; any non-null result counts as present.
     */
    public static boolean isInContext(Context context, String descriptor) throws InstantiationException {
        DeploymentAdapter adapter = PlatformAdapterManager.getInstance().getDeploymentAdapter();
        if (adapter.readFromContext(context, descriptor, true) != null) {
            return true;
        }
        return false;
    }


    /**
     * Update Port Element
     *
     * @param ws               WebService
     * @param pc               PortComponent
     * @param endpointMapping  ServiceEndpointDeploymentMetadata mapping for service endpoint metadata
     * @param j2eeMode         Java EE Version
     */
    private void updatePortComponent(WebService ws, PortComponent pc, ServiceEndpointDeploymentMetadata endpointMapping, DescriptorElement.J2EEMODE j2eeMode) {
        // Each setting follows one rule: a value in the port component overrides the metadata, and
        // a missing value is filled from the metadata. The WSDL service, WSDL port and binding are
        // filled into the descriptor only when the WSDL is not user supplied.
        QName wsdlPortType = endpointMapping.getWsdlPortType();
        if (wsdlPortType != null) {
            // The port component name replaces the port type's local part, and the namespace is
            // kept. For example, {urn:x}EchoPortType with component name Echo becomes {urn:x}Echo.
            if (validString(pc.getName())) {
                String tmpNS = wsdlPortType.getNamespaceURI();
                endpointMapping.setWsdlPortType(new QName(tmpNS, pc.getName()));
            } else {
                pc.setName(wsdlPortType.getLocalPart());
            }
        }
        if (validString(pc.getSei())) {
            endpointMapping.setServiceEndpointInterface(pc.getSei());
        } else {
            pc.setSei(endpointMapping.getServiceEndpointInterface());
        }
        if (pc.getWsdlService() != null) {
            endpointMapping.setWsdlServiceName(pc.getWsdlService());
        } else if (!ws.isUserSuppliedWsdl()) {
            pc.setWsdlService(endpointMapping.getWsdlServiceName());
        }

        // isEnableMTOM returns a Boolean, and null means the descriptor leaves MTOM unset.
        if (pc.isEnableMTOM() != null) {
            endpointMapping.setEnableMTOM(pc.isEnableMTOM().booleanValue());
        } else {
            pc.setEnableMTOM(endpointMapping.isEnableMTOM());
        }

        if (pc.getWSATConfig() != null) {
            endpointMapping.setWSATConfig(pc.getWSATConfig());
        } else {
            pc.setWSATConfig(endpointMapping.getWSATConfig());
        }

        // A descriptor binding overrides the metadata; if the descriptor has none, it is filled
        // only when the metadata binding is non-blank, and otherwise both sides stay as they are.
        if (validString(pc.getProtocolBinding())) {
            endpointMapping.setProtocolBindingURI(pc.getProtocolBinding());
        } else if (validString(endpointMapping.getProtocolBindingUri())) {
            pc.setProtocolBinding(endpointMapping.getProtocolBindingUri());
        }
        String ejbLink = null;
        if (validString(pc.getEJBLink())) {
            ejbLink = pc.getEJBLink();
        }
        // p is dereferenced below for the WSDL port name, so the metadata must carry a port here.
        Port p = endpointMapping.getPort();
        // For EJB ports, an EJB link in the descriptor renames the port's EJB name; otherwise a
        // link is created from the port's EJB name. The implementation class is overwritten from
        // the metadata in both cases.
        if (p instanceof EjbPort) {
            if (ejbLink == null) {
                pc.setLink(PortComponent.Link.createEJBLink(((EjbPort) p).getEjbName()));
            } else {
                ((EjbPort) p).setEjbName(ejbLink);
            }
            pc.setEJBImplClassName(endpointMapping.getServiceImplBean());
        }
        if (pc.getWsdlPort() != null) {
            p.setName(pc.getWsdlPort());
        } else if (!ws.isUserSuppliedWsdl()) {
            pc.setWsdlPort(p.getName());
        }
        // Descriptor handlers, when there are any, replace the port's handler chain in descriptor
        // order; otherwise the port's own handlers are copied into the descriptor.
        List<Handler> ddHandlers = pc.getHandlers();
        if (ddHandlers != null && !ddHandlers.isEmpty()) {
            List<oracle.j2ee.ws.common.tools.api.Handler> configuredHandlers = new ArrayList<oracle.j2ee.ws.common.tools.api.Handler>();
            for (Handler h : ddHandlers) {
                configuredHandlers.add(new oracle.j2ee.ws.common.tools.api.Handler(h));
                p.setHandlers(configuredHandlers.toArray(new oracle.j2ee.ws.common.tools.api.Handler[0]));
            }
        } else {
            oracle.j2ee.ws.common.tools.api.Handler[] handlers = p.getHandlers();
            if (handlers != null && handlers.length > 0) {
                for (oracle.j2ee.ws.common.tools.api.Handler handler : handlers) {
                    pc.addHandler(new Handler(handler));
                }
            }
        }

        // Looked up by the port component name, which may have been set from the port type above.
        WebServiceEndpoint wse = ws.getEndpointByPortComponentName(pc.getName());
        if (wse != null) {
            if (wse.getAsyncService() != null) {
                endpointMapping.setAsyncService(wse.getAsyncService());
            } else {
                wse.setAsyncService(endpointMapping.getAsyncService());
            }
            // The NoDefault getter is used for the test so that a computed default sub-context
            // does not count as set; when one is really set, the normal getter's value goes to the
            // metadata.
            if (validString(wse.getEndpointAddressSubContextUriNoDefault())) {
                endpointMapping.setEndpointAddressSubContextUri(wse.getEndpointAddressSubContextUri());
            } else {
                wse.setEndpointAddressSubContextURI(endpointMapping.getEndpointAddressSubContextUri());
            }

            if (wse.getBindingName() == null) {
                if (!ws.isUserSuppliedWsdl()) {
                    wse.setBinding(endpointMapping.getWsdlBinding());
                }
            } else {
                endpointMapping.setWsdlBinding(wse.getBindingName());
            }
            // In Java EE 5 mode the endpoint's MTOM flag follows the port component, which was
            // already synced above. In other modes MTOM is switched on for whichever side has it
            // off when the other has it on, and is never switched off.
            if (DescriptorElement.J2EEMODE.JAVAEE5.equals(j2eeMode)) {
                wse.setMtomSupported(pc.isEnableMTOM());
            } else if (wse.isMtomSupported()) { //not Java EE 5 mode: keep the MTOM setting of descriptor and mapping in sync
                endpointMapping.setEnableMTOM(true);
            } else if (endpointMapping.isEnableMTOM()) {
                wse.setMtomSupported(true);
            }
        }
    }

    /**
     * True only for a non-null string with at least one non-whitespace character, so "  " counts
     * as missing.
     */
    private boolean validString(String fileURI) {
        return (fileURI != null) && (fileURI.trim().length() > 0);
    }

    /**
     * Populate PortComponent from endpointMapping
     *
     * @param ws               WebService
     * @param endpointMapping  ServiceEndpointDeploymentMetadata mapping for service endpoint metadata
     * @param j2eeMode         Java EE Version
     */
    private void populatePortComponent(WebService ws, ServiceEndpointDeploymentMetadata endpointMapping, DescriptorElement.J2EEMODE j2eeMode) {
        // Without a port in the metadata, nothing is added. Otherwise a port component with its
        // handlers and a matching endpoint are created and added to ws. The MTOM, async, WS-AT,
        // sub-context, servlet-name and protocol-binding settings are written only in Java EE 5
        // mode.
        Port port = endpointMapping.getPort();
        if (port != null) {
            String portComponentName = endpointMapping.getPortComponentName();
            boolean isEJB = false;
            String linkName = null;
            QName portName = port.getName();
            if (portName == null) {
                // A port with no name gets a default built from its kind and SOAP settings, in the
                // port type's namespace; this needs a port type in the metadata.
                portName = getDefaultPortName(endpointMapping.getWsdlPortType().getNamespaceURI(), port);
            }
            if (port instanceof EjbPort) {
                isEJB = true;
                linkName = ((EjbPort) port).getEjbName();
            } else {
                linkName = endpointMapping.getServletLinkName();
            }
            PortComponent pc = ws.addPortComponent(portComponentName, portName, endpointMapping.getServiceEndpointInterface(), null, isEJB, linkName);
            addPortComponentHandlers(pc, port);
            if (isEJB) {
                pc.setEJBImplClassName(endpointMapping.getServiceImplBean());
            }
            pc.setWsdlService(endpointMapping.getWsdlServiceName());
            pc.setJ2EEMODE(j2eeMode);
            WebServiceEndpoint wse = new WebServiceEndpoint(pc);
            if (j2eeMode.equals(DescriptorElement.J2EEMODE.JAVAEE5)) {
                pc.setEnableMTOM(endpointMapping.isEnableMTOM());
                wse.setMtomSupported(pc.isEnableMTOM());
                wse.setMtomThreshold(endpointMapping.getMtomThreshold());
                wse.setAsyncService(endpointMapping.getAsyncService());
                wse.setWSATConfig(endpointMapping.getWSATConfig());

                if (isEJB) {
                    wse.setEndpointAddressSubContextURI(endpointMapping.getEndpointAddressSubContextUri());
                } else {
                    wse.setServletImplClassName(endpointMapping.getServiceImplBean());
                    wse.setServletLinkName(endpointMapping.getServletLinkName());
                }

                pc.setProtocolBinding(endpointMapping.getProtocolBindingUri());
            }
            // A new endpoint's policy references are merged from the metadata only when they are
            // not already marked complete, and are then marked complete so they are not merged a
            // second time.
            if (!wse.getPolicyRefs().isMetadataComplete()) {
                //These could have been set in proprietary dd or standard dd, dont blindly add them
                wse.mergePolicyReference(endpointMapping.getPolicyReferences());
                wse.getPolicyRefs().setMetadataComplete(true);
            }
            // For SOAP ports, a non-null URI overrides the sub-context URI set above for EJB
            // endpoints; a null URI keeps it.
            if ((Object) port instanceof SoapPort) {
                String uri = ((SoapPort) (Object) port).getUri();
                if (uri != null) {
                    wse.setEndpointAddressSubContextURI(uri);
                }
                wse.setRestSupported(((SoapPort) (Object) port).isRestSupport());
            }
            wse.setBinding(endpointMapping.getWsdlBinding());
            wse.setJ2EEMODE(j2eeMode);
            wse.setUddiPublicationMapping(endpointMapping.getUddiPublicationMapping());
            wse.setEndpointIdentifier(endpointMapping.getEndpointIdentifier());
            List<MethodOperationMapping> methodOperationMappings = endpointMapping.getMethodOperationMapping();
            // Operations are added before the endpoint is attached to the service.
            processPortType(endpointMapping, methodOperationMappings, wse);
            ws.addWebServiceEndpoint(wse);
        }
    }

    /**
     * Each method mapping becomes an operation named in the port type's namespace, with its input
     * and output messages in QName string form. Without a port type nothing is added; a mapping
     * that lacks a namespace or WSDL operation name is skipped with a warning that lists its
     * details.
     */
    private void processPortType(ServiceEndpointDeploymentMetadata endpointMapping, List<MethodOperationMapping> methodOperationMappings, WebServiceEndpoint wse) {
        if (endpointMapping.getWsdlPortType() == null) return;

        String portTypeNamespace = endpointMapping.getWsdlPortType().getNamespaceURI();
        if (methodOperationMappings != null) {
            for (MethodOperationMapping methodOperationMapping : methodOperationMappings) {
                methodOperationMapping.getInputElementName();
                methodOperationMapping.getWsdlOperation();
                QName inputMessage = methodOperationMapping.getInputMessage();
                String inputMessageString = null;
                if (inputMessage != null) {
                    inputMessageString = inputMessage.toString();
                }
                QName outputMessage = methodOperationMapping.getOutputMessage();
                String outputMessageString = null;
                if (outputMessage != null) {
                    outputMessageString = outputMessage.toString();
                }
                SoapBodyStyle inputSoapBodyStyle = methodOperationMapping.getInputSoapBodyStyle();
                // A null body style counts as literal, so only an explicit RPC style yields "rpc".
                String use = (inputSoapBodyStyle != null && inputSoapBodyStyle.isRpc()) ? "rpc" : "literal";
                if ((portTypeNamespace != null) && (methodOperationMapping.getWsdlOperation() != null)) {
                    wse.addOperation(new QName(portTypeNamespace, methodOperationMapping.getWsdlOperation()), inputMessageString, outputMessageString, methodOperationMapping.getInputElementName(), use);
                } else {
                    StringBuffer msg = new StringBuffer();
                    msg.append("PortTypeNamespace=" + portTypeNamespace);
                    msg.append(" wsdl Operation=" + methodOperationMapping.getWsdlOperation());
                    msg.append(" java method name=" + methodOperationMapping.getJavaMethodName());
                    msg.append(" wsdl port type" + endpointMapping.getWsdlPortType());
                    JAXWSMessages.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50138", new Object[]{msg.toString()}));
                }
            }
        }

    }

    /**
     * Add handlers to PortComponent
     *
     * @param pc   PortComponent
     * @param port common Port
     */
    private void addPortComponentHandlers(PortComponent pc, Port port) {
        // Each port handler is wrapped as a descriptor Handler, in order; a null or empty array
        // adds nothing.
        oracle.j2ee.ws.common.tools.api.Handler[] handlers = port.getHandlers();
        if (handlers == null || handlers.length == 0) {
            return;
        }
        for (oracle.j2ee.ws.common.tools.api.Handler handler : handlers) {
            Handler h = new Handler(handler);
            pc.addHandler(h);
        }
    }

    /**
     * Get default port name based on port type and namespace
     *
     * @param namespace default namespace
     * @param port      common Port
     * @return QName default port name
     */
    private QName getDefaultPortName(String namespace, Port port) {
        // WSIF ports get fixed names and other unrecognised ports get "UnknownPort". For example,
        // a SOAP 1.2 port with a JMS address gives "JmsSoap12", and a SOAP 1.1 port without one
        // gives "HttpSoap11".
        if ((Object) port instanceof WSIFEjbPort) {
            return new QName(namespace, "WsifEjb");
        } else if ((Object) port instanceof WSIFJavaPort) {
            return new QName(namespace, "WsifJava");
        } else if ((Object) port instanceof WSIFDbPort) {
            return new QName(namespace, "WsifDb");
        } else if ((Object) port instanceof SoapPort) {
            SoapPort sp = (SoapPort) (Object) port;
            String version = sp.getSoapVersion();
			SOAPVersion sv;
            try{
                // A version string that the lookup rejects is printed and treated as SOAP 1.1.
                sv = SOAPVersion.getSOAPVersionForVersionFailIfUnknown(version);
            }catch(SOAPVersionException e){
                e.printStackTrace();
                sv = SOAPVersion.SOAP_11;
            }
            double soapVersion = sv.getVersionNumberAsDouble();
            String name;
            if (soapVersion == SOAPV_11) {
                name = "Soap11";
            } else {
                name = "Soap12";
            }
            // Any non-null JMS address selects the Jms prefix; otherwise the prefix is Http.
            if (sp.getJmsAddress() != null) {
                name = "Jms" + name;
            } else {
                name = "Http" + name;
            }
            return new QName(namespace, name);
        } else {
			return new QName(namespace, "UnknownPort");
		}
    }

    /**
     * Add new WebService
     * @param wxml             WebServicesXML
     * @param endpointMapping  ServiceEndpointDeploymentMetadata mapping for service endpoint metadata
     * @param wsdlFile         WSDL file; set WebService wsdl file name
     * @param mappingFile      mapping file; set WebService mapping file name
     * @return WebService
     */

    private WebService addWebService(WebServicesXML wxml, ServiceEndpointDeploymentMetadata endpointMapping, String wsdlFile, String mappingFile) {
        // Returns null without a WSDL service name, or after printing the stack trace when adding
        // the service throws; otherwise the new service records the given WSDL and mapping file
        // names.
        try {
            if (endpointMapping.getWsdlServiceName() == null) {
                return null;
            }
            return wxml.addWebServiceDescription(endpointMapping.getWsdlServiceName(),wsdlFile,mappingFile);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
