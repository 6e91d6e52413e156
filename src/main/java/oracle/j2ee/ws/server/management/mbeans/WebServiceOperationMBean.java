package oracle.j2ee.ws.server.management.mbeans;

/**
 * The management interface of an operation of a deployed web service port:
 * its names and its use (calls' faults, message sizes, last call).
 */
public interface WebServiceOperationMBean {

  String getName();

  String getInputName();

  String getOutputName();

  /**
   * The attribute is "use" in lower case, as the getter names it.
   */
  String getuse();

  String getWebServicePort();

  String getApplication();

  String getModule();

  /**
   * The time of the last call, in milliseconds.
   */
  long getlastAccessTime();

  long getfaults();

  long getrequests();

  long gettotalRequestSize();

  long getresponses();

  long gettotalResponseSize();
}
