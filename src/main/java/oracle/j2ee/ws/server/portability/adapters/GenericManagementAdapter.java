/*
 * Provides management services built on a shared portable MBean factory created once in the static
 * initializer, an MBean server taken from it, and DMS noun and event factories taken from the DMS
 * console. Directory locations come from system properties. Subclasses can call
 * initKeystorePassPhrases to fill missing keystore, truststore and key passwords from the
 * credential store, and getTransactionmanagerByLookup to find a transaction manager through an EJB
 * context. Several members return fixed values or null.
 */
package oracle.j2ee.ws.server.portability.adapters;

import java.io.File;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBContext;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.transaction.TransactionManager;

import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.dms.console.DMSConsole;
import oracle.dms.console.EventFactoryIntf;
import oracle.dms.console.NounFactoryIntf;
import oracle.dms.console.PhaseEventFactoryIntf;
import oracle.dms.console.StateFactoryIntf;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.server.DMSHelper;
import oracle.j2ee.ws.server.mgmt.runtime.ServerInterceptorConfig;
import oracle.security.jps.JpsContext;
import oracle.security.jps.JpsContextFactory;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.CredStoreException;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.service.credstore.PasswordCredential;
import oracle.webservices.management.ConfigurationStore;
import oracle.webservices.management.InterceptorConfig;
import oracle.webservices.portability.DMSNameAdapter;
import oracle.webservices.portability.Keystore;
import oracle.webservices.portability.ManagementAdapter;
import oracle.webservices.provider.DynamicEndpointNameHelper;

public class GenericManagementAdapter implements ManagementAdapter
{
  /**
   * System property naming the server home; getServerHomeDirectory falls back to the working
   * directory "." when it is unset.
   */
  private static final String J2EE_HOME_PROPERTY_NAME = "oracle.j2ee.home";;
  
  /**
   * Named after the package; used by the keystore and transaction manager methods for warnings and
   * severe errors.
   */
  private static final Logger logger = Logger.getLogger(GenericManagementAdapter.class.getPackage().getName());
  
  // Create the portable mbean factory instance
  protected static final PortableMBeanFactory pmbf_;
  
  static{
	  // A failure to build the factory is printed rather than thrown, so the class still loads but
	  // pmbf_ stays null; getMBeanServer then catches the resulting NullPointerException and
	  // returns null.
	  PortableMBeanFactory instance = null;
	  try
	  {
		  instance = new PortableMBeanFactory();
	  }
	  catch (Throwable t)
	  {
		  t.printStackTrace();
	  }
	  pmbf_ = instance;
  }

  public GenericManagementAdapter()
  {
  }


  public PortableMBeanFactory getMBeanFactory()
  {
    return pmbf_;
  }

