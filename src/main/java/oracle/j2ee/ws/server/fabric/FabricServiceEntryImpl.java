/*
 * Creates endpoint implementation instances in one of two ways, chosen by the ejb link. With no
 * link it instantiates the bean class reflectively and gives the new object to the resource
 * adaptor for injection. With a link it looks up an EJB home in the component environment and
 * calls that home's create method. The contract class is only stored and returned.
 */
package oracle.j2ee.ws.server.fabric;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.ejb.EJBHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.webservices.portability.ResourceInjectionAdaptor;

/**
 * Creates service endPointImp instances, either through the EJB home named by the
 * ejb link or by instantiating the endpoint bean class.
 *
 */
public class FabricServiceEntryImpl implements FabricServiceEntry {

    private Class endpointBeanClass = null;

    private String ejbLink = null;

    private ResourceInjectionAdaptor resAdapter = null;

    private Class contractClass = null;

    public FabricServiceEntryImpl(Class contract, Class beanClass, String ejbLink, ResourceInjectionAdaptor resAdapter) {

        endpointBeanClass = beanClass;
        this.ejbLink = ejbLink;
        this.resAdapter = resAdapter;
        this.contractClass = contract;
    }

    public Object createServant() throws InstantiationException, IllegalAccessException, 
         NamingException, SecurityException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException {
        // A null or empty link selects direct instantiation. Any other value, such as "MyBean", is
        // looked up as "java:comp/env/MyBean".
        if (ejbLink == null || ejbLink.equals("")) {
            Object endpointBean = endpointBeanClass.newInstance();
            // Any resources referenced by bean will be initialized from this call
            if (resAdapter != null)
                resAdapter.injectResource(endpointBean);
            return endpointBean;
        }
        String envName = "java:comp/env/" + ejbLink;
        EJBHome home = (EJBHome) (new InitialContext()).lookup(envName);
        Class homeClazz = home.getClass();
        // create is found by reflection on the home's runtime class because EJBHome itself does
        // not declare it.
        Method m = homeClazz.getMethod("create");
        return m.invoke(home);
    }
    
    public Class getContractClass() {
        return contractClass;
    }

}
