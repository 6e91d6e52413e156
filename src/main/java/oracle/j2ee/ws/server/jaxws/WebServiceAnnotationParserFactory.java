/*
 * Builds a WebServiceAnnotationParser for a deployment. It reads the proprietary and standard
 * web-services descriptors through the platform deployment adapter, parses each into a DOM
 * element, and hands both to the parser's init. Each helper turns failure into null or a default
 * instead of throwing, so a missing or unreadable descriptor reaches init as a null element.
 */
package oracle.j2ee.ws.server.jaxws;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.naming.Context;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.j2ee.ws.server.deployment.DescriptorElement;
import oracle.j2ee.ws.server.deployment.OracleWebServicesXML;
import oracle.j2ee.ws.server.portability.PlatformAdapterManager;
import oracle.webservices.portability.DeploymentAdapter;
import oracle.xml.jaxp.JXDocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * WebServiceAnnotationParserFactory for JAXWS
 */
public class WebServiceAnnotationParserFactory {

    /**
     * Reads the named resource from the naming context as bytes; an InstantiationException from
     * the adapter and a missing resource both give null, which callers treat as no descriptor.
     */
    protected static InputStream getDescriptorContent(Context ctx, String rsrc) {
        DeploymentAdapter deploymentAdapter =
            PlatformAdapterManager.getInstance().getDeploymentAdapter();
        byte[] bytes = null;
        try {
            bytes = deploymentAdapter.readFromContext(ctx, rsrc, false);
        } catch (InstantiationException e) {
            return null;
        }
        if (bytes == null) {
            //not found
            return null;
        }
        return new ByteArrayInputStream(bytes);
    }

    protected static Element getDeploymentDescriptor(InputStream content) {
        if (content == null) {
            return null;
        }

        // the Oracle XML parser, the JAXP parser on Oracle's server: the parser casts to its XMLDocument
        DocumentBuilderFactory dbf = new JXDocumentBuilderFactory();
        try {
            // Turning off external general entities keeps the parser from pulling in outside
            // content referenced from the descriptor.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser; keep its defaults
        }
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The adapter's configured resolver handles any entity references the parser still
            // resolves.
            EntityResolver er = getEntityResolver();
            db.setEntityResolver(er);

            Document doc = db.parse(content);

            return doc.getDocumentElement();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a configuration, parse or I/O failure, each of which has been
        // printed.
        return null;
    }

    private static EntityResolver getEntityResolver() {
        return
            PlatformAdapterManager.getInstance().getDeploymentAdapter().getConfiguredEntityResolver();
    }

    /**
     * Wraps the root element in J2EE 1.4 descriptor mode; a null element or any exception while
     * building the model gives null.
     */
    protected static OracleWebServicesXML getPDD(Element el) {
        try {
            if (el == null) {
                return null;
            }
            OracleWebServicesXML owsxml =
                new OracleWebServicesXML(el, DescriptorElement.J2EEMODE.J2EE14);
            return owsxml;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every exception from the descriptor is caught, printed and replaced by the default "jaxws",
     * so the declared checked exceptions do not leave this method.
     */
    protected static String getDatabindingMode(OracleWebServicesXML xml) throws SAXException,
                                                                                IOException {
        try {
            return xml.getDatabindingMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "jaxws";
    }

    public static WebServiceAnnotationParser getWebServiceAnnotationParser(Context ctx) {
        DeploymentAdapter deploymentAdapter =
            PlatformAdapterManager.getInstance().getDeploymentAdapter();
        WebServiceAnnotationParser parser =
            deploymentAdapter.createWebServiceAnnotationParser();
        InputStream content =
            getDescriptorContent(ctx, "WEB-INF/oracle-webservices.xml");
        // The stream is closed after parsing whether or not parsing succeeded, and close failures
        // are ignored.
        Element pddNode = getDeploymentDescriptor(content);
        if (content != null) {
            try {
                content.close();
            } catch (IOException e) {
            }
        }
        Element standardDDNode = null;
        // The standard descriptor is looked up as webservices.xml first; standard-webservices.xml
        // is used only when that is absent.
        content = getDescriptorContent(ctx, "/WEB-INF/webservices.xml");
        if (content == null)
            content =
getDescriptorContent(ctx, "/WEB-INF/standard-webservices.xml");
        standardDDNode = getDeploymentDescriptor(content);
        if (content != null) {
            try {
                content.close();
            } catch (IOException e) {
            }
        }
        // Either element may be null here when its descriptor was missing or failed to parse.
        parser.init(pddNode, standardDDNode);
        return parser;
    }
}
