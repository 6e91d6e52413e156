/*
 * Builds link URLs and HTML URLs that carry directQuery=true, which sends WSILServlet into its
 * direct-binding branch instead of the tree listing. The class reuses the parent's fields, isLink
 * and context accessors, but produces its own link and HTML output. It never adds
 * genDefaultCompositeNodes, because the servlet's direct-binding paths do not read that flag.
 */
package oracle.j2ee.ws.server.wsil;

import oracle.j2ee.ws.wsil.Abstract;
import oracle.j2ee.ws.wsil.Link;

/**
 * CompositeEntry whose links query direct binding services only
 * (directQuery=true).
 */
public class DirectCompositeEntry extends CompositeEntry {
	


	public DirectCompositeEntry(
			String applicationName,
			String serviceName,
			String partitionName,
			String compositeName,
			String portName,		
			String context,
			boolean isLink) {
		// Uses the seven-argument parent constructor, so genDefaultComposites stays false, but no
		// URL built in this class reads it.
		super(applicationName, serviceName, partitionName, compositeName, portName, context, isLink);
	}


	public Link createLink() {
		Link lnk = new Link();
		if (compositeName != null) {
			lnk.addAbstract(new Abstract(compositeName));
			lnk.addAbstract(new Abstract("Application: " + applicationName));
			lnk.addAbstract(new Abstract("Partition: " + partitionName));
			
			lnk.setReferencedNamespace("http://schemas.xmlsoap.org/ws/2001/10/inspection/");
			StringBuffer url = new StringBuffer().append(getContext());
			url.append("/inspection.wsil?appname=").append(applicationName);
			url.append("&amp;directQuery=true");
			url.append("&amp;partition=").append(partitionName);
			url.append("&amp;composite=").append(compositeName);
			
			lnk.setLocation(url.toString());
			
		} else {
			// Partition link: the same URL without the composite parameter or the partition
			// abstract.
			lnk.addAbstract(new Abstract(partitionName));
			lnk.addAbstract(new Abstract("Application: " + applicationName));
			
			lnk.setReferencedNamespace("http://schemas.xmlsoap.org/ws/2001/10/inspection/");
			StringBuffer url = new StringBuffer().append(getContext());
			url.append("/inspection.wsil?appname=").append(applicationName);
			url.append("&amp;directQuery=true");
			url.append("&amp;partition=").append(partitionName);
			
			lnk.setLocation(url.toString());
		}
		return lnk;
	}
	


	/**
	 * @see oracle.j2ee.ws.server.wsil.WebServiceEntry#toHtml()
	 */
	public String toHtml() throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer url = new StringBuffer().append(getContext());
		if (isLink()) {
			// link
			if (compositeName != null) {

				url.append("/").append("inspection.wsil?appname=").append(
						applicationName);
				url.append("&").append("partition=").append(
						partitionName);
				url.append("&").append("composite=").append(compositeName);
				url.append("&html=true");
				// html=true and directQuery=true together route the followed link to the servlet's
				// HTML direct-binding output.
				url.append("&directQuery=true");

				
				buf.append("<pre>");
				buf.append("<h5>link</h5>");
				buf.append(" composite: <strong>").append(escapeHtml(compositeName)).append(
						"</strong><br>");

				buf.append(" application: <strong>").append(escapeHtml(applicationName))
						.append("</strong><br>");

				buf.append(" partition: <strong>").append(escapeHtml(partitionName)).append(
						"</strong><br>");

				buf.append(" location: <a href=\"").append(escapeHtml(url.toString()))
						.append("\">");
				buf.append(escapeHtml(url.toString())).append("</a><br>").append("</pre>");
			} else {
				url.append("/").append("inspection.wsil?appname=").append(
						applicationName);
				
				url.append("&").append("partition=").append(
						partitionName);
				url.append("&html=true");
				// Without directQuery here, following the partition link would fall back to the
				// servlet's full HTML tree.
				url.append("&directQuery=true");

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

			// Unlike CompositeEntry, the service view has no port type line.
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
	 * A separate copy because the parent's escapeHtml is private; it uses the same mapping, and
	 * null is printed as "null".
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
