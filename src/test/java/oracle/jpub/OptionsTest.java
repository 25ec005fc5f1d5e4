/*
 * Unit tests that build both generators' option objects from argument arrays and check the parsed
 * values and fatal flags. The C test also reads a config file written into the temporary
 * directory.
 */
package oracle.jpub;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import oracle.jpub.c.COptions;
import oracle.jpub.java.JavaOptions;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.OTTMessages;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Option parsing of both generators and of their common base. */
class OptionsTest
{
  @TempDir Path dir;

  @Test
  void javaOptions() throws Exception
  {
    new JPubMessages();
    JavaOptions o = new JavaOptions(new String[] {
      "-user=scott/tiger@localhost:5432:scott", "-numbertypes=bigdecimal", "-lobtypes=jdbc",
      "-transitive=false", "-sql=A:B:C,\"x:y\"", "-methods=named", "-access=package"});
    assertEquals("scott", o.getUser());
    assertEquals("tiger", o.getPassword());
    assertEquals("jdbc:oracle:thin:@localhost:5432:scott", o.getUrl());
    assertEquals(15, o.getMapping());
    assertFalse(o.m_transitive);
    // -sql=A:B:C becomes a GENERATE...AS clause, and a quoted name keeps its colon.
    assertEquals("SQL A GENERATE B AS C SQL \"x:y\"", o.m_sql);
    assertEquals(1, o.m_methods);
    // -access=package gives an empty modifier.
    assertEquals("", o.m_access);
    assertFalse(o.isFatal());

    o = new JavaOptions(new String[] {"-user=scott", "-mapping=jdbc", "-usertypes=jdbc", "-nosuch"});
    assertEquals(25, o.getMapping());
    // A -user value without a slash leaves the password null.
    assertNull(o.getPassword());
    // The unknown -nosuch makes the options fatal.
    assertTrue(o.isFatal());
    assertTrue(o.isIntypeFatal());

    // -transitive with no value is fatal.
    assertTrue(new JavaOptions(new String[] {"-transitive"}).isFatal(), "-transitive needs a value");
  }

  @Test
  void cOptions() throws Exception
  {
    new OTTMessages();
    // Blank and indented lines in the config file are accepted.
    Files.writeString(dir.resolve("c.cfg"), "case=upper\n\n  code=c\n");
    // The first two bare arguments are the login and the input file. code=cpp given after config=
    // replaces the file's code=c.
    COptions o = new COptions(new String[] {"scott/tiger", "in.typ", "config=" + dir.resolve("c.cfg"),
                                            "code=cpp", "transitive=no"});
    assertEquals("scott", o.getUser());
    assertEquals("in.typ", o.getInputfile());
    assertEquals(2, o.getCase());
    assertEquals(COptions.CODE_CPP, o.getCode());
    assertEquals(64, o.getMapping());
    assertFalse(o.m_transitive);
    // No orahome= was given, so the options are fatal.
    assertTrue(o.isFatal(), "orahome= is required");
    assertTrue(o.badCPPOption(), "code=cpp requires mapfile=");

    o = new COptions(new String[] {"userid=scott/tiger", "code=c", "cppfile=x", "attraccess=public"});
    assertFalse(o.badCPPOption());
    assertTrue(o.isIntypeFatal());

    // An initfunc with a hyphen and case=mixed are rejected with an exception.
    assertThrows(JPubException.class, () -> new COptions(new String[] {"initfunc=my-init"}));
    assertThrows(JPubException.class, () -> new COptions(new String[] {"case=mixed"}));
  }
}
