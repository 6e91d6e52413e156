/*
 * Builds stateful service targets that each receive a JDBC connection. createTarget looks up the
 * data source under java:comp/env using the endpoint's databaseJndiName parameter. It then lets
 * the superclass create the target and passes a fresh connection to the target's public
 * _setConnection(Connection) method by reflection. The last connection handed out is kept in a
 * field, and destroy closes it before the superclass releases the implementor.
 */
package oracle.j2ee.ws.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.Remote;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.rpc.JAXRPCException;

import oracle.j2ee.ws.server.deployment.WebServiceEndpoint;

public class J2EESessionDatabaseImplementor extends J2EEStatefulJavaImplementor {

    /**
     * Connection from the most recent createTarget call. It stays null until a call gets one, and
     * destroy closes it.
     */
    private Connection m_connection = null;

    /**
     * Constructor
     */
    public J2EESessionDatabaseImplementor(Object context, WebServiceEndpoint wep) {

        super(context, wep);
    }

    /**
     * Creates a target instance and hands it a JDBC connection obtained from
     * the data source configured for the endpoint.
     *
     * @return Remote
     * @throws JAXRPCException
     */
    @Override
    public Remote createTarget() throws JAXRPCException {

        Remote target = null;
        String javaClassName = null;
        String dsName = null;
        String jndiName = null;
        DataSource ds = null;

        getScope(m_wep);

        try {

            dsName =
                    (String) this.m_wep.getImplementorParamMap().get(
                            "databaseJndiName");
            // The parameter is taken relative to the component environment, so a value of
            // jdbc/OrdersDS is looked up as java:comp/env/jdbc/OrdersDS.
            jndiName = "java:comp/env/" + dsName;

            Context ic = new InitialContext();
            ds = (DataSource) ic.lookup(jndiName);

        } catch (NamingException e) {

            // A failed lookup stops creation before any target is built.
            ServerMessages.fineMsgJndiLookupError(dsName, e);
            throw new JAXRPCException("Error doing JNDI lookup on target "
                    + dsName, e);
        }

        try {
            // Call the super implementation to create
            target = super.createTarget();
            javaClassName = target.getClass().getName();
            ServerMessages.fineMsgTarget(target, javaClassName);

            // Set this target aware of its associated JDBC connection.
            // Note that connection setting method is found thru a
            // prefixed-name as _setConnection()
            Method method = null;
            method =
                    target.getClass().getMethod("_setConnection",
                            new Class[] { Connection.class });
            // The connection is fetched only after _setConnection has been found, so a target
            // class without that method takes no connection from the data source.
            m_connection = ds.getConnection();
            // An exception thrown inside _setConnection reaches the handler below as an
            // InvocationTargetException.
            method.invoke(target, new Object[] { m_connection });

            ServerMessages.fineMsgMethodInvoked(method, jndiName);
            return target;

        } catch (NoSuchMethodException nsme) {

            ServerMessages.fineMsgInstantiatingTargetClassError(javaClassName,
                    nsme);
            throw new JAXRPCException(
                    "Error instantiating target class constructor "
                            + javaClassName, nsme);
        } catch (InvocationTargetException invte) {

            ServerMessages.fineMsgSetConnectionError1(invte);
            throw new JAXRPCException("Error setting connection  target: ", invte);
        } catch (IllegalArgumentException ilae) {

            ServerMessages.fineMsgSetConnectionError2(javaClassName, ilae);
            throw new JAXRPCException("Error setting connection  target: "
                    + javaClassName, ilae);
        } catch (IllegalAccessException ilac) {

            ServerMessages.fineMsgSetConnectionError2(javaClassName, ilac);
            throw new JAXRPCException("Error setting connection  target: "
                    + javaClassName, ilac);
        } catch (JAXRPCException e) {

            // Failures from super.createTarget land here, and javaClassName is still null then
            // because no target exists yet.
            ServerMessages.fineMsgCreateTargetError(javaClassName, e);
            throw new JAXRPCException("Error creating target: " + javaClassName,
                    e);
        } catch (Throwable e) {

            // Any other failure, such as a SQLException from getConnection, is logged with its
            // stack frames joined one per line and rethrown as a JAXRPCException.
            String stackTrace = "";
            StackTraceElement[] stes = e.getStackTrace();

            for (int iii = 0; iii < stes.length; iii++) {

                stackTrace += stes[iii].toString() + "\n";
            }

            ServerMessages.fineMsgStacktrace(stackTrace, e);
            throw new JAXRPCException("Error creating target: " + javaClassName,
                    e);
        }
    }

    /**
     * Closes the JDBC connection and releases the java implementor.
     */
    @Override
    public void destroy() {

        closeConnection();

        super.destroy();
    }

    private void closeConnection() {

        try {

            // m_connection is null when no target got a connection. A close failure is only
            // logged, so destroy still reaches super.destroy.
            if (m_connection != null)
                m_connection.close();
        } catch (SQLException e) {

            ServerMessages.severeMsgCloseConnectionError(e);
        }
    }
}
