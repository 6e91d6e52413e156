/*
 * Turns an annotated web-service endpoint class into WAR deployment data. parseAnnotatedClass
 * first asks WebServiceEndpointParser whether the class is an endpoint. It then either reuses
 * servlet descriptors in web.xml that already point at the class, or builds a new descriptor with
 * init parameters and URL mappings and registers it on the WarModuleRuntime. Unless only web.xml
 * work is asked for, it runs either a stateless-bean parser or a plain-class annotation parser and
 * returns the resulting WebServicesDescriptor. New mappings go into a list shared with the caller,
 * and a clashing URL pattern gets a numeric suffix.
 */
package oracle.j2ee.ws.server.portability.adapters;

import com.evermind.server.deployment.AnnotationManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.Stateless;
import javax.naming.NamingException;
import javax.wsdl.WSDLException;

import oracle.j2ee.util.TraceLogger;
import oracle.j2ee.ws.common.deployment.ServletImpl;
import oracle.j2ee.ws.common.deployment.ServletMappingImpl;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.server.EJBWebServiceAnnotationParserFactory;
import oracle.j2ee.ws.server.deployment.WebServicesDescriptor;
import oracle.j2ee.ws.server.jaxws.JaxWsEJBWebServiceAnnotationParser;
import oracle.j2ee.ws.server.jaxws.WebServiceAnnotationParser;
import oracle.j2ee.ws.server.jaxws.WebServiceAnnotationParserFactory;
import oracle.j2ee.ws.server.jaxws.WebServiceEndpointParser;
import oracle.j2ee.ws.server.jaxws.WebServiceEndpointServletInfo;
import oracle.oc4j.deployment.ClassInfo;
import oracle.oc4j.deployment.ClassWrapperInfoImpl;
import oracle.webservices.portability.ContainerWebServicesDescriptor;
import oracle.webservices.portability.Servlet;
import oracle.webservices.portability.ServletMapping;
import oracle.webservices.portability.WarModuleRuntime;
import oracle.xml.parser.v2.XSLException;

import org.xml.sax.SAXException;

public class GenericWSWarAnnotationListener {
    private WarModuleRuntime warModule;
    private static Logger m_traceLogger = TraceLogger.getLogger(GenericWSWarAnnotationListener.class);
    /**
     * Both constructors replace this with the list they are given. The list is stored as given, so
     * mappings added here also appear in the caller's list.
     */
    private List<ServletMapping> wsServletMappings = new Vector<ServletMapping>();
    /**
     * Extra init parameters, each written as name=value. This is null when the two-argument
     * constructor is used, and then no extra parameters are added.
     */
    private String[] servletInitParam;
    
    public GenericWSWarAnnotationListener(WarModuleRuntime warModule, List<ServletMapping> servletMappings) {
        this.wsServletMappings = servletMappings;
        this.warModule = warModule;
    }
    
    public GenericWSWarAnnotationListener(WarModuleRuntime warModule, List<ServletMapping> servletMappings, String[] servletInitParam) {
        this.wsServletMappings = servletMappings;
        this.warModule = warModule;
        this.servletInitParam = servletInitParam;
    }
    
    
    /**
     * Same as the five-argument form with webXmlOnly false and no starting descriptor; the
     * resulting descriptor is discarded.
     */
    public void parseAnnotatedClass(ClassInfo annotatedClass, AnnotationManager annotationManager, ClassLoader classLoader)
        throws ValidationException, WSDLException {
        parseAnnotatedClass(annotatedClass, annotationManager, classLoader, false);
    }
    
    public WebServicesDescriptor parseAnnotatedClass(ClassInfo annotatedClass, AnnotationManager annotationManager, ClassLoader classLoader, boolean webXmlOnly)
        throws ValidationException, WSDLException{
        // Starts from a null descriptor, so the result is whatever the annotation parsing
        // produces, or null if nothing is parsed.
        return parseAnnotatedClass(annotatedClass, annotationManager, classLoader, webXmlOnly, null);
    }
    
