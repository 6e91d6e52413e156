/*
 * Supplies WebLogic-specific management behaviour: DMS naming, production-mode detection, keystore
 * discovery from the Server MBean, and cleanup of policy attachments when applications are
 * undeployed. registerApplicationListener resolves the domain MBean from the running server's
 * Parent attribute and subscribes a listener. Its filter lets through only AppDeployments changes
 * that shrink the deployment list. The listener turns each removed deployment into a policy access
 * subject and sends an undeployment event to the policy accessor. finalize removes that listener
 * using the same domain name, listener and filter, and the production-mode flag is computed once
 * and cached.
 */
package oracle.j2ee.ws.server.portability.adapters.weblogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBContext;
import javax.management.AttributeChangeNotification;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.transaction.TransactionManager;

import oracle.as.jmx.framework.PlatformSupport;
import oracle.as.jmx.framework.PortableMBeanFactory;
import oracle.j2ee.ws.common.jaxws.JAXWSMessageBundle;
import oracle.j2ee.ws.common.jaxws.JAXWSMessages;
import oracle.j2ee.ws.common.mgmt.runtime.AbstractSuperInterceptorPipeline;
import oracle.j2ee.ws.common.resources.BaseMessageBundle;
import oracle.j2ee.ws.server.DMSHelper;
import oracle.j2ee.ws.server.portability.adapters.GenericManagementAdapter;
import oracle.j2ee.ws.server.portability.adapters.KeystoreInfo;
import oracle.j2ee.ws.server.portability.adapters.WLSDMSNameAdapter;
import oracle.webservices.portability.DMSNameAdapter;
import oracle.webservices.portability.Keystore;
import oracle.webservices.provider.DynamicEndpointNameHelper;
import oracle.wsm.policy.model.IPolicySubject;
import oracle.wsm.policy.model.impl.PolicySubject;
import oracle.wsm.policyaccess.IPolicyAccessSubject;
import oracle.wsm.policyaccess.IPolicyAccessor;
import oracle.wsm.policyaccess.PolicyAccessException;
import oracle.wsm.policyaccess.impl.PolicyAccessSubject;

/**
 * The ManagementAdapter for WebLogic.
 */
public class WebLogicManagementAdapter extends GenericManagementAdapter
{

	/**
	 * The domain MBean the listener is attached to; it is set only when the server's Parent MBean
	 * reports Type Domain and otherwise stays null.
	 */
	private  ObjectName  domainMbeanName =  null;
	private String  serverName =  null;
	/**
	 * Listener and filter are kept so finalize can pass the same pair to
	 * removeNotificationListener, which matches on listener, filter and handback.
	 */
	private  NotificationListener appListener = null;
    private  NotificationFilter listenerFilter = null;
    /**
     * Null until isProductionModeEnabled first runs; afterwards it holds the cached answer.
     */
    private Boolean productionModeEnabled;

    private static final String USER_TRANS_JNDI_NAME = "java:comp/UserTransaction";
    
    private static final Logger logger = Logger.getLogger(WebLogicManagementAdapter.class.getPackage().getName());

    @Override
    protected void finalize() throws Throwable
    {
        // A null listener means registration never reached its creation step, so there is nothing
        // to remove.
        if (appListener != null)
        {
            MBeanServer mbs = getMBeanServer();
            mbs.removeNotificationListener(domainMbeanName, 
                    appListener, 
                    listenerFilter, 
                    null);
        }
        super.finalize();
    }

    @Override
	public String createNounName(DynamicEndpointNameHelper helper)
	{
		return DMSHelper.createNounName(helper);
	}

	@Override
	public DMSNameAdapter getDMSNameAdapter()
	{
		return (DMSNameAdapter)(new WLSDMSNameAdapter());
	}

