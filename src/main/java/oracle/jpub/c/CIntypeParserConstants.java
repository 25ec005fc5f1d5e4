package oracle.jpub.c;

/** Token literal values. */
public interface CIntypeParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int SINGLE_LINE_COMMENT = 6;
  /** RegularExpression Id. */
  int MULTI_LINE_COMMENT = 7;
  /** RegularExpression Id. */
  int AS = 8;
  /** RegularExpression Id. */
  int CASE = 9;
  /** RegularExpression Id. */
  int CPPFILE = 10;
  /** RegularExpression Id. */
  int GENERATE = 11;
  /** RegularExpression Id. */
  int HFILE = 12;
  /** RegularExpression Id. */
  int INITFILE = 13;
  /** RegularExpression Id. */
  int INITFUNC = 14;
  /** RegularExpression Id. */
  int MAPFILE = 15;
  /** RegularExpression Id. */
  int MAPFUNC = 16;
  /** RegularExpression Id. */
  int TRANSLATE = 17;
  /** RegularExpression Id. */
  int TYPE = 18;
  /** RegularExpression Id. */
  int VERSION = 19;
  /** RegularExpression Id. */
  int STRING_LITERAL = 20;
  /** RegularExpression Id. */
  int HEX_DIGIT = 21;
  /** RegularExpression Id. */
  int IDENTIFIER = 22;
  /** RegularExpression Id. */
  int LETTER = 23;
  /** RegularExpression Id. */
  int DIGIT = 24;
  /** RegularExpression Id. */
  int ASSIGN = 25;
  /** RegularExpression Id. */
  int DOT = 26;
  /** RegularExpression Id. */
  int COMMA = 27;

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
    "<CASE>",
    "<CPPFILE>",
    "<GENERATE>",
    "<HFILE>",
    "<INITFILE>",
    "<INITFUNC>",
    "<MAPFILE>",
    "<MAPFUNC>",
    "<TRANSLATE>",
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
    "\"/\"",
  };

}
