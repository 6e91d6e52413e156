package oracle.j2ee.ws.testpage;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the test pages in the reader's language ({@link TestPageBundle}).
 */
public class I18nUtil {

  private I18nUtil() {
  }

  /** The text of the key in the locale's language; a key without text stands for itself. */
  public static String getString(String key, Locale locale) {
    try {
      // The bundle is looked up on every call; a missing bundle or key falls back to returning the
      // key itself.
      return ResourceBundle.getBundle(TestPageBundle.class.getName(), locale, I18nUtil.class.getClassLoader())
               .getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
  }
}
