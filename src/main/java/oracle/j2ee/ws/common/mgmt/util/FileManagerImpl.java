package oracle.j2ee.ws.common.mgmt.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a configuration in a file and watches it: every few seconds the work
 * scheduler compares the file's modification time with the one last seen,
 * and a change made by someone else is told to the listeners. A listener
 * added while the file exists is told at once, so that it loads the file.
 */
public class FileManagerImpl implements FileManager {
  /** How often (ms) the file is looked at. */
  static final long CHECK_PERIOD = 5000L;

  private final File file;
  private final WorkScheduler workScheduler;
  /**
   * Copy-on-write, so checkFile can walk the listeners outside the lock while another one is being
   * added.
   */
  private final List<FileListener> listeners = new CopyOnWriteArrayList<FileListener>();
  private Closeable openStream;
  private long lastModified;
  /**
   * Set once, so the check is scheduled only once however many listeners are added.
   */
  private boolean watching;

  public FileManagerImpl(File file, WorkScheduler workScheduler) {
    this.file = file;
    this.workScheduler = workScheduler;
  }

  public boolean isConfigurationDefined() {
    return file.isFile();
  }

  public synchronized InputStream readConfiguration() throws IOException {
    // Closing first records the previous stream's own change as seen and keeps at most one stream
    // open.
    closeFile();
    FileInputStream in = new FileInputStream(file);
    openStream = in;
    return in;
  }

  public synchronized OutputStream writeConfiguration() throws IOException {
    closeFile();
    File dir = file.getAbsoluteFile().getParentFile();
    // Creates missing parent directories; a path with no parent skips this step.
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("cannot create directory " + dir);
    }
    FileOutputStream out = new FileOutputStream(file);
    openStream = out;
    return out;
  }

  /** Closes the open stream; the file as it now is counts as seen. */
  public synchronized void closeFile() throws IOException {
    if (openStream != null) {
      try {
        openStream.close();
      } finally {
        openStream = null;
        // In finally, so a failing close still frees the slot and counts the file as seen;
        // otherwise the writer's own change would reach the listeners.
        lastModified = file.lastModified();
      }
    }
  }

  public void addFileListener(FileListener listener) {
    listeners.add(listener);
    synchronized (this) {
      if (!watching) {
        watching = true;
        // The current state counts as seen, so the first check reports only later changes.
        lastModified = file.lastModified();
        workScheduler.schedule(new Runnable() {
          public void run() {
            checkFile();
          }
        }, CHECK_PERIOD);
      }
    }
    // A new listener whose file exists is told at once, so it loads the file without waiting for a
    // change.
    if (isConfigurationDefined()) {
      listener.fileChanged();
    }
  }

  /** Tells the listeners if the file changed since last seen. */
  void checkFile() {
    synchronized (this) {
      long modified = file.lastModified();
      // While a stream is open the check waits, and closeFile then records the new time; any other
      // time, earlier or later, counts as a change.
      if (openStream != null || modified == lastModified) {
        return;
      }
      lastModified = modified;
    }
    // Listeners are told outside the lock, so a listener that reads the file does not hold up
    // other users of the manager.
    for (FileListener listener : listeners) {
      listener.fileChanged();
    }
  }
}
