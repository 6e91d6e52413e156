/*
 * Supplies JBoss-specific answers to the management adapter contract by reading JVM system
 * properties and querying the MBean server obtained through the inherited privileged factory.
 * Directory lookups come from the jboss.server.home.dir property or the working directory. MBean
 * existence checks and keystore discovery both go through getMBeanServer, and the transaction
 * manager comes from a JNDI lookup of java:/TransactionManager. Keystore details are taken from
 * the first HTTPS web connector the server reports.
 */
package oracle.j2ee.ws.server.portability.adapters.jboss;

import java.io.File;
import java.util.Set;
import java.util.logging.Level;

import javax.ejb.EJBContext;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.transaction.TransactionManager;

import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.server.mgmt.runtime.InterceptorConfigImpl;
import oracle.j2ee.ws.server.portability.adapters.GenericManagementAdapter;
import oracle.j2ee.ws.server.portability.adapters.KeystoreInfo;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.portability.Keystore;

/**
 * The ManagementAdapter for JBoss.
 */
public class JBossManagementAdapter extends GenericManagementAdapter 
{

    private static final String SERVER_HOME_PROPERTY_NAME = "jboss.server.home.dir";
    private static final String TX_MGR_JNDI_NAME = "java:/TransactionManager";
    private static final String SCHEME="scheme";
    private static final String KEYSTORE_FILE="keystoreFile";
    private static final String KEYSTORE_PASS="keystorePass";
    private static final String TRUSTSTORE_FILE="truststoreFile";
    private static final String TRUSTSTORE_PASS="truststorePass";
    private static final String HTTPS="https";

    @Override
    public MBeanServer getMBeanServer()
    {
    	// Any failure here is printed and reported as a null result instead of an exception.
    	try 
    	{
			return this.pmbf_.getPrivilegedMBeanServer();
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
			return null;
		}
    }
    
    @Override
    public File getServerHomeDirectory() 
    {
        // The jboss.server.home.dir property must be set, because File rejects a null path with
        // NullPointerException.
        return new File(System.getProperty(SERVER_HOME_PROPERTY_NAME));
    }
    
    @Override
    public File getManagementConfigurationDirectory() 
    {
        // For a home of /opt/srv the result is /opt/srv/conf; constructing the File does not check
        // that the directory exists.
        return new File(getServerHomeDirectory(), "conf");
    }

    @Override
    public  File getOWSMConfigurationDirectory()
    {        
        File owsmConfigDir = null;
        // Resolves to the JVM's current working directory, as given by the user.dir property.
        owsmConfigDir = new File(System.getProperty("user.dir"));
        return owsmConfigDir;
    }
    
    @Override
    public  InterceptorConfig getInterceptorConfig(ConfigurationStore configStore)
    {       
        return (new InterceptorConfigImpl(configStore));
    }

    @Override
    public boolean isProductionModeEnabled()
    {
        // All JBoss modes are same
        return true;
    }
    
    @Override
    public boolean doesMBeanExist(ObjectName oname)
    {
        // The name may be a pattern, in which case any matching registered MBean counts as
        // existing.
        Set<ObjectName> names = getMBeanServer().queryNames(oname, null);
        return !(names.isEmpty());
    }

    @Override
    public Keystore getKeystoreInfo()
    {
        KeystoreInfo info = null;
        try
        {

            String keyStoreFileLoc = null;
            String keyStorePass = null;
            String trustStoreFileLoc = null;
            String trustStorePass = null;

            // The wildcards match every web connector regardless of port or address. The Set gives
            // no defined order, so when several HTTPS connectors exist, which one is used is not
            // fixed.
            ObjectName oname = new ObjectName("jboss.web:type=Connector,port=*,address=*");
            Set<ObjectName> names = getMBeanServer().queryNames(oname, null);

            for(ObjectName name : names)
            {
                String scheme = (String)getMBeanServer().getAttribute(name, SCHEME);

                if(!HTTPS.equals(scheme))
                    continue;

                keyStoreFileLoc = (String)getMBeanServer().getAttribute(name, KEYSTORE_FILE);
                keyStorePass = 	(String)getMBeanServer().getAttribute(name, KEYSTORE_PASS);
                trustStoreFileLoc = (String)getMBeanServer().getAttribute(name, TRUSTSTORE_FILE);
                trustStorePass = (String)getMBeanServer().getAttribute(name, TRUSTSTORE_PASS);

                // Without a separate truststore, the keystore file and password also serve as the
                // truststore.
                if(trustStoreFileLoc == null)
                {
                    trustStoreFileLoc = keyStoreFileLoc;
                    trustStorePass = keyStorePass;
                }
                // Only the first connector whose scheme is https is read.
                break;
            }
            info = new KeystoreInfo();
            // With no HTTPS connector, or an empty keystore path, the result is an empty
            // KeystoreInfo rather than null; null is returned only when an exception occurs before
            // it is created.
            if (keyStoreFileLoc != null && keyStoreFileLoc.length() > 0)
            {
                info.setKeyStoreFileLoc(keyStoreFileLoc);
                info.setKeyStorePassword(keyStorePass);
                info.setTrustStoreFileLoc(trustStoreFileLoc);
                info.setTrustStorePassword(trustStorePass);
            }
        }
        catch(Exception e)
        {

            // Logs each throwable in the cause chain separately, all under the same message key.
            for (Throwable ex = e; ex != null; ex = ex.getCause())
            {
                JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50040"), ex);
            }
        }
        return info;
    }


    @Override
    public TransactionManager getTransactionManager(EJBContext context)
    {
        return getTransactionmanagerByLookup(context, TX_MGR_JNDI_NAME);
    }

}// end of class
