/*
 * Describes a partition, a composite or a composite service as a WSIL entry, and renders it as a
 * WSIL Link, a WSIL Service or an HTML fragment. Link entries point back to inspection.wsil with
 * the appname and partition query parameters, plus composite when one is set. A null compositeName
 * is what marks a partition-level entry. The genDefaultComposites flag goes into generated URLs
 * only when it is false, because WSILServlet treats an absent genDefaultCompositeNodes parameter
 * as true.
 */
package oracle.j2ee.ws.server.wsil;

import oracle.j2ee.ws.wsil.Abstract;
import oracle.j2ee.ws.wsil.Description;
import oracle.j2ee.ws.wsil.Link;
import oracle.j2ee.ws.wsil.Name;
import oracle.j2ee.ws.wsil.Service;

/**
 * This implements WebServiceEntry. Each entry refers to a partition, a
 * composite or one of its services.
 */
public class CompositeEntry extends WebServiceEntry {
	
	/**
	 * Package-private so that DirectCompositeEntry reads these fields directly; a null
	 * compositeName marks a partition entry.
	 */
	String partitionName = null;
	String compositeName = null;



	public CompositeEntry(
			String applicationName,
			String serviceName,
			String partitionName,
			String compositeName,
			String portName,		
			String context,
			boolean isLink) {

		// The second superclass argument is fixed to "fabric" and genDefaultComposites starts as
		// false; the eight-argument constructor overrides the flag afterwards.
		super(applicationName, "fabric", serviceName, portName, context, isLink, false/*genDefaultComposites*/);
		
		this.partitionName = partitionName;		
		this.compositeName = compositeName;
		
		
	}
	
	public CompositeEntry(
			String applicationName,
			String serviceName,
			String partitionName,
			String compositeName,
			String portName,		
			String context,
			boolean isLink, boolean genDefaultComposites) {
		this(applicationName, serviceName, partitionName, compositeName, portName, context, isLink);
		// Assigned after delegation because the chained constructor always passes false.
		this.genDefaultComposites = genDefaultComposites;
	}

	public String getPartitionName() {
		return partitionName;
	}
	
	public String getCompositeName() {
		return compositeName;
	}

	/**
         * @return add top level default composites or not
         */
	public boolean getGenDefaultComposites() {
	    return this.genDefaultComposites;
	}
	
	
	/**
	 * Example: application "A", partition "P" and no composite give "A:P:null", since
	 * String.format prints null as "null".
	 */
	public String getLinkKey() {
		return String.format("%s:%s:%s", applicationName, partitionName, compositeName);
	}

	/**
         * @return Link
         */
	public Link createLink() {
		Link lnk = new Link();
		// Composite link; the else branch builds a partition link of the same shape, without the
		// composite parameter and the composite and partition abstracts.
		if (compositeName != null) {
			lnk.addAbstract(new Abstract(compositeName));
			lnk.addAbstract(new Abstract("Application: " + applicationName));
			lnk.addAbstract(new Abstract("Partition: " + partitionName));
			
			lnk.setReferencedNamespace("http://schemas.xmlsoap.org/ws/2001/10/inspection/");
			StringBuffer url = new StringBuffer().append(getContext());
			url.append("/inspection.wsil?appname=").append(applicationName);
			url.append("&amp;partition=").append(partitionName);
			url.append("&amp;composite=").append(compositeName);
			// Appended only when false, since the servlet defaults the flag to true when the
			// parameter is absent.
			if (!this.genDefaultComposites) {
			  url.append("&amp;").append(WSILServlet.GENERATE_DEFAULT_COMPOSITE_NODES).append("=false");
			}
			
			lnk.setLocation(url.toString());
			
		} else {
			lnk.addAbstract(new Abstract(partitionName));
			lnk.addAbstract(new Abstract("Application: " + applicationName));
			
			lnk.setReferencedNamespace("http://schemas.xmlsoap.org/ws/2001/10/inspection/");
			StringBuffer url = new StringBuffer().append(getContext());
			url.append("/inspection.wsil?appname=").append(applicationName);
			url.append("&amp;partition=").append(partitionName);
			
			if (!this.genDefaultComposites) {
			  url.append("&amp;").append(WSILServlet.GENERATE_DEFAULT_COMPOSITE_NODES).append("=false");
			}
			lnk.setLocation(url.toString());
		}
		return lnk;
	}

