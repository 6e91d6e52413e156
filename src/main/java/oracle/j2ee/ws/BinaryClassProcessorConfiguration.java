package oracle.j2ee.ws;

import oracle.aurora.ncomp.jasper.binary.BinaryBatchClassProcessorConfiguration;
import oracle.aurora.ncomp.java.ClassPath;

/**
 * Supplies the class path either from a path string or from a class loader.
 */
public class BinaryClassProcessorConfiguration extends BinaryBatchClassProcessorConfiguration
{
	private ClassPath classPath;
	public ClassPath getClassPath() {
		return classPath;
	}

	/**
	 * Class path taken from a path string.
	 */
	public BinaryClassProcessorConfiguration(String[]argv,String cpathStr)
	{
		super("code generator",argv);
		classPath = new ClassPath(cpathStr);
	}
	/**
	 * Class path taken from a loader; single files only, see ClassLoaderBridge.
	 */
	public BinaryClassProcessorConfiguration(String[]argv,ClassLoader loader)
	{
		super("code generator",argv);
		classPath = new ClassLoaderBridge(loader);
	}
}
