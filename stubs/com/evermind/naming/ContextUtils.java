/* Stand-in for OC4J's com.evermind.naming.ContextUtils: reads files of a deployed module through its naming context. */
package com.evermind.naming;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.naming.Context;
import javax.naming.NamingException;

import com.evermind.util.ByteString;

/**
 * Reads the files of a deployed module. The stand-in takes a module's context
 * to name, in its namespace, the directory that holds the module's files.
 */
public class ContextUtils {

  /**
   * Reads the file at the path inside the context's directory; a missing file
   * gives null if asked to ignore it.
   */
  public static ByteString readFromContext(Context context, String path, boolean ignoreMissing) throws IOException {
    File file = new File(getFile(context, false), path);
    if (ignoreMissing && !file.exists()) {
      return null;
    }
    return new ByteString(Files.readAllBytes(file.toPath()));
  }

  /** Returns the directory of the context, made first if asked. */
  public static File getFile(Context context, boolean create) throws IOException {
    File dir;
    try {
      dir = new File(context.getNameInNamespace());
    } catch (NamingException e) {
      throw new IOException(e);
    }
    if (create) {
      dir.mkdirs();
    }
    return dir;
  }
}
