/*
 * A content group whose model is ALL, SEQUENCE or CHOICE, with its items read by index.
 */
package oracle.j2ee.ws.schema;

public interface SchemaContent extends SchemaItem {

  public static final int ALL=1;
  public static final int SEQUENCE=2;
  public static final int CHOICE=3;

  int getContentModel();

  int getNumItems();
  SchemaItem getItem(int ix);
}
