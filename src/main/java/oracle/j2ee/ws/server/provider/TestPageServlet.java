/*
 * Serves a browser test page for a web service whose WSDL is named in the ExternalWsdl query
 * parameter, not for a service deployed here. A GET whose query begins with that name reads the
 * WSDL into a model and builds and stores a new test page bound to the model's first port. It then
 * writes the page's JavaScript files to a directory under WEB-INF and renders the page. Later
 * plain GETs reuse the stored page, and a "WSDL" query redirects to the last WSDL address. The
 * port, endpoint and WSDL address are instance fields shared by all requests, so building runs
 * under a lock on the servlet, and the page receives the request through a proxy that hides the
 * query string.
 */
package oracle.j2ee.ws.server.provider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.MddsModelFactoryImpl;
import oracle.j2ee.ws.saaj.soap.MessageFactoryImpl;
import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.testpage.MddsJsTestPage;
import oracle.j2ee.ws.testpage.TestPageErrorHandler;
import oracle.j2ee.ws.testpage.TestPageUtils;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MddsModelFactory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Port;
import oracle.webservices.portability.DeploymentAdapter;

/**
           * This servlet is used to any request with doGet
           * Specificially any request that with comes with with 
 * the queryparameter, ExternalWsdl .
 */
public class TestPageServlet extends ProviderServlet {

    public static String EXTERNAL_WSDL = "ExternalWsdl";

    private Port mddsPort;
    private String endpointAddress;
    private String wsdlAddress;
    
    public TestPageServlet() {
        super();
    }

    /**
     * Does runtime initialization of the <code>MessageFactory</code>
     * and the servlet context.
     *
     * @throws ServletException is thrown if an exception
     * is raised during runtime initialization.
     */
    public void init() throws ServletException {
        // Sets only the message factory and the servlet context; getWsdlDir needs servletContext
        // to find the deployment directory.
        try {
            messageFactory = new MessageFactoryImpl();
            ServletConfig servletConfig = getServletConfig();
            servletContext = servletConfig.getServletContext();
        } catch (Exception ex) {
            handleServletExceptions(ex); // will throw the exception
        }
    }      
    
