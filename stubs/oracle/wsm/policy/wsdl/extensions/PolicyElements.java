/* Part of the stand-in for Oracle WSM's oracle.wsm.policy.wsdl.extensions package: registers WS-Policy elements with wsdl4j. */
package oracle.wsm.policy.wsdl.extensions;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensionDeserializer;
import javax.wsdl.extensions.UnknownExtensionSerializer;
import javax.xml.namespace.QName;

/**
 * Registers a WS-Policy element, in the WS-Policy 1.2 and 1.5 namespaces,
 * in each WSDL part that policies attach to.
 */
final class PolicyElements {
  private static final String[] NAMESPACES = {
    "http://schemas.xmlsoap.org/ws/2004/09/policy", "http://www.w3.org/ns/ws-policy"
  };
  private static final Class<?>[] PARENTS = {
    Definition.class, Service.class, Port.class, Binding.class, BindingOperation.class,
    BindingInput.class, BindingOutput.class, BindingFault.class
  };

  private PolicyElements() {
  }

  static void register(ExtensionRegistry registry, String localName) {
    UnknownExtensionSerializer serializer = new UnknownExtensionSerializer();
    UnknownExtensionDeserializer deserializer = new UnknownExtensionDeserializer();
    for (String namespace : NAMESPACES) {
      QName name = new QName(namespace, localName);
      for (Class<?> parent : PARENTS) {
        registry.registerSerializer(parent, name, serializer);
        registry.registerDeserializer(parent, name, deserializer);
        registry.mapExtensionTypes(parent, name, UnknownExtensibilityElement.class);
      }
    }
  }
}
