/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.Environment:
 * the classes known to a compilation and the class path they are read from.
 */
package oracle.aurora.ncomp.java;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** Knows classes by name and reads their definitions from a class path. */
public class Environment {
  private final ClassPath classPath;
  private final boolean verbose;
  protected final Map<Identifier, ClassDeclaration> classes = new LinkedHashMap<Identifier, ClassDeclaration>();

  protected Environment(ClassPath classPath, boolean verbose) {
    this.classPath = classPath;
    this.verbose = verbose;
  }

  /** The declaration of the named class, created when first asked for. */
  public synchronized ClassDeclaration getClassDeclaration(Identifier name) {
    ClassDeclaration c = classes.get(name);
    if (c == null) {
      c = new ClassDeclaration(name);
      classes.put(name, c);
    }
    return c;
  }

  ClassDefinition loadDefinition(Identifier name) throws ClassNotFound {
    ClassFile file = classPath.getFile(name.toString().replace('.', '/') + ".class");
    if (file == null)
      throw new ClassNotFound(name);
    try {
      InputStream in = file.getInputStream();
      try {
        return BinaryClass.load(this, in);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      throw (ClassNotFound) new ClassNotFound(name).initCause(e);
    }
  }

  /** Creates an instance of the named class with its no-argument constructor. */
  public Object newClosureInstance(String className) {
    try {
      return Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("cannot instantiate " + className, e);
    }
  }

  public boolean verbose() {
    return verbose;
  }
}
