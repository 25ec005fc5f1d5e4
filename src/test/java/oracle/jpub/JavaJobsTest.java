/*
 * End-to-end tests of the Java generator. Each test reloads the example schema and then runs the
 * Doit main class through java(), which adds the login and an output directory, and checks the
 * generated .java and .sqlj files under dir. Tests that need other rows change the dictionary
 * before their run.
 */
package oracle.jpub;

import static oracle.jpub.Jobs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Java generator run as a user runs it. */
class JavaJobsTest
{
  @TempDir Path dir;

  @BeforeEach
  void load() throws Exception
  {
    example();
  }

  /**
   * Puts the login and -dir=out in front of the test's options. A later -dir in args replaces out,
   * as the methods and errors tests expect.
   */
  Run java(String... args) throws Exception
  {
    String[] all = new String[args.length + 2];
    all[0] = "-user=scott/tiger";
    all[1] = "-dir=out";
    System.arraycopy(args, 0, all, 2, args.length);
    return run(dir, false, all);
  }

  String out(String file) throws Exception
  {
    return read(dir, "out/" + file);
  }

  @Test
  void help() throws Exception
  {
    // Run with no options, the generator exits 1 and prints its usage.
    Run none = run(dir, false);
    assertEquals(1, none.exit());
    assertTrue(none.out().contains("-user=<user>/<password>"), none.out());

    // An unknown option gives J2T-1001 and the usage, and no class is written.
    Run bad = java("-bogus", "-sql=ADDRESS");
    assertEquals(1, bad.exit());
    assertTrue(bad.out().contains("-mapping=") && bad.out().contains("J2T-1001, Unrecognized option or bad option value: -bogus"), bad.out());
    assertFalse(exists(dir, "out/Address.java"));
  }

  @Test
  void objectClasses() throws Exception
  {
    // NAME:Class pairs choose class names, and -package=p puts the files under out/p.
    Run r = java("-sql=PERSON:Person,ADDRESS:Addr", "-package=p", "-methods=none");
    assertEquals(0, r.exit(), r.out());
    String p = out("p/Person.java");
    assertTrue(p.startsWith("package p;"), p);
    assertTrue(p.contains("public class Person implements ORAData, ORADataFactory"), p);
    assertTrue(p.contains("public static final String _SQL_NAME = \"SCOTT.PERSON\";"), p);
    assertTrue(p.contains("public Addr getHome() throws SQLException"), p);
    // The REF attribute MANAGER is returned as the Ref class of PERSON.
    assertTrue(p.contains("public PersonRef getManager()"), p);
    assertTrue(p.contains("public String getName()"), p);
    assertTrue(out("p/PersonRef.java").contains("public class PersonRef implements ORAData, ORADataFactory"));
    // Each object type also gets a Ref class named after its Java class.
    assertTrue(exists(dir, "out/p/Addr.java") && exists(dir, "out/p/AddrRef.java"));

    // customdatum changes the interfaces, -case=same keeps the SQL spelling (getZIP), and
    // -mapping=oracle returns oracle.sql types.
    r = java("-sql=ADDRESS", "-compatible=customdatum", "-case=same", "-mapping=oracle");
    assertEquals(0, r.exit(), r.out());
    String a = out("ADDRESS.java");
    assertTrue(a.contains("implements CustomDatum, CustomDatumFactory"), a);
    assertTrue(a.contains("public oracle.sql.NUMBER getZIP()"), a);
  }

  @Test
  void subtypes() throws Exception
  {
    exampleWithSubtype();
    Run r = java("-sql=PERSON,STUDENT", "-package=p", "-methods=none");
    assertEquals(0, r.exit(), r.out());
    // The supertype's factory map sends STUDENT values to the subtype's factory.
    assertTrue(out("p/Person.java").contains("_map.put(\"SCOTT.STUDENT\", p.Student._StudentFactory);"));
    String s = out("p/Student.java");
    assertTrue(s.contains("public class Student extends Person implements ORAData, ORADataFactory"), s);
    // Student declares only the getter for its own attribute and inherits getName.
    assertTrue(s.contains("public String getSchool()") && !s.contains("getName()"), s);
  }

  @Test
  void sqlDataClasses() throws Exception
  {
    // With -usertypes=jdbc, classes implement SQLData and the collection is a java.sql.Array.
    Run r = java("-sql=PERSON", "-usertypes=jdbc", "-methods=none");
    assertEquals(0, r.exit(), r.out());
    String a = out("Address.java");
    assertTrue(a.contains("public class Address implements SQLData"), a);
    assertTrue(a.contains("readSQL(SQLInput stream, String type)"), a);
    assertTrue(out("Person.java").contains("public java.sql.Array getPhones()"));
    // Only the two object classes are written: no Ref classes and no collection class.
    assertArrayEquals(new String[] {"Address.java", "Person.java"},
                      Files.list(dir.resolve("out")).map(f -> f.getFileName().toString())
                           .sorted().toArray());
  }

  @Test
  void inputChecker() throws Exception
  {
    // Runs the input-file parser alone on one SQL line with a TRANSLATE.
    Files.writeString(dir.resolve("in.txt"), "SQL person AS Person TRANSLATE name AS fullname\n");
    Run r = runMain(dir, "oracle.jpub.java.IntypeParser", "in.txt");
    assertEquals(0, r.exit(), r.out());
    assertTrue(r.out().contains("SCOTT.PERSON -> Person [null]\n     NAME -> fullname\n"), r.out());
  }

