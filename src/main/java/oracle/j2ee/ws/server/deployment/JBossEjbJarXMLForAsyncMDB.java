/*
 * Implements the async-MDB descriptor contract for JBoss with no output: nothing is appended, no
 * file name is given, and the merged descriptor is null.
 */
package oracle.j2ee.ws.server.deployment;

import java.util.List;

public class JBossEjbJarXMLForAsyncMDB extends PDDEjbJarXmlForAsyncMDB {
    
    /**
     * The argument is not read, so m_endpoint stays null.
     */
    public JBossEjbJarXMLForAsyncMDB(EjbJarXmlForAsyncMDB ejbJar) {
    }

    
    protected void addMDBForAsyncProcessing(StringBuffer wlEjbJarBuf,
                                            String mdbNameSuffix,
                                            String queueName,
                                            String connectionFactoryName,
                                            String jmsAccessUser,
                                            int transTimeout, int initPoolSize,
                                            int maxPoolSize) {
        
    }

    /**
     * Returning null makes the base setFileName leave the web services descriptor unchanged.
     */
    protected String getFileName() {
        return null;
    }

    public String getMergedDDString(List<PDDEjbJarXmlForAsyncMDB> propMdbJarXmls) {
        return null;
    }
}
