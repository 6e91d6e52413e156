/*
 * Implements the two business methods of the test bean; the container lifecycle callbacks do
 * nothing.
 */
package oracle.j2ee.ws.template;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Stateless session bean of the session bean test (home SessionTestHome, remote SessionTest).
 */
public class SessionTestBean implements SessionBean
{
    int count = 0;

    public void ejbCreate()
    {
    }

    public int count()
    {
        // Post-increment returns the value before adding one, so the first call on a fresh
        // instance returns 0, the next 1.
        return count++;
    }

    public String helloWorld(String name)
    {
        return "hello world, " + name;
    }

    public void setSessionContext(SessionContext context)
    {
    }

    public void ejbRemove()
    {
    }

    public void ejbActivate()
    {
    }

    public void ejbPassivate()
    {
    }
}