  @Test
  void collections() throws Exception
  {
    // A varray gives a class with the ARRAY typecode and a String[] getter.
    Run r = java("-sql=PHONE_LIST");
    assertEquals(0, r.exit(), r.out());
    String a = out("PhoneList.java");
    assertTrue(a.contains("public class PhoneList implements ORAData, ORADataFactory"), a);
    assertTrue(a.contains("_SQL_TYPECODE = OracleTypes.ARRAY;"), a);
    assertTrue(a.contains("public String[] getArray()"), a);
  }

  @Test
  void methods() throws Exception
  {
    // PERSON's method AGE makes its class a .sqlj file. -context=DefaultContext uses that context,
    // so no context class is declared.
    Run r = java("-sql=PERSON", "-methods=all", "-context=DefaultContext");
    assertEquals(0, r.exit(), r.out());
    String p = out("Person.sqlj");
    assertTrue(p.contains("public java.math.BigDecimal age ()"), p);
    assertTrue(p.contains(":OUT __jPt_result := :__jPt_temp.AGE();"), p);
    assertFalse(p.contains("#sql static context _Ctx;"), p);
    // ADDRESS has no methods, so it stays a .java file.
    assertTrue(exists(dir, "out/Address.java"), "a type without methods stays .java");

    // With -methods=none PERSON is plain Java without age.
    r = java("-sql=PERSON", "-methods=none", "-dir=plain");
    assertEquals(0, r.exit(), r.out());
    assertFalse(exists(dir, "plain/Person.sqlj"));
    assertFalse(read(dir, "plain/Person.java").contains("age ("));
  }

  @Test
  void packages() throws Exception
  {
    // Package subprograms are called through the package name (EMP_PKG.EMP_NAME), while top-level
    // ones such as TAX are called by name alone.
    Run r = java("-sql=EMP_PKG,TOPLEVEL:Top");
    assertEquals(0, r.exit(), r.out());
    String p = out("EmpPkg.sqlj");
    assertTrue(p.contains("public void raiseSalary (\n    java.math.BigDecimal empno,\n"
                          + "    java.math.BigDecimal amount)"), p);
    assertTrue(p.contains("{ VALUES(EMP_PKG.EMP_NAME(\n      :empno)) }"), p);
    assertTrue(out("Top.sqlj").contains("{ VALUES(TAX(\n      :salary)) }"));

    // a package without subprograms gets no constructors for the context it does not declare
    schema("INSERT INTO all_objects (owner, object_name, object_type)"
           + " VALUES ('SCOTT', 'EMPTY_PKG', 'PACKAGE')");
    // schema first empties the dictionary, so EMPTY_PKG is the only object left.
    r = java("-sql=EMPTY_PKG", "-compatible=8i");
    assertEquals(0, r.exit(), r.out());
    assertFalse(out("EmptyPkg.sqlj").contains("_ctx ="), out("EmptyPkg.sqlj"));
  }

  @Test
  void inputAndPropsFiles() throws Exception
  {
    // GENERATE PersonBase AS Person writes PersonBase, and the TRANSLATE renames the NAME getter.
    // The props file supplies methods and package.
    Files.writeString(dir.resolve("in.txt"),
                      "SQL PERSON GENERATE PersonBase AS Person\n  TRANSLATE NAME AS FullName\n"
                      + "TYPE ADDRESS\n");
    Files.writeString(dir.resolve("jpub.props"), "jpub.methods=none\njpub.package=q\n");
    Run r = java("-input=in.txt", "-props=jpub.props");
    assertEquals(0, r.exit(), r.out());
    String p = out("q/PersonBase.java");
    assertTrue(p.contains("public class PersonBase implements"), p);
    assertTrue(p.contains("getFullName()"), p);
    // The Ref class takes its name from the AS class Person.
    assertTrue(exists(dir, "out/q/PersonRef.java"));
  }

  @Test
  void wholeSchema() throws Exception
  {
    // With no -sql every object type, collection and package in the schema is generated.
    Run r = java("-methods=all");
    assertEquals(0, r.exit(), r.out());
    for (String f : new String[] {"Address.java", "Person.sqlj", "PhoneList.java",
                                  "EmpPkg.sqlj", "Toplevel.sqlj"})
      assertTrue(exists(dir, "out/" + f), f + "\n" + r.out());
  }

  @Test
  void errors() throws Exception
  {
    // An unknown type makes the exit code 1, yet ADDRESS is still generated.
    Run r = java("-sql=NOSUCH,ADDRESS");
    assertEquals(1, r.exit());
    assertTrue(r.out().contains("SCOTT.NOSUCH"), r.out());
    assertTrue(exists(dir, "out/Address.java"));

    Files.writeString(dir.resolve("bad.txt"), "SQL ADDRESS\nSQL PERSON AS =\n");
    // A syntax error in the input file is reported with its line number.
    r = java("-input=bad.txt");
    assertEquals(1, r.exit());
    assertTrue(r.out().contains("line 2"), r.out());

    // An unknown -mapping value gives J2T-1203.
    r = java("-sql=ADDRESS", "-mapping=nonsense");
    assertEquals(1, r.exit());
    assertTrue(r.out().contains("J2T-1203"), r.out());

    // an attribute row without a number is reported, and the type keeps its other attributes
    execute("INSERT INTO all_type_attrs (owner, type_name, attr_name, attr_type_name, attr_no)"
            + " VALUES ('SCOTT', 'ADDRESS', 'COUNTRY', 'VARCHAR2', NULL)");
    // A fresh -dir shows that Address.java is written despite the failed row.
    r = java("-sql=ADDRESS", "-dir=nonumber");
    assertEquals(1, r.exit());
    assertTrue(read(dir, "nonumber/Address.java").contains("public String getCity()"), r.out());
  }
}
