package oracle.jpub.reflect;

/** A VARRAY type. */
public class SqlArrayType extends SqlCollectionType
{
  public SqlArrayType(SqlName name, boolean transitive, SqlType parentType)
  {
    super(name, 2003, transitive, parentType);
  }

  public boolean isArray()
  {
    return true;
  }
}
