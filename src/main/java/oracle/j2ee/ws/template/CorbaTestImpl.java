package oracle.j2ee.ws.template;

import java.rmi.Remote;

import oracle.j2ee.ws.server.CorbaWrapper;
import oracle.j2ee.ws.server.J2EECorbaImplementor;

import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * The statefull web service test served by a CORBA object: each call is
 * forwarded to the operation of the same name of the object that the
 * endpoint's implementor resolves (IDL: long count(); string helloWorld(in string name)).
 */
public class CorbaTestImpl implements StatefullTest, Remote, CorbaWrapper
{
    private ObjectImpl object;

    /**
     * Must run before any operation; until then object is null and every call fails.
     */
    public void initialize(J2EECorbaImplementor implementor)
    {
        object = (ObjectImpl) implementor.getObject();
    }

    public int count()
    {
        // The true flag asks for a reply, so _invoke returns the stream the long result is read
        // from.
        return invoke(object._request("count", true)).read_long();
    }

    public String helloWorld(String name)
    {
        OutputStream out = object._request("helloWorld", true);
        out.write_string(name);
        return invoke(out).read_string();
    }

    private InputStream invoke(OutputStream request)
    {
        try {
            return object._invoke(request);
        } catch (ApplicationException e) {
            // A CORBA user exception is reported by its repository id only; its body is not read.
            throw new RuntimeException("CORBA exception " + e.getId());
        } catch (RemarshalException e) {
            throw new RuntimeException("CORBA request to be sent again", e);
        }
    }
}
