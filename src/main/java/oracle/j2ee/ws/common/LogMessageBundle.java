package oracle.j2ee.ws.common;

import oracle.j2ee.ws.common.resources.BaseMessageBundle;

/**
 * Base of the message bundles whose keys are logged: each bundle's contents
 * start with OJDL_MARKER_CONTENTS, which marks it as a log message bundle.
 */
public abstract class LogMessageBundle extends BaseMessageBundle {
  /** Key of the entry marking a log message bundle. */
  public static final String OJDL_MARKER_KEY = "OJDL_MARKER";

  /**
   * Subclasses start their contents array with these two values, key then value, so the marker is
   * read like any other entry.
   */
  protected static final Object[] OJDL_MARKER_CONTENTS = { OJDL_MARKER_KEY, "true" };
}
