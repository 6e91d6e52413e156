/*
 * Turns a JSR 181 annotated web service class into deployment descriptor entries and, when needed,
 * a generated WSDL. The public parseAnnotatedClass resets per-call state, reads the @WebService
 * attributes, picks the contract class and builds a default endpoint model through a metadata
 * builder. If the annotation names a WSDL location, that WSDL is read and checked and it fills in
 * port type, binding, service and port; for Provider services it may expand into one model per
 * WSDL port. Each model is then folded into one WebServicesDescriptor, which is registered on the
 * web module runtime, and a WSDL with partner-link extensions is generated unless a user WSDL was
 * read. The descriptor elements from init and the per-parse fields are instance state, so init
 * must come before parsing, and calls on one instance share these fields.
 */
package oracle.j2ee.ws.server.jaxws;

import com.evermind.server.deployment.AnnotationManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import javax.jws.HandlerChain;
import javax.naming.Context;
import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.databinding.common.spi.DatabindingException;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointConfig;
import oracle.j2ee.ws.common.jaxws.WebServiceAttributes;
import oracle.j2ee.ws.common.jaxws.wsdl.AsyncServiceWsdlProcessor;
import oracle.j2ee.ws.common.jaxws.wsdl.ServiceEndpointContract;
import oracle.j2ee.ws.common.jaxws.wsdl.WSDLGenerator;
import oracle.j2ee.ws.common.jaxws.wsdl.WSDLGeneratorContext;
import oracle.j2ee.ws.common.mapping.ServiceEndpointDeploymentMetadata;
import oracle.j2ee.ws.common.mapping.ServiceEndpointInterfaceMapping;
import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.j2ee.ws.common.metadata.annotation.HandlerBuilder;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.tools.api.Handler;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.j2ee.ws.server.deployment.DescriptorElement;
import oracle.j2ee.ws.server.deployment.PortComponent;
import oracle.j2ee.ws.server.deployment.ServiceEndpointDeploymentMetadataBuilder;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptorModeler;
import oracle.j2ee.ws.server.deployment.WebServicesXML;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.server.wsdl.ContextSchemaLocator;
import oracle.j2ee.ws.server.wsdl.ContextWSDLLocator;
import oracle.j2ee.ws.wsdl.extensions.oracle.schema.SchemaExtension;
import oracle.j2ee.ws.wsdl.extensions.partnerlink.PartnerLinkType;
import oracle.j2ee.ws.wsdl.extensions.partnerlink.Role;
import oracle.j2ee.ws.wsdl.factory.WSDLFactoryImpl;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.portability.ContainerWebServicesDescriptor;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.webservices.portability.WarModuleRuntime;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Parses JSR181 style annotations on target endpoint classes and endpoint
 * interfaces. Once parsed, this class will emit proprietary Oracle deployment
 * descriptors and WSDLs if necessary.
 */
public class WebServiceAnnotationParser {
    /**
     * Root element of the proprietary descriptor, set only by init and handed to the descriptor
     * modeler when a new WebServicesDescriptor has to be built.
     */
    protected Element proprietaryDD; // Proprietary deployment descriptors
    /**
     * Root element of the standard webservices descriptor, set only by init; its owner document is
     * wrapped in WebServicesXML for the metadata builder, and the element is also passed to the
     * modeler next to the proprietary one.
     */
    protected Element standardDD; // Standard enterprise deployment descriptors

    protected WebServiceAttributes webServiceAttribs = null;

    /**
     * True when the class annotation marks a Provider-style implementation; only then can a user
     * WSDL whose named service is absent expand into one endpoint model per WSDL port.
     */
    protected boolean providerTypeWebService;
    protected String endpointInterface;
    protected boolean isAnnotationsOnClass;

    /**
     * Clears per-parse state so a reused parser does not carry the previous class's endpoint
     * interface or provider flag into the next call; the descriptor elements from init are kept on
     * purpose.
     */
    protected void reset() {
        endpointInterface = null;
        webServiceAttribs = null;
        providerTypeWebService = false;
        isAnnotationsOnClass = false;
    }

    /**
     * Must be called before parsing, because both elements are read while building the metadata
     * builder and the descriptor; either may be null, and a null standard descriptor means the
     * builder receives no WebServicesXML.
     */
    public void init(Element owsxml, Element wsdd) {
        this.proprietaryDD = owsxml;
        this.standardDD = wsdd;
    }

