package oracle.j2ee.ws.server.wsil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.j2ee.ws.server.ServerMessages;
import oracle.j2ee.ws.server.wsil.discovery.mbean.Discovery;
import oracle.j2ee.ws.wsil.Inspection;
import oracle.j2ee.ws.wsil.WSILWriter;

/**
 * Answers inspection requests with WSIL XML or an HTML view; POST is handled exactly like GET.
 */
public class WSILServlet extends HttpServlet {
	// query param used to specify which application to query
	public static final String APPNAME_PARAMETER_NAME = "appname";

	// query param used to specify which partition to query
	public static final String SCAPARTITION_PARAMETER_NAME = "partition";
	
	// query param used to specify which composite to query
	public static final String SCACOMPOSITE_PARAMETER_NAME = "composite";

	// query param used to specify HTML format is preferred instead of
	// wsil (XML format)
	// to enable, ?html=true
	public static final String HTML_MODE_PARAMETER_NAME = "html";

	// used to list plain HTML test pages
	// to enable, ?listTestpages=true
	public static final String LIST_TESTPAGES_PARAMETER_NAME = "listTestpages";

	// used to query direct binding services/composites only
        // this is specifed as directQuery=true
        public static final String DIRECT_QUERY = "directQuery";

    // used to control whether default generated composites (like Partition,
    // Composite, Application) are included in the WSIL generated reply. This
    // is specified via the genDefaultCompositeNodes value on this query param
    public static final String GENERATE_DEFAULT_COMPOSITE_NODES = "genDefaultCompositeNodes";

	/**
	 * Created in init and set back to null in destroy.
	 */
	protected WSILUtil wsilHelper = null;

