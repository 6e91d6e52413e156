package oracle.j2ee.ws.common.tools.wscompile;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.j2ee.ws.common.processor.Processor;
import oracle.j2ee.ws.common.processor.ProcessorEnvironment;
import oracle.j2ee.ws.common.processor.config.Configuration;
import oracle.j2ee.ws.common.processor.config.ModelInfo;
import oracle.j2ee.ws.common.processor.generator.TieSourceGenerator;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.common.resources.CommonMessageBundle;

/**
 * The JAX-RPC wscompile tool: sets up an environment, models the service
 * described by {@link #getModelInfo()} and runs the processor actions that
 * it and subclasses register. Subclasses drive a run through the hooks
 * {@link #beforeHook()}, {@link #withModelHook()} and {@link #afterHook()}.
 */
public class CompileTool {
  /** Mode: generate client artifacts. */
  public static final int MODE_CLIENT = 4;
  /** Mode: generate server artifacts. */
  public static final int MODE_SERVER = 5;

  protected final PrintStream out;
  protected final String program;
  protected ProcessorEnvironment environment;
  protected Configuration configuration;
  protected Processor processor;
  /**
   * Starts empty, never null.
   */
  protected Properties properties = new Properties();
  protected File destDir;
  protected File sourceDir;
  protected File nonclassDestDir;
  protected int mode;
  protected String userClasspath;
  protected boolean verbose;
  protected boolean printStackTrace;
  protected boolean strictJaxrpcValidation;
  /**
   * SEI implementation validation and its warnings are on unless turned off; strict JAX-RPC
   * validation is off.
   */
  protected boolean validateSeiImpl = true;
  protected boolean printSeiValidationWarning = true;

  public CompileTool(OutputStream out, String program) {
    // A PrintStream is used as it is. Any other stream is wrapped with autoflush, so each report
    // line is written out at once.
    this.out = out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true);
    this.program = program;
  }

  /** The class loader the user's classes are loaded with when no class path is given. */
  protected ClassLoader getDefaultClassLoader() {
    return Thread.currentThread().getContextClassLoader();
  }

  /** What to model; subclasses supply it. */
  protected ModelInfo getModelInfo() {
    // Null here, and a subclass that does not override it passes null on to the configuration.
    return null;
  }

  /** An environment over the user class path (if set) or the default class loader. */
  protected ProcessorEnvironment createEnvironment() {
    ClassLoader loader = getDefaultClassLoader();
    // An empty class path counts as none, so the default loader is used unchanged.
    boolean ownLoader = userClasspath != null && userClasspath.length() > 0;
    if (ownLoader) {
      List<URL> urls = new ArrayList<URL>();
      // Split on the platform path separator, ':' or ';'.
      for (String entry : userClasspath.split(File.pathSeparator)) {
        try {
          urls.add(new File(entry).toURI().toURL());
        } catch (MalformedURLException e) {
          // A bad entry is reported and skipped, so it does not stop the run.
          report("Ignoring class path entry " + entry + ": " + e.getMessage());
        }
      }
      // The default loader is the parent, so classes it can load are taken from it before the user
      // path.
      loader = new URLClassLoader(urls.toArray(new URL[urls.size()]), loader);
    }
    // ownLoader is true only when the loader was made here from the user class path.
    return new ProcessorEnvironment(out, loader, ownLoader);
  }

  protected Configuration createConfiguration() {
    // The environment is made once and reused by every later configuration.
    if (environment == null) {
      environment = createEnvironment();
    }
    Configuration config = new Configuration(environment);
    config.setModelInfo(getModelInfo());
    return config;
  }

  /** Registers the actions of the run on the processor: for a server run, the writing of the ports' ties. */
  protected void registerProcessorActions(Processor processor) {
    // mode starts at 0, which is neither constant, so nothing is registered until it is set.
    // Client runs register nothing here either.
    if (mode == MODE_SERVER) {
      processor.add(new TieSourceGenerator(sourceDir));
    }
  }

  /**
   * Does nothing unless overridden.
   */
  protected void beforeHook() {
  }

  /**
   * Does nothing unless overridden.
   */
  protected void withModelHook() {
  }

  /** Prints a message of the tool. */
  public void report(String message) {
    // For example, with program "wscompile" and message "done", the line is "wscompile: done".
    out.println(program + ": " + message);
  }

  /** The text of a message key of the common message bundle. */
  protected static String getMessage(String key, Object... args) {
    return BaseMessageBundle.getString(CommonMessageBundle.class, key, args);
  }

  public void setStrictJaxrpcValidation(boolean strict) {
    this.strictJaxrpcValidation = strict;
  }

  public void setValidateSeiImpl(boolean validate) {
    this.validateSeiImpl = validate;
  }

  public void setPrintSeiValidationWarning(boolean print) {
    this.printSeiValidationWarning = print;
  }
}
