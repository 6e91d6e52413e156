package oracle.j2ee.ws.common.jaxws.runtime;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collection;

/**
 * The Java type of a parameter, return value or property, with its generic
 * arguments (List&lt;String&gt;, Holder&lt;Integer&gt;, ...).
 */
public class GenericJavaType {
  private final Type type;

  public GenericJavaType(Type type) {
    this.type = type;
  }

  /** The class of the type: the raw class of a parameterized type, the bound of a variable. */
  public Class<?> getRawType() {
    // T extends Number gives Number; ? super Integer gives Object, its upper bound.
    return rawType(type);
  }

  /** The type arguments of a parameterized type; none for other types. */
  public GenericJavaType[] getTypeArguments() {
    if (!(type instanceof ParameterizedType)) {
      return new GenericJavaType[0];
    }
    Type[] args = ((ParameterizedType) type).getActualTypeArguments();
    GenericJavaType[] result = new GenericJavaType[args.length];
    for (int i = 0; i < args.length; i++) {
      result[i] = new GenericJavaType(args[i]);
    }
    return result;
  }

  /** True for a collection or an array (but byte[], which is one base64 value): the value is a repetition of items. */
  public boolean isMultiple() {
    Class<?> raw = getRawType();
    // For example, List<String> and int[] are multiple; byte[] and String are not.
    return Collection.class.isAssignableFrom(raw) || (raw.isArray() && raw != byte[].class);
  }

  /** The type of the items of a collection or array; Object for a raw collection. */
  public GenericJavaType getItemType() {
    // A generic array such as List<String>[] keeps its item type List<String>, not just List.
    if (type instanceof GenericArrayType) {
      return new GenericJavaType(((GenericArrayType) type).getGenericComponentType());
    }
    Class<?> raw = getRawType();
    if (raw.isArray()) {
      return new GenericJavaType(raw.getComponentType());
    }
    GenericJavaType[] args = getTypeArguments();
    // A raw List or a Map-like type without exactly one argument gives Object items.
    return args.length == 1 ? args[0] : new GenericJavaType(Object.class);
  }

  private static Class<?> rawType(Type t) {
    if (t instanceof Class) {
      return (Class<?>) t;
    }
    if (t instanceof ParameterizedType) {
      return (Class<?>) ((ParameterizedType) t).getRawType();
    }
    if (t instanceof GenericArrayType) {
      // A zero-length array of the component's raw class yields the array class, e.g. List[] for
      // List<String>[].
      return Array.newInstance(rawType(((GenericArrayType) t).getGenericComponentType()), 0).getClass();
    }
    if (t instanceof TypeVariable) {
      // A type variable or wildcard always has at least one bound (Object when none is declared),
      // so [0] exists.
      return rawType(((TypeVariable<?>) t).getBounds()[0]);
    }
    if (t instanceof WildcardType) {
      return rawType(((WildcardType) t).getUpperBounds()[0]);
    }
    return Object.class;
  }

  public String toString() {
    return type.getTypeName();
  }
}
