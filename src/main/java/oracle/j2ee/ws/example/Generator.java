/*
 * Implements a code generation context for the binary class processor. It supplies a .java file
 * extension, a section-comment file header, a transaction type for each method, and a walk over
 * the fields of a class and its interfaces. The name and package getters return null, setSource
 * ignores its input, and no class builder is supplied. Generation starts by dispatching this
 * context with a class name and a fixed runtime jar path.
 */
package oracle.j2ee.ws.example;

import java.util.Date;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.BinaryField;
import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.ClassNotFound;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.tree.c.SectionComment;
import oracle.aurora.ncomp.tree.documentation.Documentation;
import oracle.j2ee.ws.BinaryClassProcessor;
import oracle.j2ee.ws.ClassBuilder;
import oracle.j2ee.ws.CodeGenerationContext;
import oracle.j2ee.ws.JasperGenerationError;
import oracle.j2ee.ws.MethodInfo;

/**
 * Example code generation context.
 */
public class Generator implements CodeGenerationContext {

	public Generator() {
	}

	public int txnType(MethodInfo mInfo) {
		// Worked cases: "get" starts with 'g', which is inside the range, so it gets 0; "add" and
		// "main" start on the excluded bounds 'a' and 'm', so they get 1. An empty method name
		// makes charAt throw.
		char c0 = mInfo.getName().toString().charAt(0);
		// Names starting strictly between 'a' and 'm' (either case) get 0, all others 1
		if ((c0 > 'a' & c0 < 'm') | (c0 > 'A' & c0 < 'M'))
			return 0;
		else
			return 1;
	}

	public String getGeneratedClassName() {
		return null;
	}
	/**
	 * Return the package name for classes generated
	 * in this context.
	 * @return String the package name for generated classes.
	 */
	public String getGeneratedPackageName() {
		return null;
	}
	
	public void setSource(String source){

	}
	
	public String fileExtension() {
		return ".java";
	}
	
	public Documentation fileHeader(ClassDefinition def){
		// The header joins the generated class name, the string form of def and the current date.
		return new SectionComment(getGeneratedClassName() + ": generated Oracle Web Service Runtime for \n" + def +
								  "\n\nGenerated on " + new Date());
	}
	
	public void forEachField(ClassDefinition def, 
							 BatchEnvironment env, 
							 BinaryFieldInspector handler) throws JasperGenerationError {
		ClassDefinition baseClass = def;
		// Only fields that are BinaryField instances reach the handler, and the class's own fields
		// are visited before those of its interfaces.
		for (FieldDefinition f = baseClass.getFirstField(); f != null; f = f.getNextField()) {
		    Object temp = f;
		    if (temp != null && temp instanceof BinaryField)
		    {
		        BinaryField bf = (BinaryField)temp;
		        handler.run(bf);
			}
		}

		// Each interface returned by getInterfaces is resolved through env; a failed lookup
		// becomes a JasperGenerationError naming the missing class.
		ClassDeclaration[] interfaces = baseClass.getInterfaces();
		for(int i=0; i<interfaces.length; i++) {
			ClassDefinition current = null;
			try {
				current = interfaces[i].getClassDefinition(env);
			} catch (ClassNotFound e) {
				throw new JasperGenerationError("Unable to find in classpath the required class: " +
										   e.name.toString(), e);
			}
			String currentName = current.getName().toString();
			// The EJB home and remote interfaces are skipped, so their fields are never handed to
			// the handler.
			if (currentName.equals("javax.ejb.EJBHome") || 
				currentName.equals("javax.ejb.EJBObject"))
				continue;

			for (FieldDefinition f = current.getFirstField(); f != null; f = f.getNextField()) {
				Object temp = f;
				if (temp != null && temp instanceof BinaryField) {
					BinaryField bf = (BinaryField)temp;
					handler.run(bf);
				}
			}
		}
	}
	
	public ClassBuilder getBuilder(){return null;}

	/**
	 * The real entry point for the generation 
	 * process.
	 * @param className the fully qualified name
	 *  of an interface or class for which proxy code
	 *  is to be generated. 
	 */
	protected void generate(String className) throws JasperGenerationError
	{
	  String lib = "D:\\IBMVJava2\\ide\\Program\\lib\\rt.jar";
	  BinaryClassProcessor.dispatch(this, className, lib);
	}

	public static void main(String[] argv)
	{
	  String lib = "D:\\IBMVJava2\\ide\\Program\\lib\\rt.jar";
	  BinaryClassProcessor.dispatch(new Generator(), "java.lang.Object", lib);
	}
}
