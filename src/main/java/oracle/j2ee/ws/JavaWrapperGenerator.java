/*
 * Produces wrapper source for a published Java class or interface by running a builder class over
 * its binary definition. A caller builds it with a builder class name, the source class or
 * interface and the generated class name, then calls one of the two generate methods. Each one
 * sends System.out and System.err into a buffer, hands this object to
 * BinaryClassProcessor.dispatch, and afterwards expects setSource to have stored the generated
 * text. If no source was stored, the captured output becomes the message of a
 * JasperGenerationError.
 */
package oracle.j2ee.ws;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.Vector;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.BinaryField;
import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.ClassNotFound;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javac.SourcePrintStream;
import oracle.aurora.ncomp.tree.c.SectionComment;
import oracle.aurora.ncomp.tree.documentation.Documentation;

public class JavaWrapperGenerator implements CodeGenerationContext {
  protected String builderClassName;
  protected String generatedClassName;
  protected String sourceClassName;
  protected String sourceInterfaceName;
  /**
   * Stays null until setSource is called; both generate methods test it after dispatch to decide
   * whether generation succeeded.
   */
  protected String generatedSource;

  public JavaWrapperGenerator(String builderClassName,
                              String sourceInterfaceName,
                              String sourceClassName,
                              String generatedClassName) {
    // Delegates to the two-argument constructor so the builder and generated names are set before
    // the source names.
    this(builderClassName, generatedClassName);
    this.sourceInterfaceName = sourceInterfaceName;
    this.sourceClassName = sourceClassName;
  }

  public String fileExtension() {
    return ".java";
  }

  public Documentation fileHeader(ClassDefinition clazz) {
    // The header embeds the current time, so two runs over the same class never produce identical
    // text.
    return new SectionComment(getGeneratedClassName() +
                              ": generated Oracle Java Web Service Runtime for \n" +
                              clazz + "\n\nGenerated on " + new Date());
  }

  // Runs the handler on each public binary field declared in the class
  public void forEachField(ClassDefinition inClass,
                           BatchEnvironment environment,
                           BinaryFieldInspector handler) throws JasperGenerationError {
    // Fields form a linked list reached through getFirstField and getNextField, so the loop ends
    // when the next field is null.
    for (FieldDefinition next = inClass.getFirstField(); next != null;
         next =
         next.getNextField()) {
      Object candidate = next;
      // Only BinaryField instances reach the handler, and non-public ones are skipped.
      if (candidate != null && (candidate instanceof BinaryField)) {
        BinaryField field = (BinaryField)candidate;
        if (field.isPublic())
          handler.run(field);
      }
    }
  }

