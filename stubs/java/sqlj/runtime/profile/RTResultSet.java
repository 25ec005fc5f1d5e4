// Stand-in for the SQLJ runtime's sqlj.runtime.profile.RTResultSet: the result set of a query
// that an iterator reads.
package sqlj.runtime.profile;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RTResultSet
{
  /** The JDBC result set underneath. */
  ResultSet getJDBCResultSet() throws SQLException;

  /** Closes the result set and what produced it. */
  void close() throws SQLException;
}
