/*
 * Stand-in for the Aurora Java compiler's oracle.aurora.ncomp.java.ClassPath:
 * a search path of directories and zip/jar files.
 */
package oracle.aurora.ncomp.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A class path: directories and zip or jar files, separated by the platform's path separator. */
public class ClassPath {
  private final String path;
  private final Map<String, ZipFile> zips = new HashMap<String, ZipFile>();

  public ClassPath(String path) {
    this.path = path;
  }

  /** Returns the first file of the given name (e.g. <code>a/B.class</code>) on the path, or null. */
  public ClassFile getFile(String name) {
    for (String entry : path.split(File.pathSeparator)) {
      File pathEntry = new File(entry);
      if (pathEntry.isDirectory()) {
        File file = new File(pathEntry, name);
        if (file.isFile())
          return new ClassFile(file);
      } else if (pathEntry.isFile()) {
        ZipFile zip = zip(pathEntry);
        ZipEntry zipEntry = zip == null ? null : zip.getEntry(name);
        if (zipEntry != null)
          return new ClassFile(zip, zipEntry);
      }
    }
    return null;
  }

  private synchronized ZipFile zip(File f) {
    if (!zips.containsKey(f.getPath())) {
      ZipFile zip = null;
      try {
        zip = new ZipFile(f);
      } catch (IOException e) {
        // not a zip file: nothing is found in it
      }
      zips.put(f.getPath(), zip);
    }
    return zips.get(f.getPath());
  }

  public String toString() {
    return path;
  }
}
