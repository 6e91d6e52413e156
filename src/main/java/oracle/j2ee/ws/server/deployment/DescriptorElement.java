/*
 * Base for deployment descriptor elements that build their XML as strings. It holds a J2EE mode
 * that defaults to J2EE14, and it passes element building and character escaping to a shared XML
 * utility. It also supplies namespace, databinding and indentation constants to subclasses.
 */
package oracle.j2ee.ws.server.deployment;

import oracle.fabric.util.XMLUtil;

public abstract class DescriptorElement {
    public static final String NAMESPACE_NS = "http://www.w3.org/2000/xmlns/";
    public static final String WEBSERVICES_NS = "http://java.sun.com/xml/ns/j2ee";
    public static final String JAVAEE_NS = "http://java.sun.com/xml/ns/javaee";
    public static final String DATABINDING_MODE_JAXWS = "JAX-WS";
    public static final String DATABINDING_MODE_JAXRPC = "jaxrpc";
    protected static final String XML_VERSION_PI = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    protected DescriptorElement.J2EEMODE mode;
    /**
     * Indent steps of two, four, six and eight spaces, one per nesting level.
     */
    protected static final String INDENT = "  ";
    protected static final String INDENT2 = "    ";
    protected static final String INDENT3 = "      ";
    protected static final String INDENT4 = "        ";

    protected DescriptorElement() {
        this((DescriptorElement.J2EEMODE)null);
    }

    /**
     * A null mode keeps the J2EE14 default set on the line above.
     */
    protected DescriptorElement(DescriptorElement.J2EEMODE j2eeMode) {
        this.mode = DescriptorElement.J2EEMODE.J2EE14;
        if (j2eeMode != null) {
            this.mode = j2eeMode;
        }

    }

    public DescriptorElement.J2EEMODE getJ2EEMode() {
        return this.mode;
    }

    /**
     * Stores the value exactly as given; unlike the constructor, it does not replace null with the
     * default.
     */
    public void setJ2EEMODE(DescriptorElement.J2EEMODE j2eeMode) {
        this.mode = j2eeMode;
    }

    /**
     * These overloads pass null for whichever of the attributes or the value the caller leaves
     * out.
     */
    protected String getXMLElement(String name) {
        return XMLUtil.getXMLElement(name, (String[][])null, (String)null);
    }

    public String getXMLElement(String name, String value) {
        return XMLUtil.getXMLElement(name, (String[][])null, value);
    }

    public String getXMLElement(String name, String[][] attributes) {
        return XMLUtil.getXMLElement(name, attributes, (String)null);
    }

    protected String getXMLElement(String name, String[][] attributes, String value) {
        return XMLUtil.getXMLElement(name, attributes, value);
    }

    public static String encode(String string) {
        return XMLUtil.encode(string);
    }

    public static enum J2EEMODE {
        J2EE13,
        J2EE14,
        JAVAEE5;

        private J2EEMODE() {
        }
    }
}
