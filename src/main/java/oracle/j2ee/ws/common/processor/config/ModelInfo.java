package oracle.j2ee.ws.common.processor.config;

import oracle.j2ee.ws.common.mapping.JavaWsdlMappingMetadata;
import oracle.j2ee.ws.common.tools.api.CustomTypeMapping;

/**
 * What the processor builds its model from: a WSDL document
 * ({@link WSDLModelInfo}) or Java classes ({@link RmiModelInfo}), with the
 * Java/WSDL mapping and the custom type mappings that go with it.
 */
public abstract class ModelInfo {
  private String location;
  private JavaWsdlMappingMetadata mappingMetadata = new JavaWsdlMappingMetadata();
  private CustomTypeMapping[] customTypeMapping;

  /** The URL of the WSDL document (read, or given by the user). */
  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public JavaWsdlMappingMetadata getJavaWsdlMappingMetadata() {
    return mappingMetadata;
  }

  public void setMappingMetadata(JavaWsdlMappingMetadata mappingMetadata) {
    this.mappingMetadata = mappingMetadata;
  }

  public CustomTypeMapping[] getCustomTypeMapping() {
    return customTypeMapping;
  }

  public void setCustomTypeMapping(CustomTypeMapping[] customTypeMapping) {
    this.customTypeMapping = customTypeMapping;
  }
}