    /**
    * Overrides TestPage servlet doGet to do the following  
    * 1. Look for the request queryparameter ExternalWsdl
    * 2. If queryparam is not found, the TestPage built last answers its
    *    links (operations, list of operations, ?WSDL), handleNonWsdlGet the rest
    * 3. If ExternalWsdl queryparam is found a new TestPage is constructed.
    */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) 
        throws ServletException, IOException {
        
        String query = request.getQueryString();
        // Matching is by prefix on the raw query, so ExternalWsdl must be the first parameter for
        // a new page to be built.
        if (query != null && query.startsWith(EXTERNAL_WSDL)) {
           try {    
            // The lock is needed because initMddsTestPage rewrites mddsPort, endpointAddress and
            // wsdlAddress, which the JS generation and rendering below read; two concurrent builds
            // would otherwise mix one WSDL's port with another's address.
            synchronized (this) {
            initMddsTestPage(request);
            // If the page still reports that it needs initialization after building, the error
            // page is shown with a null exception.
            if (needsTestPageInit(request)) {
             displayErrorPage(request, response, null);
            } else {
                // We are the Provider and must create the TestPage
               ClassLoader cl = Thread.currentThread().getContextClassLoader();
                // The page gets the proxy, whose getQueryString returns null, so it sees the
                // request as if no query were given.
                HttpServletRequest proxy = getProxy(request, cl);
                File tempDir = getWsdlDir();
                // The JS files are generated for the port chosen in initMddsTestPage, prefixed by
                // the servlet name.
                generateJsFiles(tempDir, getMddsModel(request), 
                        mddsPort, getServletName(),
                                                     request.getLocale());
                getTestPage(request).doPage(proxy, response);
            }
            }


            }
           catch (Exception ex) {
            // Any failure reaches this point, such as a malformed or non-http URL, an unreadable
            // WSDL or parse errors collected by the handler. It is logged at fine level and shown
            // on the error page.
            ServerMessages.fineMsgServletTestpageError(ex.getMessage());
            displayErrorPage(request, response, ex);
            }
        } else if ((query == null || TestPageUtils.isTestPageGet(query)) && canExposeTestPage(request)) {
            // With no ExternalWsdl, a bare GET or a test page link is answered by the stored page,
            // but only after some ExternalWsdl request has built it.
            getTestPage(request).doPage(request, response);
        } else if ("WSDL".equalsIgnoreCase(query) && canExposeTestPage(request)) {
            // Redirects to the WSDL URL given by the last ExternalWsdl request rather than serving
            // a local file.
            response.sendRedirect(wsdlAddress);
        } else {
         handleNonWsdlGet(request, response, query, getWsdlDir());
        }
    } 

    protected File getWsdlDir(String requestedPath) {
        // The requested path is ignored; every WSDL lookup uses the same test page directory.
        return getWsdlDir();
    }
    
    private File getWsdlDir() {
        DeploymentAdapter da =
            PlatformAdapterManager.getInstance().getDeploymentAdapter();
        File tmpWsdlDir =
            da.getDeploymentFile(servletContext, "WEB-INF/testpage");

        // WEB-INF/testpage is kept if it exists or mkdir creates it; if it is null, or is missing
        // and cannot be created, WEB-INF is used instead.
        if ((tmpWsdlDir == null || !tmpWsdlDir.exists()) &&
            (tmpWsdlDir == null || !tmpWsdlDir.mkdir())) {
            tmpWsdlDir = da.getDeploymentFile(servletContext, "WEB-INF");
        }
        return tmpWsdlDir;
    }
    
    protected void addAttributesForTestPage(HttpServletRequest request) {}

    /** The test page (its operation forms and previews) once an ExternalWsdl request built it. */
    protected boolean canExposeTestPage(HttpServletRequest request) {
        return !needsTestPageInit(request);
    }

    protected Model createMddsModel(HttpServletRequest request, 
                                    TestPageErrorHandler mddsErrorHandler)
        throws MddsException, IOException, WSDLException{
        Model mddsModel = null;
        MddsModelFactory modelFactory = new MddsModelFactoryImpl();
        modelFactory.setErrorHandler(mddsErrorHandler);
        String query = request.getQueryString();
        // Without the ExternalWsdl prefix no model is built and null is returned.
        if (query != null && query.startsWith(EXTERNAL_WSDL)) {
            String parameter = request.getParameter(EXTERNAL_WSDL);
            URL url = new URL(parameter);
            // Only http and https pass; for example "file:/x.wsdl" parses as a URL but is rejected
            // with MalformedURLException.
            if (!"http".equals(url.getProtocol()) && !"https".equals(url.getProtocol())) {
                throw new MalformedURLException(parameter);
            }
            endpointAddress = parameter;
            int index = endpointAddress.lastIndexOf('?');
            endpointAddress = endpointAddress.substring(0, index);
        
        mddsModel =
         url != null ? modelFactory.createModelFromWSDL(url.toExternalForm()) :
        null;
        }
        return mddsModel;
    }

    
    protected MddsJsTestPage initTestPage(File tempDir) {
       // The page is created in production mode whenever the platform's management adapter reports
       // that mode is enabled.
       return new MddsJsTestPageExt(PlatformAdapterManager.getInstance().getManagementAdapter().isProductionModeEnabled()); 
    }   
    
    protected void deRegisterLocalService() {}
    
    protected void initMddsTestPage(HttpServletRequest request) 
        throws MddsException, IOException, WSDLException {
        // Create MDDS model
        TestPageErrorHandler mddsErrorHandler = new TestPageErrorHandler();
        Model mddsModel = createMddsModel(request, mddsErrorHandler);
        // Errors the factory reported to the handler abort the build as an MddsException carrying
        // their HTML, before the port, WSDL address or stored page change.
        if (mddsErrorHandler.hasErrors())
            throw new MddsException(mddsErrorHandler.getAllErrorsHtml());
        // Create the TestPage
        File tempDir = (File)getServletContext().getAttribute("javax.servlet.context.tempdir");
        MddsJsTestPage testPage = initTestPage(tempDir);
        testPage.setModel(mddsModel);
        testPage.setJsFilePrefix(getServletName());
        
        QName portName = null;
        // Only the first port of the first service is tested; other services and ports in the WSDL
        // are ignored.
        mddsPort =
            (mddsModel != null)? mddsModel.getServices()[0].getPorts()[0]: null;
        if ((portName = mddsPort.getName()) != null) { 
            testPage.setPortName(portName.getLocalPart());
        }
        // Kept for the "WSDL" query, which redirects to it.
        wsdlAddress = request.getParameter(EXTERNAL_WSDL);
        storeTestPage(request, testPage);
    }
    
    /**
     * Forwards each call to the public method with the same name and parameter types on the
     * wrapped request's runtime class, except getQueryString, which answers null.
     */
    public class SimpleProxy implements InvocationHandler {

        private Class implClass;
        private Object implInstance;


        private SimpleProxy(Object implInstance, ClassLoader cl) {
            this.implInstance = implInstance;
            this.implClass=implInstance.getClass();
        }

        public Object invoke(Object proxy, Method method,
                             Object[] args) throws Throwable {

            Class declaringClass = method.getDeclaringClass();
            Object ret = null;
            try {
                String methodName = method.getName();
                if ("getQueryString".equals(methodName))
                {
                    return null;
                }
                // getMethod finds only public methods, which suffices because every interface
                // method is public.
                Method curMethod = this.implClass.getMethod(methodName,
                                                   method.getParameterTypes());
                ret = curMethod.invoke(this.implInstance,  args);
            } catch (InvocationTargetException e) {
                // Unwrap the underlying exception
                Throwable cause = e.getCause();
                // Rethrowing the cause lets callers see the request's own exception rather than
                // the reflection wrapper.
                throw cause;
            } catch (Throwable t) {            
               throw t;
            }
            return ret;
        }

    }


    /**
     * The proxy implements only HttpServletRequest, so it cannot be cast to the container's
     * concrete request class.
     */
    public HttpServletRequest getProxy(HttpServletRequest requestIn,
                                       ClassLoader defCl) {
        final ClassLoader cl = defCl;

        return (HttpServletRequest) Proxy.newProxyInstance(cl, new Class[] { HttpServletRequest.class },
                                                                          new SimpleProxy(requestIn, cl));
    }

    
    /**
     * Reports a fixed endpoint, whatever the incoming request. The field initializer runs after
     * the superclass constructor and captures the endpointAddress in effect when the page is
     * built.
     */
    private class  MddsJsTestPageExt extends MddsJsTestPage{    
        // the endpoint of the WSDL this page was built from, kept when a later WSDL cannot be read
        private final String pageEndpointAddress = endpointAddress;
        public MddsJsTestPageExt(boolean isProductionModeEnabled) {
            super(isProductionModeEnabled);
        }
        protected String
            getEndpointURL(HttpServletRequest request, String jsFilePrefix) {
                return pageEndpointAddress;
            }
    }
    
    
}
