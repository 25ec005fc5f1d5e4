/*
 * Describes a database object type from the data dictionary. readType fetches the type's ALL_TYPES
 * row only once and caches its modifiers and supertype name. getSupertype turns that name into a
 * SqlType through SqlType.addSqlDBType. getFields joins the supertype's fields before the declared
 * ones, recursing up the chain. The iterator factories query attributes, methods, parameters and
 * results that the type declares itself. Every query goes through prepare, which uses the
 * connection and limits of the default SQLJ context, so that context must be set before any
 * reading method is called.
 */
package oracle.jpub.reflect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.OracleTypes;
import oracle.jpub.JPubException;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * An object type. Its modifiers and supertype come from ALL_TYPES, its declared attributes from
 * ALL_TYPE_ATTRS and its methods from ALL_TYPE_METHODS, ALL_METHOD_PARAMS and ALL_METHOD_RESULTS.
 */
public class SqlObjectType extends SqlTypeWithMethods
{
  /**
   * Guards readType so the ALL_TYPES query runs at most once per instance.
   */
  private boolean m_typeRead = false;
  private int m_modifiers;
  private String m_supertypeOwner;
  private String m_supertypeName;
  private SqlType m_supertype;

  public SqlObjectType(SqlName name, boolean transitive, SqlType parentType) throws SQLException
  {
    // The type is tagged with the JDBC STRUCT code.
    super(name, OracleTypes.STRUCT, transitive, parentType);
  }

  /**
   * Prepares a dictionary query with the default context's limits and binds the leading string
   * arguments.
   */
  private static PreparedStatement prepare(String sql, String[] args) throws SQLException
  {
    Connection conn = DefaultContext.getDefaultContext().getConnection();
    ExecutionContext ectx =
      DefaultContext.getDefaultContext().getExecutionContext();
    PreparedStatement s = conn.prepareStatement(sql);
    // A limit of 0 in the execution context means none, so only nonzero limits are copied onto the
    // statement.
    if (ectx.getMaxRows() != 0)
      s.setMaxRows(ectx.getMaxRows());
    if (ectx.getMaxFieldSize() != 0)
      s.setMaxFieldSize(ectx.getMaxFieldSize());
    if (ectx.getQueryTimeout() != 0)
      s.setQueryTimeout(ectx.getQueryTimeout());
    // String arguments bind in order to :1, :2 and so on, since JDBC parameter indexes start at 1.
    for (int i = 0; i < args.length; i++)
      s.setString(i + 1, args[i]);
    return s;
  }

  private static JdbcRTResultSet query(String sql, String[] args) throws SQLException
  {
    PreparedStatement s = prepare(sql, args);
    return new JdbcRTResultSet(s.executeQuery(), s, null);
  }

  /** Binds the method number, which may be null, after the leading string arguments. */
  private static JdbcRTResultSet query(String sql, String[] args, Integer methodNo)
    throws SQLException
  {
    PreparedStatement s = prepare(sql, args);
    // The method number binds right after the strings; with three strings it binds at index 4,
    // matching :4. A null number binds SQL NULL, and because METHOD_NO = NULL is never true in
    // SQL, such a query returns no rows.
    if (methodNo == null) s.setNull(args.length + 1, Types.INTEGER); else s.setInt(args.length + 1, methodNo.intValue());
    return new JdbcRTResultSet(s.executeQuery(), s, null);
  }

  /** Reads the type's row of ALL_TYPES once. */
  private void readType() throws SQLException
  {
    if (m_typeRead)
      return;
    // The flag is set before the query runs. A query that throws is therefore not repeated on a
    // later call, and m_modifiers then stays 0.
    m_typeRead = true;
    SqlName name = getSqlName();
    typeIter ti = new typeIter(query(
      "SELECT FINAL, INSTANTIABLE, INCOMPLETE, SUPERTYPE_OWNER, SUPERTYPE_NAME\n"
      + " FROM ALL_TYPES WHERE OWNER = :1 AND TYPE_NAME = :2",
      new String[] {name.getSchemaName(), name.getTypeName()}));
    // PUBLIC is always set. When no row is found, the type keeps only PUBLIC and has no supertype.
    m_modifiers = Modifier.PUBLIC;
    if (ti.next())
    {
      // The dictionary reports these flags as YES or NO. Comparing from the literal side also
      // handles a null column.
      if ("YES".equals(ti.FINAL()))
        m_modifiers |= Modifier.FINAL;
      if ("NO".equals(ti.INSTANTIABLE()))
        m_modifiers |= Modifier.ABSTRACT;
      if ("YES".equals(ti.INCOMPLETE()))
        m_modifiers |= Modifier.INCOMPLETE;
      m_supertypeOwner = ti.SUPERTYPE_OWNER();
      m_supertypeName = ti.SUPERTYPE_NAME();
    }
    ti.close();
  }