	@Override
	public void registerApplicationListener()
	{
	    // Returns at once once a prior call has created the listener, so repeated calls do not
	    // subscribe twice.
	    if (appListener!=null)return;
		try
		{
		    MBeanServer mbs = getMBeanServer();
			
            PlatformSupport ps = PortableMBeanFactory.getEnvironmentPlatformSupport();
            if (ps!=null)
            {
            	serverName = ps.getServerName();
            	// For server ms1 the queried name is com.bea:Name=ms1,Type=Server.
            	String serverMbeanName = String.format("com.bea:Name=%s,Type=Server", serverName);
            	ObjectName parent = (ObjectName) mbs.getAttribute(new ObjectName(serverMbeanName), "Parent");
            	Set<ObjectName> names = mbs.queryNames(parent, null);
                // Takes the first name matching the Parent value; if none matches, next throws
                // NoSuchElementException, which the catch below prints.
                ObjectName	domain = names.iterator().next();
                String type = (String) mbs.getAttribute(domain, "Type");
                if ("Domain".equals(type))
                	domainMbeanName = parent;
            }
            // Listener and filter are assigned before the subscription call, so even when that
            // call throws they stay set, and later calls return at the guard above.
            appListener = new ApplicationNotificationListener();
            listenerFilter = new ApplicationNotificationFilter();
			mbs.addNotificationListener(domainMbeanName, 
				    appListener, 
				    listenerFilter, 
				    null);
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    @Override
    public boolean isProductionModeEnabled()
    {
        if (productionModeEnabled == null)
        {
            // True is stored before the lookup, so any JNDI or JMX failure leaves production mode
            // on; that result is cached and not retried.
            productionModeEnabled = true;
            try
            {
                InitialContext ctx = new InitialContext();
                MBeanServer server = (MBeanServer)ctx.lookup("java:comp/env/jmx/runtime");
                if (server != null)   
                {        
                  // Reads the domain configuration MBean name from the RuntimeService MBean, then
                  // reads that MBean's ProductionModeEnabled attribute.
                  ObjectName rs = new ObjectName("com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean");
                  ObjectName domainConfig = (ObjectName) server.getAttribute(rs, "DomainConfiguration");
                  productionModeEnabled = (Boolean)server.getAttribute(domainConfig, "ProductionModeEnabled");
                }   
            }
            catch (Exception ne)
            {
       
            }
        }
        return productionModeEnabled;
    }
    
	//===========================================================
  	class ApplicationNotificationListener implements NotificationListener
  	{

  		public void handleNotification(Notification notification,
  				Object handback)
  		{
  			if (notification instanceof AttributeChangeNotification)
  			{
  				AttributeChangeNotification mn = (AttributeChangeNotification)notification;
  				ObjectName[] oldval = (ObjectName[])mn.getOldValue();
  				ObjectName[] newval = (ObjectName[])mn.getNewValue();
  				// A change that replaces one deployment with another keeps the same length and is
  				// ignored, so only net removals are handled.
  				if (oldval.length > newval.length)
  				{

  					// this should be notification for app undeployment.
  					Map<ObjectName, Object> map = new HashMap<ObjectName, Object>();
  		  			// The map is used as a set: old names go in and names still present are taken
  		  			// out. With old A, B, C and new A, C, only B remains as undeployed.
  		  			for (int i = 0; i < oldval.length; i++)
  		  			{
  		  				map.put(oldval[i], null);
  		  			}
  		  			for (int i = 0; i < newval.length; i++)
  		  			{
  		  				 map.remove(newval[i]);
  		   			}
  		  			if(!map.isEmpty())
  		  			{
  		  			    List<IPolicyAccessSubject> polAccessSubjects = new ArrayList<IPolicyAccessSubject>();
  		  			    for (ObjectName objname : map.keySet())
  		  			    {
  		  			        // The Name key of each remaining MBean is mapped to its topology path,
  		  			        // then wrapped as a policy subject and a policy access subject with a
  		  			        // null first argument.
  		  			        String application = (String)objname.getKeyProperty("Name");
  		  			        String rp = DMSHelper.getApplicationTopologyPath(application);
  		  			        IPolicySubject ps = new PolicySubject(rp);
                            polAccessSubjects.add(new PolicyAccessSubject(null, ps)); 		  			        
  		  			    }
  		  			    
  						try
  						{
  							final IPolicyAccessor pap = AbstractSuperInterceptorPipeline.getPolicyAccessor();
  							// event code for application undeployment
  							pap.processEvent(polAccessSubjects, 12);
  						} 
  						catch (PolicyAccessException e)
  						{
  							// A failed event is printed and not propagated, so notification
  							// delivery continues.
  							e.printStackTrace();
  						}
  		  			}
  				}
  			}
  			
  		}	
  	}
  	//======================================================
	// implementation of the NotificationFilter
	class ApplicationNotificationFilter implements NotificationFilter {
		
		/**
		 * Invoked before sending the specified notification to the listener.
		 * 
		 * @param n
		 *            The notification to be sent.
		 */
		 public boolean isNotificationEnabled(Notification n) {
			// Returns true only for an AppDeployments attribute change whose old array is longer
			// than its new one; every other notification is dropped before it reaches the
			// listener.
			if (n instanceof AttributeChangeNotification)
			{
				AttributeChangeNotification acn = (AttributeChangeNotification)n;
				String aname = acn.getAttributeName();
				if("AppDeployments".equals(aname))
				{
					ObjectName[] oldval = (ObjectName[])acn.getOldValue();
					ObjectName[] newval = (ObjectName[])acn.getNewValue();
					if (oldval.length > newval.length)
					    return true;
					else
						return false;
				}
				else{
                    return false;
                }
			}
			else{
                return false;
            }
		    }
    }

    @Override
    public TransactionManager getTransactionManager(EJBContext context)
    {
        return getTransactionmanagerByLookup(context, USER_TRANS_JNDI_NAME);
    }

    
    @Override
    public Keystore getKeystoreInfo()
    {
        KeystoreInfo info = null; 
        try
        {
			PlatformSupport ps = PortableMBeanFactory.getEnvironmentPlatformSupport();
            // Without platform support nothing is read, and the method returns null.
            if (ps!=null)
            {
                PortableMBeanFactory factory = new PortableMBeanFactory();
                MBeanServer connection = factory.getPrivilegedMBeanServer();
                ObjectName server = new ObjectName(String.format("com.bea:Name=%s,Type=Server", ps.getServerName()));
                info = new KeystoreInfo();
	        	// Each store file location is stored only when non-empty, while the key store and
	        	// trust store types are stored as returned, which may be null.
	        	String keyStoreFileLoc =(String) connection.getAttribute(server,"CustomIdentityKeyStoreFileName");
	            if (keyStoreFileLoc!=null && keyStoreFileLoc.length()>0)
	            {
	                info.setKeyStoreFileLoc(keyStoreFileLoc);
	            }
	            initKeystorePassPhrases(info);
	            info.setKeyStoreType((String) connection.getAttribute(server,"CustomIdentityKeyStoreType"));
	            String trustStoreFileLoc = (String) connection.getAttribute(server,"CustomTrustKeyStoreFileName");
	            if (trustStoreFileLoc!=null && trustStoreFileLoc.length()>0)
	            {
	                info.setTrustStoreFileLoc(trustStoreFileLoc);
	            }
                else if (info.getKeyStoreFileLoc() == null)
	            {
	                 // Reached when neither a custom identity nor a custom trust store file is
	                 // set; an identity store alone is returned without a trust store location.
	                 return null;            
	            }
	            info.setTrustStoreType((String) connection.getAttribute(server,"CustomTrustKeyStoreType"));
            }
		} 
        catch (Exception e)
		{

            // Each throwable in the cause chain is logged at SEVERE; if the failure comes after
            // info is created, the partly filled object is still returned.
            for (Throwable ex = e; ex != null; ex = ex.getCause())
            {
                JAXWSMessages.log(Level.SEVERE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50040"), ex);
            }
            e.printStackTrace();
		}
		finally
		{
		    // Runs on every path, including the early null return, where it logs the partly filled
		    // object rather than null.
		    logger.log(Level.FINE, BaseMessageBundle.getString(JAXWSMessageBundle.class, "OWS-50182") + info);
		}
		return info;
    }

}// end of class
