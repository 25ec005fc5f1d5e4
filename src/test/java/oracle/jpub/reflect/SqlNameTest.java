package oracle.jpub.reflect;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The name rules: case options, the database's spelling, schemas and the generated class names. */
class SqlNameTest
{
  @Test
  void javaNamesUnderEachCase()
  {
    SqlName.setCase(4);
    assertEquals("EmpName", SqlName.sqlIdToJavaId("EMP_NAME", true));
    assertEquals("empName", SqlName.sqlIdToJavaId("EMP_NAME", false));
    assertEquals("mixedCase", SqlName.sqlIdToJavaId("\"MIXED_case\"", false));
    SqlName.setCase(1);
    assertEquals("Emp_Name", SqlName.sqlIdToJavaId("Emp_Name", true));
    SqlName.setCase(2);
    assertEquals("EMP_NAME", SqlName.sqlIdToJavaId("emp_name", false));
    SqlName.setCase(3);
    assertEquals("emp_name", SqlName.sqlIdToJavaId("EMP_NAME", true));
  }

  @Test
  void cNamesUnderEachCase()
  {
    SqlName.setCase(5);
    assertEquals("eMP_nAME", SqlName.sqlIdToCId("Emp_Name", null));
    SqlName.setCase(3);
    assertEquals("emp", SqlName.sqlIdToCId("\"EMP\"", null));
    SqlName.setCase(1);
    assertEquals("Emp", SqlName.sqlIdToCId("Emp", null));
  }

  @Test
  void databaseSpellingAndSchema()
  {
    assertEquals("PERSON", SqlName.dbifyName("person"));
    assertEquals("person", SqlName.dbifyName("\"person\""));
    assertTrue(SqlName.containsLowerChar("Person"));
    assertFalse(SqlName.isQuoted("\""));

    SqlName.setDefaultSchema("SCOTT");
    SqlName user = new SqlName(null, "person", false);
    SqlName fromDb = new SqlName("SCOTT", "PERSON", true);
    assertEquals(fromDb, user);
    assertEquals(fromDb.hashCode(), user.hashCode());
    assertNotEquals(new SqlName(null, "PERSON", true), fromDb);
    assertTrue(new SqlName(null, "\"person\"", false).isQuoted());

    SqlName other = new SqlName("HR", "EMP", false);
    assertEquals("HR.EMP", other.getFullTypeName(2));
    assertEquals("PERSON", user.getFullTypeName(2));
    assertEquals("SCOTT.PERSON", user.getFullTypeName(1));
    assertEquals("PERSON", user.getFullTypeName(3));
    assertEquals("HR.EMP", other.getFullTypeName(3));
    assertEquals("\"SCOTT.\\\"person\\\"\"", new SqlName(null, "\"person\"", false).toQuotedString(false));
    assertEquals("\"PERSON\"", user.toQuotedString(true));
  }

  @Test
  void javaClassNames()
  {
    SqlName.setTargetLang(3);
    SqlName.setCase(4);
    oracle.jpub.java.JavaName.setDefaultPackage("p");
    SqlName n = new SqlName("SCOTT", "EMP_ADDR", true);
    assertEquals("EmpAddr", n.getDeclClass());
    assertEquals("p", n.getUsePackage());

    n.setLangName("", "q.Addr", "AddrBase", null, null, null, true);
    assertEquals("AddrBase", n.getDeclClass());
    assertEquals("p", n.getDeclPackage());
    assertEquals("q.Addr", n.getUseClass("p"));
    assertEquals("Addr", n.getUseClass("q"));

    n.setLangName("", "home_addr", null, null, null, null, false);
    assertEquals("HomeAddr", n.getDeclClass());
    oracle.jpub.java.JavaName.setDefaultPackage(null);
  }

  @Test
  void cNamesKeepWhatWasSetBefore()
  {
    SqlName.setTargetLang(1);
    SqlName.setCase(1);
    SqlName n = new SqlName("SCOTT", "PERSON", true);
    n.setLangName("", "person_t", "gen_t", "demo", null, null, true);
    n.setLangName("", "person_t", null, null, null, "demo.cpp", true);
    assertEquals("demo.h", n.getUseHfile());
    assertEquals("gen_t", n.getDeclClass());
    assertEquals("person_t", n.getUseClass());
    SqlName.setTargetLang(3);
  }
}
