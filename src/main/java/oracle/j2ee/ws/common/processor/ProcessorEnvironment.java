package oracle.j2ee.ws.common.processor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.j2ee.ws.common.processor.util.GeneratedFileInfo;

/**
 * Where a processor run reports to and keeps what it made: messages and the
 * error count, the class loader of the user's classes, and the files
 * generated.
 */
public class ProcessorEnvironment {
  private final PrintStream out;
  private final ClassLoader classLoader;
  private final List<Object> generatedFiles = new ArrayList<Object>();
  private int errorCount;
  private boolean verbose;
  private boolean deployment;
  private boolean clientEnvironment;

  public ProcessorEnvironment(OutputStream out, ClassLoader classLoader) {
    this.out = out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true);
    this.classLoader = classLoader;
  }

  public ClassLoader getClassLoader() {
    return classLoader;
  }

  public void setVerbose(boolean verbose) {
    this.verbose = verbose;
  }

  public boolean isVerbose() {
    return verbose;
  }

  /** True when run while deploying an application (not from the command line). */
  public boolean isDeployment() {
    return deployment;
  }

  public void setDeployment(boolean deployment) {
    this.deployment = deployment;
  }

  /** True when client-side artifacts are made. */
  public boolean isClientEnvironment() {
    return clientEnvironment;
  }

  public void setClientEnvironment(boolean clientEnvironment) {
    this.clientEnvironment = clientEnvironment;
  }

  public void info(String message) {
    out.println("[info] " + message);
  }

  public void warn(String message) {
    out.println("[warning] " + message);
  }

  public void error(String message) {
    errorCount++;
    out.println("[error] " + message);
  }

  public int getErrorCount() {
    return errorCount;
  }

  /** Records a generated file (usually a {@link GeneratedFileInfo}). */
  public void addGeneratedFile(Object file) {
    generatedFiles.add(file);
  }

  public Iterator<Object> getGeneratedFiles() {
    return generatedFiles.iterator();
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
    generatedFiles.clear();
  }
}
