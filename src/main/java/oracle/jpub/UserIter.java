/*
 * Iterates a result set with a USER column; USERNdx is initialized after super(resultSet), so
 * findColumn finds the column that USER() then reads.
 */
package oracle.jpub;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class UserIter extends ResultSetIterImpl implements NamedIterator {
  public UserIter(RTResultSet resultSet)
    throws SQLException {
    super(resultSet);
  }
  private int USERNdx = findColumn("USER");
  public String USER()
    throws SQLException {
    return getResultSet().getString(USERNdx);
  }
}
