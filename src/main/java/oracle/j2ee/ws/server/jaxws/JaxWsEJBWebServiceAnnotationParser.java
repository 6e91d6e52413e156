/*
 * Turns one annotated EJB class into web services deployment artifacts: a descriptor entry,
 * optionally a generated service endpoint interface, and either a user-supplied or a generated
 * WSDL. Both public overloads funnel into the private parseAnnotatedBean, one supplying a
 * descriptor and the other an EJB adapter. That method runs the base-class parse and returns null
 * when ejbName is null or the class lacks web service annotations. Otherwise it picks the contract
 * class and context root and calls generateDeploymentArtifacts. That method builds endpoint
 * metadata, resolves the WSDL location, processes handlers, builds or extends the descriptor,
 * post-processes the matching WebService, and generates WSDL unless a user WSDL was loaded.
 */
package oracle.j2ee.ws.server.jaxws;

import com.evermind.server.deployment.AnnotationManager;

import java.io.IOException;
import java.util.logging.Level;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.jaxws.ServiceEndpointConfig;
import oracle.j2ee.ws.common.mapping.ServiceEndpointDeploymentMetadata;
import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessages;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.server.BaseEJBAnnotationParser;
import oracle.j2ee.ws.server.deployment.DescriptorElement;
import oracle.j2ee.ws.server.deployment.ServiceEndpointDeploymentMetadataBuilder;
import oracle.j2ee.ws.server.deployment.WebService;
import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptorModeler;
import oracle.oc4j.deployment.AnnotationInfo;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.annotations.Deployment;
import oracle.webservices.portability.EjbAdapter;

