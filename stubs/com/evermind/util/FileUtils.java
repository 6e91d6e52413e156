/* Stand-in for OC4J's com.evermind.util.FileUtils: file utilities of the OC4J server. */
package com.evermind.util;

import java.io.File;

/** File utilities. */
public class FileUtils {

  /** Deletes the directory with all it holds. */
  public static void deleteDirectory(File dir) {
    File[] children = dir.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteDirectory(child);
      }
    }
    dir.delete();
  }
}