	public void init() throws ServletException {
		super.init();

		// getInitParameter returns null when the parameter is absent, and that null is passed on
		// unchanged.
		String bpelApaptersCtx = this.getServletConfig().getInitParameter(
				"bpelAdaptersWsilContext");

		try {
			this.wsilHelper = new WSILUtil(bpelApaptersCtx);
			
			// Register EM Discovery MBean
			Discovery.registerEMDiscoveryMBean();
			
		} catch (Exception e) {
			// if fatal error, stops the startup of the servlet
			ServerMessages.severeMsgServletException(this.getClass().getName(), e);
			// Throwing from init keeps this servlet from being put into service.
			throw new ServletException(e);
		}


	}
	/*
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	@Override
	public void destroy() {
		// Unregister EM Discovery Mbean
		Discovery.unregisterEMDiscoveryMBean();
		
		this.wsilHelper = null;
		super.destroy();
	}
	
	/**
	 * Process a "POST"
	 */
	protected void doPost(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws ServletException,
			IOException {
		doGet(httpServletRequest, httpServletResponse);
	}

	protected void doGet(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws ServletException,
			IOException {

		// The server URL is taken from the first request that finds it unset; later requests reuse
		// that value.
		if (wsilHelper.getServerUrl() == null) {
			this.wsilHelper.setServerUrl(WSILUtil
					.getEndpointURLPrefix(httpServletRequest));
		}

		String appNodeName = httpServletRequest.getParameter(APPNAME_PARAMETER_NAME);
		String partitionNodeName = httpServletRequest.getParameter(SCAPARTITION_PARAMETER_NAME);
		String compositeNodeName = httpServletRequest.getParameter(SCACOMPOSITE_PARAMETER_NAME);
		String directQuery = httpServletRequest.getParameter(DIRECT_QUERY);

		String param = httpServletRequest.getParameter(LIST_TESTPAGES_PARAMETER_NAME);
		// parseBoolean is true only for "true", ignoring case; a missing or any other value gives
		// false.
		boolean listTPs = Boolean.parseBoolean(param);

		param = httpServletRequest.getParameter(HTML_MODE_PARAMETER_NAME);
		boolean htmlMode = Boolean.parseBoolean(param);

		// do we have default nodes like Application, Partition, and Composite
		param = httpServletRequest.getParameter(GENERATE_DEFAULT_COMPOSITE_NODES);
		// Defaults to true only when the parameter is absent; a present value other than "true",
		// such as "yes", gives false.
		boolean genDefaultComposites = true;
		if (null != param) {
		  genDefaultComposites = Boolean.parseBoolean(param);
		}
		
		// show only direct binding service/composite, no postlink
		if(directQuery != null && Boolean.parseBoolean(directQuery)) {
			
			if(htmlMode) {
					generateHtmlForDirectBinding(appNodeName, partitionNodeName, compositeNodeName, 
							httpServletRequest, httpServletResponse);
			} else {
				generateWsilForDirectBinding(appNodeName, partitionNodeName,compositeNodeName, httpServletResponse);
			}
		// show service/composite tree with postlinks
		} else if(htmlMode == false && listTPs == false) {
				generateWsil(appNodeName, partitionNodeName, compositeNodeName, genDefaultComposites, 
						httpServletRequest, httpServletResponse);
		} else {
				generateHtml(appNodeName, partitionNodeName, compositeNodeName, 
					genDefaultComposites,
					httpServletResponse, httpServletRequest, listTPs);
		}

	}

	/**
	 * Writes WSIL XML
	 * 
	 * @param appName
	 * @param partition
	 * @param composite
	 * @param genDefaultComposites
	 * @param request
	 * @param httpServletResponse
	 * @throws IOException
	 */
	protected synchronized void generateWsil(String appName, String partition, String composite,
			boolean genDefaultComposites,
			HttpServletRequest request,
			HttpServletResponse httpServletResponse) throws IOException {

		// These generators are synchronized on the servlet, so only one response is built at a
		// time across all requests.
		httpServletResponse.setContentType("text/xml");


		// The stack trace is captured in memory so it can be written between the comment markers.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);

		try {
			List<WebServiceEntry> wsdata = this.wsilHelper.getWebserviceData(
					appName, partition, composite, genDefaultComposites, request);

			Inspection i = this.wsilHelper.generateDocument(wsdata);

			WSILWriter writer = new WSILWriter();
			writer.writeInspection(httpServletResponse.getOutputStream(), i);

		} catch (Exception e) {
			e.printStackTrace(pw);
			httpServletResponse.getOutputStream().println("<!--");
			// Must flush before toByteArray, or text still buffered in the PrintWriter would be
			// lost.
			pw.flush();
			httpServletResponse.getOutputStream().write(baos.toByteArray());
			httpServletResponse.getOutputStream().println("-->");
			ServerMessages.severeMsgServletException(this.getClass().getName(), e);
		}
	}
	
	/**
	 * Writes WSIL XML for direct binding service/composite
	 * 
	 * @param appName
	 * @param partition
	 * @param composite
	 * @param httpServletResponse
	 * @throws IOException
	 */
	protected synchronized void generateWsilForDirectBinding(String appName, String partition, String composite,
			HttpServletResponse httpServletResponse) throws IOException {

		httpServletResponse.setContentType("text/xml");

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);

		try {
			List<WebServiceEntry> wsdata = this.wsilHelper.getWebserviceDataForDirectBinding(
					appName, partition, composite);

			Inspection i = this.wsilHelper.generateDocument(wsdata);

			WSILWriter writer = new WSILWriter();
			writer.writeInspection(httpServletResponse.getOutputStream(), i);

		} catch (Exception e) {
			e.printStackTrace(pw);
			httpServletResponse.getOutputStream().println("<!--");
			// Flush first for the same reason: the trace is still buffered in the PrintWriter.
			pw.flush();
			httpServletResponse.getOutputStream().write(baos.toByteArray());
			httpServletResponse.getOutputStream().println("-->");
			ServerMessages.severeMsgServletException(this.getClass().getName(), e);
		}
	}

	/**
	 * Writes html giving the same information as the WSIL
	 * 
	 * @param appName
	 * @param partition
	 * @param composite
	 * @param genDefaultComposites
	 * @param httpServletResponse
	 * @param httpServletRequest
	 * @param listTestpages
	 * @throws IOException
	 */
	protected synchronized void generateHtml(String appName, String partition, String composite, 
			boolean genDefaultComposites,
			HttpServletResponse httpServletResponse,
			HttpServletRequest httpServletRequest, boolean listTestpages)
			throws IOException {

		httpServletResponse.setContentType("text/html");

		ServletOutputStream out = httpServletResponse.getOutputStream();

		// The opening tags are written before the lookup and the closing tags in finally, so a
		// failure still yields a complete page.
		out.println("<html><body>");

		// The heading is left out when listing test pages.
		if(!listTestpages)
			out.println("<h3>inspection</h3>");

		try {
			List<WebServiceEntry> wsdata = this.wsilHelper.getWebserviceData(
					appName, partition, composite, genDefaultComposites, httpServletRequest);

			out.println(this.wsilHelper.formatAsHtml(wsdata, listTestpages, httpServletRequest));
		} catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(baos);
			e.printStackTrace(pw);
			pw.flush();

			// The trace is escaped because it is embedded in HTML; getBytes uses the platform
			// default charset.
			out.write(escapeHtml(baos.toString()).getBytes());
			ServerMessages.severeMsgServletException(this.getClass().getName(), e);
		} finally {
			out.println("</body></html>");
		}
	}
	
	
	
