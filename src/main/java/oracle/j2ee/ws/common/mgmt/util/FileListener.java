package oracle.j2ee.ws.common.mgmt.util;

/**
 * Told when a file that a {@link FileManager} watches changed on disk.
 */
public interface FileListener {

  /**
   * Runs on the thread that found the change, and once when the listener is added.
   */
  void fileChanged();
}
