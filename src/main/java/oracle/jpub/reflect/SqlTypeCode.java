package oracle.jpub.reflect;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/** The rows of a dictionary query, one named column each: TYPECODE. */
class SqlTypeCode extends ResultSetIterImpl implements NamedIterator
{
  public SqlTypeCode(RTResultSet resultSet) throws SQLException {
    super(resultSet);
  }
  private int TYPECODENdx = findColumn("TYPECODE");
  public String TYPECODE() throws SQLException {
    return getResultSet().getString(TYPECODENdx);
  }
}
