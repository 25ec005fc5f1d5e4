// Stand-in for the SQLJ runtime's sqlj.runtime.ref.JdbcRTResultSet: a JDBC result set together
// with the statement that produced it, so closing one closes both.
package sqlj.runtime.ref;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.profile.RTResultSet;

public class JdbcRTResultSet implements RTResultSet
{
  private ResultSet m_resultSet;
  private Statement m_statement;

  /** The execution context is not kept: the statement already carries its limits. */
  public JdbcRTResultSet(ResultSet resultSet, Statement statement, ExecutionContext execContext)
  {
    m_resultSet = resultSet;
    m_statement = statement;
  }

  public ResultSet getJDBCResultSet()
  {
    return m_resultSet;
  }

  /** Closes the result set, then its statement; closing twice does nothing more. */
  public void close() throws SQLException
  {
    try
    {
      m_resultSet.close();
    }
    finally
    {
      if (m_statement != null)
        m_statement.close();
    }
  }
}
