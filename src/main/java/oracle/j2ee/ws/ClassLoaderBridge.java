package oracle.j2ee.ws;

import java.net.URL;
import java.util.Enumeration;

import oracle.aurora.ncomp.java.ClassFile;
import oracle.aurora.ncomp.java.ClassPath;

/** A ClassPath that delegates to a ClassLoader.
 * Only single files can be looked up; getFiles() is not supported.
 */
public class ClassLoaderBridge
  extends ClassPath
{
  private ClassLoader loader;
  
  /** Return a ClassFile for the given filename, or null */
  public ClassFile getFile(String fname) {
    // Every lookup is printed to standard output.
    System.out.println("1 in getFile name: "+fname);
    // Only names containing ".class" resolve; anything else yields null, as it does when the
    // loader lacks the resource.
    int i = fname.indexOf(".class");
    if (i < 0) {
      return null;
    }
    // Loader resource names use '/' separators and no leading slash. For example, "\foo\Bar.class"
    // becomes "foo/Bar.class".
    if ((fname.indexOf('\\') == 0) || (fname.indexOf('/') == 0)) 
      fname = fname.substring(1, fname.length());
   
    fname = fname.replace('\\','/');

    URL u =loader.getResource(fname);
    if (u == null) {
      return null;
    } else {
      return new UrlBridge(u);
    }
  }
  
  /**
   * Listing a package is impossible through a ClassLoader, so this always throws.
   */
  public Enumeration getFiles(String pkg, String suffix) {
    throw new JasperGenerationError("Cannot getFiles() on ClassLoaderBridge!");
  }
  
  /** Files from this class path are never zipped. */
  public boolean isZipped() {
    return false;
  }
  
  public String toString() {
    return "ClassLoaderBridge to: " + loader.toString();
  }
           
  public ClassLoaderBridge(ClassLoader loader) {
    super("");
    // All lookups go through this loader.
    this.loader = loader;
  }

}
