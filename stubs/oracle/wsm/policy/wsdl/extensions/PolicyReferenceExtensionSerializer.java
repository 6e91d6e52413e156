/* Stand-in for Oracle WSM's oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtensionSerializer: reads and writes wsp:PolicyReference elements in WSDL, on wsdl4j. */
package oracle.wsm.policy.wsdl.extensions;

import javax.wsdl.extensions.ExtensionRegistry;

/**
 * Registers the reading and writing of WS-Policy {@code PolicyReference}
 * elements in the WSDL parts that policies attach to. The elements are kept
 * as DOM elements by wsdl4j's unknown-extension (de)serializers, so they go
 * through a read and a write unchanged.
 */
public class PolicyReferenceExtensionSerializer {
  public void registerSerializer(ExtensionRegistry registry) {
    PolicyElements.register(registry, "PolicyReference");
  }
}
