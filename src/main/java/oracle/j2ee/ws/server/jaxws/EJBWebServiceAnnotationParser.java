/*
 * Contract for turning an annotated EJB bean class into a web services descriptor, given the
 * module context, class loaders, EJB adapter, naming context and annotation manager. init receives
 * the webservices and ejb-jar DOM elements before parsing.
 */
package oracle.j2ee.ws.server.jaxws;

import com.evermind.server.deployment.AnnotationManager;

import java.io.IOException;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.wsdl.WSDLException;

import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.portability.EjbAdapter;

import org.w3c.dom.Element;

public interface EJBWebServiceAnnotationParser {
	public WebServicesDescriptor parseAnnotatedBean(String moduleContext, ClassInfo implBean, ClassLoader classLoader, ClassLoader parentClassLoader, EjbAdapter ejbAdapter, Context compContext,
			AnnotationManager annoManager) throws ValidationException, WSDLException, IOException, InstantiationException, NamingException;
	
	public void init(Element webServicesElement,Element ejbJarElement);
}
