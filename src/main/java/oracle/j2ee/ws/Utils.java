package oracle.j2ee.ws;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Helpers used by the generated wrappers for arguments whose element type is
 * a primitive wrapper class.
 */
public class Utils {
  private static final Set<String> WRAPPERS = new HashSet<String>(Arrays.asList(new String[] {
    "java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.Short",
    "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double"}));

  public static boolean isWrapperClass(String className) {
    // Only fully qualified names match. "Integer" and "int" do not.
    return WRAPPERS.contains(className);
  }

  /**
   * Returns a primitive array as the array of the matching wrapper class
   * (an int[] as an Integer[]); any other value is returned as it is.
   */
  public static Object convertToWrapperArray(Object value) {
    // Null, non-arrays and object arrays are returned unchanged. That includes Integer[] and
    // int[][], so only one level is converted.
    if (value == null || !value.getClass().isArray()
        || !value.getClass().getComponentType().isPrimitive())
      return value;
    // wrap() maps the primitive to its wrapper class, for example int to Integer.
    Class wrapper = MethodType.methodType(value.getClass().getComponentType()).wrap().returnType();
    int length = Array.getLength(value);
    Object result = Array.newInstance(wrapper, length);
    for (int i = 0; i < length; i++)
      Array.set(result, i, Array.get(value, i));
    return result;
  }
}
