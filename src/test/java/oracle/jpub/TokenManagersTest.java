package oracle.jpub;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.jpub.c.CIntypeParserConstants;
import oracle.jpub.c.CIntypeParserTokenManager;
import oracle.jpub.java.IntypeParserConstants;
import oracle.jpub.java.IntypeParserTokenManager;
import oracle.jpub.java.Token;

import org.junit.jupiter.api.Test;

import sqlj.util.io.UCode_CharStream;

/** The lexers of both intype grammars, on input with every clause. */
class TokenManagersTest
{
  static UCode_CharStream stream(String s) throws Exception
  {
    return new UCode_CharStream(new ByteArrayInputStream(s.getBytes("8859_1")), "8859_1", null);
  }

  @Test
  void javaInput() throws Exception
  {
    IntypeParserTokenManager tm = new IntypeParserTokenManager(stream(
      "sql scott.\"Emp\" GENERATE a.Gen AS Use -- comment\n"
      + "  VERSION = \"2\" TRANSLATE N$1 AS x, M AS y /* c */ TYPE TopLevel"));
    List<Integer> kinds = new ArrayList<>();
    Token t;
    Token emp = null;
    while ((t = tm.getNextToken()).kind != IntypeParserConstants.EOF)
    {
      kinds.add(t.kind);
      if (t.image.equals("\"Emp\""))
        emp = t;
    }
    assertEquals(List.of(11, 18, 22, 16, 9, 18, 22, 18, 8, 18, 15, 21, 16, 12, 18, 8, 18, 23,
                         18, 8, 18, 14, 13), kinds);
    assertEquals(1, emp.beginLine);
    assertEquals(11, emp.beginColumn);
  }

  @Test
  void cInput() throws Exception
  {
    CIntypeParserTokenManager tm = new CIntypeParserTokenManager(stream(
      "case=LOWER\r\nINITFILE = /d/init.c\n// c\nTYPE p.q AS r\n  HFILE=x.h\n  CPPFILE=y\n"
      + "  TRANSLATE a AS b, c\n  VERSION \"1\" MAPFUNC MAPFILE INITFUNC GENERATE ?"));
    List<Integer> kinds = new ArrayList<>();
    Token t;
    Token type = null;
    while ((t = tm.getNextToken()).kind != CIntypeParserConstants.EOF)
    {
      kinds.add(t.kind);
      if (t.image.equals("TYPE"))
        type = t;
    }
    assertEquals(List.of(9, 25, 22, 13, 25, 28, 22, 28, 22, 26, 22, 18, 22, 26, 22, 8, 22,
                         12, 25, 22, 26, 22, 10, 25, 22, 17, 22, 8, 22, 27, 22,
                         19, 20, 16, 15, 14, 11, 29), kinds);
    assertEquals(4, type.beginLine);
    assertEquals(1, type.beginColumn);
  }
}
