/*
 * Represents a VARRAY collection type, tagged with the JDBC ARRAY code and answering true to
 * isArray.
 */
package oracle.jpub.reflect;

import oracle.jdbc.OracleTypes;

/** A VARRAY type. */
public class SqlArrayType extends SqlCollectionType
{
  public SqlArrayType(SqlName name, boolean transitive, SqlType parentType)
  {
    super(name, OracleTypes.ARRAY, transitive, parentType);
  }

  public boolean isArray()
  {
    return true;
  }
}
