/* Stand-in for Oracle WSM's oracle.wsm.policy.wsdl.extensions.PolicyExtensionSerializer: reads and writes wsp:Policy elements in WSDL, on wsdl4j. */
package oracle.wsm.policy.wsdl.extensions;

import javax.wsdl.extensions.ExtensionRegistry;

/**
 * Registers the reading and writing of WS-Policy {@code Policy} elements in
 * the WSDL parts that policies attach to. The elements are kept as DOM
 * elements by wsdl4j's unknown-extension (de)serializers, so they go through
 * a read and a write unchanged.
 */
public class PolicyExtensionSerializer {
  public void registerSerializer(ExtensionRegistry registry) {
    PolicyElements.register(registry, "Policy");
  }
}
