/*
 * Supplies the English test-page texts as a list bundle keyed by message name, for lookup through
 * ResourceBundle.
 */
package oracle.j2ee.ws.testpage;

import java.util.ListResourceBundle;

/**
 * The texts of the test pages (English).
 */
public class TestPageBundle extends ListResourceBundle {

  /**
   * Each row pairs a key with its text; a key missing here makes getString throw
   * MissingResourceException.
   */
  static final Object[][] CONTENTS = {
    { "LABEL_XSDLIST_BASE_WSDL_URL", "Base WSDL URL" },
    { "LABEL_XSDLIST_IMPORTED_WSDL_URLS", "Imported WSDL URLs" },
    { "LABEL_XSDLIST_IMPORTED_SCHEMA_URLS", "Imported schema URLs" },
    { "LABEL_XSDLIST_ERRORS", "Errors" },
    { "LABEL_XSDLIST_GENERATING_LIST", "Generating the list of documents..." },
    { "MSG_ANY_TYPE_IN_MESSAGE_EDITOR", "Schema type \"any\" can only be specified in the message editor" }
  };

  protected Object[][] getContents() {
    return CONTENTS;
  }
}