	/**
	 * This method creates the WSIL Service element for this webservice. The
	 * Service element includes the description elements. It also includes a
	 * reference to the WSDL document.
	 * 
	 * @return Service
	 */
	public Service createService() {
		Service svc = new Service();
		svc.addAbstract(new Abstract("Port Type: " + getPortName()));
		svc.addAbstract(new Abstract("Composite: " + compositeName));
		svc.addAbstract(new Abstract("Application: " + applicationName));
		svc.addAbstract(new Abstract("Partition: " + partitionName));
		Name name = new Name();
		name.setValue(getServiceName());
		svc.addName(name);
		Description d = new Description();
		d.setReferencedNamespace("http://schemas.xmlsoap.org/wsdl/");
		// The WSDL is addressed as the entry's context followed by "?WSDL".
		d.setLocation(getContext() + "?WSDL");
		svc.addDescription(d);
		return svc;
	}

	/**
	 * @see oracle.j2ee.ws.server.wsil.WebServiceEntry#toHtml()
	 */
	public String toHtml() throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer url = new StringBuffer().append(getContext());
		// isLink chooses between a link to a nested inspection page and a service entry pointing
		// at its WSDL.
		if (isLink()) {
			// link
			if (compositeName != null) {

				url.append("/").append("inspection.wsil?appname=").append(
						applicationName);
				url.append("&").append("partition=").append(
						partitionName);
				url.append("&").append("composite=").append(compositeName);
				// html=true makes WSILServlet answer the followed link in HTML, so the reader
				// stays in the HTML view.
				url.append("&html=true");

				if (!this.genDefaultComposites) {
				  url.append("&").append(WSILServlet.GENERATE_DEFAULT_COMPOSITE_NODES).append("=false");
				}

				buf.append("<pre>");
				buf.append("<h5>link</h5>");
				buf.append(" composite: <strong>").append(escapeHtml(compositeName)).append(
						"</strong><br>");

				buf.append(" application: <strong>").append(escapeHtml(applicationName))
						.append("</strong><br>");

				buf.append(" partition: <strong>").append(escapeHtml(partitionName)).append(
						"</strong><br>");

				// The raw URL is escaped both in the href attribute and in the link text, which
				// turns its "&" separators into "&amp;".
				buf.append(" location: <a href=\"").append(escapeHtml(url.toString()))
						.append("\">");
				buf.append(escapeHtml(url.toString())).append("</a><br>").append("</pre>");
			} else {
				url.append("/").append("inspection.wsil?appname=").append(
						applicationName);
				url.append("&").append("partition=").append(
						partitionName);
				url.append("&html=true");

				if (!this.genDefaultComposites) {
				  url.append("&").append(WSILServlet.GENERATE_DEFAULT_COMPOSITE_NODES).append("=false");
				}

				buf.append("<pre>");
				buf.append("<h5>link</h5>");

				buf.append(" partition: <strong>").append(
						escapeHtml(partitionName)).append("</strong><br>");

				buf.append(" application: <strong>").append(escapeHtml(applicationName))
						.append("</strong><br>");

				buf.append(" location: <a href=\"").append(escapeHtml(url.toString()))
						.append("\">");
				buf.append(escapeHtml(url.toString())).append("</a><br>").append("</pre>");
			}

		} else {
			// service
			url.append("?WSDL");
			buf.append("<pre>");
			buf.append("<h5>service</h5>");

			buf.append(" port type: <strong>").append(escapeHtml(getPortName())).append(
					"</strong><br>");
			buf.append(" composite: <strong>").append(escapeHtml(compositeName)).append(
					"</strong><br>");

			buf.append(" application: <strong>").append(escapeHtml(applicationName))
					.append("</strong><br>");

			buf.append(" partition: <strong>").append(
					escapeHtml(partitionName)).append("</strong><br>");

			buf.append(" name: ").append(escapeHtml(getServiceName())).append("<br>");
			buf.append(" location: <a href=\"").append(escapeHtml(url.toString()))
					.append("\">");
			buf.append(escapeHtml(url.toString())).append("</a><br>").append("</pre>");
		}

		return buf.toString();
	}

	/**
	 * Escapes the five HTML-special characters, so "a<b" becomes "a&lt;b"; String.valueOf turns a
	 * null argument into the text "null".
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
}
