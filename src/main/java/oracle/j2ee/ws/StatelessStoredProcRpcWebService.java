package oracle.j2ee.ws;

/**
 * Stateless RPC web service for database stored procedures, published
 * through the Java class that calls them.
 */
public class StatelessStoredProcRpcWebService extends StatelessJavaRpcWebService {
  /**
   * Keeps its files apart from other kinds of service with the same servlet name.
   */
  protected String getTempDirSuffix() {
    return "__stored_proc_rpc";
  }
}
