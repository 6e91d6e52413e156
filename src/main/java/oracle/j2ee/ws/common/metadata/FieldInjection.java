package oracle.j2ee.ws.common.metadata;

import java.lang.reflect.Field;

/**
 * A field of an endpoint implementation into which a resource is injected
 * (@Resource, @WebServiceRef, or a WebServiceContext field).
 */
public class FieldInjection {
  private final Field field;

  public FieldInjection(Field field) {
    // Keeps the field as given. Nothing here makes it accessible.
    this.field = field;
  }

  public Field getField() {
    return field;
  }
}
