/*
 * Looks up an employee's name by ID in the EMP table over a JDBC connection, which must be set
 * through _setConnectionContext before getName is called.
 */
package oracle.j2ee.ws.example;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implementation of the example database port: reads the EMP table through
 * the connection that the database implementor gives it.
 */
public class EmployeeDirectoryImpl implements EmployeeDirectory
{
    private Connection connection;

    public void _setConnectionContext(Connection connection)
    {
        this.connection = connection;
    }

    public String getName(int id) throws RemoteException
    {
        try
        {
            // The ID is bound as a statement parameter, and the statement is closed in finally
            // whether or not a row is found.
            PreparedStatement statement = connection.prepareStatement("SELECT NAME FROM EMP WHERE ID = ?");
            try
            {
                statement.setInt(1, id);
                ResultSet rs = statement.executeQuery();
                // A missing ID is reported as a RemoteException rather than null, and SQL errors
                // are wrapped likewise, keeping the SQLException as cause.
                if (!rs.next())
                    throw new RemoteException("No employee " + id);
                return rs.getString(1);
            }
            finally
            {
                statement.close();
            }
        }
        catch (SQLException e)
        {
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
