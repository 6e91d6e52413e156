/*
 * Decides whether a scanned class is a JAX-WS endpoint and, if so, describes the servlet that
 * serves it. That description uses a fixed provider servlet class, the class name as servlet name,
 * and a URL pattern. The pattern comes from the deployment annotation's uriPath, then the service
 * name, then the simple class name plus "Service". A class whose binding type is HTTP also gets a
 * wildcard pattern below that base path.
 */
package oracle.j2ee.ws.server.jaxws;

import javax.xml.ws.BindingType;
import javax.xml.ws.http.HTTPBinding;

import oracle.j2ee.ws.common.metadata.AnnotationHelper;
import oracle.oc4j.deployment.AnnotationInfo;
import oracle.oc4j.deployment.ClassInfo;
import oracle.webservices.annotations.Deployment;

/**
 * Generate a WebServiceEndpointServletInfo for a class annotated with
 * <p/>
 * <pre>
 *  .&#064;WebService
 *  .&#064;WebServiceProvider
 * </pre>
 */
public class WebServiceEndpointParser {

    public static final String WEBSERVICE_SERVLET_CLASS =
        "oracle.j2ee.ws.server.provider.ProviderServlet";

    /**
     * Null classes and interfaces are rejected; a class qualifies with either of the two
     * annotations.
     */
    public static boolean isWebServiceEndpoint(ClassInfo cls) {
        if (cls == null) {
            return false;
        }
        if (cls.isInterface()) {
            return false;
        }
        return (AnnotationHelper.getWebServiceAnnotation(cls) != null
            || AnnotationHelper.getWebServiceProviderAnnotation(cls) !=
                null);
    }

    public static String getServiceName(ClassInfo annotatedClass) {
        AnnotationInfo wsAnnot =
            AnnotationHelper.getWebServiceAnnotation(annotatedClass);

        if (wsAnnot != null) {
            return wsAnnot.getStringProperty("serviceName"); // can be null
        }

        else {
            AnnotationInfo wsProviderAnnot =
                AnnotationHelper.getWebServiceProviderAnnotation(annotatedClass);
            if (wsProviderAnnot != null) {
                return wsProviderAnnot.getStringProperty("serviceName"); 
                // can be null
            }
        }
        return null;
        
    }
    
    /**
     * Parse annotations of a class annotated with <p/>
     * <pre>
     *  .&#064;WebService
     *  .&#064;WebServiceProvider
     * </pre><p/>
     *
     * @param cls the annotated class
     * @return a model with the annotation or null
     */
    public static WebServiceEndpointServletInfo parse(ClassInfo cls) {

        if (!isWebServiceEndpoint(cls)) {
            return null;
        }

        WebServiceEndpointServletInfo info =
            new WebServiceEndpointServletInfo();

        String urlPattern = getUrlPattern(cls);
        // add basic pattern
        info.addUrlPattern(urlPattern);

        // possibly add support for REST too
        if (isRestSupported(cls))
            info.addUrlPattern(urlPattern + "/*");

        info.setServletName(cls.getName());
        info.setServletClass(WEBSERVICE_SERVLET_CLASS);
        return info;
    }


    /**
     * Tries a non-blank uriPath, then serviceName, then the simple class name plus "Service"; a
     * blank service name counts as missing. For class pkg.Foo with neither value set this gives
     * "FooService" and then "/FooService".
     */
    private static String getUrlPattern(ClassInfo cls) {
        String urlPattern = null;
        AnnotationInfo deploymentAnnotation =
            cls.getAnnotation(Deployment.class.getName());
        if (deploymentAnnotation != null) {
            String uriPath = deploymentAnnotation.getStringProperty("uriPath");
            if (!empty(uriPath)) {
                urlPattern = uriPath;
            }
        }
        if (urlPattern == null) {
            urlPattern = getServiceName(cls);
        }
        if (empty(urlPattern)) {
            urlPattern = getSimpleClassName(cls.getName()) + "Service";

        }

        // ensure urlPattern starts with '/'
        if (urlPattern.charAt(0) != '/') {
            // Only a missing leading slash is added, so "orders" becomes "/orders" while "/orders"
            // is kept.
            urlPattern = '/' + urlPattern;
        }
        return urlPattern;
    }

    private static boolean empty(String s) {
        return (s == null || s.trim().length() == 0);
    }

    /**
     * get Simple ClassName from full qualified name, without any processing...
     */
    private static String getSimpleClassName(String clsName) {
        if (clsName != null) {
            // A name without a dot gives lastIndexOf -1, so the substring starts at 0 and the
            // whole name is returned.
            return clsName.substring(clsName.lastIndexOf(".") + 1,
                                     clsName.length());
        }
        return null;
    }

    private static boolean isRestSupported(ClassInfo cls) {
        AnnotationInfo bindingType =
            cls.getAnnotation(BindingType.class.getName());
        // Compares the annotation's value string with HTTPBinding.HTTP_BINDING; any other binding,
        // or no annotation, means no wildcard pattern.
        return (bindingType != null && HTTPBinding.HTTP_BINDING.equals(bindingType.getStringProperty("value")));
    }

}
