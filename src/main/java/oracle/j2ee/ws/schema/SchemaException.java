/*
 * Checked exception for schema content that cannot be turned into the model, carrying only a
 * message.
 */
package oracle.j2ee.ws.schema;

public class SchemaException extends Exception {
  public SchemaException(String msg) {
    super(msg);
  }
}
