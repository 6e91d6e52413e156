package oracle.j2ee.ws.server.codegen;

import com.evermind.compiler.Compilable;
import com.evermind.compiler.CompilationException;
import com.evermind.util.ByteString;

import java.util.Vector;

/**
 * Compilation information for a related class compiled as a part of
 * a WebService compilation.
 */


public abstract class ClassCompilation
   implements com.evermind.compiler.Compilable {
   /**
    * Counter shared by every instance of every subclass; it starts at 0 and only getNextID
    * advances it.
    */
   private static int    id     = 0;
   protected ByteString  source = new ByteString(256);
   protected String      className;
   protected String      interfaceClassName;

   public ClassCompilation(String className) {
      this.className = className;
   }

   /**
    * Sets up a target name made of the unqualified interface class name,
    * followed by '_', the given part of the target name and a new ID.
    *
    * @param partOfTargetName    the second part of the compilation target name
    * @param interfaceClassName  name of the related interface class; may be
    *                            qualified
    */
   public ClassCompilation(String partOfTargetName,
                           String  interfaceClassName) {
         this(partOfTargetName, interfaceClassName, true);
   }

   public ClassCompilation(String partOfTargetName,
                           String  interfaceClassName, boolean bIncrementID) {
      super();

      // Only the part after the last dot is used, so "com.x.Hello" with part "Tie" and ID 3 gives
      // "Hello_Tie3".
      int  dotPos = interfaceClassName.lastIndexOf( '.' );

      if (dotPos >= 0) {
         interfaceClassName = interfaceClassName.substring(dotPos + 1);
      }
      if (bIncrementID)
        {
            this.className = interfaceClassName + '_' + partOfTargetName
            + getNextID();
        }
      else
        {
            // Without an ID the name is just the unqualified interface name, and partOfTargetName
            // is ignored.
            this.className = interfaceClassName;
        }

   }

   public void setSource(ByteString source) {
      this.source = source;
   }

   public ByteString getSource() {
      return source;
   }

   public void setName(String className) {
      this.className = className;
   }

   public String getName() {
      return className;
   }


   public void resetSource() {
      source.reset();
   }

   public void preCompile() throws CompilationException {}

   /**
    * Class naming utility. Returns the next ID number.
    *
    */
   public static int getNextID() {
      // Post-increment returns the current value and then advances it, so the first call returns
      // 0.
      return id++;
   }

   /**
    * compiler that needs to be implemented for each compilation.
    */
   public abstract void compile() throws CompilationException;

   /**
    * compare two objects.
    */
   public boolean equals(Object otherGeneric) {
      // Objects are equal when their names match; null, a non-Compilable argument or a null name
      // makes this throw, which yields false.
      try {
         return ((Compilable) otherGeneric).getName().equals(className);
      }
      catch (Exception e) {}
      ;
      return false;
   }

   /**
    * computes a hash code.
    */
   public int hashCode() {
      // Based on the name alone, to agree with equals; throws if className is null.
      return className.hashCode();
   }

   public Vector getDependentClasses() {
      return null;
   }
}
