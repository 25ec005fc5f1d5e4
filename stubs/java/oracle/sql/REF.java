// Stand-in for the database vendor's JDBC driver class oracle.sql.REF: a reference to an object,
// with the connection it was read on. The program looks up the signature of getConnection().
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class REF
{
  private Connection m_connection;

  public REF(Connection connection)
  {
    m_connection = connection;
  }

  public Connection getConnection() throws SQLException
  {
    return m_connection;
  }
}
