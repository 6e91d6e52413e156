/*
 * Drives generation of one class from a binary definition. generate names the source file from the
 * context's class name and extension, then has the context's ClassBuilder build the tree, which
 * calls back into forEachField and getEnvironment. It prints the tree into an in-memory buffer and
 * hands the text to context.setSource. The context, definition and environment are fixed at
 * construction and shared with the builder through the getters.
 */
package oracle.j2ee.ws;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javac.SourceFile;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.c.RuleComment;

/**
 * Handles the common and semi-common parts of generating
 * the class and handing its source to the context.
 */
public class CodeGenerationDriver {
    protected final CodeGenerationContext context;
    protected ClassDefinition definition;
    private BatchEnvironment environment;

    public CodeGenerationDriver(CodeGenerationContext context,
                          ClassDefinition definition,
                         BatchEnvironment environment)
    {
        this.context = context;
        this.environment = environment;
        this.definition = definition;
    }

    public Syntax build() {
        return context.getBuilder().build(this);
    }
    public Identifier classBaseName() {
        return definition.getName().getName();
    }
    protected void forEachField(BinaryFieldInspector mapper)
        throws JasperGenerationError
    {
        context.forEachField(definition,environment,mapper);
    }
    /**
     * An end-of-file rule comment naming the file follows the class. The stream is flushed before
     * the buffer is read, since the BufferedOutputStream could still hold unwritten bytes. The
     * text is decoded as UTF-8 and falls back to the platform charset only if UTF-8 is
     * unsupported.
     */
    protected void generate() { 
        SourceFile sourceFile =
            new SourceFile(
                getStubName() + getContext().fileExtension(),
                getContext().fileHeader(definition));
        sourceFile.add(build());
        ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
        SourcePrintStream theOutputStream = 
            new SourcePrintStream(new BufferedOutputStream(bos));
        theOutputStream.printIdentifiers = 1;
        sourceFile.print(theOutputStream);

        new RuleComment("End Of File " + sourceFile.getName()).
          print(theOutputStream);

        theOutputStream.flush();
        try {
            getContext().setSource(bos.toString("UTF-8"));
        } catch (UnsupportedEncodingException uee) {
            getContext().setSource(bos.toString());
        }
    } 
    public CodeGenerationContext getContext() {
        return context;
    }
    public ClassDefinition getDefinition() {
        return definition;
    }
    public Environment getEnvironment() {
        return environment;
    }
    /**
     * Keeps the text after the last dot: "a.b.Gen" gives Gen. A name with no dot gives lastIndexOf
     * -1, so substring starts at 0 and the whole name is kept.
     */
    public Identifier getStubName() {
        String fullyQualified = context.getGeneratedClassName();
        int lastDot = fullyQualified.lastIndexOf('.');
        String simpleName = fullyQualified.substring(lastDot+1,fullyQualified.length());
	    return Identifier.lookup("" + simpleName);		 
    }  
}
