package oracle.j2ee.ws.common.jndi;

import java.io.File;

/**
 * The file context of a deployment's content directory (the exploded
 * archive or the directory of generated artifacts); its subdirectories are
 * content file contexts too.
 */
public class ContentFileContext extends FileContext {
  public ContentFileContext(File dir) {
    super(dir);
  }

  /**
   * Overridden so that subdirectories looked up here are content file contexts as well.
   */
  protected FileContext createContext(File dir) {
    return new ContentFileContext(dir);
  }
}
