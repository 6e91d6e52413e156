/*
 * Deployment helper that hands the loading and writing of custom type mappings to
 * CustomTypeMappingUtil. loadTypeMappings requires an Element node and writeTypeMapping a
 * CustomTypeMapping array; other types fail the cast.
 */
package oracle.j2ee.ws.server.deployment;

import java.io.IOException;
import java.io.PrintWriter;

import oracle.j2ee.ws.common.mapping.CustomTypeMappingUtil;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServiceDeploymentHelperImpl implements
    WebServiceDeploymentHelper {

    public Object loadTypeMappings(Node typeMappingNode) {
        return CustomTypeMappingUtil.loadCustomTypeMappings((Element) typeMappingNode);
    }

    public void writeTypeMapping(PrintWriter out, Object typeMapping) throws IOException {
        CustomTypeMappingUtil.writeCustomTypeMapping((CustomTypeMapping[])typeMapping, out);
    }
}
