/*
 * Adapts the binary processor's per-class callback to code generation; both init calls must come
 * before run.
 */
package oracle.j2ee.ws;

import oracle.aurora.ncomp.jasper.binary.BinaryClassInspector;
import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.javac.BatchEnvironment;

/**
 * Main entry point to class generation.
 */
public class ClassInspector implements BinaryClassInspector
{
	BatchEnvironment environment;
	CodeGenerationContext context;

	public BinaryClassInspector init(Environment environment)
	{
		this.environment = (BatchEnvironment)environment;
		return this;
	}

	public BinaryClassInspector init(CodeGenerationContext context)
	{
		this.context = context;
		return this;
	}
    
	/**
	 * A fresh driver is made for each class, so no generation state carries over between classes.
	 */
	public void run(BinaryClass def)
	{
        CodeGenerationDriver cgd = new CodeGenerationDriver(context, def, environment);
        cgd.generate();
	}
}
