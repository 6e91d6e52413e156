package oracle.j2ee.ws.common.wsdl;

import javax.naming.Context;

import org.xml.sax.InputSource;

/**
 * A WSDL locator that reads documents from a naming context (an archive or
 * deployment directory); subclasses say how a document is read from it.
 */
public abstract class AbstractContextWSDLLocator extends BaseWSDLLocator {
  private final Context baseContext;

  /**
   * Uses the base class's no-argument constructor, so the base URI, base input source and class
   * loader all start null.
   */
  protected AbstractContextWSDLLocator(Context baseContext) {
    this.baseContext = baseContext;
  }

  public Context getBaseContext() {
    return baseContext;
  }

  /**
   * Replaces the base class's reading from URL, oramds:, class path or file; the system id is the
   * resolved location.
   */
  protected abstract InputSource getInputSource(String systemId);
}
