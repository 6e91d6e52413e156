/*
 * Stand-in for the Aurora Java compiler's
 * oracle.aurora.ncomp.jasper.binary.BinaryBatchClassProcessor: runs class
 * inspectors over compiled classes.
 */
package oracle.aurora.ncomp.jasper.binary;

import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.ClassNotFound;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.BatchEnvironment;

/** For each <code>-forEachClass</code> task, reads the class and applies the inspector to it. */
public class BinaryBatchClassProcessor {
  private final BinaryBatchClassProcessorConfiguration configuration;

  protected BinaryBatchClassProcessor(BinaryBatchClassProcessorConfiguration configuration) {
    this.configuration = configuration;
  }

  public BinaryBatchClassProcessorConfiguration getConfiguration() {
    return configuration;
  }

  public BatchEnvironment getEnv() {
    return configuration.getEnv();
  }

  protected void processTasks() throws ClassNotFound {
    BatchEnvironment env = getEnv();
    for (String[] task : configuration.getTasks()) {
      ClassDefinition def = env.getClassDeclaration(Identifier.lookup(task[1])).getClassDefinition(env);
      applyClassTransformer(task[0], def);
    }
  }

  /** Makes the named inspector and runs it on the class. */
  protected void applyClassTransformer(String transformerClassName, ClassDefinition definition) {
    BinaryClassInspector inspector = (BinaryClassInspector) getEnv().newClosureInstance(transformerClassName);
    inspector.init(getEnv());
    inspector.run((BinaryClass) definition);
  }
}