	/**
	 * Writes html giving the same information as the WSIL for direct binding service/composite
	 * 
	 * @param appName
	 * @param partition
	 * @param composite
	 * @param httpServletRequest
	 * @param httpServletResponse
	 * @throws IOException
	 */
	protected synchronized void generateHtmlForDirectBinding(String appName, String partition, String composite, 
			HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse)
			throws IOException {

		httpServletResponse.setContentType("text/html");

		ServletOutputStream out = httpServletResponse.getOutputStream();

		out.println("<html><body>");
		// The heading is always written here because this path never lists test pages.
		out.println("<h3>inspection</h3>");

		try {
			List<WebServiceEntry> wsdata = this.wsilHelper.getWebserviceDataForDirectBinding(
					appName, partition, composite);

			out.println(this.wsilHelper.formatAsHtml(wsdata,false, httpServletRequest));
		} catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(baos);
			e.printStackTrace(pw);
			pw.flush();

			out.write(escapeHtml(baos.toString()).getBytes());
			ServerMessages.severeMsgServletException(this.getClass().getName(), e);
		} finally {
			out.println("</body></html>");
		}
	}	

	/**
	 * The same escaping as in the entry classes; a null argument is written as "null".
	 */
	private static String escapeHtml(String s) {
		String text = String.valueOf(s);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Answers name and password callbacks from stored values. Any other callback type throws
	 * UnsupportedCallbackException at that point, leaving the remaining callbacks unhandled.
	 */
	class SimpleCallbackHandler implements CallbackHandler {
	    private String username = null;
	    private char[] password = null;
	    public SimpleCallbackHandler(String pUsername, String pPassword) {
	        this.username = pUsername;
	        // A null password throws NullPointerException here.
	        this.password = pPassword.toCharArray();
	    }
	    public void handle(Callback[] callbacks) 
	        throws IOException, UnsupportedCallbackException {
	        for (int i = 0; i < callbacks.length; i++) {
	          if (callbacks[i] instanceof NameCallback) {
	            NameCallback nc = (NameCallback)callbacks[i];
	            nc.setName(this.username);
	          } else if (callbacks[i] instanceof PasswordCallback) {
	            PasswordCallback pc = (PasswordCallback)callbacks[i];
	            pc.setPassword(this.password);
	          } else {
	            throw new UnsupportedCallbackException
	              (callbacks[i], "Unrecognized Callback");
	          }
	        }
	    }
	}
}
