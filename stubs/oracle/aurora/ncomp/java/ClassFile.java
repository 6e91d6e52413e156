/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.ClassFile:
 * a class file found on the class path, in a directory or a zip/jar file.
 */
package oracle.aurora.ncomp.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A class file in a directory or in a zip or jar file; subclasses may read it from elsewhere. */
public class ClassFile {
  private File file;
  private ZipFile zip;
  private ZipEntry entry;

  /** For subclasses that supply their own stream. */
  protected ClassFile() {
  }

  public ClassFile(File file) {
    this.file = file;
  }

  public ClassFile(ZipFile zip, ZipEntry entry) {
    this.zip = zip;
    this.entry = entry;
  }

  public InputStream getInputStream() throws IOException {
    return zip != null ? zip.getInputStream(entry) : new FileInputStream(file);
  }
}
