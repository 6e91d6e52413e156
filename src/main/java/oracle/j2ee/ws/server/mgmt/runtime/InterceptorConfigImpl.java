/*
 * Keeps the web-services management configuration as an in-memory DOM document rooted at wsmgmt,
 * holding interceptor settings at three levels: global under the root's runtime, per port under
 * port/runtime, and per operation under port/operations/operation/runtime. load reads and parses
 * the document from the ConfigurationStore, and store writes it back only while the dirty flag is
 * set, reordering children with the makeValid methods first. Getters only look elements up, while
 * setters create missing port, operations, operation and runtime elements on demand, set dirty and
 * notify registered listeners with an InterceptorConfigChange. When the store is a FileManager,
 * the instance registers for file-change callbacks so an external edit triggers a reload. The
 * legacy methods convert legacy identifiers to PortId or OperationId and reuse the same lookups.
 */
package oracle.j2ee.ws.server.mgmt.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.fabric.common.legacy.LegacyInterceptorConfigOperationIdentifier;
import oracle.fabric.common.legacy.LegacyInterceptorConfigPortIdentifier;
import oracle.fabric.util.StringUtil;
import oracle.fabric.util.XMLUtil;
import oracle.fabric.util.XMLWriter;
import oracle.j2ee.ws.common.mgmt.runtime.InterceptorConfigChange;
import oracle.j2ee.ws.common.mgmt.util.FileListener;
import oracle.j2ee.ws.common.mgmt.util.FileManager;
import oracle.j2ee.ws.common.util.QNameUtils;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.management.InterceptorConfigListener;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Adding, removing and notifying listeners are guarded by the listener list's lock, and load holds
 * the store's lock while reading, but the document itself is read and edited without any lock.
 */
public class InterceptorConfigImpl implements InterceptorConfig, FileListener {

    // ------------------------------------------------------
    // Constants
    // ------------------------------------------------------
    
    protected static final String JAXP_SCHEMA_LANGUAGE =
        "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    /**
     * Used together with JAXP_SCHEMA_LANGUAGE in getDocumentBuilder to select W3C XML Schema as
     * the parser's schema language.
     */
    protected static final String W3C_XML_SCHEMA =
        "http://www.w3.org/2001/XMLSchema";

    // pipeline (interceptor names)
    private static final String[] EMPTY_PIPELINE = new String[0];


    // ------------------------------------------------------
    // Member variables
    // ------------------------------------------------------

    private ConfigurationStore configurationStore;
    /**
     * Replaced as a whole by clear and load, so elements obtained before a reload belong to the
     * discarded document.
     */
    private Document document;
    /**
     * Set by every change to the document, including creation of empty container elements; cleared
     * only by setClean, which store calls after a successful write, so a failed write leaves it
     * set and the next store retries.
     */
    private boolean dirty;
    /**
     * Guarded by its own monitor for adding, removing and iterating.
     */
    private List listeners; // List<InterceptorConfigListener>

    // ------------------------------------------------------
    // Constructors
    // ------------------------------------------------------

    public InterceptorConfigImpl(ConfigurationStore configStore) {
        this.configurationStore = configStore;
        dirty = false;
        listeners = new LinkedList();

        // Registration comes before clear; clear's notice goes out too, but the listener list is
        // still empty at that point.
        if (configurationStore instanceof FileManager) {
            // listen for file changes
            ((FileManager) configurationStore).addFileListener(this);
        }

        // create an empty document
        clear();
	}

    // ------------------------------------------------------
    // Methods: FileListener implementation
    // ------------------------------------------------------

	public void fileChanged() {
		// file has changed so reload the file
        load();
	}

    // ------------------------------------------------------
    // Methods
    // ------------------------------------------------------

    public void addConfigListener(InterceptorConfigListener listener) {
        // Shares the lock with notifyConfigListeners, so a listener added from another thread
        // during a notification waits until that loop ends.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeConfigListener(InterceptorConfigListener listener) {
        synchronized (listeners) {
            // Removing a listener that was never added leaves the list unchanged.
            listeners.remove(listener);
        }
    }

