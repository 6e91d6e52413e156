package oracle.j2ee.ws.common.jaxws;

import java.lang.reflect.Field;

/**
 * Reads and sets the value of a holder of an OUT or INOUT parameter: a
 * javax.xml.ws.Holder, or any holder with a public field "value" (the
 * javax.xml.rpc.holders classes).
 */
public class HolderHelper {

  private HolderHelper() {
  }

  public static Object getValue(Object holder) throws NoSuchFieldException, IllegalAccessException {
    return valueField(holder).get(holder);
  }

  public static void setValue(Object holder, Object value) throws NoSuchFieldException, IllegalAccessException {
    // Field.set throws IllegalArgumentException when the value cannot be assigned to the field's
    // type.
    valueField(holder).set(holder, value);
  }

  private static Field valueField(Object holder) throws NoSuchFieldException {
    // getField finds public fields only, inherited ones included. A holder without one throws
    // NoSuchFieldException.
    return holder.getClass().getField("value");
  }
}
