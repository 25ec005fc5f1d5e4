/*
 * Reads an ARG_COUNT integer from a dictionary result set, resolving the column's index once when
 * the iterator is built.
 */
package oracle.jpub.reflect;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.SQLNullException;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/** The rows of a dictionary query, one named column each: ARG_COUNT. */
class SqlCountIter extends ResultSetIterImpl implements NamedIterator
{
  public SqlCountIter(RTResultSet resultSet) throws SQLException {
    super(resultSet);
  }
  private int ARG_COUNTNdx = findColumn("ARG_COUNT");
  public int ARG_COUNT() throws SQLException {
    int _result = getResultSet().getInt(ARG_COUNTNdx);
    // getInt returns 0 for SQL NULL, so wasNull tells a real zero count apart from a missing one.
    // A missing count raises SQLNullException instead of being read as 0.
    if (getResultSet().wasNull())
      throw new SQLNullException();
    return _result;
  }
}
