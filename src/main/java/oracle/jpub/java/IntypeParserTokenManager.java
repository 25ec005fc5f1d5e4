package oracle.jpub.java;

import java.io.IOException;

import sqlj.util.io.CharStream;

/**
 * The lexer of IntypeParser. White space, "//" and "--" comments to the end of the line, and
 * comments from "/*" to the next star and slash are skipped. A word is a run of letters, digits,
 * '_', '$' and '#'; it is a keyword when it equals one ignoring case (the image keeps its case),
 * and an IDENTIFIER otherwise, so a number is an IDENTIFIER too. A double-quoted text on one line
 * is a STRING_LITERAL whose image keeps the quotes. A character that starts no token, an unclosed
 * string or an unclosed comment gives a token of kind UNKNOWN, which no rule of the parser
 * accepts, so the parser reports it with its line and column. The end of the input gives kind EOF.
 * A grammar whose file names have parts separated by '/' gives that character a kind of its own.
 */
public class IntypeParserTokenManager implements IntypeParserConstants {

  private final String[] m_keywords;
  private final int[] m_keywordKinds;

  /**
   * The kinds of a word, a string, "=", ".", ",", a "/" that starts no comment, and a token that
   * no rule accepts (past the kinds of tokenImage).
   */
  private final int m_identifier, m_string, m_assign, m_dot, m_comma, m_slash, m_unknown;

  private CharStream input_stream;

  public IntypeParserTokenManager(CharStream stream) {
    this(stream, new String[] { "AS", "GENERATE", "SQL", "TRANSLATE", "TOPLEVEL", "TYPE", "VERSION" },
         new int[] { AS, GENERATE, SQL, TRANSLATE, TOPLEVEL, TYPE, VERSION },
         IDENTIFIER, STRING_LITERAL, ASSIGN, DOT, COMMA, tokenImage.length, tokenImage.length);
  }

  /** For a grammar with other keywords and kinds, such as that of the C generator. */
  protected IntypeParserTokenManager(CharStream stream, String[] keywords, int[] keywordKinds,
                                     int identifier, int string, int assign, int dot, int comma,
                                     int slash, int unknown) {
    input_stream = stream;
    m_keywords = keywords;
    m_keywordKinds = keywordKinds;
    m_identifier = identifier;
    m_string = string;
    m_assign = assign;
    m_dot = dot;
    m_comma = comma;
    m_slash = slash;
    m_unknown = unknown;
  }

  public void ReInit(CharStream stream) {
    input_stream = stream;
  }

  public Token getNextToken() {
    char c;
    int kind;
    while (true) {
      try {
        c = input_stream.BeginToken();
      }
      catch (IOException e) {
        // End of input: an empty token at the place just past the last character.
        Token t = new Token();
        t.kind = EOF;
        t.image = "";
        t.beginLine = t.endLine = input_stream.getBeginLine();
        t.beginColumn = t.endColumn = input_stream.getBeginColumn();
        return t;
      }
      if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f')
        continue;
      if (c == '/' || c == '-') {
        char c2 = ' ';
        boolean more = true;
        try {
          c2 = input_stream.readChar();
        }
        catch (IOException e) { more = false; }
        if (more && c == '/' && c2 == '*') {
          if (skipComment())
            continue;
          // An unclosed comment: the token is its "/*".
          input_stream.backup(input_stream.GetImage().length() - 2);
          kind = m_unknown;
        }
        else if (more && c2 == c) {
          skipLine();
          continue;
        }
        else {
          if (more)
            input_stream.backup(1);
          kind = (c == '/') ? m_slash : m_unknown;
        }
      }
      else if (isWordChar(c)) {
        readWord();
        kind = m_identifier;
        String image = input_stream.GetImage();
        for (int i = 0; i < m_keywords.length; i++)
          if (m_keywords[i].equalsIgnoreCase(image))
            kind = m_keywordKinds[i];
      }
      else if (c == '"') {
        kind = readString() ? m_string : m_unknown;
      }
      else if (c == '=')
        kind = m_assign;
      else if (c == '.')
        kind = m_dot;
      else if (c == ',')
        kind = m_comma;
      else
        kind = m_unknown;

      Token t = new Token();
      t.kind = kind;
      t.image = input_stream.GetImage();
      t.beginLine = input_stream.getBeginLine();
      t.beginColumn = input_stream.getBeginColumn();
      t.endLine = input_stream.getEndLine();
      t.endColumn = input_stream.getEndColumn();
      return t;
    }
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

  /** Reads the rest of a word and gives back the character after it. */
  private void readWord() {
    try {
      while (isWordChar(input_stream.readChar()))
        ;
      input_stream.backup(1);
    }
    catch (IOException e) { }
  }

  /**
   * Reads the rest of a string after its opening quote. False when the line or the input ends
   * first; the token is then the opening quote alone.
   */
  private boolean readString() {
    char c;
    try {
      while ((c = input_stream.readChar()) != '"')
        if (c == '\n' || c == '\r') {
          input_stream.backup(input_stream.GetImage().length() - 1);
          return false;
        }
      return true;
    }
    catch (IOException e) {
      input_stream.backup(input_stream.GetImage().length() - 1);
      return false;
    }
  }

  /** Skips the rest of a line comment, up to and with its line end. */
  private void skipLine() {
    char c;
    try {
      while ((c = input_stream.readChar()) != '\n' && c != '\r')
        ;
    }
    catch (IOException e) { }
  }

  /** Skips the rest of a comment after its "/*". False when the input ends first. */
  private boolean skipComment() {
    char c, prev = 0;
    try {
      while (!((c = input_stream.readChar()) == '/' && prev == '*'))
        prev = c;
      return true;
    }
    catch (IOException e) {
      return false;
    }
  }
}
