package oracle.j2ee.ws.common.processor.util;

import java.io.File;

/**
 * A file that a processor action generated: the file, its kind (such as
 * "Tie", "Wsdl", "RemoteInterface") and the source directory it lies under.
 */
public class GeneratedFileInfo {
  private final File file;
  private final String type;
  /**
   * Not set by the constructor, so it is null until setSourceDir is called.
   */
  private File sourceDir;

  public GeneratedFileInfo(File file, String type) {
    this.file = file;
    this.type = type;
  }

  public File getFile() {
    return file;
  }

  public String getType() {
    return type;
  }

  public File getSourceDir() {
    return sourceDir;
  }

  public void setSourceDir(File sourceDir) {
    this.sourceDir = sourceDir;
  }
}