    /**
     * Decides whether a WSDL location is read directly or through a locator resolving it against
     * the deployment context: a location with a scheme such as "file:/tmp/a.wsdl" is absolute,
     * "WEB-INF/wsdl/A.wsdl" is not, and an unparseable string counts as relative rather than
     * failing.
     */
    protected static boolean isAbsoluteUrl(String urlLocation) {
        try {
            URI uri = new URI(urlLocation);
            return uri.isAbsolute();
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Builds a fresh reader for every call from a factory created by class name, with the schema
     * extension's serializers and types registered on the populated extension registry so schema
     * extension elements are handled by them. Verbose output is switched off. With a locator the
     * reader resolves the document through it and the url argument is ignored; with a null locator
     * the url is read directly.
     */
    protected static Definition readWSDL(String url, WSDLLocator locator)
        throws WSDLException {

        WSDLFactory wsdlFactory =
            WSDLFactory.newInstance(WSDLFactoryImpl.class.getName());
        ExtensionRegistry extensionRegistry =
            wsdlFactory.newPopulatedExtensionRegistry();
        SchemaExtension.registerSerializersAndTypes(extensionRegistry);
        WSDLReader wsdlReader = wsdlFactory.newWSDLReader();
        wsdlReader.setExtensionRegistry(extensionRegistry);
        wsdlReader.setFeature("javax.wsdl.verbose", false);
        return (locator == null) ? wsdlReader.readWSDL(url) : wsdlReader.readWSDL(locator);
    }

    /**
     * True only for a string with at least one non-whitespace character; null, "" and "   " all
     * give false.
     */
    public static boolean validString(String s) {
        return s != null && s.trim().length() != 0;
    }

    public WebServiceAnnotationParserResult parseAnnotatedClass(ClassInfo aClass,
                                       ClassLoader classLoader,
                                       Context jarContext,
                                       String servletName,
                                       WarModuleRuntime warConfig,
                                       AnnotationManager annotationMangager)
        throws ValidationException, WSDLException {
        // Must run first: parseAnnotatedClass only assigns fields inside its branches, so stale
        // values from an earlier class would otherwise survive into this one.
        reset();

        parseAnnotatedClass(aClass);
        ClassInfo contractClass = null;
        ClassInfo endpointInterfaceClass = null;
        // Nothing to do unless the class itself carries the annotation
        if (!isAnnotationsOnClass) {
            CommonMessages.infoImplMissingWebServiceAnnotation(aClass.getName());
            return null;
        }

        // A whitespace-only endpointInterface attribute is treated like an absent one, so the
        // class becomes its own contract.
        if (validString(endpointInterface)) {
            contractClass =
                    AnnotationHelper.createClassInfo(endpointInterface, annotationMangager,
                                                     classLoader);
            // A null from the helper means the named interface could not be resolved; this is a
            // hard failure rather than a fallback to the implementation class.
            if (contractClass == null) {
                throw new ValidationException("Could not load class " +
                                              endpointInterface);
            }
            endpointInterfaceClass = contractClass;
        } else {
            contractClass = aClass;
        }
        try {
            return generateDeploymentArtifacts(aClass, classLoader,
                                     contractClass, endpointInterfaceClass, jarContext,
                                           servletName, warConfig, annotationMangager);
        } catch (InstantiationException e) {
            throw new ValidationException(e);
        }
    }

    protected void parseAnnotatedClass(ClassInfo aClass) {

        webServiceAttribs = new WebServiceAttributes(aClass);
        if (webServiceAttribs.isAnnotationPresent() == false) {
            // Look for the annotation on an implemented interface
            Map<String, ClassInfo> interfaces = aClass.getInterfaces();
            Collection<ClassInfo> classInfos = interfaces.values();
            for (Iterator iterator = classInfos.iterator(); iterator.hasNext();) {
                ClassInfo intf = (ClassInfo) iterator.next();
                if (AnnotationHelper.getWebServiceAnnotation(intf) != null) {
                    this.endpointInterface = intf.getName();
                    webServiceAttribs = new WebServiceAttributes(intf);
                    return;
                }
            }

        } else {
            // For a class annotation the endpoint interface comes from the annotation attribute,
            // which may be empty, and the provider flag from whether the class is a Provider-style
            // implementation.
            this.isAnnotationsOnClass = true;
            this.endpointInterface = webServiceAttribs.getEndpointInterface();
            this.providerTypeWebService =
                    webServiceAttribs.isProviderTypeImplementation();
            return;
        }
    }

    /**
     * This method generates the necessary deployment metadata used for
     * deployment of EJBs or Servlets. It also validates any user-supplied
     * WSDLs against the generated metadata. If a WSDL is not user specified,
     * then it is generated.
     *
     * @param aClass Annotated class, or implement class
     * @param classLoader ClassLoader to load classes from the client jar
     * @param contractClass Enpoint interface, or the annotated class if there
     *            is no SEI
     * @param endpointInterfaceClass Endpoint interface of the
     *            implementationBean, or null if there is no SEI
     * @param jarContext jar destination location for JAXWS generated artifacts
     * @param servletName In a web context, the servlet name for the service
     *            implementation bean
     * @param warConfig Runtime of the web module, may be null
     * @param mgr Annotation manager used to build the metadata
     * @throws ValidationException If annotation validation fails
     * @throws WSDLException If a user supplied wsdl fails to parse.
     * @throws InstantiationException If building the deployment descriptor
     *             fails.
     */
    private WebServiceAnnotationParserResult generateDeploymentArtifacts(ClassInfo aClass,
                                        ClassLoader classLoader,
                                        ClassInfo contractClass,
                                        ClassInfo endpointInterfaceClass,
                                        Context jarContext,
                                        String servletName,
                                        WarModuleRuntime warConfig,
                                        AnnotationManager mgr)
        throws ValidationException, WSDLException, InstantiationException {

        // The builder carries the class names, class loader, servlet name and standard descriptor;
        // it is reused later to build per-port models, find existing web services and supply the
        // WSDL modeler, so one builder serves the whole call.
        ServiceEndpointDeploymentMetadataBuilder builder =
            getEndpointDeploymentMetadataBuilder(
                getClassName(aClass), getClassName(contractClass),
                getClassName(endpointInterfaceClass), classLoader, servletName);

        // Default model built from the annotations alone; its wsdlLocation decides whether a user
        // WSDL is read at all.
        ServiceEndpointDeploymentMetadata defaultDeploymentMetaData = builder.buildModel(mgr);

        String wsdlLocation = defaultDeploymentMetaData.getWsdlLocation();
        // Generation stays on unless a user WSDL is read successfully; when the read fails the
        // result is null, a WSDL is generated, and the descriptor still records the location the
        // user gave.
        boolean generateWSDL = true;
        List<ServiceEndpointDeploymentMetadata> deploymentMetadatas = null;
        if (wsdlLocation != null) {
            ProcessUserSuppliedWsdlResult result =
                processUserSuppliedWsdl(aClass.getName(),
                        jarContext, classLoader, defaultDeploymentMetaData,
                        wsdlLocation, builder, mgr);
            if (result != null) {
                // Every non-null result produced in this class carries a parsed definition, so a
                // successful read switches WSDL generation off.
                generateWSDL = (result.getDefinition() == null);
                deploymentMetadatas = result.getDeploymentMetadatas();
            }
        } else {
            // With no user WSDL the generated one gets a fixed path, for example service local
            // name "OrderService" gives "WEB-INF/wsdl/OrderService.wsdl", and that path is what
            // the descriptor records.
            wsdlLocation =
                    "WEB-INF/wsdl/" + defaultDeploymentMetaData.getWsdlServiceName().getLocalPart() + ".wsdl";
        }

        WebServicesDescriptorModeler wsm =
            new WebServicesDescriptorModeler(false);

        WebServicesDescriptor wsd = null;

        // firstParse is true only when a web module runtime exists but holds no descriptor adapter
        // yet; the adapter is then created after the first descriptor is built. With no runtime,
        // wsd starts null and no adapter is ever created.
        boolean firstParse = false;
        ContainerWebServicesDescriptor webServicesDescriptorAdapter = null;
        if (warConfig != null) {
            webServicesDescriptorAdapter =
                    warConfig.getWebServicesDescriptor();
            if (webServicesDescriptorAdapter == null) {
                firstParse = true;
            } else {
                wsd =
                        webServicesDescriptorAdapter.getInternal();
            }
        }
        // A single default model is used whenever no user-WSDL result supplied its own list.
        if (deploymentMetadatas == null) {
            deploymentMetadatas =
                    new Vector<ServiceEndpointDeploymentMetadata>();
            deploymentMetadatas.add(defaultDeploymentMetaData);
        }

        WebServiceAnnotationParserResult result = null;
        // Every model is folded into the same descriptor: the first call may create it, each later
        // call extends the descriptor returned by the previous one, and firstParse is cleared so
        // the adapter is created at most once. Only the last model's result is returned.
        for (ServiceEndpointDeploymentMetadata deploymentMetadata :
             deploymentMetadatas) {
            result =
                    generateDeploymentArtifacts(wsd, wsm, deploymentMetadata,
                                                wsdlLocation, jarContext,
                                                generateWSDL, servletName,
                                                aClass, firstParse, warConfig,
                                                webServicesDescriptorAdapter,
                                                builder, classLoader);
            if (result != null) {
                wsd = result.getWebServicesDescriptor();
                firstParse = false;
            }
        }
        return result;
    }

    /**
     * Builds or extends the descriptor for one endpoint model, registers it on the module's
     * adapter, then either generates a WSDL or marks the matched WebService as user-supplied, and
     * finally validates the descriptor. The returned result carries the descriptor so the caller
     * can chain the next model into it.
     */
    private WebServiceAnnotationParserResult generateDeploymentArtifacts(WebServicesDescriptor wsd,
                                        WebServicesDescriptorModeler wsm,
                                        ServiceEndpointDeploymentMetadata deploymentMetaData,
                                        String wsdlLocation, Context jarContext,
                                        boolean generateWSDL,
                                        String servletName,
                                        ClassInfo aClass,
                                        boolean firstParse,
                                        WarModuleRuntime warConfig,
                                        ContainerWebServicesDescriptor webServicesDescriptorAdapter,
                                        ServiceEndpointDeploymentMetadataBuilder builder,
                                        ClassLoader classLoader) throws InstantiationException,
                                                                        WSDLException,
                                                                        ValidationException {

        // A fresh descriptor is built from the two elements set by init; an existing one gets this
        // model added, reusing its own context root.
        if (wsd == null) {
            wsd =
                    wsm.buildDescriptor(this.standardDD, this.proprietaryDD,
                                        deploymentMetaData,
                                        DescriptorElement.J2EEMODE.JAVAEE5,
                                        wsdlLocation, null, null, jarContext);

        } else {
            // Before extending an existing descriptor, the model's port component name may be
            // replaced so it does not land on a component linked to another servlet.
            fixPortComponentName(deploymentMetaData, generateWSDL, wsd,
                                 servletName, aClass);
            wsm.buildDescriptor(wsd, deploymentMetaData,
                                DescriptorElement.J2EEMODE.JAVAEE5,
                                wsdlLocation, null, wsd.getContextRoot(),
                                jarContext);
        }
        // Marks the descriptor as running on the JAX-WS runtime, for new and extended descriptors
        // alike.
        wsd.setJaxwsRuntime(true);


        if (firstParse) {
            // Creating the adapter through the platform's deployment adapter and storing it on the
            // module runtime lets later classes of the same module find the descriptor and take
            // the extend branch.
            DeploymentAdapter deploymentAdapter =
                PlatformAdapterManager.getInstance().getDeploymentAdapter();
             webServicesDescriptorAdapter =
                 deploymentAdapter.createContainerWebServicesDescriptor(warConfig);
            if (warConfig != null) {
                webServicesDescriptorAdapter.setDeploymentContext(warConfig.getDeploymentContext());
                warConfig.setWebServicesDescriptor(webServicesDescriptorAdapter);
            }
        }
        // Set on every call so the adapter always refers to the descriptor object produced last.
        if (webServicesDescriptorAdapter != null) {
            webServicesDescriptorAdapter.setInternal(wsd);
        }

        // If no WebService matches the servlet link, we do not generate a WSDL.
        WebService ws = null;
        // A missing match by servlet link name is not fatal here: it only turns WSDL generation
        // off, and ws stays null so the user-supplied flag is not set either.
        try {
            ws = getWebService(wsd, deploymentMetaData);
        } catch (ValidationException ve) {
            generateWSDL = false;
        }

        // Generate the WSDL file now that the metadata has been persisted.
        if (generateWSDL) {
            try {
                generateWsdl(builder, ws, jarContext, classLoader,
                             deploymentMetaData);

            } catch (DatabindingException de) {
                throw new ValidationException(de);
            } catch (Throwable e) {
                JAXWSMessages.log(Level.INFO,
                                  BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                              "OWS-50148",
                                                              new Object[] {
                                                                  aClass.getName(),
                                                                  e.getMessage() }));
            }
        } else if (ws != null) {
            // Records on the matched WebService that its WSDL is the user's own rather than one
            // produced here.
            ws.setUserSuppliedWsdl(true);
        }
        if (wsd != null) {
            wsd.validate();
        }
        return new WebServiceAnnotationParserResult(wsd,
                                                              deploymentMetaData,
                                                              webServicesDescriptorAdapter);
    }

    /**
     * Acts only when a user WSDL is in use and the model already has a port type. It finds the
     * WebService by service QName and port type local part, then the port component under the
     * model's current name; if that component is linked to a different servlet, the model's
     * component name becomes the implementation class name. Example: component "OrderPort" linked
     * to servlet "A" while servlet "B" is being deployed is renamed to the class name, such as
     * "a.b.OrderImpl".
     */
    private void fixPortComponentName(ServiceEndpointDeploymentMetadata deploymentMetaData,
                                      boolean generateWSDL,
                                      WebServicesDescriptor wsd,
                                      String servletName, 
                                      ClassInfo aClass) {
        QNameUtils.codeThatMustBeRevisitedPortComponentName();
        QName wsdlPortType = deploymentMetaData.getWsdlPortType();
        if (wsdlPortType != null && !generateWSDL) {
            QName wsdlServiceName =
                deploymentMetaData.getWsdlServiceName();
            if (wsdlServiceName != null) {
                WebService webService =
                    wsd.findWebService(wsdlServiceName,
                                       wsdlPortType.getLocalPart());

                if (webService != null) {
                    PortComponent portComponent =
                        webService.getPortComponent(deploymentMetaData.getPortComponentName());
                    if (portComponent != null) {
                        PortComponent.Link link = portComponent.getLink();
                        if (link != null && link.isServletLink()) {
                            if (!link.getValue().equals(servletName)) {
                                deploymentMetaData.setPortComponentName(aClass.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null-safe class name, needed because the SEI class is absent when the class is its own
     * contract.
     */
    protected String getClassName(ClassInfo info) {
        if (info == null) {
            return null;
        }
        return info.getName();
    }

    /**
     * Process the user specified WSDL. If there are any issues with the
     * supplied WSDL, so much so that it couldn't be read, then null is
     * returned. It is understood that null can be returned if there was an
     * error since we have already warned the user of a problem.
     *
     * @param aClass Name of the annotated class
     * @param mapping The mapping between the annotated class and the
     *            wsdl (at this point an incomplete wsdl) instantiated by
     *            getEndpointDeploymentMetadataBuilder(...)
     * @param wsdlLocation Absolute or local location of the wsdl
     * @return Returns the parsed wsdl together with a list of constructed
     *         ServiceEndpointDeploymentMetaData objects relative to the
     *         services on the wsdl.
     * @throws WSDLException If there was a problem parsing the user supplied
     *             wsdl file.
     */
    protected ProcessUserSuppliedWsdlResult processUserSuppliedWsdl(String aClass,
                                        Context jarContext,
                                        ClassLoader classLoader,
                                        ServiceEndpointDeploymentMetadata mapping,
                                        String wsdlLocation,
                                        ServiceEndpointDeploymentMetadataBuilder builder,
                                        AnnotationManager mgr) throws WSDLException, ValidationException {
        CommonMessages.finerWithWsdlSpecified(wsdlLocation);
        ContextWSDLLocator cpwl = null;
        // The list starts with the default model; it is cleared and refilled only in the Provider
        // branch, so every other path returns exactly one model.
        List<ServiceEndpointDeploymentMetadata> deploymentMetadatas =
            new Vector<ServiceEndpointDeploymentMetadata>();
        deploymentMetadatas.add(mapping);
        // Relative locations get a locator that resolves them against the jar context and class
        // loader; absolute ones are read by URL with no locator.
        if (!isAbsoluteUrl(wsdlLocation)) {
            cpwl =
                    new ContextWSDLLocator(wsdlLocation, jarContext, classLoader);
        }
        Definition def;
        // Any read failure, not only WSDLException, is logged at INFO with the location and
        // message and answered with null, which makes the caller fall back to generating a WSDL.
        try {
            def = readWSDL(wsdlLocation, cpwl);
        } catch (Exception e) {
            JAXWSMessages.log(Level.INFO,
                              BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                          "OWS-50150",
                                                          new Object[] {
                                                              wsdlLocation,
                                                              e.getMessage() }));
            return null;
        }

        // Only mappings of the SEI kind are cross-checked against the parsed definition before any
        // names are taken from it.
        if (mapping.getEndpointMapping() instanceof ServiceEndpointInterfaceMapping) {
            WSDLMappingValidator wmv =
                new WSDLMappingValidator(def,
                                         (ServiceEndpointInterfaceMapping)mapping.getEndpointMapping());
               wmv.validate();
        }

        QName qname = mapping.getWsdlPortType();

        // With no port type in the model, the port type and binding are taken from the WSDL port
        // selected by the model's service and port names, falling back to the first service and
        // first port.
        if (qname == null) {
            // No portType known yet; take it from the WSDL
            Service service =
                def.getService(mapping.getWsdlServiceName());
            // For a Provider whose named service is missing from the WSDL, the default model is
            // replaced by one model per port of every WSDL service, and the later service and port
            // checks are skipped. Example: two services with two ports each give four models.
            if (providerTypeWebService && service == null) {
                deploymentMetadatas.clear();
                Map services =
                    def.getServices();
                if (services != null) {
                    Collection set = services.values();
                    if (set != null) {
                        Iterator iterator =
                            set.iterator();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                addService(deploymentMetadatas,
                                        (Service)iterator.next(),
                                        builder,
                                        mgr);
                            }
                        }
                    }
                }
                return new ProcessUserSuppliedWsdlResult(def,
                                                      deploymentMetadatas);
            }
            if (service == null && !def.getServices().isEmpty()) {
                // Fall back to the first service in the WSDL, as below.
                service = (Service)def.getServices().values().iterator().next();
            }
            Port port =
                service.getPort(mapping.getPort().getName().getLocalPart());
            if (port == null && !service.getPorts().isEmpty()) {
                // Fall back to the first port of the service, as below.
                port = (Port)service.getPorts().values().iterator().next();
            }
            // Port type and binding QNames are both read from the chosen port's binding and
            // written into the model.
            qname = port.getBinding().getPortType().getQName();
            mapping.setWsdlPortType(qname);
            mapping.setWsdlBinding(port.getBinding().getQName());
        }
        // A port type missing from the WSDL only produces a warning; processing continues.
        PortType pt = def.getPortType(qname);
        if (pt == null) {
            // The portType is not present in the WSDL
            CommonMessages.warningWsdlAnnotationMismatch(aClass, wsdlLocation,
                                                         "PortType: " +
                                                         qname);
        }

        // The service is looked up by the model's service name; if absent, the first entry of the
        // service map is used, the model's service name is rewritten to it, and a warning names
        // both the requested and the chosen service.
        qname = mapping.getWsdlServiceName();
        Service svc = def.getService(qname);
        if (svc == null) {
            // Fall back to the first service in the WSDL.
            Map services = def.getServices();
            if (services != null) {
                Set set = services.keySet();
                if (set != null) {
                    Iterator iterator = set.iterator();
                    if (iterator != null && iterator.hasNext()) {
                        svc = (Service)services.get(iterator.next());
                        mapping.setWsdlServiceName(svc.getQName());
                        JAXWSMessages.log(Level.WARNING,
                                          BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                                      "OWS-50128",
                                                                      new Object[] {
                                                                          qname,
                                                                          wsdlLocation,
                                                                          svc.getQName() }));
                    }
                }
            }

        }
        // Reached only when the WSDL declares no services at all.
        if (svc == null) {
            throw new ValidationException(BaseMessageBundle.getString(CommonMessageBundle.class,
                                                                      "OWS-00502",
                                                                      new Object[] {
                                                                          aClass,
                                                                          wsdlLocation,
                                                                          "Service: " +
                                                                          qname }));
        }

        // Ports are matched by local part only, because a javax.wsdl Service keys its ports by
        // local name.
        qname = mapping.getPort().getName();


        Port port = svc.getPort(qname.getLocalPart());
        if (port == null) {
            // Fall back to the first port of the service.
            Map ports = svc.getPorts();
            if (ports != null) {
                Collection collection = ports.values();
                if (collection != null) {
                    Iterator iterator = collection.iterator();
                    if (iterator != null && iterator.hasNext()) {
                        port = (Port)iterator.next();
                        // The replacement port name takes the service's namespace and the WSDL
                        // port's local name.
                        mapping.getPort().setName(getPortQName(svc,port));
                        JAXWSMessages.log(Level.WARNING,
                                          BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                                      "OWS-50152",
                                                                      new Object[] {
                                                                          qname,
                                                                          wsdlLocation,
                                                                          port.getName(),
                                                                          svc.getQName() }));
                    }
                }
            }

        }

        // Reached only when the chosen service declares no ports.
        if (port == null) {
            throw new ValidationException(BaseMessageBundle.getString(CommonMessageBundle.class,
                                                                      "OWS-00502",
                                                                      new Object[] {
                                                                          aClass,
                                                                          wsdlLocation,
                                                                          "Port: " +
                                                                          qname.getLocalPart() +
                                                                          " specified in service " +
                                                                          svc.getQName() }));
        }
        // The binding is set again from the final port, so binding and port agree even if the
        // port-type branch set it from a different port.
        Binding b = port.getBinding();
        mapping.setWsdlBinding(b.getQName());
        return new ProcessUserSuppliedWsdlResult(def, deploymentMetadatas);
    }

    /**
     * Builds a fresh model per port of the service from the same builder, each tied to the service
     * QName, the port QName and the port's port type. The port component name comes from the
     * matching component of an existing WebService when exactly one exists; more than one is
     * rejected; none, or no WebService, falls back to "service.port" naming.
     */
    private void addService(List<ServiceEndpointDeploymentMetadata> deploymentMetadatas,
                            Service service,
                            ServiceEndpointDeploymentMetadataBuilder builder,
                            AnnotationManager mgr) throws ValidationException {
        Map ports = service.getPorts();
        if (ports != null) {
            Collection collection = ports.values();
            if (collection != null) {
                Iterator iterator = collection.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Port port = (Port)iterator.next();
                        ServiceEndpointDeploymentMetadata deploymentMetadata =
                            builder.buildModel(mgr);
                        deploymentMetadata.setWsdlServiceName(service.getQName());
                        deploymentMetadata.getPort().setName(getPortQName(service,
                                              port));
                        deploymentMetadata.setWsdlPortType(port.getBinding().getPortType().getQName());
                        QName portQName = getPortQName(service, port);
                        WebService ws =
                            builder.findWebService(service.getQName(),
                                                   portQName);
                        if (ws != null) {
                            List<PortComponent> portComponents =
                                ws.getPortComponents(service.getQName(),
                                                     portQName);
                            if (portComponents.size() > 1) {
                                QNameUtils.codeThatMustBeRevisited();
                                throw new ValidationException("Mulitple port components found with service name " + 
                                                              service.getQName() +
                                                              " and port name " +
                                                              portQName);
                            }
                            if (portComponents.size() > 0) {
                                deploymentMetadata.setPortComponentName(portComponents.get(0).getName());
                            } else {
                                deploymentMetadata.setPortComponentName(getPortComponentName(service, port));
                            }
                        } else {
                            deploymentMetadata.setPortComponentName(getPortComponentName(service, port));
                        }
                        deploymentMetadatas.add(deploymentMetadata);
                    }
                }
            }
        }

    }

    /**
     * Example: service {urn:x}OrderService with port "OrderPort" gives the component name
     * "OrderService.OrderPort".
     */
    private String getPortComponentName(Service service,
                                        Port port) {
        QNameUtils.codeThatMustBeRevisitedPortComponentName();
        return service.getQName().getLocalPart() + "." + port.getName();
    }

    private QName getPortQName(Service service,
                               Port port) {
        return getPortQName(service,
                            port.getName());
    }

    /**
     * Port QNames borrow the service's namespace, since a WSDL port has only a local name: service
     * {urn:x}S with port "P" gives {urn:x}P.
     */
    private QName getPortQName(Service service,
                               String port) {
        return new QName(service.getQName().getNamespaceURI(),
                         port);
    }

    /**
     * Retrieves the package of the class.
     *
     * @param cls Class to get the package of, may be null.
     * @return Package of the class, or null if no class is given.
     */
    protected String getClassPackage(ClassInfo cls) {
        if (cls == null) {
            return null;
        }
        return getPackageName(cls.getName());
    }

    /**
     * Utility to retrieve a package name of the given class.
     *
     * @param clsName Java Class to get the package name.
     * @return Package name.
     */
    public static String getPackageName(String clsName) {
        int dot = clsName.lastIndexOf(".");
        if (dot != -1) {
            return clsName.substring(0, dot);
        } else {
            return "";
        }
    }

    /**
     * Loads the handler chain file named by the annotation and replaces the model port's handlers
     * with it; a null annotation leaves them untouched. A relative file is placed under hcPath,
     * the slash-separated package: file "handlers.xml" with hcPath "a/b" becomes "/handlers.xml"
     * and then "a/b/handlers.xml". Absolute URIs and unparseable paths are used as given.
     */
    protected void processHandlerChain(ServiceEndpointDeploymentMetadata mapping,
                                       Context jarContext,
                                       HandlerChain hc, String hcPath,
                                       ClassLoader cl) throws InstantiationException,
                                                              IOException,
                                                              SAXException {

        if (hc == null) {
            return;
        }

        String handlerChainPath = hc.file();
        try {
            URI uri = new URI(handlerChainPath);
            if (!uri.isAbsolute()) {
                if (!handlerChainPath.startsWith("/")) {
                    handlerChainPath = "/" + handlerChainPath;
                }
                handlerChainPath = hcPath + handlerChainPath;
            }
        } catch (URISyntaxException e) {
            // Use the path as given
        }

        // The class loader is tried first, then the bytes of the deployment context; if neither
        // finds the file, InstantiationException reports the resolved path.
        InputStream is = cl.getResourceAsStream(handlerChainPath);
        if (is == null) {
            DeploymentAdapter deploymentAdapter =
                PlatformAdapterManager.getInstance().getDeploymentAdapter();
            byte[] bytes =
                deploymentAdapter.readFromContext(jarContext, handlerChainPath,
                                                  false);
            if (bytes != null) {
                is = new ByteArrayInputStream(bytes);
            }
            if (is == null) {
                throw new InstantiationException("Unable to locate handler chain file using the path: " +
                                                 handlerChainPath);
            }
        }
        // The handler builder receives the model's service name, port name and protocol binding
        // URI along with the file contents.
        List<Handler> handlers =
            HandlerBuilder.loadHandlerChain(is, mapping.getWsdlServiceName(),
                                            mapping.getPort().getName(),
                                            mapping.getProtocolBindingUri());
        mapping.getPort().setHandlers(handlers.toArray(new Handler[0]));
    }

    /**
     * An annotation on the implementation class takes precedence; only when it is absent is the
     * SEI consulted, and the base for relative paths then switches to the SEI's package. XML parse
     * failures are rethrown as ValidationException.
     */
    protected void processHandlerChain(ClassInfo aClass,
                                       ClassInfo endpointInterfaceClass,
                                       ServiceEndpointDeploymentMetadata deploymentMetaData,
                                       Context jarContext,
                                       ClassLoader classLoader) throws InstantiationException,
                                                                       IOException,
                                                                       ValidationException {

        // If there is a HandlerChain on the implementation class (or else on
        // the endpoint interface), load the handler chain into the deployment metadata
        String classPackage = getClassPackage(aClass);
        // Package dots become path separators, for example "a.b.c" becomes "a/b/c".
        String hcPath = classPackage.replace(".", "/");
        HandlerChain hc =
            (HandlerChain)AnnotationHelper.getAnnotation(
                    aClass, HandlerChain.class, classLoader);
        if (hc == null && endpointInterfaceClass != null) {
            hc =
                    (HandlerChain)AnnotationHelper.getAnnotation(endpointInterfaceClass,
                                                                 HandlerChain.class,
                                                                 classLoader);
            hcPath = getClassPackage(endpointInterfaceClass).replace(".", "/");
        }
        try {
            processHandlerChain(deploymentMetaData, jarContext, hc, hcPath,
                                classLoader);
        } catch (SAXException e) {
            throw new ValidationException("Failed parsing handler chain", e);
        }
    }

    /**
     * Packs the class names into an endpoint config; a null servlet name marks the endpoint as an
     * EJB servant rather than a servlet.
     */
    private ServiceEndpointDeploymentMetadataBuilder getEndpointDeploymentMetadataBuilder(String aClass,
                                                                                          String contractClass,
                                                                                          String endpointInterfaceClass,
                                                                                          ClassLoader classLoader,
                                                                                          String servletName) throws ValidationException {
        ServiceEndpointConfig info = new ServiceEndpointConfig();
        info.setEndpointBeanClass(aClass);
        info.setContractClass(contractClass);
        info.setEndpointInterfaceClass(endpointInterfaceClass);
        info.setEjbServant(servletName == null);
        return getEndpointDeploymentMetadataBuilder(info, classLoader,
                                                    servletName);
    }


    protected ServiceEndpointDeploymentMetadataBuilder getEndpointDeploymentMetadataBuilder(ServiceEndpointConfig info,
                                                                                            ClassLoader classLoader,
                                                                                            String servletName) throws ValidationException {
        // The standard descriptor's owner document is cast to the XML parser's document type and
        // wrapped; any failure there becomes ValidationException, and with no standard descriptor
        // the builder gets null.
        WebServicesXML wsxml = null;
        if (this.standardDD != null) {
            try {
                wsxml =
                        new WebServicesXML((XMLDocument)this.standardDD.getOwnerDocument());
            } catch (Exception e) {
                throw new ValidationException(e);
            }
        }
        return new ServiceEndpointDeploymentMetadataBuilder(info, classLoader,
                                                            servletName,
                                                            wsxml);
    }

    /**
     * Obtains the WebService using the servlet link name from the given
     * deploymment descriptor.
     *
     * @param wsd WebServiceDescriptor to do the lookup.
     * @param deploymentMetaData Metadata holding the servlet link name.
     * @return WebService instance identified by the servlet link name.
     * @exception ValidationException is throw if there is no WebService with the
     *            matching servlet link name.
     */
    private WebService getWebService(WebServicesDescriptor wsd,
                                     ServiceEndpointDeploymentMetadata deploymentMetaData) throws ValidationException {
        WebService ws =
            wsd.findWebService(deploymentMetaData.getServletLinkName());
        if (ws == null) {
            throw new ValidationException("Unable to find WebService by servlet link " +
                                          deploymentMetaData.getServletLinkName() +
                                          " in the deployment descriptor");
        }
        return ws;
    }

    /**
     * Takes the generator context from the builder's WSDL modeler for this model; async response
     * services first have that context converted by the async processor. A schema locator over the
     * jar context and class loader is installed before generation. The generated service WSDL gets
     * its partner links and is stored on the WebService when one was matched.
     */
    protected void generateWsdl(ServiceEndpointDeploymentMetadataBuilder builder,
                                WebService ws, Context jarContext,
                                ClassLoader classLoader,
                                ServiceEndpointDeploymentMetadata deploymentMetaData) throws WSDLException,
                                                                                             ValidationException,
                                                                                             DatabindingException {

        WSDLGeneratorContext wsdlContext =
            builder.getWsdlModeler(deploymentMetaData).getWSDLGeneratorContext();
        if (deploymentMetaData.isAsyncResponse()) {
            AsyncServiceWsdlProcessor processor =
                new AsyncServiceWsdlProcessor();
            processor.convert(wsdlContext,
                              deploymentMetaData.getAsyncService(),
                              classLoader,
                              false);

        }
        wsdlContext.setSchemaLocator(new ContextSchemaLocator(jarContext,
                                                              classLoader));

        // Generate WSDLs


        WSDLGenerator wsdlGenerator = new WSDLGenerator(wsdlContext);
        ServiceEndpointContract wsdlContract = wsdlGenerator.generate();

        addPartnerLinks(deploymentMetaData.isAsyncResponse(),wsdlContext,wsdlContract);

        if (ws != null) {
            ws.setWsdlObject(wsdlContract.getServiceWSDL());
        }
    }

    /**
     * Adds the partner links extensibiltity element to the wsdl if publish partner link
     * is set, or the async partner link for an async response service.
     * @param isAsyncResponse whether the service is an async response service
     * @param wsdlContext context holding the service endpoint interfaces
     * @param wsdlContract generated contract whose service WSDL is extended
     */
    public static void addPartnerLinks(boolean isAsyncResponse,
                                       WSDLGeneratorContext wsdlContext,
                                       ServiceEndpointContract wsdlContract) {
        // Async response services get one combined partner link; otherwise each SEI flagged to
        // publish gets its own partner link type element. The "plnk" prefix is declared only if
        // the WSDL lacks it, so several SEIs share one declaration.
        if (isAsyncResponse) {
            addAsyncPartnerLinks(wsdlContext, wsdlContract);
        } else {
            List<ServiceEndpointInterfaceMapping> serviceEndpointInterfaces =
                wsdlContext.getServiceEndpointInterfaces();
            for (ServiceEndpointInterfaceMapping sei :
                 serviceEndpointInterfaces) {
                if (sei.isPublishPartnerLink()) {
                    if (wsdlContract.getServiceWSDL().getNamespace("plnk") ==
                        null) {
                        wsdlContract.getServiceWSDL().addNamespace("plnk",
                                                                   "http://schemas.xmlsoap.org/ws/2003/05/partner-link/");
                    }
                    PartnerLinkType plt = getSEIPartnerLink(sei);
                    // Add the partner link element to WSDL
                    wsdlContract.getServiceWSDL().addExtensibilityElement(plt);
                }
            }
        }
    }

    /**
     * Name and role default from the port type local part: port type "Order" with nothing
     * configured gives link "Order" and role "OrderProvider" bound to that port type.
     */
    private static PartnerLinkType getSEIPartnerLink(ServiceEndpointInterfaceMapping sei) {
        String partnerLinkName = sei.getPartnerLinkName();

        if (partnerLinkName == null) {
            partnerLinkName = sei.getWsdlPortType().getLocalPart();
        }

        String partnerLinkRoleName = sei.getPartnerLinkRoleName();
        if (partnerLinkRoleName == null) {
            partnerLinkRoleName =
                    sei.getWsdlPortType().getLocalPart() + "Provider";
        }
        PartnerLinkType plt = new PartnerLinkType();
        plt.setName(partnerLinkName);
        plt.addRole(new Role(partnerLinkRoleName, sei.getWsdlPortType()));
        return plt;
    }

    private static void addAsyncPartnerLinks(WSDLGeneratorContext wsdlContext,
                                             ServiceEndpointContract wsdlContract) {
        Definition serviceWSDL = wsdlContract.getServiceWSDL();
        List<ServiceEndpointInterfaceMapping> serviceEndpointInterfaces =
            wsdlContext.getServiceEndpointInterfaces();
        // Exactly two SEIs are expected, the first for the request and the second for the
        // response; any other count logs a warning with the count and adds nothing.
        if (serviceEndpointInterfaces.size() != 2) {
            JAXWSMessages.log(Level.WARNING,
                              BaseMessageBundle.getString(JAXWSMessageBundle.class,
                                                          "OWS-50154",
                                                          new Object[] {
                                                              serviceEndpointInterfaces.size() }));

            return;
        }
        ServiceEndpointInterfaceMapping sei = serviceEndpointInterfaces.get(0);
        ServiceEndpointInterfaceMapping response =
            serviceEndpointInterfaces.get(1);
        QName seiPortType = sei.getWsdlPortType();
        String seiPortTypeLocalPart = seiPortType.getLocalPart();
        PartnerLinkType partnerLink = getSEIPartnerLink(sei);
        if (serviceWSDL.getNamespace("plnk") ==
            null) {
            serviceWSDL.addNamespace("plnk",
                                     "http://schemas.xmlsoap.org/ws/2003/05/partner-link/");
        }
        // The callback role name comes from the response's async service
        Role callbackRole = new Role();
        // The callback role defaults to the request port type's local part plus "Requestor", e.g.
        // "OrderRequestor", and points at the response SEI's port type.
        String callbackRoleName = response.getAsyncService().getResponsePartnerLinkRole();
        if (callbackRoleName == null) {
            callbackRoleName = seiPortTypeLocalPart + "Requestor";
        }
        callbackRole.setName(callbackRoleName);
        callbackRole.setPortTypeName(response.getWsdlPortType());
        partnerLink.addRole(callbackRole);
        serviceWSDL.addExtensibilityElement(partnerLink);
    }


    /**
     * Pairs the parsed user WSDL with the models derived from it; the caller reads a non-null
     * definition as "do not generate a WSDL" and iterates the list as the endpoints to deploy.
     */
    protected class ProcessUserSuppliedWsdlResult {
        private Definition definition = null;
        private List<ServiceEndpointDeploymentMetadata> deploymentMetadatas =
            null;

        public ProcessUserSuppliedWsdlResult(Definition definition,
                                             List<ServiceEndpointDeploymentMetadata> deploymentMetadatas) {
            this.definition = definition;
            this.deploymentMetadatas = deploymentMetadatas;
        }

        public Definition getDefinition() {
            return definition;
        }

        public List<ServiceEndpointDeploymentMetadata> getDeploymentMetadatas() {
            return deploymentMetadatas;
        }

    }
}
