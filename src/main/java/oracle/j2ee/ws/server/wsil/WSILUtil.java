/*
 * Builds the list of web service entries behind a WSIL inspection page by querying JMX MBeans on
 * the platform MBean server, and renders that list either as an Inspection document or as HTML
 * test-page links. getWebserviceData creates a WSILDataContext holding the requested application,
 * partition and composite nodes, then runs the SCA composite pass, followed by the native, JAX-RPC
 * port, JAX-WS provider and dynamic endpoint passes, and finally the adapters link. It then drops
 * the context and replaces the unknown-server-address placeholder with the request's scheme, host
 * and port. Every pass reads the shared dataCtx field, so each public entry point sets it before
 * the passes run, and calls that overlap on one instance would overwrite each other's context.
 * With no application node the passes emit one link entry per application. With an application
 * node they emit endpoint entries, and the endpoint map in the context keeps later passes from
 * repeating an endpoint an earlier pass already listed.
 */
package oracle.j2ee.ws.server.wsil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.servlet.http.HttpServletRequest;

import oracle.j2ee.ws.mdds.util.XMLWriter;
import oracle.j2ee.ws.mgmt.server.mbean.portability.ServerUtils;
import oracle.j2ee.ws.mgmt.server.mbean.portability.ServerUtilsFactory;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.j2ee.ws.wsil.Inspection;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.portability.WSILPlatformAdapter;

/**
 * WSILUtil contains helper methods used for creating data structures
 * representing and retrieving of the contents of a WSIL format document.
 *
 */

public class WSILUtil {
    /** Flag to segregate composite endpoints as part of overall list or not. */
    private static final boolean FLAT_LIST = false;

    /** Server address. */
    private String serverUrl = null;

    /** Secure server address. */
    private String secureServerUrl = null;

    /** Platform adapter. */
    private WSILPlatformAdapter platform = null;

    /** Mbean utility class from fabric. */
    private ServerUtils serverUtils = null;

    /** BPEL adapters application node. */
    private static final String BPEL_ADAPTERS_NODE_NAME = "Adapters";

    /** BPEL adapters WSDL context. */
    private String adaptersWsilContext = null;

    /** JRF application name property. */
    private static final String JRF_APPLICATION_ATTRIBUTE_NAME = "J2EEApplication";

    /** BPEL application name property. */
    private static final String APPLICATION_ATTRIBUTE_NAME = "Application";

    /** Fabric module name. */
    static final String FABRIC_MODULE_NAME = "fabric";

    /** Application default composites node tag. */
    private static final String DEFAULT_COMPOSITE_TAG = "[Default]";

    /** Data context object. */
    private WSILDataContext dataCtx = null;

    /**
     * Default constructor
     * @throws Exception
     */
    public WSILUtil() throws Exception {
        // Passes no adapters context, so processBpelAdapterLink returns without adding the
        // adapters link for instances built this way.
        this(null);
    }

    /**
     * Constructor
     *
     * @param bpelAdaptersCtx WSDL context for BPEL adapters.
     * @throws Exception
     */
    public WSILUtil(String bpelAdaptersCtx) throws Exception {
        // The trimmed value is stored, so a context made only of spaces becomes an empty string,
        // which processBpelAdapterLink treats the same as no context.
        if (bpelAdaptersCtx != null)
            this.adaptersWsilContext = bpelAdaptersCtx.trim();

        // The WSIL platform adapter and the server utilities are both bound to this one MBean
        // server at construction; the query methods below fetch the MBean server again from the
        // management adapter on every call.
        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        platform = PlatformAdapterManager.getInstance().getWSILAdapter(mbs);
        serverUtils = ServerUtilsFactory.getInstance(mbs);
    }

    /**
     * Creates a HTML representation of the generated data structure.
     *
     * @param wsdata List of WebServiceEntry wrapper objects.
     * @param listTestpages Generate test page links or not.
     * @param request HttpServletRequest to get application, host, and port.
     * @return HTML formatted string of web service endpoint data.
     * @throws Exception
     */
    public String formatAsHtml(List<WebServiceEntry> wsdata, boolean listTestpages, HttpServletRequest request)
            throws Exception {
        // A null list yields an empty string rather than an exception.
        StringBuffer buf = new StringBuffer();
        if (wsdata != null) {
            for (WebServiceEntry entry : wsdata) {
                // In test-page mode each link entry is expanded by re-querying the MBeans for the
                // level below it, which replaces dataCtx; otherwise every entry renders its own
                // HTML through toHtml.
                if (listTestpages)
                    buf.append(doTestpageLink(entry, request));
                else
                    buf.append(entry.toHtml());
            }
        }
        return buf.toString();
    }

    /**
     * Queries MBeans and generates a data structure representing the content
     * of a WSIL format document.
     *
     * @param appNodeName Application node name to list data for.
     * @param partitionNodeName Partition node name to list data for.
     * @param compositeNodeName SCA Composite node name to list data for.
     * @param genDefaultComposites Generate default composite entries.
     * @param request HttpServletRequest to get application, host, and port.  Used to resolve the unknown server address placeholder.
     * @return List of WebServiceEntry objects.
     * @throws Exception
     */
    public List<WebServiceEntry> getWebserviceData(String appNodeName, String partitionNodeName, String compositeNodeName, boolean genDefaultComposites,
            HttpServletRequest request)
        throws Exception {
        // A fresh context per call means the visited partition, composite, link and endpoint sets
        // all start empty for this query.
        dataCtx = new WSILDataContext(appNodeName, partitionNodeName, compositeNodeName, genDefaultComposites);

        List<WebServiceEntry> wsdata = new ArrayList<WebServiceEntry>();
        // The SCA pass runs first so that the endpoints it records with noteEndpointProcessed are
        // already in place when the JAX-RPC and provider passes check endpointProcessed.
        processSCACompositeServices(wsdata);

        // A partition or composite request is answered by the SCA pass alone; the other four
        // passes run only when neither of those nodes is given.
        if (partitionNodeName == null && compositeNodeName == null) {
          processNativeWebServices(wsdata);
          processPortableWebServices(wsdata);
          processPortableProviderServices(wsdata);
          processDynamicServices(wsdata);
        }
        // Adds the adapters link only at the top level and only when an adapters context was
        // configured.
        processBpelAdapterLink(wsdata);

        // The context is cleared before address fixing because fixServerAddresses works only on
        // the finished entries.
        dataCtx = null;

        // Entries whose context holds the unknown-server-address placeholder get the request's
        // address substituted here; all other contexts pass through unchanged.
        this.fixServerAddresses(wsdata, request);

        return wsdata;
    }

