package oracle.j2ee.ws.common.wsdl;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.wsdl.xml.WSDLLocator;

import oracle.j2ee.ws.common.schema.MDSUtils;
import oracle.j2ee.ws.wsdl.xml.ImportResolver;

import org.xml.sax.InputSource;

/**
 * A WSDL locator (for wsdl4j) and import resolver of a WSDL document and its imports: import
 * locations are taken relative to the document importing them and read from
 * a URL, an oramds: location, the class path or a file. Subclasses change
 * where documents are read from by overriding {@link #getInputSource(String)}.
 */
public class BaseWSDLLocator implements WSDLLocator, ImportResolver {
  protected String baseUri;
  protected String baseUriPath;
  protected InputSource baseInputSource;
  protected String lastImportUri;
  protected ClassLoader classLoader;

  public BaseWSDLLocator() {
  }

  /**
   * The class loader is set first because getInputSource, called below, uses it.
   */
  public BaseWSDLLocator(String baseUri, ClassLoader classLoader) {
    this.classLoader = classLoader;
    this.baseUri = baseUri;
    // The directory part of the base URI, e.g. "wsdl/a/Service.wsdl" gives "wsdl/a/".
    this.baseUriPath = getBaseUriFromPath(baseUri);
    this.baseInputSource = getInputSource(baseUri);
    this.lastImportUri = baseUri;
  }

  public InputSource getBaseInputSource() {
    return baseInputSource;
  }

  public String getBaseURI() {
    return baseUri;
  }

  /**
   * The latest import URI is the resolved location, replaced by the system id of the source read
   * when it has one (e.g. the class path URL), so it names the document actually found.
   */
  public InputSource getImportInputSource(String parentLocation, String importLocation) {
    String location = resolve(parentLocation, importLocation);
    lastImportUri = location;
    InputSource source = getInputSource(location);
    if (source != null && source.getSystemId() != null) {
      lastImportUri = source.getSystemId();
    }
    return source;
  }

  public String getLatestImportURI() {
    return lastImportUri;
  }

  public void close() {
  }

  /** The URL and path of an import location, taken relative to the importing document. */
  public ImportResolver.URLAndPath getURLAndPath(String url, ImportResolver.URLAndPath parent) {
    // An import with no parent is taken relative to the base URI.
    String parentLocation = parent == null ? baseUri : parent.getURL().toExternalForm();
    String location = resolve(parentLocation, url);
    try {
      // A location that is no URL is taken as a file path, relative to the working directory when
      // it is not absolute.
      URL resolved = isAbsoluteUrl(location) ? new URL(location) : new File(location).toURI().toURL();
      return new ImportResolver.URLAndPath(resolved, location);
    } catch (MalformedURLException e) {
      // A location that cannot be made a URL gives null, not an exception.
      return null;
    }
  }

  /** The document of a (resolved) location, or null. */
  protected InputSource getInputSource(String location) {
    if (location == null) {
      return null;
    }
    // An oramds: location is read through MDSUtils with this locator's class loader; null when no
    // stream is found.
    if (MDSUtils.isMDSLocation(location)) {
      InputStream in = MDSUtils.getMDSStream(location, classLoader, false);
      if (in == null) {
        return null;
      }
      InputSource source = new InputSource(in);
      source.setSystemId(location);
      return source;
    }
    // An absolute URL is left for the parser to open through the system id.
    if (isAbsoluteUrl(location)) {
      return new InputSource(location);
    }
    // With no class loader given, class path lookups use the thread's context class loader.
    ClassLoader loader = classLoader != null ? classLoader : Thread.currentThread().getContextClassLoader();
    if (loader != null) {
      // ClassLoader resource names have no leading '/', so "/wsdl/x.xsd" is looked up as
      // "wsdl/x.xsd".
      URL resource = loader.getResource(location.startsWith("/") ? location.substring(1) : location);
      if (resource != null) {
        return new InputSource(resource.toExternalForm());
      }
    }
    // Last, the location is tried as a file; null when it is no regular file.
    File file = new File(location);
    if (file.isFile()) {
      return new InputSource(file.toURI().toString());
    }
    return null;
  }

  /** An import location made absolute against the location of the importing document. */
  protected String resolve(String parentLocation, String importLocation) {
    // Absolute URLs and paths starting with '/' are returned as they are, and null stays null.
    if (importLocation == null || isAbsoluteUrl(importLocation) || importLocation.startsWith("/")) {
      return importLocation;
    }
    if (parentLocation == null) {
      parentLocation = baseUri;
    }
    if (parentLocation != null && isAbsoluteUrl(parentLocation) && !MDSUtils.isMDSLocation(parentLocation)) {
      try {
        return new URL(new URL(parentLocation), importLocation).toExternalForm();
      } catch (MalformedURLException e) {
        // fall back to joining paths
      }
    }
    // E.g. parent "wsdl/a/S.wsdl" and import "../t/x.xsd" give "wsdl/a/../t/x.xsd", then
    // "wsdl/t/x.xsd".
    String dir = parentLocation == null ? baseUriPath : getBaseUriFromPath(parentLocation);
    return removeEmbeddedDotDots((dir == null ? "" : dir) + importLocation);
  }

  /** The directory part of a path or URL, ending with '/' (empty if none). */
  protected String getBaseUriFromPath(String path) {
    if (path == null) {
      return "";
    }
    // Backslashes count as separators, but the substring keeps the path's own separators:
    // "C:\w\S.wsdl" gives "C:\w\".
    int slash = path.replace('\\', '/').lastIndexOf('/');
    return slash < 0 ? "" : path.substring(0, slash + 1);
  }

  /** The protocol of a URL ("http", "file", ...), or null if the location is no URL. */
  protected static String getURLProtocol(String location) {
    if (location == null) {
      return null;
    }
    // No colon gives -1, so a location without a colon is no URL either.
    int colon = location.indexOf(':');
    // a one letter "protocol" is a Windows drive
    if (colon < 2) {
      return null;
    }
    // Scheme characters are letters, digits, '+', '-' and '.': "oramds:/a" gives "oramds", "a b:c"
    // gives null.
    for (int i = 0; i < colon; i++) {
      char c = location.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.') {
        return null;
      }
    }
    return location.substring(0, colon);
  }

  protected static boolean isAbsoluteUrl(String location) {
    return getURLProtocol(location) != null;
  }

  /** A path with its "x/.." segments and "./" segments taken out. */
  public static String removeEmbeddedDotDots(String path) {
    // The limit -1 keeps trailing empty segments, so a trailing '/' survives; backslashes come out
    // as '/'.
    String[] segments = path.replace('\\', '/').split("/", -1);
    java.util.LinkedList<String> out = new java.util.LinkedList<String>();
    for (String segment : segments) {
      if (".".equals(segment)) {
        continue;
      }
      // ".." cancels only a real name before it, not another ".." or an empty (root) segment:
      // "../a/../b" gives "../b".
      if ("..".equals(segment) && !out.isEmpty() && !"..".equals(out.getLast()) && out.getLast().length() > 0) {
        out.removeLast();
      } else {
        out.add(segment);
      }
    }
    StringBuilder buf = new StringBuilder();
    for (String segment : out) {
      // Segments are joined with '/', with a leading '/' kept for absolute paths: "/a/./b/../c"
      // gives "/a/c".
      if (buf.length() > 0 || (path.startsWith("/") && segment.length() > 0)) {
        buf.append('/');
      }
      buf.append(segment);
    }
    return buf.toString();
  }
}
