package oracle.jpub.java;

/**
 * One token of an intype file, as the token managers of both intype parsers (IntypeParser and
 * oracle.jpub.c.CIntypeParser) make it. Lines and columns are 1-based.
 */
public class Token {

  /** The token kind, one of the numbers of the parser's constants interface; 0 is end of input. */
  public int kind;

  /** Line and column of the first character. */
  public int beginLine, beginColumn;

  /** Line and column of the last character. */
  public int endLine, endColumn;

  /** The text of the token as written. */
  public String image;

  /** The next token, once the parser has read it. */
  public Token next;

  /** Returns the image. */
  public String toString() {
    return image;
  }
}
