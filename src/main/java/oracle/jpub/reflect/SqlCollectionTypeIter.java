/*
 * Reads a collection's element type name, owner and modifier from a dictionary result set by
 * column name. Each column's index is resolved once, when the iterator is built. Each accessor
 * then reads that column of the current row as a string.
 */
package oracle.jpub.reflect;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/** The rows of a dictionary query, one named column each: ELEM_TYPE_NAME, ELEM_TYPE_OWNER, ELEM_TYPE_MOD. */
class SqlCollectionTypeIter extends ResultSetIterImpl implements NamedIterator
{
  public SqlCollectionTypeIter(RTResultSet resultSet) throws SQLException {
    super(resultSet);
  }
  /**
   * Field initializers run after super(resultSet), so findColumn can already see the wrapped
   * result set. Each index is looked up once here rather than on every row.
   */
  private int ELEM_TYPE_NAMENdx = findColumn("ELEM_TYPE_NAME");
  private int ELEM_TYPE_OWNERNdx = findColumn("ELEM_TYPE_OWNER");
  private int ELEM_TYPE_MODNdx = findColumn("ELEM_TYPE_MOD");
  public String ELEM_TYPE_NAME() throws SQLException {
    return getResultSet().getString(ELEM_TYPE_NAMENdx);
  }
  public String ELEM_TYPE_OWNER() throws SQLException {
    return getResultSet().getString(ELEM_TYPE_OWNERNdx);
  }
  public String ELEM_TYPE_MOD() throws SQLException {
    return getResultSet().getString(ELEM_TYPE_MODNdx);
  }
}
