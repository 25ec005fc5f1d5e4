// Stand-in for the SQLJ runtime's sqlj.runtime.ref.ConnectionContextImpl: a connection context
// over a JDBC connection, with the execution context of its queries.
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.SQLException;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;

public abstract class ConnectionContextImpl implements ConnectionContext
{
  private Connection m_connection;
  private ExecutionContext m_execContext = new ExecutionContext();

  protected ConnectionContextImpl(Connection conn) throws SQLException
  {
    m_connection = conn;
  }

  public Connection getConnection()
  {
    return m_connection;
  }

  public ExecutionContext getExecutionContext()
  {
    return m_execContext;
  }
}
