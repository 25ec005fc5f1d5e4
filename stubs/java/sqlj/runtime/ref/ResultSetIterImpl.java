// Stand-in for the SQLJ runtime's sqlj.runtime.ref.ResultSetIterImpl: the base of the generated
// iterators, reading the rows of one query.
package sqlj.runtime.ref;

import java.sql.ResultSet;
import java.sql.SQLException;

import sqlj.runtime.profile.RTResultSet;

public class ResultSetIterImpl
{
  private RTResultSet m_rtResultSet;
  private ResultSet m_resultSet;

  public ResultSetIterImpl(RTResultSet resultSet) throws SQLException
  {
    m_rtResultSet = resultSet;
    m_resultSet = resultSet.getJDBCResultSet();
  }

  /** Moves to the next row; false past the last one. */
  public boolean next() throws SQLException
  {
    return m_resultSet.next();
  }

  /** Closes the result set and the statement that produced it. */
  public void close() throws SQLException
  {
    m_rtResultSet.close();
  }

  /** The index of the named column, found without regard to case. */
  public int findColumn(String name) throws SQLException
  {
    return m_resultSet.findColumn(name);
  }

  public ResultSet getResultSet() throws SQLException
  {
    return m_resultSet;
  }
}
