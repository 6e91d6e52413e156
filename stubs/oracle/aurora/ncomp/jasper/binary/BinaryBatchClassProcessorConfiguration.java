/*
 * Stand-in for the Aurora Java compiler's
 * oracle.aurora.ncomp.jasper.binary.BinaryBatchClassProcessorConfiguration: the
 * command line and environment of a batch run over compiled classes.
 */
package oracle.aurora.ncomp.jasper.binary;

import java.util.ArrayList;
import java.util.List;

import oracle.aurora.ncomp.java.ClassPath;
import oracle.aurora.ncomp.javac.BatchEnvironment;

/**
 * Reads the command line <code>[-verbose] -forEachClass &lt;inspector class&gt; &lt;class&gt; ...</code>
 * and sets up the environment on the class path.
 */
public class BinaryBatchClassProcessorConfiguration {
  private final String program;
  private final String[] argv;
  private final List<String[]> tasks = new ArrayList<String[]>();
  private boolean verbose;
  private BatchEnvironment env;

  public BinaryBatchClassProcessorConfiguration(String program, String[] argv) {
    this.program = program;
    this.argv = argv;
  }

  public void parseCommandLine() {
    for (int i = 0; i < argv.length; i++) {
      if (argv[i].equals("-verbose"))
        verbose = true;
      else if (argv[i].equals("-forEachClass") && i + 2 < argv.length)
        tasks.add(new String[] { argv[++i], argv[++i] });
      else
        throw new IllegalArgumentException(program + ": bad argument " + argv[i]);
    }
  }

  public void findEnvironment() {
    env = new BatchEnvironment(getClassPath(), verbose);
  }

  /** Documentation is not generated from compiled classes here: nothing to find. */
  public void findDocumentationGenerator() {
  }

  /** The class path to read classes from; by default the JVM's. */
  public ClassPath getClassPath() {
    return new ClassPath(System.getProperty("java.class.path"));
  }

  BatchEnvironment getEnv() {
    return env;
  }

  /** Pairs of inspector class name and class name. */
  List<String[]> getTasks() {
    return tasks;
  }
}
