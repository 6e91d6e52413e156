/* Stand-in for the HTTPClient library's HTTPClient.HTTPResponse: the response to an HTTP request, on java.net. */
package HTTPClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** The response to a request sent by an {@link HTTPConnection}. */
public class HTTPResponse {
  private final HttpURLConnection connection;

  HTTPResponse(HttpURLConnection connection) {
    this.connection = connection;
  }

  public int getStatusCode() throws IOException {
    return connection.getResponseCode();
  }

  /** Returns the reason phrase of the status line. */
  public String getReasonLine() throws IOException {
    return connection.getResponseMessage();
  }

  /** Returns the body of the response. */
  public InputStream getInputStream() throws IOException {
    // Throws for status 400 and up, unlike HTTPClient.
    return connection.getInputStream();
  }
}
