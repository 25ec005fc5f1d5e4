package oracle.jpub;

import java.util.Hashtable;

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
    case -13:  return bfileMap;
    case -10:  return cursorMap;
    case -8:   return rowidMap;
    case -4:   return longVarBinaryMap;
    case -2:   return binaryMap;
    case 1:    return charMap;
    case 2:    return numericMap;
    case 3:    return decimalMap;
    case 4:    return integerMap;
    case 5:    return smallintMap;
    case 6:    return floatMap;
    case 7:    return realMap;
    case 8:    return doubleMap;
    case 12:   return varcharMap;
    case 91:
    case 92:
    case 93:   return dateMap;
    case 1995: return tableMap;
    case 2002: return structMap;
    case 2003: return arrayMap;
    case 2004: return blobMap;
    case 2005: return clobMap;
    case 2006: return refMap;
    default:   return 0;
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
