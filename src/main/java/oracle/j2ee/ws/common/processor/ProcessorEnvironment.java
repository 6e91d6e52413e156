package oracle.j2ee.ws.common.processor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.Iterator;

/**
 * Where a processor run reports to: messages and the error count, and the
 * class loader of the user's classes.
 */
public class ProcessorEnvironment {
  private final PrintStream out;
  private final ClassLoader classLoader;
  private int errorCount;

  public ProcessorEnvironment(OutputStream out, ClassLoader classLoader) {
    this.out = out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true);
    this.classLoader = classLoader;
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
    errorCount++;
    out.println("[error] " + message);
  }

  public int getErrorCount() {
    return errorCount;
  }

  /** The files the run generated: none, as no processor action here writes files. */
  public Iterator<Object> getGeneratedFiles() {
    return Collections.emptyIterator();
  }

  /** Releases what the run held: the class loader made for it, if any. */
  public void shutdown() {
    if (classLoader instanceof URLClassLoader) {
      try {
        ((URLClassLoader) classLoader).close();
      } catch (IOException e) {
        // the loader is no longer used either way
      }
    }
  }
}