    public void clear() {
        // Swaps in a fresh document holding only the wsmgmt root; clear does not itself set dirty,
        // so a following store writes nothing unless dirty was already set or another change
        // follows.
        document = InterceptorConfigImpl.createDocument();
        // Type 2 with no interceptor, port or operation is the same notice load sends after a
        // reload.
        notifyConfigListeners(null, null, null, 2);
    }

    
    /**
     * The change codes used in this class are 1 when an interceptor config is added, 2 for a
     * replacement, removal, pipeline change, clear or load, and 3 when a port is removed.
     */
    void notifyConfigListeners(String interceptorName, PortId portId,
                               OperationId operationId, int type) {
        notifyConfigListeners(new InterceptorConfigChange(interceptorName,
                                                          portId,
                                                          operationId,
                                                          type));
    }
    
    void notifyConfigListeners(InterceptorConfigChange change) {
        // Listeners run on the caller's thread with the lock held; a handler must not add or
        // remove listeners from that thread, since the list is changed under the running
        // LinkedList iterator, and an exception from a handler skips the remaining listeners and
        // reaches the caller.
        synchronized (listeners) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                InterceptorConfigListener listener = (InterceptorConfigListener) iterator.next();
                listener.handleChange(change);
            }
        }
    }

    private Document parse(boolean validate)
        throws ParserConfigurationException, IOException, SAXException {
        try {
            InputStream inputStream = configurationStore.readConfiguration();
            DocumentBuilder builder = getDocumentBuilder(validate);
            return builder.parse(inputStream);
        }
        finally {
            // Runs whether parsing succeeded or threw, so the FileManager is told the read is
            // finished in both cases.
            if (configurationStore instanceof FileManager) {
            // done reading file
            ((FileManager) configurationStore).closeFile();
        }
        }
    }

    protected static boolean isXmlValidationEnabled() {
        // Boolean.getBoolean is true only when the system property validateWsmgmtXml holds the
        // text true, ignoring case; absent or any other value gives false.
        return Boolean.getBoolean("validateWsmgmtXml");
    }
    
    public void load() {
        // With no store there is nothing to read and the current document is kept.
        if (configurationStore != null) {
            // Holding the store's monitor keeps two loads, for example one from fileChanged and
            // one from a caller, from reading the store at the same time.
            synchronized(configurationStore) {
                try {
                    if (configurationStore.isConfigurationDefined()) {
                        // read and parse document
                        try {
                            ConfigMessages.readingConfigFile();
                            // The field is assigned only after a successful parse, so a failure
                            // leaves the previous document in place.
                            this.document = parse(isXmlValidationEnabled());
                        }
                        catch (Exception e) {
                            // when validation is enabled, retry once without it
                            if (!isXmlValidationEnabled()) {
                               // With validation off there is no second attempt; the exception
                               // reaches the outer catch, is only logged, and no notification is
                               // sent.
                               throw e;
                            }
                            ConfigMessages.readingConfigFileWithoutValidation();
                            // If this second parse also fails, the outer catch logs it and the
                            // previous document stays.
                            this.document = parse(false);
                        }
                        // Sent only after a parse succeeded, so listeners reread from the new
                        // document.
                        notifyConfigListeners(null, null, null, 2);
     
                    } else {
                        // time to start clean
                        clear();
                    }
                } catch (Exception e) {
                    // Errors never propagate to callers of load or fileChanged.
                    ConfigMessages.errorReadingConfigFile(e);
                }
            }
        }
    }


    public void store() {
        // While no change is pending, the store is not opened and nothing is written.
        if (isDirty()) {
            try {
                OutputStream outputStream = this.configurationStore.writeConfiguration();
                ConfigMessages.writingConfigFile();
                PrintWriter pw = new PrintWriter(outputStream);
                XMLWriter xmlWriter = new XMLWriter(pw, true);
                Element root = document.getDocumentElement();
                // Children are reordered in place right before writing, because setters append new
                // elements at the end; a global runtime created after ports exist sits after them
                // until makeValidGlobal moves it ahead.
                makeValidGlobal(root);
                xmlWriter.writeElement(root);
                pw.flush();
                // Reached only after the flush; any exception before this line skips it, so dirty
                // stays true for the next attempt.
                setClean();

                if (this.configurationStore instanceof FileManager) {
                    // done writing file
                    ((FileManager) configurationStore).closeFile();
                }
            }

            catch (Exception e) {
                ConfigMessages.errorWritingConfigFile(e);
            } finally {
                // Runs on success and on failure, so the FileManager is told the write is finished
                // even when writing threw; an IOException from closeFile is only logged.
                if (this.configurationStore instanceof FileManager) {
            try {
                ((FileManager) configurationStore).closeFile();
            } catch (IOException e) {
                ConfigMessages.errorWritingConfigFile( e);
            }
        }
    }
        }
    }

    public Document getDocument() {
        // Returns the live document, not a copy; edits made through it set no dirty flag and reach
        // no listener.
        return document;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setClean() {
        // Marks the document as matching the store without writing it, so a following store does
        // nothing.
        dirty = false;
    }

    public void removeApplication(String app) {
        // app must be non-null, since app.equals is called on it for each port element.
        Element root = getRootElement(false);
        for (Element port = XMLUtil.getFirstChildElementWithName(root, "port"), next;
             port != null;
             port = next) {
            // The next sibling is fetched before the current port may be removed, because a
            // removed node has no siblings left to step to.
            next = XMLUtil.getNextSiblingElementWithName(port, "port");
            Element delete = app.equals(port.getAttribute("app")) ? port : null;
            if (delete != null) {
                // The PortId is rebuilt from the element's attributes before removal, because the
                // notice must name the port that went away.
                PortId portId = createPortId(delete);

                delete.getParentNode().removeChild(delete);
                // Example: with two ports whose app is a and one whose app is b,
                // removeApplication("a") removes both a ports and sends two type 3 notices.
                removePort(portId);
            }
        }
    }

    public void removePort(PortId portId) {
        // Does not touch the document; called on its own it only marks dirty and notifies, and the
        // port's element stays.
        dirty = true;
        notifyConfigListeners(null, portId, null, 3);
    }

    public Element getGlobalConfig(String interceptorName) {
        Element root = document.getDocumentElement();
        // Only the first runtime child of the root is searched.
        Element runtime = XMLUtil.getFirstChildElementWithName(root, "runtime");
        Element global;
        for (global = XMLUtil.getFirstChildElement(runtime);
             global != null;
             global = XMLUtil.getNextSiblingElement(global)) {
            // getNodeName gives the qualified name, so a prefixed element such as p:security does
            // not match security; the first match wins, and the loop ends with null when nothing
            // matches.
            String elementInterceptorName = global.getNodeName();
            if (elementInterceptorName != null &&
                elementInterceptorName.equals(interceptorName)) {
                break;
            }
        }

        return global;
    }

        /**
         * isDefault makes the call fill in only: an existing config is never removed or replaced,
         * but a missing one is still added. Example: with security already present,
         * setGlobalConfig("security", e, true) changes nothing and sends no notice; with it
         * absent, e is imported, appended and announced as type 1.
         */
        public Element setGlobalConfig(String interceptorName, Element newConfig, boolean isDefault) {
        boolean changed = false;
        boolean added = false;
        if (newConfig == null) {
            Element oldConfig = getGlobalConfig(interceptorName);
            if (oldConfig != null && !isDefault) {
                oldConfig.getParentNode().removeChild(oldConfig);
                changed = true;
            }
        } else {
            // Elements from another document are deep-copied into this one; the copy is what gets
            // attached and returned, while the caller's element stays outside this tree.
            newConfig = importConfigElement(newConfig);
            Element oldConfig = getGlobalConfig(interceptorName);
            if (oldConfig != null) {
                if (!isDefault) {
                    // An element obtained from getGlobalConfig and edited in place comes back as
                    // the same node, so no replace is needed, yet the change is still marked dirty
                    // and announced as type 2.
                    if (oldConfig != newConfig) {
                        oldConfig.getParentNode().replaceChild(newConfig,
                                                               oldConfig);
                    }
                    changed = true;
                }
            } else {
                // no configuration yet: add it under the global runtime element
                Element root = getRootElement(true);
                // Creates the root and its runtime when missing; each creation also sets dirty.
                Element runtime = getRuntimeElement(root, true);
                runtime.appendChild(newConfig);
                changed = true;
                added = true;
            }
        }
        if (changed) {
            dirty = true;
            int change = 2;
            if (added) {
                change = 1;
            }
            notifyConfigListeners(interceptorName, null, null, change);
        }
        // Returns the element owned by this document, or null when removing; when isDefault
        // blocked a replace, the returned copy is attached nowhere.
        return newConfig;
    }

    public Element getPortConfig(String interceptorName, PortId portId) {

        Element g = null;
        // A missing port is not created; getRuntimeElement then gets a null parent and returns
        // null, so the method returns null.
        Element port = getPortElement(portId, false);
        Element runtime = getRuntimeElement(port, false);
        Element global;
        if (runtime != null) {
            for (global = XMLUtil.getFirstChildElement(runtime);
                 global != null;
                 global = XMLUtil.getNextSiblingElement(global)) {
                String elementInterceptorName = global.getNodeName();
                if (elementInterceptorName != null &&
                    elementInterceptorName.equals(interceptorName)) {
                    g = global;
                    break;
                }
            }
        }

        return g;
    }
    
    /**
     * Same rules as setGlobalConfig, except that missing port and runtime elements are created
     * under the root and the notice carries the portId.
     */
    public Element setPortConfig(String interceptorName,
                                 PortId portId,
                                 Element newConfig, boolean isDefault) {
        boolean changed = false;
        boolean added = false;
        if (newConfig == null) {
            Element oldConfig = getPortConfig(interceptorName, portId);
            if (oldConfig != null && !isDefault) {
                oldConfig.getParentNode().removeChild(oldConfig);
                changed = true;
            }
        } else {
            newConfig = importConfigElement(newConfig);
            Element oldConfig = getPortConfig(interceptorName, portId);
            if (oldConfig != null) {
                if (!isDefault) {
                    if (oldConfig != newConfig) {
                        oldConfig.getParentNode().replaceChild(newConfig,
                                                               oldConfig);
                    }
                    changed = true;
                }
            } else {
                // no configuration yet: add it under the port's runtime element
                Element port = getPortElement(portId, true);
                // getPortElement with create set always yields an element, so the runtime is
                // created under it when absent.
                Element runtime = getRuntimeElement(port, true);
                runtime.appendChild(newConfig);
                changed = true;
                added = true;
            }
        }
        if (changed) {
            dirty = true;
            int change = 2;
            if (added) {
                change = 1;
            }
            notifyConfigListeners(interceptorName, portId, null, change);
        }
        return newConfig;
    }

    public Element getOperationConfig(String interceptorName, OperationId operationId) {

        Element g = null;
        // Looking up the operation also looks up its port, both without creating anything.
        Element operation = getOperationElement(operationId, false);
        Element runtime = getRuntimeElement(operation, false);
        Element global;
        if (runtime != null) {
            
            for (global = XMLUtil.getFirstChildElement(runtime);
                 global != null;
                 global = XMLUtil.getNextSiblingElement(global)) {
                String elementInterceptorName = global.getNodeName();
                if (elementInterceptorName != null &&
                    elementInterceptorName.equals(interceptorName)) {
                    g = global;
                    break;
                }
            }
        }

        return g;
    }
    
    /**
     * Same fill-in and replace rules as setPortConfig one level lower; creating the operation may
     * also create its port and the operations container.
     */
    public Element setOperationConfig(String interceptorName,
                                      OperationId operationId,
                                      Element newConfig, boolean isDefault) {
        boolean changed = false;
        boolean added = false;
        if (newConfig == null) {
            Element oldConfig = getOperationConfig(interceptorName, operationId);
            if (oldConfig != null && !isDefault) {
                oldConfig.getParentNode().removeChild(oldConfig);
                changed = true;
            }
        } else {
            newConfig = importConfigElement(newConfig);
            Element oldConfig = getOperationConfig(interceptorName, operationId);
            if (oldConfig != null) {
                if (!isDefault) {
                    if (oldConfig != newConfig) {
                        oldConfig.getParentNode().replaceChild(newConfig,
                                                               oldConfig);
                    }
                    changed = true;
                }
            } else {
                // no configuration yet: add it under the operation's runtime element
                Element operation = getOperationElement(operationId, true);
                Element runtime = getRuntimeElement(operation, true);
                runtime.appendChild(newConfig);
                changed = true;
                added = true;
            }
        }
        if (changed) {
            dirty = true;
            int change = 2;
            if (added) {
                change = 1;
            }
            // The notice names the operation's port as well as the operation.
            notifyConfigListeners(interceptorName, operationId.getPortId(), operationId,
                                  change);
        }
        return newConfig;
    }

    public String[] getPipeline(PortId portId) {
        // The shared zero-length array is returned when the port or its runtime is missing; having
        // no elements, it cannot be changed by a caller.
        String[] enabled = EMPTY_PIPELINE;
        Element port = getPortElement(portId, false);
        Element runtime = getRuntimeElement(port, false);
        if (runtime != null) {
            // The enabled attribute holds the interceptor names as written by setPipeline through
            // StringUtil.concatinate with a comma.
            enabled =
                    StringUtil.tokenize(runtime.getAttribute("enabled"));
        }
        return enabled;
    }

    public void setPipeline(PortId portId, String[] interceptorNames, boolean isDefault) {
        boolean changed = false;
        
        // Unlike getPipeline, this creates the port and its runtime if needed, which sets dirty
        // even when isDefault then blocks the write and no notice is sent.
        Element port = getPortElement(portId, true);
        Element runtime = getRuntimeElement(port, true);
        // With isDefault an existing enabled attribute is kept; otherwise the attribute is
        // overwritten, and with isDefault but no attribute yet it is written.
        if (runtime != null &&
            !(isDefault && runtime.hasAttribute("enabled"))) {
            runtime.setAttribute("enabled",
                                 StringUtil.concatinate(interceptorNames, ","));
            changed = true;
        }
        if (changed) {
            dirty = true;
            // One type 2 notice naming the port and no interceptor.
            notifyConfigListeners(null, portId, null, 2);
        }
    }
    
    // ------------------------------------------------------
    // Implementation methods
    // ------------------------------------------------------

    private Element getRootElement(boolean create) {
        // The create branch runs only when the document has no root element.
        Element root = document.getDocumentElement();
        if (create && root == null) {
             // A root made here lacks the xsi attributes that createDocument adds.
             root = document.createElement("wsmgmt");
            document.appendChild(root);
            dirty = true;
        }
        return root;
    }

    /**
     * Returns the first child with the given name, appending an empty one when create is set; a
     * null parent yields null even with create, so lookups through a missing port end quietly.
     */
    private Element getChildElement(Element parent, String child, boolean create) {

        Element runtime = null;
        if (parent != null) {
            runtime = XMLUtil.getFirstChildElementWithName(parent, child);
            if (create && runtime == null) {
                runtime = document.createElement(child);
                parent.appendChild(runtime);
                dirty = true;
            }
        }
        return runtime;
    }

    private Element getRuntimeElement(Element parent, boolean create) {
        return getChildElement(parent, "runtime", create);
    }

    private Element getOperationsElement(Element parent, boolean create) {
        return getChildElement(parent, "operations", create);
    }

    /**
     * Linear scan over the root's port children; the loop body is empty because the condition does
     * the matching, leaving port at the first match or null, and a null portId stops the scan at
     * the first port.
     */
    private Element getPortElement(PortId portId, boolean create) {
        Element root = getRootElement(create);
        Element port;
        for (port = XMLUtil.getFirstChildElementWithName(root, "port");
             port != null && portId != null && !isSamePort(portId, port);
             port = XMLUtil.getNextSiblingElementWithName(port, "port")) {
        }
        // A new port records the module under ejb or web according to isBasedOnEJB21, the same
        // attribute isSamePort and createPortId read back.
        if (create && port == null) {
            port = document.createElement("port");
            port.setAttribute("app", portId.getAppName());
            if (portId.isBasedOnEJB21()) {
                port.setAttribute("ejb", portId.getModuleName());
            } else {
                port.setAttribute("web", portId.getModuleName());
            }
            port.setAttribute("service", portId.getServiceName().toString());
            port.setAttribute("port", portId.getPortName());
            String versionID = portId.getVersionID();
            // A null or empty version is not written; both readers treat a missing versionID as
            // null.
            if (versionID != null && versionID.length() > 0) {
                port.setAttribute("versionID", versionID);
            }
            // Appended after any existing children of the root; makeValidGlobal restores
            // runtime-first order on store.
            root.appendChild(port);
            dirty = true;
        }
        return port;
    }

    private Element getOperationElement(OperationId operationId, boolean create) {
        Element operation = null;
        // The create flag passes through to the port lookup, so a read never adds a port while a
        // write may add port, operations and operation in one call.
        Element port = getPortElement(operationId.getPortId(), create);
        Element operations = getOperationsElement(port, create);
        if (operations != null) {
            // Each candidate is compared by isSameOperation, which also rechecks the enclosing
            // port.
            for (operation = XMLUtil.getFirstChildElementWithName(operations,
                                                                  "operation");
                 operation != null && !isSameOperation(operationId, operation);
                 operation =
                         XMLUtil.getNextSiblingElementWithName(operation, "operation")) {
            }
            if (create && operation == null) {
                operation = document.createElement("operation");
                operation.setAttribute("name", operationId.getOperationName());
                String inout = operationId.getInputName();
                // Null or empty input and output names are not written as attributes.
                if (inout != null && inout.length() > 0) {
                    operation.setAttribute("inputName", inout);
                }
                inout = operationId.getOutputName();
                if (inout != null && inout.length() > 0) {
                    operation.setAttribute("outputName", inout);
                }
                operations.appendChild(operation);
                dirty = true;
            }
        }
        return operation;
    }

    /**
     * Imports the element into this document unless it already belongs to it.
     *
     * @param element Element
     * @return Element
     */
    private Element importConfigElement(Element element) {
        // Deep import copies the element with all its descendants into this document; the source
        // node and its document are left unchanged.
        if (element != null && element.getOwnerDocument() != document) {
            element = (Element) document.importNode(element, true);
        }
        return element;
    }

    private static PortId createPortId(Element port) {
        // An EJB port is recognised by a non-empty ejb attribute; otherwise the web attribute
        // supplies the module and the port is taken as not EJB-based.
        String module = port.getAttribute("ejb");
        String versionID = port.getAttribute("versionID");
        // An empty versionID, which is also what DOM returns for a missing attribute, becomes null
        // so it equals a PortId built without a version.
        if (versionID != null && versionID.length() == 0) {
            versionID = null;
        }
        if (module != null && !"".equals(module)) {
            return new PortId(port.getAttribute("app"),
                              port.getAttribute("ejb"),
                              QNameUtils.stringToQName(port.getAttribute("service")),
                              port.getAttribute("port"), true, versionID);
        } else {
            return new PortId(port.getAttribute("app"),
                              port.getAttribute("web"),
                              QNameUtils.stringToQName(port.getAttribute("service")),
                              port.getAttribute("port"), false, versionID);
        }
    }

    private static boolean isSamePort(PortId portId, Element port) {
        // Every field must match: app, module under the attribute chosen by isBasedOnEJB21,
        // service as text from QNameUtils.qnameToString, port name and version. Example: a PortId
        // with null version matches an element without versionID, while a PortId with version v2
        // matches neither that element nor one whose versionID is v1.
        String versionID = port.getAttribute("versionID");
        if (versionID != null && versionID.length() == 0) {
            versionID = null;
        }
        return (port != null && portId != null &&
                portId.getAppName().equals(port.getAttribute("app")) &&
                ((portId.isBasedOnEJB21() &&
                  portId.getModuleName().equals(port.getAttribute("ejb")) ||
                  !portId.isBasedOnEJB21() &&
                  portId.getModuleName().equals(port.getAttribute("web")))) &&
                (QNameUtils.qnameToString(portId.getServiceName()).equals(port.getAttribute("service"))) &&
                portId.getPortName().equals(port.getAttribute("port")) &&
                ((portId.getVersionID() == null && versionID == null) ||
                 (versionID != null && versionID.equals(portId.getVersionID()))));
    }

    /**
     * operation.getParentNode().getParentNode() climbs from operation through operations to port,
     * so the port is verified first; the rest is decided by OperationId.equals on an OperationId
     * rebuilt from the name, inputName and outputName attributes, where absent attributes read as
     * empty strings.
     */
    private static boolean isSameOperation(OperationId operationId,
                                           Element operation) {
        return (isSamePort(operationId.getPortId(),
                           (Element) operation.getParentNode().getParentNode()) &&
                operationId.equals(new OperationId(operationId.getPortId(),
                                                   operation.getAttribute("name"),
                                                   operation.getAttribute("inputName"),
                                                   operation.getAttribute("outputName"))));
    }


    // ------------------------------------------------------
    // DocumentBuilder
    // ------------------------------------------------------

    protected static DocumentBuilder getDocumentBuilder(boolean validate) throws
        ParserConfigurationException {
        // A new factory and builder are made on each call, so no builder instance is shared
        // between callers.
        DocumentBuilderFactory builderFactory =
            DocumentBuilderFactory.newInstance();

        builderFactory.setNamespaceAware(true);
        builderFactory.setIgnoringElementContentWhitespace(true);
        builderFactory.setIgnoringComments(true);

        // do not resolve external entities or external DTDs
        try {
            // All three features sit in one try, so if the parser rejects the first, the other two
            // are not attempted; the builder is still created either way.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features
        }

        // DocumentBuilderFactory.setAttribute throws IllegalArgumentException for a property it
        // does not recognise, and that is not caught here.
        builderFactory.setAttribute(JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);

        DocumentBuilder builder = builderFactory.newDocumentBuilder();

        return builder;
    }

    /**
     * Returns a newly created document holding only the root element.
     *
     * @return the new document.
     */    
    static Document createDocument() {
        
        // If the builder or the new document cannot be made, the stack trace is printed and null
        // is returned.
        Document document = null;

        try {
            document = InterceptorConfigImpl.getDocumentBuilder(false)
                .newDocument();

            // Create the <wsmgmt> root element...
            Element rootElement = document.createElement("wsmgmt");

            // Declares the xsi prefix on the root so the following xsi attribute has a bound
            // prefix when written.
            rootElement.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                   "xmlns:xsi",
                                   "http://www.w3.org/2001/XMLSchema-instance");
        
            // Names the management schema by location only, without a target namespace.
            rootElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                                       "xsi:noNamespaceSchemaLocation",
                                       "http://xmlns.oracle.com/oracleas/schema/oracle-webservices-management-10_0.xsd");

            // Add it to the document...
            document.appendChild(rootElement);
            
        }

        catch (Exception e) {
            e.printStackTrace();
        }

        return document;
    }


    /**
     * Forwards each SAX problem to ConfigMessages and returns normally; none of the three
     * callbacks rethrows the exception.
     */
    protected static class Errors implements ErrorHandler {

        // ------------------------------------------------------
        // org.xml.sax.ErrorHandler implementation
        // ------------------------------------------------------

        public void warning(SAXParseException exception) throws SAXException {
            ConfigMessages.parserWarning(exception);
        }

        public void error(SAXParseException exception) throws SAXException {
            ConfigMessages.parserError(exception);
        }

        public void fatalError(SAXParseException exception) throws
            SAXException {
            ConfigMessages.parserFatalError(exception);
        }
    
    }

    // ------------------------------------------------------
    // Implementation of validation
    // ------------------------------------------------------

    static void makeValidGlobal(Element global) {
        
        // Puts the root's runtime ahead of its ports and orders the global runtime's children,
        // then handles each port through makeValidPort.
        XMLUtil.reorderChildren(global, new String[] { "runtime", "port" });

        // children
        Element runtime = XMLUtil.getFirstChildElementWithName(global, "runtime");
        XMLUtil.reorderChildren(runtime,
                                new String[] { "security", "testing" });

        for (Element port =
             XMLUtil.getFirstChildElementWithName(global, "port");
             port != null;
             port = XMLUtil.getNextSiblingElementWithName(port, "port")) {

            makeValidPort(port);
        }
    }

    
    static void makeValidPort(Element port) {
        // At port level runtime precedes operations, and the port runtime's children follow the
        // five-name order below.
        XMLUtil.reorderChildren(port, new String[] { "runtime", "operations" });

        // children
        Element runtime =
            XMLUtil.getFirstChildElementWithName(port, "runtime");
        XMLUtil.reorderChildren(runtime, new String[] {
                            "owsm", "security", "reliability", "logging", "testing" });

        Element operations =
            XMLUtil.getFirstChildElementWithName(port, "operations");
        // Each operation under the port's operations element gets its runtime reordered.
        for (Element operation =
             XMLUtil.getFirstChildElementWithName(operations, "operation");
             operation != null;
             operation = XMLUtil.getNextSiblingElementWithName(operation, "operation")) {
            makeValidOperation(operation);
        }
}


    static void makeValidOperation(Element operation) {
        // Operation runtime children use their own order, which includes auditing and leaves out
        // owsm.
        Element runtime = XMLUtil.getFirstChildElementWithName(operation, "runtime");
        XMLUtil.reorderChildren(runtime,
                                new String[] { "security", "auditing", "reliability", "logging", "testing" });
    }

    /**
     * The legacy getters wrap legacy identifiers in PortId or OperationId and reuse the lookups
     * above, so they never create elements.
     */
    public Element getInterceptorLegacyGlobalConfigElement(String interceptorName) {
        return getGlobalConfig(interceptorName);
    }
    
    public Element getInterceptorLegacyPortConfigElement(String interceptorName, 
                                                   LegacyInterceptorConfigPortIdentifier portIdentifier) {
        return getPortConfig(interceptorName, new PortId(portIdentifier));
    }

    public Map<LegacyInterceptorConfigOperationIdentifier, Element> getInterceptorLegacyOperationConfigElements(String interceptorName, 
                                           LegacyInterceptorConfigPortIdentifier portIdentifier) {
        HashMap<LegacyInterceptorConfigOperationIdentifier, Element> map =                                                 
                    new HashMap<LegacyInterceptorConfigOperationIdentifier, Element>();
        // A missing port or operations element yields an empty map, not null.
        Element port = getPortElement(new PortId(portIdentifier), false);
        Element operations = getOperationsElement(port, false);
        if (operations != null) {
            for (Element operation =
                 XMLUtil.getFirstChildElementWithName(operations, "operation");
                 operation != null;
                 operation = XMLUtil.getNextSiblingElementWithName(operation, "operation")) {
                    // Keys are rebuilt from the operation's attributes, with the empty string
                    // given as the fallback for name and null for the input and output names.
                    OperationId id = new OperationId(portIdentifier, XMLUtil.getAttribute(operation, "name", ""),
                         XMLUtil.getAttribute(operation, "inputName", null), XMLUtil.getAttribute(operation, "outputName", null));
                    Element runtime = XMLUtil.getFirstChildElementWithName(operation, "runtime");
                    // Only the first element named after the interceptor in the operation's
                    // runtime is used; operations without it are left out of the map.
                    Element interceptor = XMLUtil.getFirstChildElementWithName(runtime, interceptorName);
                    if (interceptor != null) {
                        ((Map) map).put(id, interceptor);
                    }
                }
            }
        return map;
    }

    public Element getInterceptorLegacyOperationConfigElement(String interceptorName, 
                                     LegacyInterceptorConfigOperationIdentifier operationIdentifier) {
        return getOperationConfig(interceptorName, new OperationId(operationIdentifier));
    }

    public boolean isLegacyInterceptorEnabled(String interceptorName, 
                                        LegacyInterceptorConfigPortIdentifier portIdentifier) {
        boolean enabled = false;
        String[] pipeline = getPipeline(new PortId(portIdentifier));
        if (pipeline != null) {
            // Membership is an exact, case-sensitive match against the port's pipeline; a port
            // without a pipeline gives false.
            enabled = Arrays.asList(pipeline).contains(interceptorName);
        }
        
        return enabled;
    }
    
}
