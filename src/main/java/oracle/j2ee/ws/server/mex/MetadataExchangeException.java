/*
 * Unchecked exception raised when metadata exchange work fails, such as an unknown section type or
 * a document that cannot be built.
 */
package oracle.j2ee.ws.server.mex;

/**
 * Provides the Exception for MEX
 */
public class MetadataExchangeException extends RuntimeException {
  public MetadataExchangeException(String cause){
      super(cause);
  }

  public MetadataExchangeException(String cause, Throwable throwable){
      super(cause, throwable);
  }

  public MetadataExchangeException(Throwable throwable){
        super(throwable);
    }
}
