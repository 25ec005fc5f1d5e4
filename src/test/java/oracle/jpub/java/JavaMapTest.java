package oracle.jpub.java;

import static org.junit.jupiter.api.Assertions.*;

import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

import org.junit.jupiter.api.Test;

/** The Java type of each SQL type under the mapping options, and the accessors written for it. */
class JavaMapTest
{
  static String[] names(int mapping)
  {
    SqlName.setTargetLang(3);
    JavaMap.mapInit(mapping);
    JavaMap map = new JavaMap(SqlType.NUMBER_TYPE);
    SqlType[] types = {SqlType.NUMBER_TYPE, SqlType.INTEGER_TYPE, SqlType.REAL_TYPE,
                       SqlType.VARCHAR2_TYPE, SqlType.DATE_TYPE, SqlType.RAW_TYPE,
                       SqlType.BLOB_TYPE, SqlType.CLOB_TYPE, SqlType.BFILE_TYPE};
    String[] names = new String[types.length];
    for (int i = 0; i < types.length; i++)
      names[i] = map.writeTypeName(types[i]);
    return names;
  }

  @Test
  void typesUnderEachMapping()
  {
    assertArrayEquals(new String[] {"oracle.sql.NUMBER", "oracle.sql.NUMBER", "oracle.sql.NUMBER",
      "oracle.sql.CHAR", "oracle.sql.DATE", "oracle.sql.RAW", "oracle.sql.BLOB",
      "oracle.sql.CLOB", "oracle.sql.BFILE"}, names(0));
    assertArrayEquals(new String[] {"java.math.BigDecimal", "int", "float", "String",
      "java.sql.Timestamp", "byte[]", "oracle.sql.BLOB", "oracle.sql.CLOB",
      "oracle.sql.BFILE"}, names(9));
    assertArrayEquals(new String[] {"java.math.BigDecimal", "Integer", "Float", "String",
      "java.sql.Timestamp", "byte[]", "java.sql.Blob", "java.sql.Clob",
      "oracle.sql.BFILE"}, names(10 | 4));
    assertEquals("java.math.BigDecimal", names(11)[1]);
  }

  @Test
  void accessorsByCategory()
  {
    CustomAccessor a = new CustomAccessor();
    String prim = a.newAccessor("int", 4, "age", "Age", 9, 2).getDeclaration();
    assertTrue(prim.contains("int getAge() throws SQLException\n"
      + "  { Object o = _struct.getAttribute(2); return (o == null) ? 0 : ((Number) o).intValue(); }"), prim);
    assertTrue(prim.contains("_struct.setAttribute(2, Integer.valueOf(age));"), prim);
    String ora = a.newAccessor("oracle.sql.NUMBER", 11, "zip", "Zip", 0, 0).getDeclaration();
    assertTrue(ora.contains("return (oracle.sql.NUMBER) _struct.getOracleAttribute(0);"), ora);
    assertTrue(ora.contains("_struct.setOracleAttribute(0, zip);"), ora);
    String obj = a.newAccessor("String", 18, "name", "Name", 10, 1).getDeclaration();
    assertTrue(obj.contains("return (String) _struct.getAttribute(1);"), obj);
    assertEquals("\n\n\n\n", a.newAccessor("String", 18, "null", "Null", 10, 1).getDeclaration());

    String arr = new ArrayAccessor("int", 4, 9).getDeclaration();
    assertTrue(arr.contains("int[] getArray()"), arr);
  }
}
