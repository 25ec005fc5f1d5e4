/*
 * Named SQLJ result-set iterator that returns each row's NLS_CSID column as a string.
 */
package oracle.jpub.c;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class CharsetId extends ResultSetIterImpl implements NamedIterator
{
  public CharsetId(RTResultSet resultSet)
    throws SQLException
    {
      super(resultSet);
      // The column index is looked up once here and reused for every row read.
      NLS_CSIDNdx = findColumn("NLS_CSID");
    }

  private int NLS_CSIDNdx;
  public String NLS_CSID()
    throws SQLException
    {
      return getResultSet().getString(NLS_CSIDNdx);
    }
}
