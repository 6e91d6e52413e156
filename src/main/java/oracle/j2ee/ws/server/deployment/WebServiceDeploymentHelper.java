package oracle.j2ee.ws.server.deployment;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

/**
 * Reads and writes the custom type mappings of a deployment descriptor, in
 * the form the tools keep them (opaque to the descriptor classes).
 */
public interface WebServiceDeploymentHelper {

  /** The type mappings that the descriptor element declares. */
  Object loadTypeMappings(Node typeMappingNode);

  /** Writes type mappings (as loadTypeMappings returns them) as descriptor XML. */
  void writeTypeMapping(PrintWriter out, Object typeMapping) throws IOException;
}
