package oracle.jpub.c;

import static org.junit.jupiter.api.Assertions.*;

import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

import org.junit.jupiter.api.Test;

/** The C and C++ type of each category of SQL type. */
class CMapTest
{
  static final SqlType[] TYPES = {SqlType.NUMBER_TYPE, SqlType.VARCHAR2_TYPE, SqlType.DATE_TYPE,
    SqlType.TIMESTAMP_TYPE, SqlType.INTERVAL_DS_TYPE, SqlType.RAW_TYPE, SqlType.BLOB_TYPE,
    SqlType.CLOB_TYPE, SqlType.BFILE_TYPE};

  static String[] names(CMap map)
  {
    String[] names = new String[TYPES.length];
    for (int i = 0; i < TYPES.length; i++)
      names[i] = map.writeTypeName(TYPES[i]);
    return names;
  }

  @Test
  void cAndCppTypes()
  {
    SqlName.setTargetLang(1);
    CMap.mapInit(32);
    assertArrayEquals(new String[] {"OCINumber", "OCIString *", "OCIDate", "OCIDateTime *",
      "OCIInterval *", "OCIRaw *", "OCIBlobLocator *", "OCIClobLocator *", "OCIBFileLocator *"},
      names(new CMap(SqlType.NUMBER_TYPE)));

    SqlName.setTargetLang(2);
    CppMap.mapInit(64);
    CppMap cpp = new CppMap(SqlType.NUMBER_TYPE);
    assertArrayEquals(new String[] {"oracle::occi::Number", "OCCI_STD_NAMESPACE::string",
      "oracle::occi::Date", "oracle::occi::Timestamp", "oracle::occi::IntervalDS",
      "oracle::occi::Bytes", "oracle::occi::Blob", "oracle::occi::Clob", "oracle::occi::Bfile"},
      names(cpp));
    assertEquals(47, cpp.getJavaTypecode(12));
    CppMap.mapInit(128);
    assertEquals(48, cpp.getJavaTypecode(12));
    assertEquals("oracle::occi::UString", cpp.writeTypeName(SqlType.CHAR_TYPE));
    SqlName.setTargetLang(3);
  }
}