    private void fixServerAddresses(List<WebServiceEntry> wsdata, HttpServletRequest request) {
      for (WebServiceEntry wse : wsdata) {
        String context = wse.getContext();

        if (context != null) {
          // a link of an application leads to this servlet's inspection.wsil, in its web app
          String prefix = this.getEndpointURLPrefix(request) + (wse.isLink() && wse.getServiceName() != null ? request.getContextPath() : "");
          // String.replace swaps every literal occurrence of the placeholder; it does not treat
          // the text as a regular expression.
          context = context.replace("${oracle.unknown.server.address}", prefix);
          wse.setContext(context);
        }
      }
    }

    static String getEndpointURLPrefix(HttpServletRequest request) {
      String scheme = request.getScheme();
      String host   = request.getServerName();
      int    port   = request.getServerPort();
      String portString = ":" + port;

      return scheme + "://" + host + portString;
    }

    /**
     * Used to get list of direct bindings.  WSIL objects are not created.
     *
     * @param appNodeName
     * @param partitionNodeName
     * @param compositeNodeName
     * @return List of WSIL objects representing composite services.
     * @throws Exception
     */
    public List<WebServiceEntry> getWebserviceDataForDirectBinding(String appNodeName, String partitionNodeName, String compositeNodeName)
        throws Exception {

        // Default composite entries are never generated for direct bindings, so the flag is fixed
        // to false.
        dataCtx = new WSILDataContext(appNodeName, partitionNodeName, compositeNodeName, false);

        List<WebServiceEntry> wsdata = new ArrayList<WebServiceEntry>();
        // Only the direct-binding pass runs, and no placeholder fixing is applied to its results.
        processSCADirectServices(wsdata);
        dataCtx = null;

        return wsdata;
    }

    /**
     * Generates a Inspection/WSIL object from the webservice data list.
     *
     * @param wsdata List of WebServiceEntry wrapper objects.
     * @return Inspection object built from WSIL aware classes.
     */
    public Inspection generateDocument(List<WebServiceEntry> wsdata) {
        // A throwaway context is used here only so that visitedLink can drop repeated link keys.
        Inspection inspection = new Inspection();
        dataCtx = new WSILDataContext(null, null, null, false);

        for (WebServiceEntry entry : wsdata) {
            if (entry.isLink()) {
                // visitedLink both tests and records the key, so only the first link entry with a
                // given key is added; service entries are never deduplicated.
                if (dataCtx.visitedLink(entry.getLinkKey()))
                    continue;

                inspection.addLink(entry.createLink());
            } else {
                inspection.addService(entry.createService());
            }
        }
        dataCtx = null;

        return inspection;
    }

