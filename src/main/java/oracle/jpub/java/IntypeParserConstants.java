package oracle.jpub.java;

/** Token literal values. */
public interface IntypeParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SINGLE_LINE_COMMENT = 6;
  /** RegularExpression Id. */
  int MULTI_LINE_COMMENT = 7;
  /** RegularExpression Id. */
  int AS = 8;
  /** RegularExpression Id. */
  int GENERATE = 9;
  /** RegularExpression Id. Not used by the grammar, and the token manager never returns it. */
  int RESERVED = 10;
  /** RegularExpression Id. */
  int SQL = 11;
  /** RegularExpression Id. */
  int TRANSLATE = 12;
  /** RegularExpression Id. */
  int TOPLEVEL = 13;
  /** RegularExpression Id. */
  int TYPE = 14;
  /** RegularExpression Id. */
  int VERSION = 15;
  /** RegularExpression Id. */
  int STRING_LITERAL = 16;
  /** RegularExpression Id. */
  int HEX_DIGIT = 17;
  /** RegularExpression Id. */
  int IDENTIFIER = 18;
  /** RegularExpression Id. */
  int LETTER = 19;
  /** RegularExpression Id. */
  int DIGIT = 20;
  /** RegularExpression Id. */
  int ASSIGN = 21;
  /** RegularExpression Id. */
  int DOT = 22;
  /** RegularExpression Id. */
  int COMMA = 23;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "<SINGLE_LINE_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "<AS>",
    "<GENERATE>",
    "<RESERVED>",
    "<SQL>",
    "<TRANSLATE>",
    "<TOPLEVEL>",
    "<TYPE>",
    "<VERSION>",
    "<STRING_LITERAL>",
    "<HEX_DIGIT>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "\"=\"",
    "\".\"",
    "\",\"",
  };

}
