package oracle.jpub;

import java.sql.Types;
import java.util.Hashtable;

import oracle.jdbc.OracleTypes;

import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

/**
 * Maps the SQL types of one type's attributes to the target language. The category codes are set
 * for all types at once by the subclass's mapInit from the mapping option; the field map holds the
 * names that the type's TRANSLATE clause gives its attributes.
 */
public abstract class Map
{
  protected static int m_mapping;

  protected static int arrayMap;
  protected static int bfileMap;
  protected static int binaryMap;
  protected static int blobMap;
  protected static int charMap;
  protected static int clobMap;
  protected static int cursorMap;
  protected static int dateMap;
  protected static int decimalMap;
  protected static int doubleMap;
  protected static int floatMap;
  protected static int integerMap;
  protected static int longVarBinaryMap;
  protected static int numericMap;
  protected static int realMap;
  protected static int refMap;
  protected static int rowidMap;
  protected static int smallintMap;
  protected static int structMap;
  protected static int tableMap;
  protected static int varcharMap;

  /**
   * The Java type of each code that mapInit gives: index 0 and the codes of user types (14, 25)
   * have none, so the class generated for the type is used.
   */
  private static final String[] m_predefinedNames = {
    null, "byte[]", "double", "float", "int", "short",
    "oracle.sql.BFILE", "oracle.sql.BLOB", "oracle.sql.CHAR", "oracle.sql.CLOB",
    "oracle.sql.DATE", "oracle.sql.NUMBER", "oracle.sql.RAW", "oracle.sql.ROWID", null,
    "Double", "Float", "Integer", "String", "java.math.BigDecimal",
    "java.sql.Array", "java.sql.Blob", "java.sql.Clob", "java.sql.Ref", "java.sql.ResultSet",
    null, "java.sql.Timestamp"
  };

  /** TRANSLATE names of the type's attributes, keyed by the database's attribute name. */
  protected Hashtable m_field_map;

  /** The package of the class written for the type. */
  protected String m_package;

  public Map(SqlType type)
  {
    m_field_map = type.getAttributes();
    m_package = type.getSqlName().getDeclPackage();
  }

  public int getMapping()
  {
    return m_mapping;
  }

  /** The category code of a SQL typecode under the current mapping; 0 for one not supported. */
  public int getJavaTypecode(int sqlTypecode)
  {
    switch (sqlTypecode)
    {
    case OracleTypes.BFILE:    return bfileMap;
    case OracleTypes.CURSOR:   return cursorMap;
    case OracleTypes.ROWID:    return rowidMap;
    case Types.LONGVARBINARY:  return longVarBinaryMap;
    case Types.BINARY:         return binaryMap;
    case Types.CHAR:           return charMap;
    case Types.NUMERIC:        return numericMap;
    case Types.DECIMAL:        return decimalMap;
    case Types.INTEGER:        return integerMap;
    case Types.SMALLINT:       return smallintMap;
    case Types.FLOAT:          return floatMap;
    case Types.REAL:           return realMap;
    case Types.DOUBLE:         return doubleMap;
    case Types.VARCHAR:        return varcharMap;
    case Types.DATE:
    case Types.TIME:
    case Types.TIMESTAMP:      return dateMap;
    case 1995:                 return tableMap;
    case Types.STRUCT:         return structMap;
    case Types.ARRAY:          return arrayMap;
    case Types.BLOB:           return blobMap;
    case Types.CLOB:           return clobMap;
    case Types.REF:            return refMap;
    default:                   return 0;
    }
  }

  public String getMemberName(String sqlName)
  {
    return getMemberName(sqlName, false, false, null);
  }

  public String getMemberName(String sqlName, SqlName parameter)
  {
    return getMemberName(sqlName, false, false, parameter);
  }

  public String getMemberName(String sqlName, boolean superClass, boolean method)
  {
    return getMemberName(sqlName, superClass, method, null);
  }

  public abstract String getMemberName(String sqlName, boolean superClass, boolean method,
                                       SqlName parameter);

  /** The member name as it follows a prefix such as "get", with the first letter capitalized. */
  public String getMemberNameAsSuffix(String sqlName)
  {
    return getMemberName(sqlName, true, false);
  }

  /** The Java type that a SQL typecode maps to, or null where the generated class is used. */
  public String writePredefinedName(int sqlTypecode)
  {
    int code = getJavaTypecode(sqlTypecode);
    return (code < m_predefinedNames.length) ? m_predefinedNames[code] : null;
  }

  public abstract String writeTypeName(SqlType sqlType);
}