public class JaxWsEJBWebServiceAnnotationParser extends
		BaseEJBAnnotationParser {

	/**
	 * The prefix is joined directly to the service name, so it must end with a path separator; for
	 * example, "META-INF/wsdl/" + "HelloService" + ".wsdl".
	 */
	private String wsdlLocationPrefix = "META-INF/wsdl/"; // default

	/**
	 * Overload for callers that already hold a descriptor; no EJB adapter is passed.
	 */
	public WebServicesDescriptor parseAnnotatedBean(String earName,
			ClassInfo aClass, ClassLoader tempClassLoader,
			ClassLoader moduleClassLoader, WebServicesDescriptor wsd,
			Context jarContext, AnnotationManager annotationManager)
			throws ValidationException, WSDLException, IOException,
			InstantiationException, NamingException {
		return parseAnnotatedBean(earName, aClass, tempClassLoader, moduleClassLoader,
				(EjbAdapter) null, wsd, jarContext, annotationManager);
	}

	@Override
	public WebServicesDescriptor parseAnnotatedBean(String earName, ClassInfo aClass,
			ClassLoader tempClassLoader, ClassLoader moduleClassLoader,
			EjbAdapter ejbPackage, Context jarContext, AnnotationManager annotationManager)
			throws ValidationException, WSDLException, IOException,
			InstantiationException, NamingException {
		// Adapter-based overload: the descriptor is passed as null, so it comes from the adapter
		// or is built fresh.
		return parseAnnotatedBean(earName, aClass, tempClassLoader, moduleClassLoader,
				ejbPackage, null, jarContext, annotationManager);
	}

	private WebServicesDescriptor parseAnnotatedBean(String earName, ClassInfo aClass,
			ClassLoader tempClassLoader, ClassLoader moduleClassLoader,
			EjbAdapter ejbPackage, WebServicesDescriptor wsd, Context jarContext,
			AnnotationManager annotationManager)
			throws ValidationException, WSDLException, IOException,
			InstantiationException, NamingException {
		// reset() runs before the base-class parse, and the inherited fields ejbName,
		// isAnnotationsOnClass and endpointInterface checked below are read after that parse.
		reset();
		ClassInfo contractClass;
		ClassInfo endpointInterfaceClass = null;
		super.parseAnnotatedBean(earName, aClass, tempClassLoader, moduleClassLoader,
				ejbPackage, jarContext, annotationManager);
		// A null ejbName ends parsing with no descriptor and no further work.
		if (ejbName == null) {
			return null;
		}
		if (!isAnnotationsOnClass) {
			CommonMessages.infoImplMissingWebServiceAnnotation(aClass.getName());
			return null;
		}

		// When an endpoint interface is named, its class becomes the contract and is also recorded
		// as the endpoint interface class, and failing to load it raises a ValidationException.
		// Otherwise the bean class itself is the contract, and the endpoint interface class stays
		// null.
		if (validString(endpointInterface)) {
			// The endpoint interface becomes the contract class
			contractClass = AnnotationHelper.createClassInfo(endpointInterface, annotationManager, tempClassLoader);
			aClass.getClassInfoManager().getClassInfo(endpointInterface);

			if (contractClass != null) {
				endpointInterfaceClass = contractClass;
			} else {
				throw new ValidationException("Could not load endpointInterface "
						+ endpointInterface);
			}
		} else {
			contractClass = aClass;
		}

		String contextRoot = determineContextRoot(aClass, earName);
		return generateDeploymentArtifacts(aClass, tempClassLoader, contractClass,
				endpointInterfaceClass, ejbPackage, wsd, contextRoot, jarContext, annotationManager);
	}

	private String determineContextRoot(ClassInfo aClass, String earName) {
		String contextRoot = null;
		// check for deployment annotations; fall back to the ear name
		AnnotationInfo annotation = aClass.getAnnotation(Deployment.class
				.getName());
		if (annotation != null) {
			contextRoot = annotation.getStringProperty("contextPath");
		}

		// Example: a contextPath of "  " trims to empty and is treated as absent, so the EAR name
		// is used, just as when no Deployment annotation is present.
		if (contextRoot != null && contextRoot.trim().length() == 0)
			contextRoot = null;

		if (contextRoot == null) {
			contextRoot = earName;
		}
		return contextRoot;
	}

	private WebServicesDescriptor generateDeploymentArtifacts(ClassInfo aClass,
			ClassLoader classLoader, ClassInfo contractClass,
			ClassInfo endpointInterfaceClass, EjbAdapter config, WebServicesDescriptor wsd,
			String context, Context jarContext, AnnotationManager annotationManager) throws ValidationException, WSDLException {

		// Marked as an EJB servant; getClassName may receive a null endpointInterfaceClass when
		// the bean has no separate endpoint interface.
		ServiceEndpointConfig seConfig = new ServiceEndpointConfig();
		seConfig.setContractClass(getClassName(contractClass));
		seConfig.setEjbServant(true);
		seConfig.setEndpointBeanClass(getClassName(aClass));
		seConfig.setEndpointInterfaceClass(getClassName(endpointInterfaceClass));

		// Build the endpoint deployment metadata
		ServiceEndpointDeploymentMetadataBuilder builder = getEndpointDeploymentMetadataBuilder(
				seConfig, classLoader, null);
		ServiceEndpointDeploymentMetadata deploymentMetaData = builder
				.buildModel(annotationManager);
		processSEIGeneration(deploymentMetaData, seConfig);

		// If the JSR 181 annotation indicated a user-supplied WSDL file, obtain
		// it
		String wsdlLocation = deploymentMetaData.getWsdlLocation();
		// generateWSDL stays true unless a user WSDL was actually loaded; a null result or a null
		// definition still leads to generation, which keeps the annotated wsdlLocation.
		boolean generateWSDL = true;
		Definition userSuppliedWsdlDef = null;
		if (wsdlLocation != null) {
			WebServiceAnnotationParser.ProcessUserSuppliedWsdlResult result = processUserSuppliedWsdl(seConfig
					.getEndpointBeanClass(), jarContext, classLoader, deploymentMetaData,
					wsdlLocation, builder, annotationManager);
			if (result != null) {
				userSuppliedWsdlDef = result.getDefinition();
			}
			// If the wsdlLocation wasn't null and user definition is not null,
			// then we don't want to generate a WSDL
			generateWSDL = userSuppliedWsdlDef == null;
		} else {
			// Default WSDL location derived from the service name
			wsdlLocation = wsdlLocationPrefix
					+ deploymentMetaData.getWsdlServiceName().getLocalPart()
					+ ".wsdl";
		}

		// Handler chain errors are not fatal: they are logged as a warning, and the stack trace is
		// printed only when FINE logging is enabled.
		try {
			processHandlerChain(aClass, endpointInterfaceClass, deploymentMetaData, jarContext, classLoader);
		} catch (Exception e) {
			JAXWSMessages.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50155",
					new Object[] {e.getMessage()}));
			if (CommonMessages.isLoggable(Level.FINE)) e.printStackTrace();
		}

		WebServicesDescriptorModeler wsm = new WebServicesDescriptorModeler(true);
		// A descriptor held by the EJB adapter takes precedence.
		if (config != null) {
			wsd = config.getWebserviceDescriptor();
		}
		// With no descriptor yet, a new one is built with this bean's context root and cached on
		// the adapter, so later beans using the same adapter extend it. An existing descriptor
		// keeps its own context root, so the computed one is not used in that branch.
		if (wsd == null) {
			wsd = wsm.buildDescriptor(standardDD, proprietaryDD, deploymentMetaData,
					DescriptorElement.J2EEMODE.JAVAEE5, wsdlLocation, null,
					context, jarContext);
			if (config != null) {
				config.setWebserviceDescriptor(wsd);
			}
			wsd.setJaxwsRuntime(true);
		} else {
			// Using the existing descriptor
			wsm.buildDescriptor(wsd, deploymentMetaData,
					DescriptorElement.J2EEMODE.JAVAEE5, wsdlLocation, null, wsd
							.getContextRoot(), jarContext);
			// Both branches mark the descriptor for the JAX-WS runtime before the WebService
			// lookup.
			wsd.setJaxwsRuntime(true);
		}

		// Throws ValidationException if the descriptor has no WebService for ejbName, before any
		// post-processing or WSDL work.
		WebService ws = getWebService(wsd, deploymentMetaData);
		postProcess(ws, deploymentMetaData, config, aClass, classLoader); // Perform additional processing
																										// of objects after they
																										// have been generated

		if (!generateWSDL)
				// User-supplied WSDL: mark it and validate the descriptor
		{
			if (ws != null) {
				ws.setUserSuppliedWsdl(true);
			}

			if (wsd != null)
					wsd.validate();
			// Returning here skips WSDL generation entirely.
			return wsd;
		}

		// WSDL generation should safely not generate exceptions so this
		// should not hit in practice, but just added here for protection
		// no one is expecting to catch this so just log the error
		// instead of throwing
		try {
			generateWsdl(builder, ws, jarContext, classLoader,
					deploymentMetaData);
		} catch (Throwable e) {
			// Any Throwable, errors included, is only logged at INFO with the class name, and the
			// descriptor is still returned.
			JAXWSMessages.log(Level.INFO, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50148",
					new Object[] {aClass.getName(), e.getMessage()}));
		}

		return wsd;
	}

	/**
	 * Retrieves the web service to configure, found by the ejb link name.
	 *
	 * @param wsd
	 *            WebServiceDescriptor object (standard deployment descriptor)
	 * @param deploymentMetaData
	 *            metadata structure
	 *
	 * @return the web service for the current EJB
	 */
	protected WebService getWebService(WebServicesDescriptor wsd,
			ServiceEndpointDeploymentMetadata deploymentMetaData)
			throws ValidationException {
		WebService ws = wsd.findWebService(ejbName);
		// The lookup uses the ejbName set during parsing, and a miss is reported with that name.
		if (ws == null) {
			throw new ValidationException(
					"Unable to find WebService by ejb link name " + ejbName
							+ " in the deployment descriptor");
		}
		return ws;
	}

	private void postProcess(WebService ws,
			ServiceEndpointDeploymentMetadata deploymentMetaData,
			EjbAdapter config, ClassInfo aClass, ClassLoader classLoader)
			throws ValidationException {
		// A Provider-based implementation has its EJB endpoint interface set to
		// javax.xml.ws.Provider.
		if (deploymentMetaData.isProviderTypeImplementation()) {
			updateEJBEndpointInterface(config, "javax.xml.ws.Provider", ejbName);
		}

		// For a generated SEI, the endpoint is located by treating the local name of the WSDL port
		// type as the port component name.
		if (deploymentMetaData.isSeiNeedsGeneration()) {
			WebServiceEndpoint wse = ws.getEndpointAssumingPCNIsPortTypeName(
					deploymentMetaData.getWsdlPortType().getLocalPart());
			generateServiceEndpointInterface(aClass, config, deploymentMetaData,
					wse, classLoader);
		} // isSEINeedsGeneration()

	} // postProcess()

	public String getWsdlLocationPrefix() {
		return wsdlLocationPrefix;
	}

	/**
	 * Affects only the default location used when no wsdlLocation comes from the annotations.
	 */
	public void setWsdlLocationPrefix(String wsdlLocationPrefix) {
		this.wsdlLocationPrefix = wsdlLocationPrefix;
	}
}
