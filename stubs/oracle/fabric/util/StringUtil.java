/* Stand-in for the SOA fabric's oracle.fabric.util.StringUtil: helpers for lists of names. */
package oracle.fabric.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for lists of names, such as the interceptor names of a pipeline.
 */
public class StringUtil {
  /** Splits a comma or white space separated list into its names. */
  public static String[] tokenize(String list) {
    List<String> names = new ArrayList<String>();
    for (String name : list.split("[,\\s]+")) {
      if (name.length() > 0) {
        names.add(name);
      }
    }
    return names.toArray(new String[names.size()]);
  }

  /** Joins the names with the separator between them. */
  public static String concatinate(String[] names, String separator) {
    return String.join(separator, names);
  }

  /** Returns the index of the name in the array, or -1. */
  public static int getIndexOf(String[] names, String name) {
    return Arrays.asList(names).indexOf(name);
  }

  /**
   * Returns the names, those that the order lists first and in its order,
   * then the others as they come.
   */
  public static String[] reorder(String[] order, String[] names) {
    List<String> rest = new ArrayList<String>(Arrays.asList(names));
    List<String> result = new ArrayList<String>();
    for (String name : order) {
      if (rest.remove(name)) {
        result.add(name);
      }
    }
    result.addAll(rest);
    return result.toArray(new String[result.size()]);
  }
}
