/*
 * End-to-end tests of the C/C++ generator. Each test loads dictionary rows, writes an INTYPE file
 * into a temporary directory, runs the generator through runC as a child process, and checks the
 * exit code and the text of the generated headers, sources and OUTTYPE files. Every run starts
 * from the example schema reloaded in load, so a test that changes rows affects only itself.
 */
package oracle.jpub;

import static oracle.jpub.Jobs.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The C/C++ generator run as a user runs it. */
class CJobsTest
{
  @TempDir Path dir;

  /**
   * The INTYPE file names its own INITFILE and INITFUNC, puts PERSON under class person_t with
   * HFILE demo and one TRANSLATE, and lists ADDRESS with no options.
   */
  static final String INTYPE =
      "INITFILE=ini\nINITFUNC=reg_types\n"
    + "TYPE person AS person_t\n  HFILE = demo\n  TRANSLATE birth_date AS born\n"
    + "TYPE address\n";

  @BeforeEach
  void load() throws Exception
  {
    example();
    // The INTYPE file is written again before every test, so tests that write other .typ files
    // leave it untouched.
    Files.writeString(dir.resolve("demo.typ"), INTYPE);
  }

  @Test
  void helpAndMissingCode() throws Exception
  {
    // Run with no arguments and no configuration, the generator exits 1 and prints its usage,
    // including the accepted code= values, and message O2T-1101.
    Run none = run(dir, true);
    assertEquals(1, none.exit());
    assertTrue(none.out().contains("c|ansi_c|kr_c|cpp"), none.out());
    assertTrue(none.out().contains("O2T-1101"), none.out());

    // Two unknown options give O2T-1001, and the message names the second one, more=2.
    Run bad = runC(dir, "", "code=c", "hfile=x.h", "bogus=1", "more=2");
    assertEquals(1, bad.exit());
    assertTrue(bad.out().contains("O2T-1001") && bad.out().contains("more=2"), bad.out());
    // A bad option stops the run before any header is written.
    assertFalse(exists(dir, "x.h"));
  }

  @Test
  void cDeclarations() throws Exception
  {
    // outdir=gen sends every generated file under gen, including the OUTTYPE file.
    Run r = runC(dir, "", "intype=demo.typ", "code=c", "hfile=other.h", "outtype=out",
                 "outdir=gen");
    assertEquals(0, r.exit(), r.out());
    assertFalse(exists(dir, "demo.h") || exists(dir, "out.typ"));
    String h = read(dir, "gen/demo.h");
    // TRANSLATE renames BIRTH_DATE to born. The embedded object HOME is a struct member, the
    // collection PHONES is a pointer to its typedef, and the REF MANAGER is an OCIRef pointer.
    assertTrue(h.contains("struct person_t\n{\n   OCIString * NAME;\n   OCIDate born;\n"
                          + "   struct address HOME;\n   PHONE_LIST * PHONES;\n"
                          + "   OCIRef * MANAGER;\n};"), h);
    assertTrue(h.contains("struct address_ind HOME;"), h);
    assertTrue(h.contains("typedef OCIArray PHONE_LIST;"), h);
    assertTrue(h.contains("# include \"other.h\""), h);
    // ADDRESS has no HFILE of its own, so it goes to hfile=other.h, which demo.h includes.
    assertTrue(read(dir, "gen/other.h").contains("struct address\n{\n   OCIString * STREET;"));
    String out = read(dir, "gen/out.typ");
    // The OUTTYPE file upper-cases the SQL names, adds a VERSION line, gives HFILE its .h suffix
    // and keeps the translation.
    assertTrue(out.contains("TYPE PERSON AS person_t\n  VERSION = \"$8.0\"\n  HFILE = demo.h\n"
                            + "TRANSLATE BIRTH_DATE AS born"), out);
    // PHONE_LIST is not in the INTYPE file but is written out because PERSON uses it.
    assertTrue(out.contains("TYPE PHONE_LIST AS PHONE_LIST"), out);
  }

  @Test
  void intypeChecker() throws Exception
  {
    // Runs the INTYPE parser's own main on the file alone; it prints each type as a qualified name
    // with its class, followed by its translations.
    Run r = runMain(dir, "oracle.jpub.c.CIntypeParser", "demo.typ");
    assertEquals(0, r.exit(), r.out());
    assertTrue(r.out().contains("CIntype file read successfully."), r.out());
    assertTrue(r.out().contains("SCOTT.PERSON -> person_t [null]\n     BIRTH_DATE -> born\n"), r.out());
    assertTrue(r.out().contains("SCOTT.ADDRESS -> address [null]\n"), r.out());
  }

