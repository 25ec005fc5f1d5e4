/*
 * A collection type that reports itself as a nested table, with a fixed typecode.
 */
package oracle.jpub.reflect;

/** A nested table type. */
public class SqlTableType extends SqlCollectionType
{
  public SqlTableType(SqlName name, boolean transitive, SqlType parentType)
  {
    super(name, 1995, transitive, parentType);
  }

  public boolean isTable()
  {
    return true;
  }
}