  /** The supertype's fields, then the declared ones. */
  public Field[] getFields() throws SQLException, JPubException
  {
    Field[] declared = getDeclaredFields();
    // Example: a supertype with 2 fields and 3 declared fields yields 5 entries, with the
    // inherited ones at 0–1 and the declared ones at 2–4.
    SqlType supertype = (SqlType) getSupertype();
    if (supertype == null)
      return declared;
    Field[] inherited = supertype.getFields();
    Field[] fields = new Field[inherited.length + declared.length];
    System.arraycopy(inherited, 0, fields, 0, inherited.length);
    System.arraycopy(declared, 0, fields, inherited.length, declared.length);
    return fields;
  }

  public int getModifiers() throws SQLException
  {
    readType();
    return m_modifiers;
  }

  public Type getSupertype() throws SQLException, JPubException
  {
    readType();
    // The supertype is resolved on the first call only, and only when ALL_TYPES named one. This
    // object is passed as the parent type.
    if (m_supertype == null && m_supertypeName != null)
      m_supertype = SqlType.addSqlDBType(m_supertypeOwner, m_supertypeName, "", this);
    return m_supertype;
  }

  protected fieldIter getFieldIter(String owner, String typeName) throws SQLException
  {
    // INHERITED = 'NO' keeps only the attributes declared on this type, since getFields adds the
    // inherited ones itself. The columns are aliased to the FIELD_* names that fieldIter reads,
    // and are ordered by attribute position.
    return new fieldIter(query(
      "SELECT ATTR_NAME AS FIELD_NAME, ATTR_TYPE_NAME AS FIELD_TYPE_NAME,\n"
      + " ATTR_TYPE_OWNER AS FIELD_TYPE_OWNER, ATTR_TYPE_MOD AS FIELD_TYPE_MOD,\n"
      + " ATTR_NO AS FIELD_NO\n"
      + " FROM ALL_TYPE_ATTRS WHERE OWNER = :1 AND TYPE_NAME = :2\n"
      + " AND INHERITED = 'NO' ORDER BY ATTR_NO",
      new String[] {owner, typeName}));
  }

  protected methodIter getMethodIter(String owner, String typeName) throws SQLException
  {
    // Only methods declared on this type are read, in METHOD_NO order.
    return new methodIter(query(
      "SELECT METHOD_NAME, METHOD_NO, METHOD_TYPE, PARAMETERS, RESULTS\n"
      + " FROM ALL_TYPE_METHODS WHERE OWNER = :1 AND TYPE_NAME = :2\n"
      + " AND INHERITED = 'NO' ORDER BY METHOD_NO",
      new String[] {owner, typeName}));
  }

  protected paramIter getParamIter(String owner, String typeName, String methodName,
                                   Integer methodNo) throws SQLException
  {
    // A method is identified by owner, type, name and number, because overloads share a name.
    // Parameters come back in PARAM_NO order.
    return new paramIter(query(
      "SELECT PARAM_NAME, PARAM_NO, PARAM_MODE, PARAM_TYPE_MOD,\n"
      + " PARAM_TYPE_OWNER, PARAM_TYPE_NAME\n"
      + " FROM ALL_METHOD_PARAMS WHERE OWNER = :1 AND TYPE_NAME = :2\n"
      + " AND METHOD_NAME = :3 AND METHOD_NO = :4 ORDER BY PARAM_NO",
      new String[] {owner, typeName, methodName}, methodNo));
  }

  protected resultIter getResultIter(String owner, String typeName, String methodName,
                                     Integer methodNo) throws SQLException
  {
    // The result row of one method, selected by the same four keys as its parameters.
    return new resultIter(query(
      "SELECT RESULT_TYPE_MOD, RESULT_TYPE_OWNER, RESULT_TYPE_NAME\n"
      + " FROM ALL_METHOD_RESULTS WHERE OWNER = :1 AND TYPE_NAME = :2\n"
      + " AND METHOD_NAME = :3 AND METHOD_NO = :4",
      new String[] {owner, typeName, methodName}, methodNo));
  }

  /**
   * Column indexes are resolved once, when the iterator is built. Each accessor returns the
   * current row's value as a string.
   */
  static class typeIter extends ResultSetIterImpl implements NamedIterator
  {
    public typeIter(RTResultSet resultSet) throws SQLException {
      super(resultSet);
    }

    private int FINALNdx = findColumn("FINAL");
    private int INSTANTIABLENdx = findColumn("INSTANTIABLE");
    private int INCOMPLETENdx = findColumn("INCOMPLETE");
    private int SUPERTYPE_OWNERNdx = findColumn("SUPERTYPE_OWNER");
    private int SUPERTYPE_NAMENdx = findColumn("SUPERTYPE_NAME");

    public String FINAL() throws SQLException {
      return getResultSet().getString(FINALNdx);
    }
    public String INSTANTIABLE() throws SQLException {
      return getResultSet().getString(INSTANTIABLENdx);
    }
    public String INCOMPLETE() throws SQLException {
      return getResultSet().getString(INCOMPLETENdx);
    }
    public String SUPERTYPE_OWNER() throws SQLException {
      return getResultSet().getString(SUPERTYPE_OWNERNdx);
    }
    public String SUPERTYPE_NAME() throws SQLException {
      return getResultSet().getString(SUPERTYPE_NAMENdx);
    }
  }
}