  protected void generate(String classPath) {
    final PrintStream oldOut = System.out;
    final PrintStream oldErr = System.err;
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // The encoding is a static field, so this assignment also applies to every other
    // SourcePrintStream in the process.
    SourcePrintStream.encoding = "UTF-8";
    final SourcePrintStream out = new SourcePrintStream(os);
    // System.setOut and System.setErr need the setIO runtime permission under a security manager,
    // so the swap runs privileged.
    AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          System.setOut(out);
          System.setErr(out);
          return null;
        }
      });
    try {
      BinaryClassProcessor.dispatch(this, sourceInterface(), classPath);
    } finally {
      // Restoring in finally puts the console streams back even when dispatch throws; otherwise
      // later output would keep going into this buffer.
      AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            System.setOut(oldOut);
            System.setErr(oldErr);
            return null;
          }
        });
    }

    // Anything printed during dispatch becomes the error detail: if the run printed "x" but never
    // called setSource, the message ends with "x".
    if (generatedSource == null) {
      String msg = "";
      byte[] bytes = os.toByteArray();
      if (bytes.length != 0)
        msg = new String(bytes);
      throw new JasperGenerationError(
                                      "no source generated during code generation!: " +
                                      msg);
    }
  }

  public ClassBuilder getBuilder() {
    try {
      // The builder class needs an accessible no-argument constructor, and each call creates a
      // fresh instance. Each of the three reflection failures becomes an IllegalStateException
      // naming the class.
      return (ClassBuilder)Class.forName(builderClassName).newInstance();
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("Cannot find builder class: " +
                                      builderClassName);
    } catch (InstantiationException e) {
      throw new IllegalStateException("Cannot instantiate builder class: " +
                                      builderClassName);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException("Cannot access no argument " +
                                      "constructor of builder class: " +
                                      builderClassName);
    }
  }

  public String getGeneratedClassName() {
    return generatedClassName;
  }

  public String getGeneratedPackageName() {
    // For "a.b.__C" this returns "a.b"; a name with no dot belongs to the default package and
    // yields an empty string.
    int lastDot = generatedClassName.lastIndexOf('.');
    if (lastDot == -1)
      return "";
    return generatedClassName.substring(0, lastDot);
  }

  protected String getGeneratedSource() {
    return generatedSource;
  }

  protected ClassDefinition[] getInterfaceDefinitions(ClassDefinition from,
                                                      BatchEnvironment environment) throws JasperGenerationError {
    ClassDeclaration[] interfaces = from.getInterfaces();
    ClassDefinition[] result = new ClassDefinition[interfaces.length];
    int i = 0;
    // The index only advances after a successful lookup; the first unresolved interface aborts the
    // loop with a JasperGenerationError.
    while (i < interfaces.length) {
      try {
        result[i] = interfaces[i].getClassDefinition(environment);
        i++;
        continue;
      } catch (ClassNotFound e) {
        throw new JasperGenerationError("Unable to find in classpath " +
                                        "the required class: " + e.name.toString(),
                                        e);
      }
    }
    return result;
  }

  public String getSourceClassName() {
    return sourceClassName;
  }

  protected ClassDefinition[] getSuperclassDefinitions(ClassDefinition from,
                                                       BatchEnvironment environment) throws JasperGenerationError {
    Vector result;
    ClassDeclaration next;
    // The from parameter is reassigned on each pass, so getSuperClass climbs one level per
    // iteration. The walk stops before java.lang.Object: for C extends B, and B extending Object,
    // the result is just B.
    for (result = new Vector(),
         next = from.getSuperClass();
         next != null &&
         !next.getName().toString().equals("java.lang.Object");
         next = from.getSuperClass()) {
      try {
        from = next.getClassDefinition(environment);
      } catch (ClassNotFound e) {
        throw new JasperGenerationError("Unable to find in classpath " +
                                        "the required class: " + e.name.toString(),
                                        e);
      }
      result.add(from);
    }

    ClassDefinition[] superclasses = new ClassDefinition[result.size()];
    result.copyInto(superclasses);
    return superclasses;
  }

  public void setSource(String source) {
    generatedSource = source;
  }

  protected String sourceInterface() {
    // An explicit interface wins over the class, so generation follows the interface's definition
    // when one was configured.
    return this.sourceInterfaceName != null ? this.sourceInterfaceName :
           this.sourceClassName;
  }

  public boolean useInterfaceDefinition() {
    return this.sourceInterfaceName != null;
  }

  public JavaWrapperGenerator(String builderClassName,
                              String generatedClassName) {
    this.builderClassName = builderClassName;
    this.generatedClassName = generatedClassName;
  }

  /**
   * Same steps as the classpath variant, except that dispatch resolves classes through the given
   * loader.
   */
  protected void generate(ClassLoader loader) {
    final PrintStream oldOut = System.out;
    final PrintStream oldErr = System.err;
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    SourcePrintStream.encoding = "UTF-8";
    final SourcePrintStream out = new SourcePrintStream(os);
    AccessController.doPrivileged(new PrivilegedAction() {
        public Object run() {
          System.setOut(out);
          System.setErr(out);
          return null;
        }
      });
    try {
      BinaryClassProcessor.dispatch(this, sourceInterface(), loader);
    } finally {
      AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
            System.setOut(oldOut);
            System.setErr(oldErr);
            return null;
          }
        });
    }

    if (generatedSource == null) {
      String msg = "";
      byte[] bytes = os.toByteArray();
      if (bytes.length != 0)
        msg = new String(bytes);
      throw new JasperGenerationError(
                                      "no source generated during code generation!: " +
                                      msg);
    }
  }
}