    /**
     * If the web.xml file already has servlet descriptors for the annotated class, the annotations are parsed for each
     * of them. Otherwise a new servlet descriptor and servlet mappings for the annotated class are added to the web.xml file.
     * @param annotatedClass
     * @throws ValidationException 
     */
    public WebServicesDescriptor parseAnnotatedClass(ClassInfo annotatedClass, AnnotationManager annotationManager, ClassLoader classLoader, boolean webXmlOnly, WebServicesDescriptor wsd)
        throws ValidationException, WSDLException {
        
        // Without a WAR module nothing is done, and the descriptor passed in comes back unchanged.
        if (warModule != null) {
            WebServiceEndpointServletInfo info = WebServiceEndpointParser.parse(annotatedClass);
            if (info == null) {
                // A class that is not a service endpoint returns null, not the descriptor that was
                // passed in.
                return null;
            }
            String className = annotatedClass.getName();
            // This descriptor is filled in and registered only when no existing servlet matches
            // the class.
            ServletImpl servletDescriptor = new ServletImpl();
            List<Servlet> existingServletDescriptors = findServletClassNameInWebXml(className);
            // The lookup gives null only for a null class name, and an empty list when no servlet
            // refers to the class.
            if (existingServletDescriptors == null || existingServletDescriptors.isEmpty()) {
                //Servlet descriptor doesn't exist yet, add a new descriptor
                servletDescriptor.setServletClass(info.getServletClass());
                servletDescriptor.setServletName(info.getServletName());
                servletDescriptor.setLoadOnStartup("1");
                // One mapping is made per URL pattern, all under the new servlet name.
                // addServletMapping may rename a pattern that is already taken.
                for (String urlPattern : info.getUrlPatterns()) {
                    ServletMapping m = new ServletMappingImpl(info.getServletName(), urlPattern);
                    addServletMapping(m);
                    m_traceLogger.log(Level.INFO, "Adding Servlet Mapping with URL pattern " + m.getURLPattern() + " for annotated WebService class  " + annotatedClass.getName());

                }
                // findServletClassNameInWebXml matches on this init parameter, which links the
                // servlet back to the endpoint class.
                servletDescriptor.addInitParam("Oracle.JAX-WS.ServiceEndpointBean", className);
                
                //for additional servlet-init-Param from user input
                if (servletInitParam != null) {
                    int equalsIndex;
                    for (int i = 0; i < servletInitParam.length; i++) {
                        // The split is at the first '=': "mode=a=b" gives name "mode" and value
                        // "a=b". A string with no '=' throws before the servlet is saved or
                        // registered, but its URL mappings are already in the shared list by then.
                        equalsIndex = servletInitParam[i].indexOf('=');
                        if (equalsIndex == -1)
                            throw new ValidationException("servletInitParam must be of the format name=value but found " +
                                                          servletInitParam[i]);
                        String name = servletInitParam[i].substring(0, equalsIndex);
                        String value = servletInitParam[i].substring(equalsIndex + 1);
                        servletDescriptor.addInitParam(name, value);
                    }
                }
                
                try {
                    // Failures while writing the descriptor are only printed, and the servlet is
                    // still registered below.
                    servletDescriptor.saveChangesToDom();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (XSLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                warModule.addServlet(servletDescriptor);

                // With webXmlOnly set, no annotation parsing happens and the descriptor passed in
                // is returned.
                if (!webXmlOnly) {
                    // A @Stateless class goes through the bean parser, and its result is also
                    // stored on the WAR module. Any other class goes through the servlet-endpoint
                    // parser.
                    boolean isEjb = annotatedClass.getAnnotation(Stateless.class.getName()) != null;
                    if (isEjb) {
                        JaxWsEJBWebServiceAnnotationParser parser =
                            (JaxWsEJBWebServiceAnnotationParser)EJBWebServiceAnnotationParserFactory.getEJBWebServiceAnnotationParser(warModule.getSourceContext());

                        // WSDL locations resolve under WEB-INF/wsdl/, the WAR folder for WSDL
                        // files.
                        parser.setWsdlLocationPrefix("WEB-INF/wsdl/");

                        try {
                            // If parsing throws one of the caught exceptions, it is printed,
                            // updateWarModule is skipped and wsd keeps its earlier value.
                            wsd = parser.parseAnnotatedBean(null, annotatedClass, classLoader, classLoader, wsd,
                                                            warModule.getSourceContext(), annotationManager);
                            updateWarModule(wsd);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (NamingException e) {
                            e.printStackTrace();
                        }
                        
                    } else {
                        WebServiceAnnotationParser wsal =
                        WebServiceAnnotationParserFactory.getWebServiceAnnotationParser(warModule.getSourceContext());

                        // The servlet name from the endpoint info ties the parsed service to the
                        // servlet just registered.
                        wsd =
                        wsal.parseAnnotatedClass(annotatedClass, classLoader, warModule.getSourceContext(), info.getServletName(),
                                                 warModule, annotationManager).getWebServicesDescriptor();
                    }
                }
            } else if (!webXmlOnly) {
                //Servlet descriptors already exist, parse the annotations for each of them
                for (Servlet sd : existingServletDescriptors) {
                    WebServiceAnnotationParser wsal = new WebServiceAnnotationParser();
                    // Each pass replaces wsd, so when several servlets match, only the last one's
                    // descriptor is returned.
                    wsd = wsal.parseAnnotatedClass(annotatedClass, classLoader, warModule.getSourceContext(),
                                                   sd.getName(), warModule, annotationManager).getWebServicesDescriptor();
                }
            }

            }
        return wsd;
    }

       
    private void updateWarModule(WebServicesDescriptor wsd) {

        // Reuses the container already on the WAR module or creates one. It then makes wsd its
        // contents, replacing any earlier descriptor, and stores the container back.
        ContainerWebServicesDescriptor webServicesDescriptorContainer = warModule.getWebServicesDescriptor();
        if (webServicesDescriptorContainer == null) {
            webServicesDescriptorContainer = new GenericWebServicesDescriptor();
        }

        webServicesDescriptorContainer.setInternal(wsd);
        warModule.setWebServicesDescriptor(webServicesDescriptorContainer);
    }

    
    /**
     * Class based parser
     * @param annotatedClass
     * @param loader
     * @throws oracle.j2ee.ws.common.tools.api.ValidationException
     * @throws javax.wsdl.WSDLException
     */
    
    public void parseAnnotatedClass(Class annotatedClass, ClassLoader loader, Object annotationManager)
        throws ValidationException, WSDLException {
         // Wraps the class through the annotation manager. The Object argument must be an
         // AnnotationManager, or the cast throws ClassCastException.
         ClassInfo classInfo = ClassWrapperInfoImpl.getOrCreateWrapper(annotatedClass, (AnnotationManager)annotationManager);
         parseAnnotatedClass(classInfo, (AnnotationManager)annotationManager, loader);
    }
    
    private List<Servlet> findServletClassNameInWebXml(String servletClassname) {
        // Collects every servlet whose class, or either of two init parameters naming an endpoint
        // class, equals the given name. The else chain adds each servlet at most once, and the
        // result is an empty list when none match.
        if (servletClassname == null) {
            return null;
        }
        List<Servlet> ret = new Vector<Servlet>();
        for (Iterator iterator=warModule.getServlets().iterator(); iterator.hasNext();) {
            Object element = (Object)iterator.next();
            Servlet servletDescriptor = (Servlet)element;
            String clsName = servletDescriptor.getClassName();
            if (servletClassname.equals(clsName)) {
                ret.add(servletDescriptor);
            } else {
                String property = (String)(servletDescriptor.getInitParams().get("oracle.webservices.servlet.class"));
                if (servletClassname.equals(property)) {
                    ret.add(servletDescriptor);
                } else {
                    property = (String)(servletDescriptor.getInitParams().get("Oracle.JAX-WS.ServiceEndpointBean"));
                    if (servletClassname.equals(property)) {
                        ret.add(servletDescriptor);
                    }
                }
            }
        }
        return ret;
    }

    public List<ServletMapping> getWSServletMappings() {
        // Returns the shared list itself, including any mappings renamed on a clash.
        return wsServletMappings;
    }
    
    private void addServletMapping(ServletMapping m) {
        String urlPattern = m.getURLPattern();
        if (urlPatternExists(urlPattern)) {
            int i = 0;
            while (urlPatternExists(urlPattern+i)) {
                i++;
            }
            m.setURLPattern(urlPattern+i);
        }
        wsServletMappings.add(m);
    }
    
    private boolean urlPatternExists(String urlPattern) {
        // Exact string match, checked only against the mappings in wsServletMappings.
        for (Iterator iterator = wsServletMappings.iterator(); iterator.hasNext();) {
            ServletMapping element = (ServletMapping)iterator.next();
            if (urlPattern.equals(element.getURLPattern())) {
                return true;
            }
        }
        return false;
    }
    
}
