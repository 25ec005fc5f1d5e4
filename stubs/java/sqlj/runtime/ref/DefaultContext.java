// Stand-in for the SQLJ runtime's sqlj.runtime.ref.DefaultContext: the process-wide default
// connection context. When none was set, as in code run inside the database server, it is opened
// on the server's default connection, jdbc:default:connection, which the driver stand-in
// oracle.jdbc.OracleDriver opens on the local database stand-in as SCOTT.
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DefaultContext extends ConnectionContextImpl
{
  private static DefaultContext m_defaultContext;

  public DefaultContext(Connection conn) throws SQLException
  {
    super(conn);
  }

  public static DefaultContext getDefaultContext()
  {
    if (m_defaultContext == null)
    {
      try
      {
        Class.forName("oracle.jdbc.OracleDriver");
        m_defaultContext =
          new DefaultContext(DriverManager.getConnection("jdbc:default:connection"));
      }
      catch (ClassNotFoundException | SQLException e)
      {
        throw new RuntimeException(e.getMessage(), e);
      }
    }
    return m_defaultContext;
  }

  public static void setDefaultContext(DefaultContext ctx)
  {
    m_defaultContext = ctx;
  }
}
