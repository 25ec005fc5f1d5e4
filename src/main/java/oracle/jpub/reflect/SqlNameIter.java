package oracle.jpub.reflect;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/** The rows of a dictionary query, one named column each: TYPE_NAME. */
class SqlNameIter extends ResultSetIterImpl implements NamedIterator
{
  public SqlNameIter(RTResultSet resultSet) throws SQLException {
    super(resultSet);
  }
  private int TYPE_NAMENdx = findColumn("TYPE_NAME");
  public String TYPE_NAME() throws SQLException {
    return getResultSet().getString(TYPE_NAMENdx);
  }
}