  @Test
  void subtypes() throws Exception
  {
    // With no INTYPE file every type in the schema is generated, including the STUDENT subtype.
    exampleWithSubtype();
    Run r = runC(dir, "", "code=c", "hfile=all.h");
    assertEquals(0, r.exit(), r.out());
    String h = read(dir, "all.h");
    // The subtype struct and its indicator struct start with the supertype as _super and then list
    // only SCHOOL, the one attribute STUDENT declares.
    assertTrue(h.contains("struct STUDENT\n{\n   PERSON _super;\n   OCIString * SCHOOL;\n};"), h);
    assertTrue(h.contains("struct STUDENT_ind\n{\n   PERSON_ind _super;\n   OCIInd SCHOOL;\n};"), h);
  }

  @Test
  void transitiveTypes() throws Exception
  {
    // ITEM and TAG_T are first seen as REF targets; S, in a header of its own, is under ITEM
    // whose attribute is a TAG_T.
    schema("INSERT INTO all_types (owner, type_name, typecode, final, supertype_owner,"
           + " supertype_name) VALUES ('SCOTT', 'ITEM', 'OBJECT', 'NO', NULL, NULL),"
           + " ('SCOTT', 'TAG_T', 'OBJECT', 'YES', NULL, NULL),"
           + " ('SCOTT', 'S', 'OBJECT', 'YES', 'SCOTT', 'ITEM'),"
           + " ('SCOTT', 'ORDER_T', 'OBJECT', 'YES', NULL, NULL)",
           "INSERT INTO all_type_attrs (owner, type_name, attr_name, attr_type_mod,"
           + " attr_type_owner, attr_type_name, attr_no)"
           + " VALUES ('SCOTT', 'ITEM', 'TAG', NULL, 'SCOTT', 'TAG_T', 1),"
           + " ('SCOTT', 'TAG_T', 'LABEL', NULL, NULL, 'VARCHAR2', 1),"
           + " ('SCOTT', 'S', 'EXTRA', NULL, NULL, 'NUMBER', 2),"
           + " ('SCOTT', 'ORDER_T', 'R1', 'REF', 'SCOTT', 'ITEM', 1),"
           + " ('SCOTT', 'ORDER_T', 'R2', 'REF', 'SCOTT', 'TAG_T', 2)");
    Files.writeString(dir.resolve("t.typ"), "TYPE order_t\nTYPE s\n  HFILE = s_own\n");
    // transitive=true makes the generator also emit types that the listed ones use: ITEM and TAG_T
    // here.
    Run r = runC(dir, "", "intype=t.typ", "code=c", "hfile=t.h", "transitive=true");
    assertEquals(0, r.exit(), r.out());
    // A name written in the INTYPE file keeps its case (struct s), and its supertype ITEM is
    // embedded as _super.
    assertTrue(read(dir, "s_own.h").contains("struct s\n{\n   ITEM _super;"), read(dir, "s_own.h"));
    String h = read(dir, "t.h");
    // TAG_T is declared before order_t in t.h.
    assertTrue(h.indexOf("struct TAG_T\n") >= 0 && h.indexOf("struct TAG_T\n") < h.indexOf("struct order_t\n"), h);
  }

  @Test
  void initFile() throws Exception
  {
    // code=kr_c with the INTYPE file's INITFILE=ini writes ini.c, with a K&R-style definition of
    // reg_types.
    Run r = runC(dir, "", "intype=demo.typ", "code=kr_c", "hfile=demo.h");
    assertEquals(0, r.exit(), r.out());
    String c = read(dir, "ini.c");
    assertTrue(c.contains("sword reg_types(env, err)\nOCIEnv *env;"), c);
    // Each type is registered with the length of its name: ADDRESS has 7 characters.
    assertTrue(c.contains("(unsigned char *) \"ADDRESS\", 7,"), c);

    // initfunc= on the command line replaces INITFUNC from the INTYPE file, and ansi_c gives a
    // prototype-style definition.
    runC(dir, "", "intype=demo.typ", "code=ansi_c", "hfile=demo.h", "initfunc=other");
    assertTrue(read(dir, "ini.c").contains("sword other(OCIEnv *env, OCIError *err)"));
  }

