/*
 * Supplies everything generation varies on: file header and extension, field visiting, the
 * ClassBuilder, target package and class names, and where the finished source text goes.
 */
package oracle.j2ee.ws;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
 * The main interface through which class generation is parameterized.
 */
public interface CodeGenerationContext {
    Documentation fileHeader(ClassDefinition cls);
    String fileExtension();
    void forEachField(ClassDefinition cls, BatchEnvironment env, BinaryFieldInspector action);
    ClassBuilder getBuilder();
    void setSource(String fileContent); 
    String getGeneratedPackageName();
    String getGeneratedClassName(); 
}
