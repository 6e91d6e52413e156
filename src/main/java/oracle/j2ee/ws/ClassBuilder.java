/*
 * Builds the syntax tree of one generated class. build stores the driver and its environment, then
 * asks the subclass for the class, sets the package from the context, and runs the subclass's
 * field mapper over the source definition's fields through the driver. Imports are installed last.
 * Subclasses supply buildClass, buildMapper and addImportsTo, and those hooks can rely on driver
 * and env only because build sets them first.
 */
package oracle.j2ee.ws;

import java.util.Enumeration;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.AmbiguousClass;
import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.Syntax;

/**
 * Represent the parts that go into building the AST for a class to be generated.
 */
public abstract class ClassBuilder {
    /**
     * Set only by build; before it runs this is null, so context() and environment() would throw
     * NullPointerException.
     */
    protected CodeGenerationDriver driver;
    protected SourceClass classDefinition;
    protected Environment env;
    protected abstract SourceClass buildClass()
      throws JasperGenerationError;
    protected abstract BinaryFieldInspector buildMapper()
     throws JasperGenerationError;
    protected abstract void addImportsTo(Imports imports) throws JasperGenerationError;
    public CodeGenerationContext context() { return driver.getContext(); }
    public SourceClass classDefinition() { return classDefinition; }
    
    public Syntax build(CodeGenerationDriver driver)
        throws JasperGenerationError 
    {
        this.driver = driver;
        env = driver.getEnvironment();
        classDefinition = buildClass();
        String pkg = context().getGeneratedPackageName();
	    // An empty package name puts the class in the default package by setting null; "a.b"
	    // becomes the identifier a.b.
	    if (pkg.length() != 0) {
            Identifier classPackage =
                Identifier.lookup("" + pkg);
            classDefinition.setClassPackage(classPackage);
        } else {
            classDefinition.setClassPackage(null);
        }
        driver.forEachField(buildMapper());
        setImportsOf(classDefinition);
        return classDefinition;
    }
    /**
     * Types are compared by identity against the primitive singletons. References, arrays and any
     * other type get a null literal, and char gets 'q' rather than '\0'.
     */
    public static Expression defaultValue(Type type) {
        if (type == Type.tBoolean) return Syntax.make(false);
        if (type == Type.tByte)    return Syntax.make(0);
        if (type == Type.tChar)    return Syntax.make((char)'q');
        if (type == Type.tShort)   return Syntax.make(0);
     
        if (type == Type.tInt)     return Syntax.make(0);
        if (type == Type.tFloat)   return Syntax.make((float) 0.0);

        if (type == Type.tLong)    return Syntax.make((long)0);
        if (type == Type.tDouble)  return Syntax.make((double)0.0);
        return new NullExpression(0);
    }
    public BatchEnvironment environment(){
        return (BatchEnvironment) driver.getEnvironment();
    }

    /**
     * The "" + s concatenation turns a null argument into the name "null" instead of passing null
     * to lookup.
     */
    public static Identifier identifier(String s) {
        return Identifier.lookup("" + s);
    }

    public static void importClass(Imports imports, Identifier className) {
        try {
            imports.addClass(className);
        } catch (AmbiguousClass e) {
            throw new JasperGenerationError(e.getMessage(),e);
        }
    }
    /**
     * Only qualified class names in the environment at this moment are imported, followed by the
     * subclass's own additions. An AmbiguousClass aborts generation as a JasperGenerationError.
     */
    protected void setImportsOf(SourceClass classDefinition)
        throws JasperGenerationError 
    {
        Imports imports = new Imports();
        Enumeration c = environment().getClasses();

        while (c.hasMoreElements()) {
            try {
                Identifier in = ((ClassDeclaration)c.nextElement()).getName();
                if (in.isQualified()) {
                    imports.addClass(in);
                }
            }catch(AmbiguousClass e){
                throw new JasperGenerationError(e.getMessage(),e);        
            }
        }
        addImportsTo(imports);
        classDefinition.setImports(imports);
    }
}