  @Test
  void cppClasses() throws Exception
  {
    // code=cpp needs mapfile=. mapfunc names the mapping function, and attraccess=protected sets
    // the access of the attributes.
    Run r = runC(dir, "", "intype=demo.typ", "code=cpp", "hfile=demo.h", "cppfile=demo.cpp",
                 "mapfile=map", "mapfunc=map_types", "attraccess=protected");
    assertEquals(0, r.exit(), r.out());
    String h = read(dir, "demo.h");
    assertTrue(h.contains("class person_t : public oracle::occi::PObject {\n\nprotected:"), h);
    assertTrue(h.contains("oracle::occi::Ref< person_t > MANAGER;"), h);
    assertTrue(h.contains("OCCI_STD_NAMESPACE::vector< OCCI_STD_NAMESPACE::string > PHONES;"), h);
    String cpp = read(dir, "demo.cpp");
    assertTrue(cpp.contains("void person_t::readSQL(oracle::occi::AnyData& streamOCCI_)"), cpp);
    assertTrue(cpp.contains("MANAGER = streamOCCI_.getRef();"), cpp);
    // mapfile=map produces both map.cpp and map.h.
    assertTrue(read(dir, "map.cpp").contains("map_types"));
    assertTrue(read(dir, "map.h").contains("void map_types(oracle::occi::Environment* envOCCI_);"));

    // unicode= from the system configuration holds under a later code=cpp
    r = runC(dir, "unicode=true\n", "intype=demo.typ", "code=cpp", "hfile=demo.h",
             "cppfile=demo.cpp", "mapfile=map");
    assertEquals(0, r.exit(), r.out());
    h = read(dir, "demo.h");
    // With unicode=true the collection's strings become UString.
    assertTrue(h.contains("OCCI_STD_NAMESPACE::vector< oracle::occi::UString > PHONES;"), h);
  }

  @Test
  void wholeSchema() throws Exception
  {
    // With no INTYPE file every schema type goes into one header, whose directory inc is created.
    Run r = runC(dir, "", "code=c", "hfile=inc/all.h");
    assertEquals(0, r.exit(), r.out());
    String h = read(dir, "inc/all.h");
    // The include guard is the header's base name, upper-cased, followed by _ORACLE.
    assertTrue(h.startsWith("#ifndef ALL_ORACLE\n# define ALL_ORACLE\n"), h);
    assertTrue(h.contains("struct PERSON\n") && h.contains("struct ADDRESS\n"), h);

    // schema with no statements leaves the dictionary empty, so there is nothing to generate and
    // the run fails with O2T-1113.
    schema();
    Run empty = runC(dir, "", "code=c", "hfile=none.h");
    assertEquals(1, empty.exit());
    assertTrue(empty.out().contains("O2T-1113"), empty.out());
  }

  @Test
  void errorFile() throws Exception
  {
    // One type name is not in the schema, and one TRANSLATE names an attribute PERSON does not
    // have.
    Files.writeString(dir.resolve("bad.typ"),
                      "TYPE address\nTYPE nosuch\nTYPE person\n  TRANSLATE nokey AS x\n");
    // errtype=bad writes an error listing, bad.tls, that repeats the INTYPE lines with messages
    // under them.
    Run r = runC(dir, "", "intype=bad.typ", "code=c", "hfile=bad.h", "errtype=bad",
                 "outtype=bad_out");
    assertEquals(1, r.exit(), r.out());
    String tls = read(dir, "bad.tls");
    String[] lines = tls.split("\n");
    // Finds the echoed line for the unknown type; the check after it looks for the qualified name
    // SCOTT.NOSUCH in the text that follows.
    int type = -1;
    for (int i = 0; i < lines.length; i++)
      if (lines[i].endsWith("TYPE nosuch"))
        type = i;
    assertTrue(type >= 0, tls);
    assertTrue(String.join("\n", lines).substring(tls.indexOf("TYPE nosuch"))
               .contains("SCOTT.NOSUCH"), tls);
    assertTrue(r.out().contains("O2T-1105"), r.out());

    Files.writeString(dir.resolve("syntax.typ"), "TYPE address\nTYPE person HFILE = = x\n");
    r = runC(dir, "", "intype=syntax.typ", "code=c", "hfile=s.h", "errtype=syntax");
    assertEquals(1, r.exit(), r.out());
    tls = read(dir, "syntax.tls");
    // The syntax message appears after the echoed line it refers to.
    assertTrue(tls.indexOf("line 2, column 21") > tls.indexOf("TYPE person HFILE"), tls);
    // After a syntax error no header is written.
    assertFalse(exists(dir, "s.h"));
  }

  @Test
  void optionFilesAndNames() throws Exception
  {
    // more.cfg is read on top of the system configuration, so schema_names=always and case=lower
    // both apply.
    Files.writeString(dir.resolve("more.cfg"), "schema_names=always\n");
    Run r = runC(dir, "case=lower\n", "intype=demo.typ", "code=c", "hfile=demo.h",
                 "config=more.cfg", "outtype=out", "nlslang=AMERICAN_AMERICA.WE8ISO8859P1");
    assertEquals(0, r.exit(), r.out());
    // case=lower lowers the attribute name NAME in the header.
    assertTrue(read(dir, "demo.h").contains("OCIString * name;"));
    // schema_names=always writes the schema-qualified name to OUTTYPE.
    assertTrue(read(dir, "out.typ").contains("TYPE SCOTT.PERSON AS person_t"));

    // A character set name the generator does not know in nlslang makes the run fail.
    r = runC(dir, "", "intype=demo.typ", "code=c", "hfile=demo.h", "outtype=out",
             "nlslang=AMERICAN_AMERICA.NOSUCHSET");
    assertEquals(1, r.exit(), r.out());
  }
}
