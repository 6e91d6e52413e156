package oracle.j2ee.ws.common.processor.config;

import oracle.j2ee.ws.common.mapping.JavaWsdlMappingMetadata;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

/**
 * What the processor builds its model from: a WSDL document
 * ({@link WSDLModelInfo}) or Java classes ({@link RmiModelInfo}), with the
 * Java/WSDL mapping that goes with it.
 */
public abstract class ModelInfo {
  private String location;
  /**
   * Starts with a fresh mapping object, so it is not null unless one is set to null.
   */
  private JavaWsdlMappingMetadata mappingMetadata = new JavaWsdlMappingMetadata();

  /** The URL of the WSDL document (read, or given by the user). */
  public String getLocation() {
    return location;
  }

  /**
   * For a WSDL model, a modeler failure reports this location in its error message.
   */
  public void setLocation(String location) {
    this.location = location;
  }

  public JavaWsdlMappingMetadata getJavaWsdlMappingMetadata() {
    return mappingMetadata;
  }

  public void setMappingMetadata(JavaWsdlMappingMetadata mappingMetadata) {
    this.mappingMetadata = mappingMetadata;
  }

  /** The custom type mappings of the service; the modeler does not use them, so they are not kept. */
  public void setCustomTypeMapping(CustomTypeMapping[] customTypeMapping) {
  }
}
