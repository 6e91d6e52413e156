package oracle.j2ee.ws.common.resources;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the product's message bundles (lists of message keys and texts),
 * and the lookup of a message by key, formatted with its arguments. Bundles
 * are found with ResourceBundle.getBundle, which subclasses inherit.
 */
public abstract class BaseMessageBundle extends ListResourceBundle {

  /** The message of a key in a bundle class (default locale), formatted with the arguments. */
  public static String getString(Class<?> bundleClass, String key, Object... args) {
    ResourceBundle bundle;
    try {
      // Looked up with the bundle class's own loader, so a bundle the context loader cannot see is
      // still found.
      bundle = ResourceBundle.getBundle(bundleClass.getName(), Locale.getDefault(),
                                        bundleClass.getClassLoader());
    } catch (MissingResourceException e) {
      // With no bundle at all the key itself is formatted, so "OWS-00500" with no arguments comes
      // back as "OWS-00500".
      return format(key, args);
    }
    return getString(bundle, key, args);
  }

  /**
   * The message of a key in a bundle, formatted with the arguments
   * (java.text.MessageFormat). A key the bundle lacks stands for itself.
   */
  public static String getString(ResourceBundle bundle, String key, Object... args) {
    String pattern;
    try {
      pattern = bundle.getString(key);
    } catch (MissingResourceException e) {
      pattern = key;
    }
    return format(pattern, args);
  }

  private static String format(String pattern, Object[] args) {
    // With no arguments the pattern is returned untouched: "It''s" stays doubled then, but becomes
    // "It's" once arguments are given.
    if (args == null || args.length == 0) {
      return pattern;
    }
    // For example, "Servlet trace: {0}" with "x" gives "Servlet trace: x".
    return new MessageFormat(pattern).format(args);
  }
}
