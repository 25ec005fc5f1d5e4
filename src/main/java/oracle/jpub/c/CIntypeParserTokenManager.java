package oracle.jpub.c;

import oracle.jpub.java.IntypeParserTokenManager;

import sqlj.util.io.CharStream;

/**
 * The lexer of CIntypeParser: that of IntypeParser with the keywords and kinds of
 * CIntypeParserConstants. A '/' that starts no comment is kind 28, the separator of the parts of
 * a file name.
 */
public class CIntypeParserTokenManager extends IntypeParserTokenManager {

  public CIntypeParserTokenManager(CharStream stream) {
    super(stream,
          new String[] { "AS", "CASE", "CPPFILE", "GENERATE", "HFILE", "INITFILE", "INITFUNC",
                         "MAPFILE", "MAPFUNC", "TRANSLATE", "TYPE", "VERSION" },
          new int[] { CIntypeParserConstants.AS, CIntypeParserConstants.CASE,
                      CIntypeParserConstants.CPPFILE, CIntypeParserConstants.GENERATE,
                      CIntypeParserConstants.HFILE, CIntypeParserConstants.INITFILE,
                      CIntypeParserConstants.INITFUNC, CIntypeParserConstants.MAPFILE,
                      CIntypeParserConstants.MAPFUNC, CIntypeParserConstants.TRANSLATE,
                      CIntypeParserConstants.TYPE, CIntypeParserConstants.VERSION },
          CIntypeParserConstants.IDENTIFIER, CIntypeParserConstants.STRING_LITERAL,
          CIntypeParserConstants.ASSIGN, CIntypeParserConstants.DOT, CIntypeParserConstants.COMMA,
          28, CIntypeParserConstants.tokenImage.length);
  }
}
