package oracle.j2ee.ws.server.provider;

import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.fabric.util.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A parser that parses code all around the system.
 * This could be derived when seperately parsing other XML files in the
 * system -- mostly to reduce duplicate functionality.
 *
 * Call <code>XMLParser()</code> to create a new parser
 * and call <code>init(URL)</code> to initiate a parsing.
 *
 */
@SuppressWarnings("unchecked")
public class XMLParser
    implements EntityResolver, ErrorHandler {
    /**
     * Constructs a XMLParser that has already been init'd.
     *
     * @param url the URL of the resource from which to read data.
     */
    public XMLParser(URL url) throws IOException, SAXException {
        // The parse runs with the validate flag still false, since no caller can change it before
        // construction finishes.
        init((url));
    }

    /**
     * Constructs a XMLParser that will be init'd later.
     */
    public XMLParser() {
    }

    /**
     * Sets the URL referring to the store to load entries from.
     *
     * @param url the URL of the resource from which to read data.
     */
    public void setURL(URL url) {
        this.url = url;
    }

    /**
     * Fills in class variables from the URL given in the argument.
     *
     * @param url the URL of the resource from which to read data.
     * @throws IOException if an I/O error has occured preventing the
     *         URLConnection from fetching data for the URL.
     * @throws SAXException if an error has occured during the parsing of
     *         the XML resource.
     */
    public synchronized void init(URL url)
        throws IOException, SAXException {
        setURL(url);
        byte [] content = IOUtils.getContent(url);
        // A null result from IOUtils is turned into an IOException naming the URL.
        if (content == null)
            throw new IOException("Unable to read file at "+url.toExternalForm());
        init(content, 0, content.length, true);
    }

    /**
     * Fills in class variables from the given bytes.
     *
     * @param data      the array of bytes which represents the inputstream
     * @param offset    the offset indicating the starting point of the data
     * @param length    the length indicating the end point of the data
     * @param useCache  not used
     * @throws IOException if an I/O error has occured while reading the data.
     * @throws SAXException if an error has occured during the parsing of
     *         the XML resource.
     */
    public synchronized void init(byte [] data, int offset, int length,
                                  boolean useCache)
        throws IOException, SAXException
    {
         // Removing the buffer and writer means each parse reports only its own problems.
         // initProblemWriter recreates them on the next message.
         if (attributes != null) {
           // clear out the problem buffer if we have attributes
           attributes.remove("problemBuffer");
           attributes.remove("problemWriter");
         }
         InputSource s =
           new InputSource(new ByteArrayInputStream(data, offset, length));
         try {
           // Any failure to set the system id is ignored and parsing continues.
           s.setSystemId(".");
         } catch (Throwable t) {
         }
         // This object is both the entity resolver and the error handler. Every external entity
         // therefore resolves to empty content, and messages go to the callbacks below.
         document =
           XMLUtil.getDocument(s, this, this, validate);
         documentType = document.getDoctype();


    }

    /**
     * Accessor to retrieve the document.
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Validate/check the data contained in the parsed document.
     *
     * @param doc The parsed document.
     * @exception InstantiationException If the parsed
     *      document contains invalid or mutually inconsistent data.
     */
    protected void validateDocument(Document doc)
        throws InstantiationException {
    }

    /**
     * Process parsing errors.  If validating, parse again without
     * validation and output the message.  If not validating, use the
     * message to build a SAXException which will be thrown.
     */
    private void handleParserError(String msg) throws SAXException, IOException {
      // When validating, the document is re-read from the stored URL with validation off, and the
      // message is printed to stderr. The finally block restores validate even if the reparse
      // throws. During the reparse validate is false, so a further error throws instead of
      // recursing. A URL must have been set for the reparse to run.
      if (this.validate) {
        // validation was on, so try again with validation off
        this.validate = false;
        try {
          init(getURL());
          System.err.println("The following errors occurred processing " + this
                 + ":");
          System.err.println(msg);
        } finally {
          this.validate = true;
        }
        return;
      }
      throw new SAXException(msg);
    }

    /**
     * Resolves every external entity to empty content.
     */
    public InputSource resolveEntity(String publicId, String systemId) {
        InputSource retVal = null;
        // A fresh empty stream is returned for every public or system id, so no external DTD or
        // entity is ever fetched.
        retVal = new InputSource(new ByteArrayInputStream(new byte[0]));
        return retVal;
    }


    /**
     * Get the URL of the directory where the current document resides.
     */

    protected String getDirectoryURLString() {
        String urlstring = url.toExternalForm();
        // The result keeps everything through the last slash, for example "file:/a/b/c.xml" gives
        // "file:/a/b/". A URL without any slash gives "".
        return urlstring.substring(0, urlstring.lastIndexOf('/') + 1);
    }

    public URL getURL() {
        return url;
    }

    /**
     * Error/warning messages from the parsing.  It is cleared on each
     * successive init(), i.e. it represents the status of the most recent init()
     */
    private String getProblems () {
      // Returns "" when no message has been recorded since the last init.
      if (getProblemWriter() == null)
        return "";
      getProblemWriter().flush();
      return new String(getProblemBuffer().toCharArray());
    }

    /**
     * Initialize writer used to accumulate problem messages.
     */
    private void initProblemWriter () {
      if (getProblemWriter() == null) {
        CharArrayWriter b = new CharArrayWriter();
        // The writer wraps the stored buffer, so getProblems reads back exactly what was written,
        // once the writer is flushed.
        getAttributes().put("problemBuffer", b);
        getAttributes().put("problemWriter", new PrintWriter(b));
      }
    }

    /**
     * Callback for JAXP warnings.  Remembers the warnings so they can be
     * output later by getProblems.
     *
     * @param exception information on the warning
     */
    public void warning (SAXParseException exception) {
      // Warnings are recorded only while validating; otherwise they are dropped and parsing
      // continues.
      if (!validate)
        return;
      initProblemWriter();
      String where = "";
      if (exception.getLineNumber() >= 0) {
        where = " at line " + exception.getLineNumber();
        if (exception.getColumnNumber() >= 0)
          where = where + " offset " + exception.getColumnNumber();
      }
      getProblemWriter().write("Warning" + where + ": ");
      getProblemWriter().write(exception.getMessage() + "\n");
    }

    /**
     * Callback for JAXP errors.  Remembers the errors so they can be
     * output later by getProblems
     *
     * @param exception information on the error
     */
    public void error (SAXParseException exception) throws SAXException {
      // Non-fatal errors are likewise recorded only while validating.
      if (!validate)
        return;
      initProblemWriter();
      String where = "";
      if (exception.getLineNumber() >= 0) {
        where = " at line " + exception.getLineNumber();
        if (exception.getColumnNumber() >= 0)
          where = where + " offset " + exception.getColumnNumber();
      }
      getProblemWriter().write("Error" + where + ": ");
      getProblemWriter().write(exception.getMessage() + "\n");
    }

    /**
     * Callback for JAXP fatal errors.  Records the error and throws a
     * SAXException carrying all problems collected so far.
     *
     * @param exception information on the error
     */
    public void fatalError (SAXParseException exception)
        throws SAXException {
      // Fatal errors are recorded whether or not validation is on. The thrown message carries
      // every warning and error collected in this parse, plus this one.
      fatal_parsing_error = true;
      initProblemWriter();
      String where = "";
      if (exception.getLineNumber() >= 0) {
        where = " at line " + exception.getLineNumber();
        if (exception.getColumnNumber() >= 0)
          where = where + " offset " + exception.getColumnNumber();
      }
      if (getURL() != null)
        where = where + " in " + getURL();
      getProblemWriter().write("Fatal error" + where + ": ");
      getProblemWriter().write(exception.getMessage() + "\n");
      throw new SAXException(getProblems());
    }

    public boolean isValidating() {
      return validate;
    }

    protected String getDocumentEncoding () {
      return documentEncoding;
    }

    public DocumentType getDoctype () {
      return documentType;
    }

    private CharArrayWriter getProblemBuffer () {
      return attributes == null ? null
          : (CharArrayWriter)attributes.get("problemBuffer");
    }

    private PrintWriter getProblemWriter () {
      return
          attributes == null ? null
          : (PrintWriter)attributes.get("problemWriter");
    }

    public Map getAttributes() {
      // The map is created lazily. It also holds the problem entries under "problemBuffer" and
      // "problemWriter", so callers must not reuse those keys.
      if (attributes == null)
        attributes = new HashMap();
      return attributes;
    }

    protected File file;
    private Map attributes;
    private String documentEncoding = "utf-8";

    private URL url;
    private Document document;
    private DocumentType documentType = null;
    private boolean fatal_parsing_error = false;
    private boolean validate = false;
};
