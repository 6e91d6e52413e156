package oracle.j2ee.ws.common.mapping;

/**
 * A keyed reference (name and value) of a UDDI publication.
 */
public class UDDIKeyedReferenceMapping {
  private final String keyName;
  private final String keyValue;

  /**
   * Neither name nor value is checked. Null or empty values are kept as given.
   */
  public UDDIKeyedReferenceMapping(String keyName, String keyValue) {
    this.keyName = keyName;
    this.keyValue = keyValue;
  }

  public String getKeyName() {
    return keyName;
  }

  public String getKeyValue() {
    return keyValue;
  }
}
