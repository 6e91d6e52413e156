package oracle.j2ee.ws.common.jndi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.j2ee.ws.common.util.FileUtils;

/**
 * Reading deployment files from naming contexts, and the directories of
 * file contexts.
 */
public class ContextUtils {
  private ContextUtils() {
  }

  /**
   * The bytes of the named file of a context. A missing file gives null
   * if ignore is true, else an InstantiationException.
   */
  public static byte[] readFromContext(Context context, String name, boolean ignore)
    throws InstantiationException {
    try {
      Object found;
      // A file context is read straight from its directory, so a subdirectory or a missing file
      // fails here instead of coming back as a context.
      if (context instanceof FileContext) {
        File file = new File(((FileContext)context).getFile(), name);
        if (!file.isFile()) {
          throw new NamingException(name + " not found in " + ((FileContext)context).getFile());
        }
        found = file;
      } else {
        found = context.lookup(name);
      }
      InputStream in;
      // A lookup may give the content itself, a File or an open stream; bytes are returned as they
      // are.
      if (found instanceof byte[]) {
        return (byte[])found;
      } else if (found instanceof File) {
        in = new FileInputStream((File)found);
      } else if (found instanceof InputStream) {
        in = (InputStream)found;
      } else {
        throw new NamingException(name + " is no file: " + found);
      }
      // A stream from the lookup is read to its end and closed here too, like a file opened here.
      try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtils.pipe(in, out);
        return out.toByteArray();
      } finally {
        in.close();
      }
    } catch (NamingException e) {
      // Both kinds of failure go through fail, so with ignore a missing or unreadable file gives
      // null.
      return fail(name, e, ignore);
    } catch (IOException e) {
      return fail(name, e, ignore);
    }
  }

  /** The directory of a file context; with force, it is made if missing. Null for other contexts. */
  public static File getFile(Context context, boolean force) {
    if (!(context instanceof FileContext)) {
      return null;
    }
    File dir = ((FileContext)context).getFile();
    if (force && !dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }

  /** A subdirectory (or file) of a file context's directory; with force, the directory is made if missing. */
  public static File getFile(Context context, String subDir, boolean force) {
    // Not forced here: only the subdirectory is made with force, and mkdirs makes the missing
    // parents with it.
    File dir = getFile(context, false);
    if (dir == null) {
      return null;
    }
    File file = new File(dir, subDir);
    if (force && !file.exists()) {
      file.mkdirs();
    }
    return file;
  }

  private static byte[] fail(String name, Exception cause, boolean ignore) throws InstantiationException {
    if (ignore) {
      return null;
    }
    InstantiationException e = new InstantiationException("Cannot read " + name + ": " + cause.getMessage());
    e.initCause(cause);
    throw e;
  }
}
