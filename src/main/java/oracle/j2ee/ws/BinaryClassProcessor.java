package oracle.j2ee.ws;

import oracle.aurora.ncomp.jasper.binary.BinaryBatchClassProcessor;
import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;

/**
 * This class is the entry point for generic binary class processor operation.
 * <p>
 * The processing is activated by the command line arguments
 * <code>-forEachClass &lt;transformclass&gt; &lt;class&gt;</code>,
 * which <code>dispatch</code> builds with {@link ClassInspector}
 * as the transform class.
 */
public class BinaryClassProcessor extends BinaryBatchClassProcessor
{
	/**
	 * Handed to every ClassInspector this processor creates, so all inspected classes share one
	 * generation context.
	 */
	private CodeGenerationContext context;

	protected BinaryClassProcessor(CodeGenerationContext context,
	                               String []              argv,
	                               String                 classPath)
	{
		// The configuration turns the class path string into the path used to find binary classes.
		super(new BinaryClassProcessorConfiguration(argv, classPath));
		this.context = context;
	}

    /** Apply the given class transformer to the given binary class. */
	protected void applyClassTransformer(String             transformerClassName, 
										 ClassDefinition    definition)
	{
        Environment env = getEnv();

		// The transformer is loaded by name through the environment; anything that is not a
		// ClassInspector fails here with ClassCastException.
		ClassInspector mapper = (ClassInspector)env.newClosureInstance(transformerClassName);
		// Both init calls must come before run, because run builds a CodeGenerationDriver from the
		// environment and the context.
		mapper.init(env);
		mapper.init(this.context);
		// Only binary class definitions are accepted; a source definition would fail the cast.
		mapper.run((BinaryClass)definition);
	}

	/**
	 * Cached on first dispatch so the class is looked up only once.
	 */
	static Class classInspectorClass;

	// Triggers the call to run().
	public static void dispatch(CodeGenerationContext context, String arg, String cpath)
	{
		// Produces "-forEachClass oracle.j2ee.ws.ClassInspector <arg>", so every class selected by
		// arg goes through applyClassTransformer.
		String []argv = {"-forEachClass",(classInspectorClass == null)?
				(classInspectorClass = (classForName("oracle.j2ee.ws.ClassInspector"))).getName() : classInspectorClass.getName(),
				 arg};
		BinaryClassProcessor bcp = new BinaryClassProcessor(context,argv, cpath);
		bcp.run();
	}
	// the exit() method gets called from the run() once; it does nothing.
	public void  exit () { }
	// this method is called from the dispatch.
	public void run()
	{
        long tm = System.currentTimeMillis();
 
        // The command line must be parsed before the environment and the documentation generator
        // are located.
        getConfiguration().parseCommandLine();
        getConfiguration().findEnvironment();
        getConfiguration().findDocumentationGenerator();

        try {
            // Errors and checked exceptions both surface as JasperGenerationError, keeping one
            // failure type for callers; the message may be null.
            processTasks();
        } catch (Error ee) {
            throw new JasperGenerationError(ee.getMessage(),ee);
        } catch (Exception ee) {
            throw new JasperGenerationError(ee.getMessage(),ee);
        }
		// Elapsed time is printed only in verbose mode; on failure nothing is printed and exit()
		// is not reached.
		if (getEnv().verbose()) {
			tm = System.currentTimeMillis() - tm;
			System.out.println("[done in " + tm + "ms]");
		}
		exit();
	}

	protected BinaryClassProcessor(CodeGenerationContext context,
	                               String []              argv,
	                               ClassLoader            loader)
	{
		super(new BinaryClassProcessorConfiguration(argv, loader));
		this.context = context;
	}

	public static void dispatch(CodeGenerationContext context, String arg, ClassLoader loader)
	{
		String []argv = {"-forEachClass",(classInspectorClass == null)? 
		         (classInspectorClass = (classForName("oracle.j2ee.ws.ClassInspector"))).getName() : classInspectorClass.getName(),
                         arg};
		BinaryClassProcessor p = new BinaryClassProcessor(context, argv, loader);
		p.run();
	}
    
    static Class classForName(String name) 
    {
        try {
            return Class.forName(name);
        }
	catch (ClassNotFoundException e) {
	    // Rethrown as an Error so that callers of dispatch need no checked exception.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
