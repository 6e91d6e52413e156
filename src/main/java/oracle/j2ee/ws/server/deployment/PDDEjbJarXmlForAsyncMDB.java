/*
 * Defines the contract for platform-specific descriptors that bind asynchronous-processing MDBs.
 * Subclasses append per-endpoint entries to a shared buffer, name their descriptor file, and merge
 * the entries of several instances into one document.
 */
package oracle.j2ee.ws.server.deployment;

import java.util.List;

public abstract class PDDEjbJarXmlForAsyncMDB extends DescriptorElement {
    
  /**
   * Endpoint whose async service settings feed the generated entries; subclasses assign it.
   */
  protected WebServiceEndpoint m_endpoint;
    
  protected abstract void addMDBForAsyncProcessing(StringBuffer pdEjbJarBuf,
                                                        String mdbNameSuffix,
                                                        String queueName,
                                                        String connectionFactoryName,
                                                        String jmsAccessUser,
                                                        int transTimeout,
                                                        int initPoolSize,
                                                        int maxPoolSize);
    
  public WebServiceEndpoint getWebServiceEndpoint() {
        return m_endpoint;
  }
    
  protected abstract String getFileName();
    
  /**
   * Records the subclass's file name on the result descriptor; a null name, which a subclass may
   * return, leaves the descriptor untouched.
   */
  public void setFileName(WebServicesDescriptor aResult) {
        String fileName = getFileName();
        if (fileName != null) {
            aResult.setProprietaryAsyncMDBDescriptorFileName(fileName);
        }
    }
    
  public abstract String getMergedDDString(List<PDDEjbJarXmlForAsyncMDB> propMdbJarXmls);
    
}
