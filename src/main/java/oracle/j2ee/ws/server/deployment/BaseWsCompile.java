/*
 * Drives deploy-time web-service wrapper generation on top of the generic compile tool, then
 * writes the results back into the web-service descriptor. run builds a Processor and runs its
 * modeler. registerProcessorActions then rewrites each endpoint's server handler chain on the
 * model before the actions run, and afterHook gathers the generated files and copies service,
 * port, binding and operation details from the model into each endpoint. The descriptor, model
 * info and class loader are shared state, supplied beforehand through the constructor or setters;
 * without a descriptor, both the handler rewrite and the post-processing are skipped. Any nonzero
 * error count ends the run with an IllegalStateException.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.j2ee.ws.common.processor.Processor;
import oracle.j2ee.ws.common.processor.config.HandlerChainInfo;
import oracle.j2ee.ws.common.processor.config.HandlerInfo;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.model.Block;
import oracle.j2ee.ws.common.processor.model.Model;
import oracle.j2ee.ws.common.processor.model.Operation;
import oracle.j2ee.ws.common.processor.model.Port;
import oracle.j2ee.ws.common.processor.model.Service;
import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;
import oracle.j2ee.ws.common.tools.api.ValidationException;
import oracle.j2ee.ws.common.tools.wscompile.CompileTool;

public class BaseWsCompile extends CompileTool {
    /**
     * Class loader returned by getDefaultClassLoader; it stays null until setClassLoader is
     * called.
     */
    ClassLoader cl;
    /**
     * Replaced by a fresh set in each afterHook, so it holds only the latest run's output and is
     * null before the first run.
     */
    private Collection generatedFiles;
    private ModelInfo modelInfo;
    private WebService webService;

    /**
     * Leaves the descriptor null, so handler rewriting and service post-processing do nothing
     * until setWebService supplies one.
     */
    public BaseWsCompile(OutputStream out, String program) {
        super(out, program);
    }

    public BaseWsCompile(OutputStream out, String program, WebService webServiceDesc) {
        super(out, program);
        this.webService = webServiceDesc;
    }

    public void setModelInfo(ModelInfo info) {
        this.modelInfo = info;
    }

    protected ClassLoader getDefaultClassLoader() {
        return this.cl;
    }

    /**
     * Replaces any existing environment. It must run before run or getClassLoader, because both
     * read the environment.
     */
    public void createDeployEnvironment(boolean clientEnvironment) {
        this.environment = this.createEnvironment();
        this.environment.setDeployment(true);
        this.environment.setClientEnvironment(clientEnvironment);
    }

    protected ModelInfo getModelInfo() {
        return this.modelInfo;
    }

    protected void registerProcessorActions(Processor processor) {
        super.registerProcessorActions(processor);
        // Handler chains are rewritten only when the base registration reported no errors and a
        // descriptor is present.
        if (this.environment.getErrorCount() == 0 && this.webService != null) {
            this.setupServiceHandlerChain();
        }

    }

    public Collection getGeneratedFiles() {
        return this.generatedFiles;
    }

    // Wraps each endpoint's user handlers between a container-specific pre and post handler.
    private void setupServiceHandlerChain() {
        Model model = this.processor.getModel();
        Collection endpoints = this.webService.getEndpoints();
        Iterator eIter = endpoints.iterator();

        // Each endpoint is visited once. Endpoints without handlers are skipped, a finished
        // endpoint leaves through endpointDone and resumes with the next, and the method returns
        // when the iterator runs out.
        while(true) {
            List handlerChain;
            HandlerChainInfo modelHandlerChain;
            String handlerClassName;
            endpointDone:
            while(true) {
                WebServiceEndpoint nextEndpoint;
                while(true) {
                    if (!eIter.hasNext()) {
                        return;
                    }

                    nextEndpoint = (WebServiceEndpoint)eIter.next();
                    if (nextEndpoint.hasHandlers()) {
                        Port port = WsUtil.getPortFromModel(model, nextEndpoint.getPortName());
                        // When an endpoint declares handlers but the model has no port for it,
                        // control falls to the break below and on to the IllegalStateException.
                        if (port != null) {
                            handlerChain = nextEndpoint.getHandlerChain();
                            modelHandlerChain = port.getServerHandlerChainInfo();
                            ArrayList handlerInfoList = new ArrayList();
                            HandlerInfo preHandler = new HandlerInfo();
                            // EJB-backed endpoints get the EJB container pre-handler and all
                            // others the servlet one; the post-handler is chosen by the same test,
                            // so both ends of the chain match the container.
                            if (nextEndpoint.implementedByEjbComponent()) {
                                handlerClassName = "oracle.j2ee.ws.server.EjbContainerPreHandler";
                            } else {
                                handlerClassName = "oracle.j2ee.ws.server.ServletPreHandler";
                            }

                            preHandler.setHandlerClassName(handlerClassName);
                            handlerInfoList.add(preHandler);
                            // Kept as a set, so a role named by several handlers is added to the
                            // chain only once.
                            Collection soapRoles = new HashSet();
                            Iterator hIter = handlerChain.iterator();

                            while(hIter.hasNext()) {
                                Handler nextHandler = (Handler)hIter.next();
                                HandlerInfo handlerInfo = this.createHandlerInfo(nextHandler);
                                handlerInfoList.add(handlerInfo);
                                soapRoles.addAll(nextHandler.getSoapRoles());
                            }

                            HandlerInfo postHandler = new HandlerInfo();
                            if (nextEndpoint.implementedByEjbComponent()) {
                                handlerClassName = "oracle.j2ee.ws.server.EjbContainerPostHandler";
                            } else {
                                handlerClassName = "oracle.j2ee.ws.server.ServletPostHandler";
                            }

                            postHandler.setHandlerClassName(handlerClassName);
                            handlerInfoList.add(postHandler);
                            // For example, two user handlers produce the list pre, handler1,
                            // handler2, post.
                            modelHandlerChain.setHandlersList(handlerInfoList);
                            Iterator roleIter = soapRoles.iterator();

                            while(true) {
                                if (!roleIter.hasNext()) {
                                    break endpointDone;
                                }

                                modelHandlerChain.addRole((String)roleIter.next());
                            }
                        }
                        // Reached only when the port lookup failed; it leaves the innermost loop
                        // and falls to the throw below.
                        break;
                    }
                }

                String msg = "Model port for endpoint " + nextEndpoint.getEndpointName() + " not found";
                throw new IllegalStateException(msg);
            }
        }
    }

    /**
     * Copies the class name, SOAP header QNames and init parameters from the descriptor handler
     * into a model HandlerInfo.
     */
    private HandlerInfo createHandlerInfo(Handler handler) {
        HandlerInfo handlerInfo = new HandlerInfo();
        handlerInfo.setHandlerClassName(handler.getClassName());
        Iterator iter = handler.getSoapHeaders().iterator();

        while(iter.hasNext()) {
            QName next = (QName)iter.next();
            handlerInfo.addHeaderName(next);
        }

        handlerInfo.setProperties(handler.getInitParams());
        return handlerInfo;
    }

    protected void doServicePostProcessing() {
        if (this.webService != null) {
            Model model = this.processor.getModel();
            // A partial WSDL model is refused with an IllegalStateException before any endpoint is
            // updated.
            if (!model.isPartialWsdl()) {
                Collection endpoints = this.webService.getEndpoints();
                Iterator iter = endpoints.iterator();

                while(iter.hasNext()) {
                    WebServiceEndpoint next = (WebServiceEndpoint)iter.next();
                    Service service = WsUtil.getServiceForPort(model, next.getPortName());
                    QName serviceName;
                    // When no service holds the port, it falls back to the model's first service
                    // and reports two warnings.
                    if (service == null) {
                        service = (Service)model.getServices().next();
                        this.report("Warning : Can't find Service element for Endpoint '" + next.getEndpointName() + "' Port '" + next.getPortName() + "'");
                        this.report("Defaulting to " + service.getName());
                    }

                    serviceName = service.getName();
                    next.setServiceNamespaceUri(serviceName.getNamespaceURI());
                    next.setServiceLocalPart(serviceName.getLocalPart());
                    Port port = WsUtil.getPortFromModel(model, next.getPortName());
                    String msg;
                    // A missing service is only warned about, but a missing port is fatal.
                    if (port == null) {
                        msg = "Can't find wsdl-port " + next.getPortName() + " inside the packaged WSDL for endpoint " + next.getEndpointName();
                        throw new IllegalStateException(msg);
                    }

                    String tieClassName = (String)port.getProperty("oracle.j2ee.ws.common.processor.model.TieClassName");
                    // Without a tie name from the model, the name is derived from the endpoint
                    // interface, so com.example.Echo becomes com.example.Echo_Tie.
                    if (tieClassName == null) {
                        tieClassName = next.getServiceEndpointInterface() + "_Tie";
                    }

                    next.setTieClassName(tieClassName);
                    next.setSoapVersion(port.getSOAPVersion().toString());
                    next.setBinding((QName)port.getProperty("oracle.j2ee.ws.common.processor.model.WSDLBindingName"));
                    next.setStyle((String)port.getProperty("oracle.j2ee.ws.common.processor.model.WSDLBindingStyle"));
                    Iterator operations = port.getOperations();

                    while(operations.hasNext()) {
                        Operation operation = (Operation)operations.next();
                        // Operations are matched on name, input name and output name. A matched
                        // operation only gets its use updated; an unmatched one is added along
                        // with its first request body block name.
                        WebServiceOperation op = next.getOperation(operation.getName(), operation.getInputName(), operation.getOutputName());
                        if (op != null) {
                            op.setUse(operation.getUse().toString());
                        } else {
                            next.addOperation(operation.getName(), operation.getInputName(), operation.getOutputName(), this.getInputName(operation), operation.getUse().toString());
                        }
                    }
                }

            } else {
                String msg = "can not deploy a webservice with partial wsdl";
                throw new IllegalStateException(msg);
            }
        }
    }

    /**
     * Returns the name of the request's first body block, or null when the request has no body
     * blocks.
     */
    private QName getInputName(Operation operation) {
        QName input = null;
        Iterator blocks = operation.getRequest().getBodyBlocks();
        if (blocks.hasNext()) {
            input = ((Block)blocks.next()).getName();
        }

        return input;
    }

    /**
     * Classes and generated sources share one directory, and afterHook later assigns it to
     * generated files that lack a source directory.
     */
    public void setDestnDir(File destn) {
        this.destDir = destn;
        this.sourceDir = destn;
    }

    public void setNonClassDestnDir(File ncDestn) {
        this.nonclassDestDir = ncDestn;
    }

    /**
     * Sets the base tool's mode to 5; genClient below sets it to 4.
     */
    public void genServer() {
        this.mode = 5;
    }

    public void genClient() {
        this.mode = 4;
    }

    public void setClassPath(String path) {
        this.userClasspath = path;
    }

    public String getClassPath() {
        return this.userClasspath;
    }

    /**
     * Turning verbose output on also turns on stack-trace printing.
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
        this.printStackTrace = verbose;
    }

    public void setWebService(WebService webService) {
        this.webService = webService;
    }

    public WebService getWebService() {
        return this.webService;
    }

    /**
     * The order matters: the handler rewrite needs the model from runModeler, and it has to be
     * registered before runActions executes.
     */
    public void run() throws ValidationException {
        this.beforeHook();
        this.configuration = this.createConfiguration();
        this.processor = new Processor(this.configuration, this.properties);
        this.processor.runModeler();
        this.withModelHook();
        this.registerProcessorActions(this.processor);
        this.processor.runActions();
        this.afterHook();
    }

    /**
     * With errors it throws; for example, 3 errors without verbose give "[error]  3 error/errors
     * in wrapper code generation; start the server in debug mode for a verbose output". With no
     * errors it only logs a message, and only in verbose mode.
     */
    private void processErrors() {
        if (this.environment.getErrorCount() == 0) {
            if (this.verbose) {
                this.environment.info(getMessage("OWS-00440"));
            }

        } else {
            String msg = "[error]  " + this.environment.getErrorCount() + " error/errors in wrapper code generation";
            if (!this.verbose) {
                msg = msg + "; start the server in debug mode for a verbose output";
            }

            throw new IllegalStateException(msg);
        }
    }

    /**
     * Does nothing if no environment was ever created.
     */
    public void shutdownDeployEnvironment() {
        if (this.environment != null) {
            this.environment.shutdown();
        }
    }

    /**
     * Reads the environment's loader, not the one from setClassLoader, so createDeployEnvironment
     * must have run first.
     */
    public ClassLoader getClassLoader() {
        return this.environment.getClassLoader();
    }

    public void setClassLoader(ClassLoader cl) {
        this.cl = cl;
    }

    protected void afterHook() {
        // The error check can throw right after this line, so a failed run leaves an empty set.
        this.generatedFiles = new HashSet();
        this.processErrors();
        if (this.environment.getErrorCount() == 0) {
            Iterator iter = this.environment.getGeneratedFiles();

            while(true) {
                while(iter.hasNext()) {
                    Object genObj = iter.next();
                    if (genObj instanceof GeneratedFileInfo) {
                        GeneratedFileInfo genFile = (GeneratedFileInfo)genObj;
                        // Files with no source directory are given sourceDir; any other generated
                        // objects are stored unchanged.
                        if (genFile.getSourceDir() == null) {
                            genFile.setSourceDir(this.sourceDir);
                        }
                    }

                    this.generatedFiles.add(genObj);
                }

                this.doServicePostProcessing();
                return;
            }
        }
    }
}