  /**
   * Any exception from the factory is printed and turned into a null result.
   */
  public MBeanServer getMBeanServer()
  {
    MBeanServer mbs = null;
    
    try
    {
      mbs = pmbf_.getMBeanServer();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    return mbs;
  }
  
  /**
   * The name is passed as a query pattern, so a pattern that matches any registered MBean counts
   * as existing. Requires getMBeanServer to return a server.
   */
  public boolean doesMBeanExist(ObjectName oname)
  {
	  Set<ObjectName> names = getMBeanServer().queryNames(oname, null);
	  return !names.isEmpty();
  }

  public DMSNameAdapter getDMSNameAdapter()
  {
	  return new WLSDMSNameAdapter();
  }

  public File getServerHomeDirectory()
  {
    return new File(System.getProperty(J2EE_HOME_PROPERTY_NAME, "."));
  }

  /**
   * Resolves to config under the server home, e.g. oracle.j2ee.home=/srv/j2ee gives
   * /srv/j2ee/config.
   */
  public File getManagementConfigurationDirectory()
  {
    return new File( getServerHomeDirectory(), "config");
  }

  /**
   * Uses the JVM working directory from the user.dir property.
   */
  public File getOWSMConfigurationDirectory()
  {
    File owsmConfigDir = null;
    
    owsmConfigDir = new File( System.getProperty("user.dir"));
    
    return owsmConfigDir;
  }

  public InterceptorConfig getInterceptorConfig(ConfigurationStore configStore)
  {
    return new ServerInterceptorConfig(configStore);
  }
  
    public String createNounName(DynamicEndpointNameHelper helper) {
		return DMSHelper.createNounName(helper);
	}

  public int getRunningState()
  {
    return 1;
  }

  public int getStoppedState()
  {
    return 3;
  }
  
  /**
   * Creates the noun only when the DMS noun factory exists and holds no noun of that name yet, so
   * repeated calls with one name create it once.
   */
  public void createNoun(String nounName, String nounType) {
	  NounFactoryIntf nf = DMSConsole.getConsole().getNounFactory();	  
	  if (nf != null) {
		  if(nf.get(nounName) == null) {
			  nf.create(nounName, nounType);			  
		  }
	  }
  }
  
  public NounFactoryIntf getNounFactory(){
	  return DMSConsole.getConsole().getNounFactory();
  }
  
  public PhaseEventFactoryIntf getPhaseEventFactory(){
	  return DMSConsole.getConsole().getPhaseEventFactory();
  }
  
  public StateFactoryIntf getStateFactory() {
	  return DMSConsole.getConsole().getStateFactory();
  }
  
  public EventFactoryIntf getEventFactory() {
	  return DMSConsole.getConsole().getEventFactory();
  }

  /**
   * Always reports production mode.
   */
  public boolean isProductionModeEnabled(){
	  return true;
  }

public void registerApplicationListener() {
	
}

/**
 * Always returns null; no keystore information is provided here.
 */
public Keystore getKeystoreInfo() {
	return null;
}

/**
 * Fills whichever of the three passwords on ks are still null, using credentials read from one
 * credential-store map inside a privileged block; values already set are kept. A missing
 * credential logs a warning, and a missing key password falls back to the keystore password as it
 * stands after the first step. Returns true once the credentials were read, and false after
 * logging when the JPS context or the credential read fails.
 */
protected boolean initKeystorePassPhrases(final KeystoreInfo ks) {
	
    try {
    	JpsContextFactory factory = JpsContextFactory.getContextFactory();
    	JpsContext ctx = factory.getContext();
    	final CredentialStore cs = (CredentialStore)ctx.getServiceInstance(CredentialStore.class);
    	PasswordCredential[] creds = (PasswordCredential[])AccessController.doPrivileged(
    			new PrivilegedExceptionAction<PasswordCredential[]>() {
    				public PasswordCredential[] run() throws CredStoreException {
    					// Slots are fixed: 0 identity keystore, 1 trust keystore, 2 key password;
    					// the checks below rely on this order.
    					PasswordCredential[] credentials = new PasswordCredential[3];
    					credentials[0] = (PasswordCredential)cs.getCredential(
    							"oracle.ws.async.ssl.security",
    							"identity-keystore-password");
    					credentials[1] = (PasswordCredential)cs.getCredential(
    							"oracle.ws.async.ssl.security",
    							"trust-keystore-password");
    					credentials[2] = (PasswordCredential)cs.getCredential(
    							"oracle.ws.async.ssl.security",
    							"key-password");
    					return credentials;
    				}
    			}, null);
    	if (ks.getKeyStorePassword() == null) {
    		if (creds[0] != null) {
    			ks.setKeyStorePassword(String.valueOf(creds[0].getPassword()));
    		} else {
    			logger.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class, 
    					"OWS-50178", new Object[]{"identity-keystore-password", "oracle.ws.async.ssl.security"}));
    		}
    	}
    	if (ks.getTrustStorePassword() == null) {
    		if (creds[1] != null) { 
    			ks.setTrustStorePassword(String.valueOf(creds[1].getPassword()));
    		} else {
    			logger.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class, 
    					"OWS-50180", new Object[]{"trust-keystore-password", "oracle.ws.async.ssl.security"}));
    		}
    	}
    	if (ks.getKeyPassword() == null) {
    		if (creds[2] != null) {
    			ks.setKeyPassword(String.valueOf(creds[2].getPassword()));
    		} else {
    			// Copies the keystore password, which is still null if its own credential was also
    			// missing.
    			ks.setKeyPassword(ks.getKeyStorePassword());
    			logger.log(Level.WARNING, BaseMessageBundle.getString(JAXWSMessageBundle.class, 
    					"OWS-50179", new Object[]{"key-password", "oracle.ws.async.ssl.security"}));
    		}
    	}
    	return true;
    } catch (PrivilegedActionException 
    		e) {
    	logger.log(Level.SEVERE, 
    			BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50181") + e.getLocalizedMessage(), e);
    } catch (JpsException e) {
    	logger.log(Level.SEVERE, 
    			BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50181") + e.getLocalizedMessage(), e);
    }
    // Reached only after one of the catch blocks above has logged the failure.
    return false;
}

/**
 * Always returns null; subclasses can use getTransactionmanagerByLookup instead.
 */
@Override
public TransactionManager getTransactionManager(EJBContext context){
	return null;
}

/**
 * Looks up the JNDI name in the EJB context and returns the object only when it is a
 * TransactionManager; any other type is logged as severe with its class name. If the lookup
 * returns null, the getClass call in that log statement throws, and the Throwable branch logs it
 * instead. Every failure path returns null.
 */
protected TransactionManager getTransactionmanagerByLookup(EJBContext context, String jndiName) {
	TransactionManager transactionManager = null;
	try{		
		Object trans = context.lookup(jndiName);
		if(trans instanceof TransactionManager){
			transactionManager = (TransactionManager)trans;
		}else{
			logger.log(Level.SEVERE, 
				BaseMessageBundle.getString(JAXWSMessageBundle.class, 
				"OWS-50184", new Object[]{jndiName, trans.getClass().getCanonicalName()}));
		}
	}catch(Throwable e){
		logger.log(Level.SEVERE, 
				BaseMessageBundle.getString(JAXWSMessageBundle.class, 
				"OWS-50183", new Object[]{jndiName, e.getLocalizedMessage()}), e);
	}
	return transactionManager;
}

}
