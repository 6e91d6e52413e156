package oracle.j2ee.ws.common.mgmt.util;

import java.io.IOException;

import oracle.webservices.management.ConfigurationStore;

/**
 * A configuration store kept in one file, which tells its listeners when the
 * file is changed by someone else. A reader or writer of the file closes it
 * with {@link #closeFile} when done.
 */
public interface FileManager extends ConfigurationStore {

  /**
   * Listeners hear of changes made by others; a change whose stream was closed with closeFile is
   * not reported.
   */
  void addFileListener(FileListener listener);

  /** Closes the stream last opened on the file, if any. */
  void closeFile() throws IOException;
}
