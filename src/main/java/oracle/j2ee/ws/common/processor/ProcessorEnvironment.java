package oracle.j2ee.ws.common.processor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Where a processor run reports to: messages and the error count, and the
 * class loader of the user's classes.
 */
public class ProcessorEnvironment {
  private final PrintStream out;
  private final ClassLoader classLoader;
  private final boolean ownLoader;
  private int errorCount;
  private final List<Object> generatedFiles = new ArrayList<Object>();

  /** An environment over a class loader; one made for the run (own) is closed at shutdown. */
  public ProcessorEnvironment(OutputStream out, ClassLoader classLoader, boolean ownLoader) {
    // A plain stream is wrapped with auto-flush, so each message appears as soon as its line is
    // written.
    this.out = out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true);
    this.classLoader = classLoader;
    this.ownLoader = ownLoader;
  }

  public ClassLoader getClassLoader() {
    return classLoader;
  }

  /** Whether the run is part of deploying an application; it runs the same either way. */
  public void setDeployment(boolean deployment) {
  }

  /** Whether client-side artifacts are made; the run is the same either way. */
  public void setClientEnvironment(boolean clientEnvironment) {
  }

  public void info(String message) {
    out.println("[info] " + message);
  }

  public void error(String message) {
    // Counted before printing; this count is what stops a processor's actions.
    errorCount++;
    out.println("[error] " + message);
  }

  public int getErrorCount() {
    return errorCount;
  }

  /** Records a file that an action generated (a {@link oracle.j2ee.ws.common.processor.util.GeneratedFileInfo}). */
  public void addGeneratedFile(Object file) {
    generatedFiles.add(file);
  }

  /** The files the run's actions generated. */
  public Iterator<Object> getGeneratedFiles() {
    // A live iterator over the list; adding a file while iterating makes it fail.
    return generatedFiles.iterator();
  }

  /** Releases what the run held: the class loader made for it, if any. */
  public void shutdown() {
    // A loader given by the caller stays open; only one made for the run that is a URLClassLoader
    // is closed.
    if (ownLoader && classLoader instanceof URLClassLoader) {
      try {
        ((URLClassLoader) classLoader).close();
      } catch (IOException e) {
        // the loader is no longer used either way
      }
    }
  }
}
