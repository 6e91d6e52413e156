/* Stand-in for the CORBA server that the CORBA port calls, another program (a host stand-in): run it in its own
   terminal before calling /ws/jaxrpc/CorbaTest; it runs in the foreground until it is stopped. */
package oracle.j2ee.ws.server;

import java.util.Properties;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

/**
 * The CORBA server that the CORBA port's implementor calls (another program in a real deployment): an ORB
 * listening on the port with its in-process naming service, and one object of the statefull test
 * (IDL: long count(); string helloWorld(in string name)) bound as "StatefullTest". Run by hand with
 * {@code main} (port 1050, as the web app's descriptor names it).
 */
public class CorbaTestServer extends Servant implements InvokeHandler {
  private int count;

  public static ORB start(int port) throws Exception {
    // gmbal, the ORB's MBean library, cannot read some of the JDK 17 types it meets without this
    System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
    Properties props = new Properties();
    props.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(port));
    props.setProperty("com.sun.corba.ee.ORBServerPort", String.valueOf(port));
    ORB orb = ORB.init(new String[0], props);
    new TransientNameService((com.sun.corba.ee.spi.orb.ORB)orb);
    POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
    poa.the_POAManager().activate();
    NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"))
      .rebind(new NameComponent[] {new NameComponent("StatefullTest", "")}, poa.servant_to_reference(new CorbaTestServer()));
    return orb;
  }

  public static void main(String[] args) throws Exception {
    start(1050).run();
  }

  public String[] _all_interfaces(POA poa, byte[] objectId) {
    return new String[] {"IDL:StatefullTest:1.0"};
  }

  public OutputStream _invoke(String method, InputStream in, ResponseHandler handler) {
    OutputStream out = handler.createReply();
    if (method.equals("helloWorld"))
      out.write_string("hello world, " + in.read_string());
    else if (method.equals("count"))
      out.write_long(count++);
    else
      throw new BAD_OPERATION(method);
    return out;
  }
}
