/*
 * Backs an endpoint with a target that works against a database. createTarget looks up a
 * DataSource in JNDI, builds the target through the Java implementor, then injects database access
 * by reflection: _setDataSource receives the DataSource itself, and failing that
 * _setConnectionContext or setConnectionContext receives a new Connection, which this instance
 * keeps. Every failure closes that connection and is rethrown as JAXRPCException; destroy closes
 * it too.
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

/**
 * A Database Implementor class executes a database SQL call
 * by delegating an RPC operation to a database SQL call.
 */

public class J2EEDatabaseImplementor extends J2EEJavaImplementor {
    public J2EEDatabaseImplementor(Object context, WebServiceEndpoint wep) {
	super(context, wep);
    }

    public Remote createTarget() throws JAXRPCException {
      Remote target = null;

      String javaClassName = null;
      String dsName = null;
      try {
        // the data source name comes from the implementor parameter map
        dsName = (String) m_wep.getImplementorParamMap().get("databaseJndiName");
        // The configured name is resolved under java:comp/env/, so a value of jdbc/Orders becomes
        // java:comp/env/jdbc/Orders.
        String jndiName = "java:comp/env/"+dsName;
        DataSource ds = null;
        Context ic = new InitialContext();
        // The lookup runs before the target exists, so a NamingException is reported with
        // javaClassName still null.
        ds = (DataSource) ic.lookup(jndiName);

        target = super.createTarget();
        javaClassName = target.getClass().getName();
        ServerMessages.fineMsgTarget(target, javaClassName);

        // pass the data source, or a connection from it, to the target
        // through _setDataSource, _setConnectionContext or setConnectionContext

        Method method = null;
        Object[] argObjArr = new Object[1];
        // check if DataSource method exists in the target
        try {
          // Lookup order is _setDataSource, then _setConnectionContext, then setConnectionContext;
          // the first one found decides whether a DataSource or a Connection is passed.
          method = target.getClass().getMethod("_setDataSource",
                                               new Class[] {DataSource.class});
          argObjArr[0] = ds;
        } catch (Exception eds) {
          // check if connection method
          try {
            method = target.getClass().getMethod("_setConnectionContext",
                                                 new Class[] {Connection.class});
            m_connection = ds.getConnection();
            argObjArr[0] = m_connection;
          } catch (Exception e) {
            // try again with out _
            method = target.getClass().getMethod("setConnectionContext",
                                                 new Class[] {Connection.class});
            m_connection = ds.getConnection();
            argObjArr[0] = m_connection;
          }
          // Logged only when a connection, not the DataSource, is handed over.
          ServerMessages.fineMsgDsname(dsName, jndiName,
                                       (m_connection == null)?"":m_connection.getClass().getName(),
                                       ds.getClass().getName());
        }
        // Called with a one-element array holding either the DataSource or the connection.
        method.invoke(target, argObjArr);
        ServerMessages.fineMsgMethodInvoked(method, argObjArr[0]);

      } catch (NoSuchMethodException nsme) {
        // Reached when the target has none of the three setters, since the last lookup sits
        // outside any inner catch.
        closeConnection();
        ServerMessages.fineMsgInstantiatingTargetClassError(javaClassName, nsme);
        throw new JAXRPCException("Error instantiating target class constructor " +
                                  javaClassName, nsme);
      } catch (NamingException e) {
        closeConnection();
        ServerMessages.fineMsgJndiLookupError(dsName, e);
        throw new JAXRPCException("Error doing JNDI lookup on target " +
                                  dsName, e);
      } catch (InvocationTargetException invte) {
        closeConnection();
        ServerMessages.fineMsgSetConnectionError1(invte);
        throw new JAXRPCException("Error setting connection  target: ",
                                  invte);
      } catch (IllegalArgumentException ilae) {
        closeConnection();
        ServerMessages.fineMsgSetConnectionError2(javaClassName, ilae);
        throw new JAXRPCException("Error setting connection  target: " +
                                  javaClassName,
                                  ilae);
      } catch (IllegalAccessException ilac) {
        closeConnection();
        ServerMessages.fineMsgSetConnectionError2(javaClassName, ilac);
        throw new JAXRPCException("Error setting connection  target: " +
                                  javaClassName,
                                  ilac);
      } catch (JAXRPCException e) {
        closeConnection();
        ServerMessages.fineMsgCreateTargetError(javaClassName, e);
        // A JAXRPCException from the base createTarget is wrapped once more with the target class
        // name, which may still be null here.
        throw new JAXRPCException("Error creating target: " +
                                  javaClassName,
                                  e);
      } catch (Throwable e) {
        closeConnection();
        //we do this in order to print the stacktrace 
        String stackTrace = "";
        // The stack trace is flattened into one string, one frame per line, for the log message.
        StackTraceElement[] stes = e.getStackTrace();
        for (int iii = 0; iii < stes.length; iii++) {
          stackTrace += (stes[iii].toString() + "\n");
        }
        ServerMessages.fineMsgStacktrace(stackTrace, e);
        throw new JAXRPCException("Error creating target: " +
                                  javaClassName,
                                  e);
      }

      return target;
    }

    /**
     * Destroys all state for this implementor.
     */
    public void destroy() {
	// The connection is closed before the base class destroys the tie.
	closeConnection();
	super.destroy();
    }

    private void closeConnection() {
	try {
	    if (m_connection != null) {
		m_connection.close();
	    }
	} catch (SQLException e) {
	    // Close errors are only logged, so destroy still goes on to destroy the tie.
	    ServerMessages.severeMsgCloseConnectionError(e);
	}
    }
    /**
     * Connection opened for the target in createTarget; stays null when the target took the
     * DataSource instead.
     */
    private Connection m_connection;
}
