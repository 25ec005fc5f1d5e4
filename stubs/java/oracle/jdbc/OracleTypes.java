// Stand-in for the database vendor's JDBC driver class oracle.jdbc.OracleTypes: the typecodes,
// with the driver's published values (those shared with java.sql.Types are equal to them).
package oracle.jdbc;

public class OracleTypes
{
  public static final int NUMBER = 2;
  public static final int RAW = -2;
  public static final int ROWID = -8;
  public static final int CURSOR = -10;
  public static final int BFILE = -13;
  public static final int PLSQL_INDEX_TABLE = -14;
  public static final int TIMESTAMPTZ = -101;
  public static final int TIMESTAMPLTZ = -102;
  public static final int INTERVALYM = -103;
  public static final int INTERVALDS = -104;
  public static final int FIXED_CHAR = 999;
  public static final int STRUCT = 2002;
  public static final int ARRAY = 2003;
  public static final int REF = 2006;
  public static final int OPAQUE = 2007;
}