    /**
     * Searches platform MBeans for composite direct endpoint uris.  WSIL objects are not created.
     */
    private void processSCADirectServices(List<WebServiceEntry> wsdata) throws Exception {
        // Depends on dataCtx already being set by the caller; the result decides between
        // per-application links and per-endpoint entries.
        boolean toplevel = isTopLevel();

        StringBuffer sb = new StringBuffer();
        // Base pattern that matches only SCA bindings named DirectBinding.
        sb.append("oracle.soa.config:j2eeType=SCAComposite.SCAService.SCABinding,name=DirectBinding");
        if (!toplevel) {
            // Below the top level the query is narrowed to the application, and then to the
            // partition and composite when those nodes are given.
            sb.append(formatApplicationFilter(APPLICATION_ATTRIBUTE_NAME, dataCtx.getAppNodeName()));
            if (dataCtx.getPartitionNodeName() != null)
                sb.append(",partition=").append(dataCtx.getPartitionNodeName().trim());

            if (dataCtx.getCompositeNodeName() != null) {
                // A composite node may carry its revision as "name [rev]". For example, "OrderFlow
                // [1.0]" gives SCAComposite="OrderFlow" and revision=1.0, with the revision taken
                // from just after " [" up to the first "]".
                int ndx = dataCtx.getCompositeNodeName().indexOf(" [");
                if (ndx != -1) {
                    String cname = dataCtx.getCompositeNodeName().substring(0, ndx).trim();
                    sb.append(",SCAComposite=\"").append(cname).append("\"");
                    // The closing bracket is searched from the start of the name; when it is
                    // missing, only the composite name is filtered and every revision matches.
                    int edx = dataCtx.getCompositeNodeName().indexOf("]");
                    if (edx != -1) {
                        String rev = dataCtx.getCompositeNodeName().substring(ndx + 2, edx).trim();
                        sb.append(",revision=").append(rev);
                    }
                } else {
                    // Without a bracketed revision, every revision of the named composite matches
                    // the query.
                    sb.append(",SCAComposite=\"").append(dataCtx.getCompositeNodeName().trim()).append("\"");
                }
            }
        }
        // The trailing ",*" makes this a property-list pattern, so MBeans with additional key
        // properties still match.
        sb.append(",*");
        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        // A null query expression means every name matching the pattern is returned; the set is
        // unordered, so entry order follows the MBean server.
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);
        for (ObjectName bindingON : queryResult) {
            String application = bindingON.getKeyProperty(APPLICATION_ATTRIBUTE_NAME);

            // At the top level this call also marks the application as seen, so only its first
            // binding produces a link.
            if (dataCtx.skipObject(application, toplevel)) {
                continue;
            }
            String partition = bindingON.getKeyProperty("partition");
            String composite = bindingON.getKeyProperty("SCAComposite");
            String revision = bindingON.getKeyProperty("revision");

            // getComposite returns the first match, and iterator().next() throws
            // NoSuchElementException when no composite MBean matches these keys.
            ObjectName compositeON = getComposite(application, partition, composite, revision);
            String compositeName = (String) mbs.getAttribute(compositeON, "Name");

            String service = bindingON.getKeyProperty("SCAComposite.SCAService");
            String bindingName = "directBinding";

            // At the top level one link entry per application is emitted, pointing at the server
            // address rather than at an endpoint.
            if (toplevel) {
                wsdata.add(new WebServiceEntry(application, FABRIC_MODULE_NAME,
                                               compositeName, bindingName, getServerUrl(), true, false, true));
                dataCtx.visitLink(application);
            } else {
                boolean generateLink = false;

                // In the application view, one link entry is emitted per partition;
                // visitedPartition records the partition on its first call, so later bindings in
                // the same partition are skipped.
                if (dataCtx.getPartitionNodeName() == null && dataCtx.getCompositeNodeName() == null) {
                    generateLink = true;
                    if (dataCtx.visitedPartition(partition))
                        continue;
                    wsdata.add(new DirectCompositeEntry(application, service, partition, null,
                                                        bindingName, getServerUrl(), true));
                } else if (dataCtx.getCompositeNodeName() == null) {
                    // In the partition view, one link entry is emitted per composite display name,
                    // so the bindings of a composite collapse into one link.
                    generateLink = true;
                    if (dataCtx.visitedComposite(compositeName))
                        continue;
                    wsdata.add(new DirectCompositeEntry(application, service, partition, compositeName,
                                                        bindingName, getServerUrl(), true));
                } else {
                    // In the composite view the bracketed suffix is cut from the display name, so
                    // "OrderFlow [1.0]" becomes "OrderFlow". The check x > 0 keeps a name that
                    // starts with "[" whole.
                    int x = compositeName.lastIndexOf("[");
                    String cn = (x > 0) ? compositeName.substring(0, x).trim() :
                                compositeName;
                    String ctx = String.format("%s/%s/directWsdl/default/%s!%s/%s", this.getServerUrl(), application,
                                               cn, revision, service);
                    wsdata.add(new DirectCompositeEntry(application, service, partition, compositeName,
                                                        bindingName, ctx, generateLink));
                }
              // Record the endpoint so that later passes do not generate it again.
              dataCtx.noteEndpointProcessed(application, FABRIC_MODULE_NAME, service, bindingName);
            }
        }
    }

    /**
     * Searches platform MBeans for composite and default composite endpoint uris.
     */
    private void processSCACompositeServices(List<WebServiceEntry> wsdata) throws Exception {
        boolean toplevel = isTopLevel();

        // Set when the composite node ends with "[Default]". The revision filter is then left off
        // so that every revision is returned, and the loop keeps only the default one.
        boolean isDefaultNode = false;
        // Set when a bare composite name is requested and default composites are on, so a
        // "[Default]" entry is added next to the revision entries.
        boolean includeDefaultNode = false;
        StringBuffer sb = new StringBuffer();
        sb.append("oracle.soa.config:j2eeType=SCAComposite.SCAService.SCABinding,name=WSBinding");
        if (!toplevel) {
            sb.append(formatApplicationFilter(APPLICATION_ATTRIBUTE_NAME, dataCtx.getAppNodeName()));
            if (dataCtx.getPartitionNodeName() != null)
                sb.append(",partition=").append(dataCtx.getPartitionNodeName().trim());

            if (dataCtx.getCompositeNodeName() != null) {
                int ndx = dataCtx.getCompositeNodeName().indexOf(" [");
                if (ndx != -1) {
                    String cname = dataCtx.getCompositeNodeName().substring(0, ndx).trim();
                    sb.append(",SCAComposite=\"").append(cname).append("\"");

                    // For a "[Default]" node no revision key is added, even though the bracketed
                    // text would otherwise be read as one.
                    if (dataCtx.getCompositeNodeName().endsWith(DEFAULT_COMPOSITE_TAG)) {
                        isDefaultNode = true;
                    } else {
                        int edx = dataCtx.getCompositeNodeName().indexOf("]");
                        if (edx != -1) {
                            String rev = dataCtx.getCompositeNodeName().substring(ndx + 2, edx).trim();
                            sb.append(",revision=").append(rev);
                        }
                    }
                } else {
                    // Only a composite node without any bracket can ask for the extra default
                    // entry.
                    if (dataCtx.isGenDefaultComposites())
                        includeDefaultNode = true;

                    sb.append(",SCAComposite=\"").append(dataCtx.getCompositeNodeName().trim()).append("\"");
                }
            }
        }
        sb.append(",*");
        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);
        for (ObjectName bindingON : queryResult) {
            // Callback bindings are left out of the listing.
            if ("true".equals(bindingON.getKeyProperty("callback"))) {
                continue;
            }

            // Bindings whose Available attribute is false are skipped before any further MBean
            // lookups are made for them.
            if (false == ((Boolean) mbs.getAttribute(bindingON, "Available")).booleanValue()) {
                continue;
            }

            // Key properties are read as they appear in the ObjectName, so the composite value may
            // still carry its quotes when passed to the lookups below.
            String application = bindingON.getKeyProperty(APPLICATION_ATTRIBUTE_NAME);
            String partition = bindingON.getKeyProperty("partition");
            String composite = bindingON.getKeyProperty("SCAComposite");
            String revision = bindingON.getKeyProperty("revision");

            ObjectName compositeON = getComposite(application, partition, composite, revision);
            String compositeName = (String) mbs.getAttribute(compositeON, "Name");

            String service = bindingON.getKeyProperty("SCAComposite.SCAService");
            // Services whose ExposeWSDL attribute is false are skipped along with all of their
            // bindings.
            ObjectName serviceON = getCompositeService(application, partition, composite, service);
            if (false == ((Boolean) mbs.getAttribute(serviceON, "ExposeWSDL")).booleanValue()) {
                continue;
            }

            // This check comes after the availability and exposure filters. At the top level it
            // marks the application as seen, so an application is recorded only when one of its
            // bindings actually produces an entry.
            if (dataCtx.skipObject(application, toplevel)) {
                continue;
            }

            // The binding name comes from the MBean's Name attribute, not from its ObjectName key.
            String bindingName = (String) mbs.getAttribute(bindingON, "Name");

            if (toplevel) {
                // The final argument passes the default-composite flag on to the top-level entry.
                WebServiceEntry wse = new WebServiceEntry(application, FABRIC_MODULE_NAME,
                        compositeName, bindingName, getServerUrl(), true, false, false, dataCtx.isGenDefaultComposites());

                wsdata.add(wse);
                dataCtx.visitLink(application);
            } else {
                boolean generateLink = false;

                if (dataCtx.getPartitionNodeName() == null && dataCtx.getCompositeNodeName() == null) {
                    generateLink = true;
                    // Marks the partition on its first sighting, so later bindings in the same
                    // partition add nothing more.
                    if (dataCtx.visitedPartition(partition))
                        continue;
                    wsdata.add(new CompositeEntry(application, service, partition, null,
                                                  bindingName, getServerUrl(), true));
                } else if (dataCtx.getCompositeNodeName() == null) {
                    generateLink = true;
                    if (dataCtx.visitedComposite(compositeName))
                        continue;
                    // The default-composite entry, when one is made, is added ahead of the
                    // revision entry it was built from.
                    CompositeEntry ce = new CompositeEntry(application, service, partition, compositeName,
                                                           bindingName, getServerUrl(), true);
                    addDefaultCompositeNodeIfNeeded(ce, composite, true, wsdata);
                    wsdata.add(ce);
                } else {
                    // In the composite view each binding's real endpoint address is listed, and
                    // generateLink stays false.
                    String ctx = (String) mbs.getAttribute(bindingON, "EndpointAddressURI");
                    if (isDefaultNode) {
                        String dn = (String) mbs.getAttribute(compositeON, "DN");
                        // Only the revision that the lifecycle MBean reports as default is kept
                        // for a "[Default]" node.
                        if (isDefaultRevision(dn, revision)) {
                            // The revision is cut out of the address and the display name becomes
                            // "name [Default]".
                            ctx = calculateDefaultCompositeEndpointUri(ctx);
                            compositeName = formatDefaultCompositeName(composite);
                        } else {
                          // Other revisions of the series are dropped from a "[Default]" listing.
                          continue;
                        }
                    }
                    CompositeEntry ce = new CompositeEntry(application, service, partition, compositeName,
                                                           bindingName, ctx, generateLink);
                    // Only a bare composite name request with default composites on adds the extra
                    // default entry here.
                    if (includeDefaultNode)
                        addDefaultCompositeNodeIfNeeded(ce, composite, generateLink, wsdata);
                    wsdata.add(ce);
                }
                // Record the endpoint so that later passes do not generate it again.
                dataCtx.noteEndpointProcessed(application, FABRIC_MODULE_NAME, service, bindingName);
            }
        }
    }

    /**
     * Uses JAX-RPC webservice MBeans to generate a list of endpoint uris.
     */
    private void processPortableWebServices(List<WebServiceEntry> wsdata) throws Exception {
        // Handles JAX-RPC ports; it runs only for whole-server or application requests.
        boolean toplevel = isTopLevel();

        StringBuffer sb = new StringBuffer();
        // Matches JAX-RPC port configuration MBeans; below the top level they are filtered by the
        // J2EEApplication key.
        sb.append("oracle.j2ee.config:type=WebServicesConfig.WebServiceConfig.WebServicePortConfig");

        if (!toplevel) {
            sb.append(formatApplicationFilter(JRF_APPLICATION_ATTRIBUTE_NAME, dataCtx.getAppNodeName()));
        }
        sb.append(",*");

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);

        for (ObjectName wsportON : queryResult) {
            // Unavailable ports are skipped before their service MBean is looked up.
            if (false == ((Boolean)mbs.getAttribute(wsportON, "Available")).booleanValue()) {
                continue;
            }

            String application = wsportON.getKeyProperty(JRF_APPLICATION_ATTRIBUTE_NAME);
            String service = wsportON.getKeyProperty("WebServicesConfig.WebServiceConfig");

            // getWebService returns the first matching service MBean and throws
            // NoSuchElementException if there is none.
            ObjectName serviceON = getWebService(application, service);
            if (false == ((Boolean)mbs.getAttribute(serviceON, "ExposeWSDL")).booleanValue()) {
                continue;
            }

            // At the top level this marks the application, so only the first exposed port of each
            // application yields a link.
            if (dataCtx.skipObject(application, toplevel)) {
                continue;
            }

            String portName = (String) mbs.getAttribute(wsportON, "Name");

            // The module comes from the WebModule key, or from EJBModule when that is absent; a
            // quoted value is unquoted so it compares equal to names recorded by other passes.
            String module = wsportON.getKeyProperty("WebModule");
            if (module == null) {
                module = wsportON.getKeyProperty("EJBModule");
            }
            if (module != null && module.startsWith("\"")) {
                module = ObjectName.unquote(module);
            }

            // Skips an application, module, service and port combination that an earlier pass or
            // an earlier MBean already recorded.
            if (dataCtx.endpointProcessed(application, module, service, portName)) {
                continue;
            }

            if (toplevel) {
                wsdata.add(new WebServiceEntry(application, module,
                                               service, portName, getServerUrl(), true, false));
                dataCtx.visitLink(application);
            } else {
                String ctx = (String) mbs.getAttribute(wsportON, "EndpointAddressURI");
                wsdata.add(new WebServiceEntry(application, module, service, portName, ctx, false, false));
                // A port with an alternate address is listed a second time under that address,
                // marked with the extra "Alternate: true" text.
                String alt = (String) mbs.getAttribute(wsportON, "AlternateEndpointAddressURI");
                if (alt != null) {
                  wsdata.add(new WebServiceEntry(application, module, service, portName, alt, false, false, "Alternate: true"));
                }
                // Endpoints are recorded only below the top level; top-level deduplication relies
                // on the visited links instead.
                dataCtx.noteEndpointProcessed(application, module, service, portName);
            }
        }
    }

    /**
     * Uses JAX-WS providerPort MBeans to generate a list of endpoint uris.
     */
    private void processPortableProviderServices(List<WebServiceEntry> wsdata) throws Exception {
        // Handles JAX-WS provider ports in the same way the JAX-RPC pass handles its ports.
        boolean toplevel = isTopLevel();

        StringBuffer sb = new StringBuffer();
        sb.append("oracle.j2ee.config:type=WebServicesConfig.ProviderConfig.ProviderPortConfig");

        if (!toplevel) {
            sb.append(formatApplicationFilter(JRF_APPLICATION_ATTRIBUTE_NAME, dataCtx.getAppNodeName()));
        }
        sb.append(",*");

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();

        Set<ObjectName> results = mbs.queryNames(new ObjectName(sb.toString()), null);

        for (ObjectName providerportON : results) {
            // This MBean type spells the attribute ExposeWsdl; ports that do not expose a WSDL are
            // skipped.
            if (false == ((Boolean)mbs.getAttribute(providerportON, "ExposeWsdl")).booleanValue()) {
                continue;
            }
            String name = providerportON.getKeyProperty("name");
            // Provider ports named FabricProvider are never listed.
            if (name.equals("FabricProvider")) {
                continue;
            }
            String application = providerportON.getKeyProperty(JRF_APPLICATION_ATTRIBUTE_NAME);
            if (dataCtx.skipObject(application, toplevel)) {
                continue;
            }

            // The provider configuration name plays the role of the service name in the dedup map.
            String providerName = providerportON.getKeyProperty("WebServicesConfig.ProviderConfig");

            String module = providerportON.getKeyProperty("WebModule");
            if (module == null) {
                module = providerportON.getKeyProperty("EJBModule");
            }
            if (module != null && module.startsWith("\"")) {
                module = ObjectName.unquote(module);
            }

            // Skips providers whose endpoint is already recorded, including any recorded by the
            // earlier passes.
            if (dataCtx.endpointProcessed(application, module, providerName, name)) {
                continue;
            }

            if (toplevel) {
                wsdata.add(new WebServiceEntry(application, module,
                                               providerName, name, getServerUrl(), true, false));
                dataCtx.visitLink(application);
            } else {
                String ctx = (String) mbs.getAttribute(providerportON, "EndpointAddressURI");
                wsdata.add(new WebServiceEntry(application, module, providerName, name, ctx, false, false));
                dataCtx.noteEndpointProcessed(application, module, providerName, name);
            }
        }
    }

    /**
     * Uses platform dynamic webservice endpoint MBeans to generate a list of endpoint uris.
     */
    private void processDynamicServices(List<WebServiceEntry> wsdata) throws Exception {
        // Handles dynamic web service port MBeans from any JMX domain.
        boolean toplevel = isTopLevel();

        StringBuffer sb = new StringBuffer();
        // The "*" domain makes the query cover every domain that registers
        // j2eeType=WebServicePort.
        sb.append("*:j2eeType=WebServicePort");
        if (!toplevel) {
            sb.append(formatApplicationFilter(JRF_APPLICATION_ATTRIBUTE_NAME, dataCtx.getAppNodeName()));
        }
        sb.append(",*");

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);
        for (ObjectName endpointON : queryResult) {
            // This MBean type spells the attribute exposeWsdl.
            if (false == ((Boolean)mbs.getAttribute(endpointON, "exposeWsdl")).booleanValue()) {
                continue;
            }

            // Only an explicit false skips the endpoint; a null result, meaning no matching port
            // config MBean or a failed lookup, keeps it.
            Boolean enabled = checkRelatedConfigMBeanIsEnabled(endpointON);
            if (Boolean.FALSE.equals(enabled)) {
                continue;
            }

            String application = endpointON.getKeyProperty(JRF_APPLICATION_ATTRIBUTE_NAME);

            if (dataCtx.skipObject(application, toplevel)) {
                continue;
            }
            String service = endpointON.getKeyProperty("WebService");
            // The service name is unquoted so that it matches the names recorded by the earlier
            // passes.
            if (service != null && service.startsWith("\"")) {
                service = ObjectName.unquote(service);
            }
            String epName =  endpointON.getKeyProperty("name");

            String module = endpointON.getKeyProperty("WebModule");
            if (module == null) {
                module = endpointON.getKeyProperty("EJBModule");
            }
            if (module != null && module.startsWith("\"")) {
                module = ObjectName.unquote(module);
            }

            // Only process a service once.
            if (dataCtx.serviceProcessed(application, module, service)) {
                continue;
            }

            if (toplevel) {
                WebServiceEntry wse =
                    new WebServiceEntry(application, module, service, epName, getServerUrl(), true, false);
                wsdata.add(wse);
                dataCtx.visitLink(application);
            } else {
                String epCtx = (String) mbs.getAttribute(endpointON, "path");
                if (epCtx != null) {
                    if (epCtx.endsWith("/*"))
                        epCtx = epCtx.substring(0, epCtx.length() - 2);
                    if (epCtx.endsWith("/"))
                        epCtx = epCtx.substring(0, epCtx.length() - 1);
                }
                // The root context defaults to the application name. Web modules instead ask the
                // platform adapter for the context root, and fall back to the contextRoot key when
                // the adapter returns null.
                String rootCtx = application;
                if (endpointON.getKeyProperty("WebModule") != null) {
                    String webModuleName = (String)mbs.getAttribute(endpointON, "webModuleName");
                    rootCtx = platform.getWebAppContextRoot(mbs, application, webModuleName);
                    if (rootCtx == null) {
                        rootCtx = endpointON.getKeyProperty("contextRoot");
                    }
                }
                // Endpoints without a root context are not listed and not recorded.
                if (rootCtx != null) {
                    StringBuffer epUrl = new StringBuffer();
                    epUrl.append(getServerUrl());
                    if (!rootCtx.startsWith("/"))
                        epUrl.append('/');
                    epUrl.append(rootCtx).append(epCtx);

                    WebServiceEntry wse =
                        new WebServiceEntry(application, module, service, epName, epUrl.toString(), false, false);
                    wsdata.add(wse);

                    // Note endpoint as done.
                    dataCtx.noteEndpointProcessed(application, module, service, epName);
                }
            }
        }
    }

    /**
     * Uses platform native webservice endpoint MBeans to generate a list of endpoint uris.
     */
    private void processNativeWebServices(List<WebServiceEntry> wsdata) throws Exception {
        // Lists the platform's native web services through the WSIL platform adapter rather than
        // through a direct MBean query.
        boolean toplevel = isTopLevel();

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        // The adapter is passed the application node and the top-level flag. Each returned map
        // carries appname, servicename, endpointname, modulename and ctx values.
        List<Map<String,String> > d = platform.getWebservices(mbs, dataCtx.getAppNodeName(), toplevel);
        for (Map<String,String> elem : d) {
            String application = elem.get("appname");

            // Filters by application below the top level and marks applications as seen at the top
            // level.
            if (dataCtx.skipObject(application, toplevel)) {
                continue;
            }

            String service = elem.get("servicename");
            String name = elem.get("endpointname");
            String module = elem.get("modulename");

            if (toplevel) {
                wsdata.add(new WebServiceEntry(application, module, service, name, getServerUrl(), true, false));
                dataCtx.visitLink(application);
            } else {
                // Native entries use the adapter's ctx value as their address and are never
                // recorded with noteEndpointProcessed.
                String ctx = elem.get("ctx");
                wsdata.add(new WebServiceEntry(application, module, service, name, ctx, false, false));
            }
        }
    }

    /**
     * Generate the link to BPEL adapters WSIL document at the top level, using the adapter context
     * given for this BPEL deployment.
     */
    private void processBpelAdapterLink(List<WebServiceEntry> wsdata) throws Exception {
        // The adapters link belongs only on the top-level page.
        if (!isTopLevel()) {
            return;
        }

        // A missing or empty adapters context means no link is added.
        if (adaptersWsilContext == null || "".equals(adaptersWsilContext)) {
            return;
        }

        String serverUrl = getServerUrl();

        StringBuffer sb = new StringBuffer(serverUrl);
        // The context is known to be non-empty at this point, so charAt(0) is in range. "adapters"
        // and "/adapters" both give "<server>/adapters".
        if (adaptersWsilContext.charAt(0) != '/') {
            sb.append("/");
        }
        sb.append(adaptersWsilContext);

        // The fixed node name "Adapters" stands in as the application name of this link entry.
        wsdata.add(new WebServiceEntry(BPEL_ADAPTERS_NODE_NAME, null, null, null, sb.toString(), true, true));
        // Recording the key lets generateDocument drop any later link entry that uses the same
        // key.
        dataCtx.visitLink(BPEL_ADAPTERS_NODE_NAME);
    }

    /**
     * Generate a testable link, either directly to a service's http address or to a link (will recurse n + 1 times through query logic).
     */
    private String doTestpageLink(WebServiceEntry entry, HttpServletRequest request) throws Exception {
        // Recursively turns entries into HTML anchors: link entries are expanded one level down,
        // and endpoint entries become anchors. The recursion stops when a level yields only
        // non-link entries.
        StringBuffer buf = new StringBuffer();
        if (entry.isLink()) {
            // A composite link re-runs only the SCA pass for its application, partition and
            // composite, so each round goes one node deeper.
            if (entry instanceof CompositeEntry) {
                CompositeEntry ce = (CompositeEntry)entry;
                // Replaces the shared context; it is not cleared afterwards in this branch.
                dataCtx = new WSILDataContext(ce.getApplicationName(), ce.getPartitionName(), ce.getCompositeName(), false);

                List<WebServiceEntry> data = new ArrayList<WebServiceEntry>();
                processSCACompositeServices(data);
                // The SCA pass leaves the address placeholder in place, so it is fixed before the
                // entries are rendered or recursed into.
                fixServerAddresses(data, request);
                for (WebServiceEntry wse : data) {
                    buf.append(doTestpageLink(wse, request));
                }
            } else {
                // Other links re-run the full query for their application; getWebserviceData sets
                // and then clears dataCtx and already fixes addresses.
                List<WebServiceEntry> data = getWebserviceData(entry.getApplicationName(), null, null, false, request);
                for (WebServiceEntry wse : data) {
                    buf.append(doTestpageLink(wse, request));
                }
            }
        } else {
            buf.append("<a href=\"");
            // The context is XML-escaped both in the href and in the visible text, so characters
            // such as & and < cannot break the markup.
            buf.append(XMLWriter.escapeText(entry.getContext()));
            buf.append("\">");
            buf.append(XMLWriter.escapeText(entry.getContext()));
            buf.append("</a><br>");
        }
        return buf.toString();
    }

    /**
     * Override/set the serverUrl.
     */
    public void setServerUrl(String serverUrl) {
        // Overrides the address that getServerUrl would otherwise look up; setting null makes the
        // next call look it up again.
        this.serverUrl = serverUrl;
    }

    /**
     * Returns the non-secure server address [information].
     */
    String getServerUrl() {
        // The address is looked up once through the platform adapter and cached in the field for
        // later calls.
        if (serverUrl == null) {
            ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
            MBeanServer mbs = mgmt.getMBeanServer();
            serverUrl = platform.getServerAddress(mbs);
        }
        return serverUrl;
    }

    /**
     * Returns the secure server address [information].
     */
    private String getSecureServerUrl() {
        // The secure address is cached the same way, using the server utilities bound at
        // construction.
        if (secureServerUrl == null) {
            ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
            mgmt.getMBeanServer();
            secureServerUrl = serverUtils.getSecureServerAddress();
        }
        return secureServerUrl;
    }

    /**
     * Checks whether query is for top level or if we have partial/full path to query all the way down into soa services list.
     */
    private boolean isTopLevel() {
        // The request counts as top level unless the application node holds non-blank text, so
        // null, "" and "  " all give true.
        boolean toplevel = true;
        if ((dataCtx.getAppNodeName() != null) && (dataCtx.getAppNodeName().trim().length() > 0))
            toplevel = false;
        return toplevel;
    }

    /**
     * Query platform for a specific web service config MBean.
     */
    private ObjectName getWebService(String appName, String serviceName) throws Exception {
        // Builds a pattern for one service configuration MBean by name within the application.
        StringBuffer sb = new StringBuffer();
        sb.append("oracle.j2ee.config:type=WebServicesConfig.WebServiceConfig");
        sb.append(",name=").append(serviceName);
        sb.append(formatApplicationFilter(JRF_APPLICATION_ATTRIBUTE_NAME, appName));
        sb.append(",*");

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);

        // Returns the first match; an empty result makes next() throw NoSuchElementException.
        return queryResult.iterator().next();
    }

    /**
     * Query platform for a specific SCA composite service MBean.
     */
    private ObjectName getCompositeService(String appName, String partition, String compositeName, String serviceName)
        throws Exception {
        // The composite value is appended as given, so a quoted key taken from another ObjectName
        // keeps its quotes.
        StringBuffer sb = new StringBuffer();
        sb.append("oracle.soa.config:j2eeType=SCAComposite.SCAService");
        sb.append(",name=").append(serviceName);
        sb.append(",partition=").append(partition);
        sb.append(formatApplicationFilter(APPLICATION_ATTRIBUTE_NAME, appName));
        sb.append(",SCAComposite=").append(compositeName);
        sb.append(",*");

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);

        // Returns the first match; an empty result throws NoSuchElementException.
        return queryResult.iterator().next();
    }

    /**
     * Query platform for a specific SCA composite MBean.
     */
    private ObjectName getComposite(String appName, String partition, String compositeName, String revision)
        throws Exception {
        // The revision key pins the lookup to one composite version.
        StringBuffer sb = new StringBuffer();
        sb.append("oracle.soa.config:j2eeType=SCAComposite");
        sb.append(formatApplicationFilter(APPLICATION_ATTRIBUTE_NAME, appName));
        sb.append(",partition=").append(partition);
        sb.append(",name=").append(compositeName);
        sb.append(",revision=").append(revision);
        sb.append(",*");

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);

        // Returns the first match; an empty result throws NoSuchElementException.
        return queryResult.iterator().next();
    }

    /**
     * Unlike the other lookups, this one returns null instead of throwing when nothing matches.
     */
    private ObjectName getWebServicePortConfig(String appName, String serviceName, String moduleName, boolean isEJBModule, String name)
      throws Exception {
      StringBuffer sb = new StringBuffer();
      sb.append("oracle.j2ee.config:type=WebServicesConfig.WebServiceConfig.WebServicePortConfig");
      sb.append(",WebServicesConfig.WebServiceConfig=").append(serviceName);
      sb.append(formatApplicationFilter(JRF_APPLICATION_ATTRIBUTE_NAME, appName));
      sb.append(",name=").append(name);
      // The module is matched under the EJBModule or WebModule key depending on the flag; with no
      // module, neither key is added.
      if (moduleName != null) {
        if (isEJBModule) {
          sb.append(",EJBModule=").append(moduleName);
        } else {
          sb.append(",WebModule=").append(moduleName);
        }
      }
      sb.append(",*");

      ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
      MBeanServer mbs = mgmt.getMBeanServer();
      Set<ObjectName> queryResult = mbs.queryNames(new ObjectName(sb.toString()), null);

      if (queryResult != null && !queryResult.isEmpty()) {
        return queryResult.iterator().next();
      }
      return null;
    }


    /**
     * Produces a key fragment such as ",J2EEApplication=app1"; the value is not quoted, so it must
     * already be valid as an ObjectName value.
     */
    private String formatApplicationFilter(String appKey, String appName) {
        StringBuffer sb = new StringBuffer();
        sb.append(",").append(appKey).append("=").append(appName);
        return sb.toString();
    }

    private void addDefaultCompositeNodeIfNeeded(CompositeEntry ce, String composite, boolean isLink, List<WebServiceEntry> wsdata) {
        // Only queries made with default composites on ever add a "[Default]" entry.
        if (!dataCtx.isGenDefaultComposites()) {
            return;
        }
        // We should only generate default composite if we display the partition list
        if (dataCtx.getPartitionNodeName() == null)
            return;

        // Only add the first occurrence of a composite if there are multiple revisions in a single partition
        if (!dataCtx.visitedCompositeSeries(composite)) {
            // Link entries keep their address, while endpoint entries have the revision cut from
            // their address.
            String uri = ce.getContext();
            if (!isLink)
                uri = calculateDefaultCompositeEndpointUri(uri);

            // The copy shares the service, partition and port of the source entry, and is labelled
            // "name [Default]".
            wsdata.add(new CompositeEntry(ce.getApplicationName(), ce.getServiceName(), ce.getPartitionName(),
                                          formatDefaultCompositeName(composite), ce.getPortName(),
                                          uri, isLink, ce.getGenDefaultComposites()));
        }
    }

    /**
     * A null revision never counts as the default revision.
     */
    private boolean isDefaultRevision(String compositeDN, String revision)
        throws Exception {
        String defaultRevision = getDefaultCompositeRevision(compositeDN);
        if (revision != null && revision.equals(defaultRevision))
            return true;
        return false;
    }

    private String getDefaultCompositeRevision(String compositeDN)
        throws Exception {
        // Queries the lifecycle MBean named soa-infra and uses the first match;
        // NoSuchElementException is thrown if none is registered.
        ObjectName name = new ObjectName("oracle.soa.config:j2eeType=CompositeLifecycleConfig,name=soa-infra,*");
        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        Set<ObjectName> queryResult = mbs.queryNames(name, null);
        ObjectName compositeLifecycle = queryResult.iterator().next();

        // Look up the default composite for this series, and extract its revision
        CompositeData cd = (CompositeData) mbs.invoke(compositeLifecycle, "getDefaultComposite", 
                                                      new Object[] { compositeDN }, new String[] { String.class.getName() });

        // The revision is the text after the first '!', up to a following '*' or the end. So
        // "default/OrderFlow!1.0" and "default/OrderFlow!1.0*x" both give "1.0", and a DN without
        // '!' gives null.
        String dn = (String)cd.get("DN");
        String revision = null;
        if (dn != null) {
            int idx = dn.indexOf('!');
            if (idx >= 0) {
                int revisionIdx = idx;
                idx = dn.indexOf('*', revisionIdx);
                if (idx >= 0)
                    revision = dn.substring(revisionIdx + 1, idx);
                else
                    revision = dn.substring(revisionIdx + 1);
            }
        }
        return revision;
    }

    private String calculateDefaultCompositeEndpointUri(String endpointUri) {
        int ndx = endpointUri.lastIndexOf('!');
        if (ndx != -1) {
            int rdx = endpointUri.lastIndexOf('/');
            if (rdx != -1) {
                String lastpart = endpointUri.substring(rdx);
                return endpointUri.substring(0, ndx) + lastpart;
            }
        }
        return endpointUri;
    }

    /**
     * A quoted name such as "\"OrderFlow\"" becomes "OrderFlow [Default]". An unquoted name makes
     * unquote throw, so it is returned as given without the tag.
     */
    private String formatDefaultCompositeName(String compositeName) {
        String name = compositeName;
        try {
            name = ObjectName.unquote(compositeName) + " " + DEFAULT_COMPOSITE_TAG;
        } catch (IllegalArgumentException iae) {
            // Not quoted, therefore not prone to *,?, or :.
        }
        return name;
    }

    /**
     * Finds the port config MBean matching a dynamic endpoint and returns its Available flag, or
     * null when there is none.
     */
    private Boolean checkRelatedConfigMBeanIsEnabled(ObjectName endpointON) {
      String application = endpointON.getKeyProperty(JRF_APPLICATION_ATTRIBUTE_NAME);
      String service = endpointON.getKeyProperty("WebService");
      String name =  endpointON.getKeyProperty("name");
      String module = null;
      boolean isEJBModule = false;

      // An endpoint is treated as an EJB port only when it has no WebModule key but does have an
      // EJBModule key.
      module = endpointON.getKeyProperty("WebModule");
      if (module == null) {
        module = endpointON.getKeyProperty("EJBModule");
        if (module != null) {
          isEJBModule = true;
        }
      }
      try {
        // The raw key values are passed on, so quoted names are matched in their quoted form.
        ObjectName wsPortConfig = getWebServicePortConfig(application, service, module, isEJBModule,  name);
        if (wsPortConfig == null) {
          return null;
        }

        ManagementAdapter mgmt = PlatformAdapterManager.getInstance().getManagementAdapter();
        MBeanServer mbs = mgmt.getMBeanServer();
        return (Boolean)mbs.getAttribute(wsPortConfig, "Available");
      } catch (Exception e) {
        // Any lookup failure is printed and reported as null, which leaves the endpoint listed.
        e.printStackTrace();
        return null;
      }
    }

    /* Helper class for tracking top down queries and navigation. */
    class WSILDataContext {
        /** The application node name found on the URL. */
        private String appNodeName = null;

        /** The partition node name found on the URL. */
        private String partitionNodeName = null;

        /** The composite node name found on the URL. */
        private String compositeNodeName = null;

        /** The flag indicating consolidated default composite list. */
        private boolean genDefaultComposites = true;

        /** The map of composite series already seen */
        private Map<String, Object> compositeSeriesSeen = new HashMap<String, Object>();

        /**
         *  Map of application nodes seen to set of web service nodes seen to set of endpoint nodes seen.  This
         *  is needed to track what is already generated as an endpoint service, and prevent further generation of the
         *  same endpoint.
         */
        private Map<String, Map<String, Map<String, Map<String, Object>>>> endpointTester = new HashMap<String, Map<String, Map<String, Map<String, Object>>>>();

        /** The map of nodes seen */
        private Map<String, Object> linkTester = new HashMap<String, Object>();

        /** The map of partitions seen */
        private Map<String, Object> partitionTester = new HashMap<String, Object>();

        /** The map of composites seen */
        private Map<String, Object> compositeTester = new HashMap<String, Object>();

        /**
         * Constructor to populate with values.
         */
        public WSILDataContext(String appnode, String partitionnode, String compositenode, boolean defaultcomposites) {
            // All three node names may be null; only a non-blank application node moves the passes
            // below the top level.
            this.appNodeName = appnode;
            this.partitionNodeName = partitionnode;
            this.compositeNodeName = compositenode;
            this.genDefaultComposites = defaultcomposites;
        }

        /**
         * @return application name [node].
         */
        public String getAppNodeName() {
            return appNodeName;
        }

        /**
         * @return partition name [node].
         */
        public String getPartitionNodeName() {
            return partitionNodeName;
        }

        /**
         * @return composite name [node].
         */
        public String getCompositeNodeName() {
            return compositeNodeName;
        }

        /**
         * @return flag indicating whether default composite entries are generated.
         */
        public boolean isGenDefaultComposites() {
            return genDefaultComposites;
        }

        /**
         * @return flag indicating whether utility has already seen the composite/SCA series.
         */
        public boolean visitedCompositeSeries(String compositeName) {
            try {
                // Quoted and unquoted forms of one composite name count as the same series.
                compositeName = ObjectName.unquote(compositeName);
            } catch (IllegalArgumentException iae) {
                // Was not quoted, therefore can not contain *,?, or :.
            }

            // Returns false and records the name on first sight, and true on every later call for
            // that name.
            if (!compositeSeriesSeen.containsKey(compositeName)) {
                compositeSeriesSeen.put(compositeName, null);
                return false;
            }

            return true;
        }

        /**
         * @return flag indicating whether utility has already seen the composite.
         */
        public boolean visitedComposite(String compositeName) {
            // Also marks on first sight, so it answers "seen before" and records the visit in a
            // single call.
            if (!compositeTester.containsKey(compositeName)) {
                compositeTester.put(compositeName, null);
                return false;
            }

            return true;
        }

        /**
         * @return flag indicating whether utility has already seen the partition.
         */
        public boolean visitedPartition(String partition) {
            // Same test-and-mark behaviour, keyed by partition name; a null partition is a valid
            // key in a HashMap.
            if (!partitionTester.containsKey(partition)) {
                partitionTester.put(partition, null);
                return false;
            }

            return true;
        }

        /**
         * Add link to set of processed links.
         */
        public void visitLink(String linkKey) {
            // Only marks the key and reports nothing, unlike visitedLink.
            linkTester.put(linkKey, null);
        }

        /**
         * @return flag indicating whether utility has already seen link.
         */
        public boolean visitedLink(String linkKey) {
            // Returns false and records the key the first time, so a caller acting on false
            // handles each key once.
            if (!linkTester.containsKey(linkKey)) {
                linkTester.put(linkKey, null);
                return false;
            }
            return true;
        }

      /**
       * Applies specific node name rules based on current depth in application service tree.
       */
      boolean skipObject(String appName, boolean toplevel) {
        // if application node does not match up or the node has been visited
        if (!toplevel && !this.appNodeName.equals(appName)) {
          // Below the top level any other application is skipped; appNodeName is non-null here
          // because isTopLevel returned false only for a non-blank name.
          return true;
        } else if (toplevel && WSILUtil.this.dataCtx.visitedLink(appName)) {
          // At the top level the application is marked through the outer instance's current
          // context on its first sighting, so every later object of the same application is
          // skipped.
          return true;
        }
        return false;
      }

      /**
       * Test for whether the application / module / service / endpoint have all been registered previously.
       */
      boolean endpointProcessed(String application, String module, String service, String endpoint) {
        // Walks the nested maps from application to module to service; a missing level at any step
        // means the endpoint has not been recorded.
        Map<String, Map<String, Map<String, Object>>> appEndpoints = this.endpointTester.get(application);
        if (appEndpoints != null) {
          Map<String, Map<String, Object>> modEndpoints = appEndpoints.get(module);
          if (modEndpoints != null) {
            Map<String, Object> serviceEndpoints = modEndpoints.get(service);
            if (serviceEndpoints != null && serviceEndpoints.containsKey(endpoint)) {
              return true;
            }
          }
        }
        return false;
      }

      /**
       * Test for whether the application / module / service have been registered previously.
       */
      boolean serviceProcessed(String application, String module, String service) {
        // Reports true once any endpoint under this service has been recorded, whatever its name.
        Map<String, Map<String, Map<String, Object>>> appEndpoints = this.endpointTester.get(application);
        if (appEndpoints != null) {
          Map<String, Map<String, Object>> modEndpoints = appEndpoints.get(module);
          if (modEndpoints != null && modEndpoints.containsKey(service)) {
            return true;
          }
        }
        return false;
      }

      /**
       * Note the full path of application / module / service / endpoint.
       */
      void noteEndpointProcessed(String application, String module, String service, String endpoint) {
        // Creates each missing map level on demand so the full application, module, service and
        // endpoint path exists afterwards.
        Map<String, Map<String, Map<String, Object>>> appEndpoints = this.endpointTester.get(application);
        if (appEndpoints == null) {
          appEndpoints = new HashMap<String, Map<String, Map<String, Object>>>();
          this.endpointTester.put(application, appEndpoints);
        }

        Map<String, Map<String, Object>> modEndpoints = appEndpoints.get(module);
        if (modEndpoints == null) {
          modEndpoints = new HashMap<String, Map<String, Object>>();
          appEndpoints.put(module, modEndpoints);
        }

        Map<String, Object> serviceEndpoints = modEndpoints.get(service);
        if (serviceEndpoints == null) {
          serviceEndpoints = new HashMap<String, Object>();
          modEndpoints.put(service, serviceEndpoints);
        }

        // Only the key matters; the stored value is always null.
        serviceEndpoints.put(endpoint, null);
      }
    }
}
