/*
 * Parses a declaration file that names SQL types or packages to publish, and registers each one
 * with a Publisher. CompilationUnit calls TypeDeclaration while the next token is SQL or TYPE,
 * then requires EOF. Each declaration reads an optional schema, a name or TOPLEVEL, optional
 * GENERATE and AS Java names, an optional VERSION string and an optional TRANSLATE list. Lookahead
 * is held in jj_ntk over a lazily filled token chain. Each choice point stamps jj_gen into jj_la1,
 * so generateParseException can list the expected tokens. Publisher errors are printed by Error
 * and parsing goes on; only token mismatches throw ParseException.
 */
package oracle.jpub.java;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

import sqlj.util.io.UCode_CharStream;

public class IntypeParser implements IntypeParserConstants {
    /**
     * File name used as the error-message prefix in Error. It stays null unless initParser or main
     * sets it, and then messages carry no position.
     */
    private String m_file;
    
    /**
     * Removes a quote pair only when the string both starts and ends with a double quote. For
     * example "\"Emp\"" gives Emp, while "\"Emp" is returned unchanged.
     */
    private static String stripQuotes(String s)
    {
      if (s.startsWith("\"") && s.endsWith("\""))
        return s.substring(1,s.length()-1);
      else
        return s;
    }
    
  /**
   * Returns the token image as is, so a quoted name keeps its quotes. Callers decide whether to
   * run stripQuotes.
   */
  public final String SqlIdentifier() throws ParseException {
    Token t;
    // jj_ntk of -1 means the next token kind has not been peeked yet; jj_ntk() peeks and caches it
    // without consuming the token.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case STRING_LITERAL:{
      t = jj_consume_token(STRING_LITERAL);
          return t.image;
      }
    case IDENTIFIER:{
      t = jj_consume_token(IDENTIFIER);
          return t.image;
      }
    default:
      // Marks choice point 12 as tried at this position, so its alternatives appear in the
      // expected-token list of the error.
      jj_la1[12] = jj_gen;
      // Consuming kind -1 leaves jj_kind at -1 on failure, so the error lists only the
      // alternatives recorded in jj_la1.
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Joins parts separated by DOT tokens into one dotted name, unquoting each part. For
   * example, the parts x and "Y" give x.Y.
   */
  public final String JavaIdentifier() throws ParseException {
    String id = null;
    Token t;
    t = jj_consume_token(IDENTIFIER);
         id = stripQuotes(t.image);
    // Loops once per DOT. The first token that is not a DOT stamps choice point 11 and ends the
    // name.
    label_2:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case DOT:{
        break;
        }
      default:
        jj_la1[11] = jj_gen;
        break label_2;
      }
      jj_consume_token(DOT);
      t = jj_consume_token(IDENTIFIER);
             id += "." + stripQuotes(t.image);
    }
        return id;
  }

	/*
	 * Parses one type declaration and registers it with the publisher.
	 */
  final public void TypeDeclaration(Publisher pub) throws ParseException {
    // schemaName ends as the qualifier or null and typeName as the name. lang defaults to the
    // unquoted name unless an AS clause replaces it.
    String schemaName = null, typeName = null, lang = null, genName = null;
    // Holds a Publisher kind constant; it is always assigned by the first switch or else the
    // method throws.
    int kind;
    // Set to false when the publisher rejects the type. The TRANSLATE entries are then still
    // parsed but not passed to addAttribute.
    boolean success = true;
    // True only when an AS clause supplied lang.
    boolean assignedLangName = false;

    // The leading TYPE or SQL token sets kind to IS_TYPE or IS_TYPE_OR_PACKAGE. A TOPLEVEL token
    // later overrides either of these with IS_TOPLEVEL.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case TYPE:
      jj_consume_token(TYPE);
                           kind = Publisher.IS_TYPE;
      break;
    case SQL:
      jj_consume_token(SQL);
                          kind = Publisher.IS_TYPE_OR_PACKAGE;
      break;
    default:
      jj_la1[1] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // The first identifier may be a schema or the type name; this is settled only after checking
    // for a DOT.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case STRING_LITERAL:
    case IDENTIFIER:
      // For a.b, schemaName is a and typeName is b. Without a DOT, typeName stays null until the
      // swap below.
      schemaName = SqlIdentifier();
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case DOT:
        jj_consume_token(DOT);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case STRING_LITERAL:
        case IDENTIFIER:
          typeName = SqlIdentifier();
          break;
        // A TOPLEVEL token in place of a name gives kind IS_TOPLEVEL, an empty name and a fixed
        // language name built from "TOPLEVEL". The TOPLEVEL case below does the same without a
        // qualifier.
        case TOPLEVEL:
          jj_consume_token(TOPLEVEL);
              kind = Publisher.IS_TOPLEVEL;
                              lang = SqlName.sqlIdToJavaId("TOPLEVEL", true); 
                              typeName = "";
          break;
        default:
          jj_la1[2] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[3] = jj_gen;
        // No DOT: the single identifier is handled by the unqualified-name step below.
        ;
      }
      // an unqualified name is the type name itself, without a schema
      if (kind != Publisher.IS_TOPLEVEL) {
        if (typeName == null) {
          typeName = schemaName;
          schemaName = null;
        }
        // Only lang is unquoted. schemaName and typeName reach addTypeOrPackage with any quotes
        // kept, so "Emp" gives typeName "\"Emp\"" but lang Emp.
        lang = stripQuotes(typeName);
      }
      break;
    case TOPLEVEL:
      jj_consume_token(TOPLEVEL);
                      kind = Publisher.IS_TOPLEVEL;
                              lang = SqlName.sqlIdToJavaId("TOPLEVEL", true);
                              typeName = "";
      break;
    default:
      jj_la1[4] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // Optional GENERATE name, kept in genName and passed first to setLangName; it stays null when
    // absent.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case GENERATE:
      jj_consume_token(GENERATE);
      genName = JavaIdentifier();
      break;
    default:
      jj_la1[5] = jj_gen;
      ;
    }
    // An explicit AS clause replaces the default lang and is flagged, so setLangName can tell
    // it from the derived name.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case AS:
      jj_consume_token(AS);
      lang = JavaIdentifier();
                                        assignedLangName = true;
      break;
    default:
      jj_la1[6] = jj_gen;
      ;
    }
    // VERSION takes an optional ASSIGN followed by a string literal, which is consumed without
    // being stored.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case VERSION:
      jj_consume_token(VERSION);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case ASSIGN:
        jj_consume_token(ASSIGN);
        break;
      default:
        jj_la1[7] = jj_gen;
        ;
      }
      jj_consume_token(STRING_LITERAL);
      break;
    default:
      jj_la1[8] = jj_gen;
      ;
    }
    // Registration runs after the whole header is read and before TRANSLATE. A failure is reported
    // at the last consumed token, getToken(0), and does not stop the parse.
    try { 
           pub.addTypeOrPackage(schemaName, typeName, kind);
           pub.setLangName(genName, lang, assignedLangName, null, null); }
    catch (Exception e) { Error(e, getToken(0)); success = false; }
    // TRANSLATE lists comma-separated pairs of the form attr AS javaName. Here getToken(0).image
    // is the IDENTIFIER just consumed, and attr keeps any quotes from SqlIdentifier.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case TRANSLATE:
      jj_consume_token(TRANSLATE);
      String attr = SqlIdentifier();
      jj_consume_token(AS);
      jj_consume_token(IDENTIFIER);
          if (success) try {
             pub.addAttribute(attr, getToken(0).image);
            }
           catch (Exception exc) { Error(exc, getToken(0)); }
      label_3:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case COMMA:{
          break;
          }
        default:
          jj_la1[9] = jj_gen;
          break label_3;
        }
        jj_consume_token(COMMA);
        attr = SqlIdentifier();
        jj_consume_token(AS);
        jj_consume_token(IDENTIFIER);
            if (success) try {
               pub.addAttribute(attr, getToken(0).image);
              }
           catch (Exception exc) { Error(exc, getToken(0)); }
      }
      break;
    default:
      jj_la1[10] = jj_gen;
      ;
    }
  }

  /**
   * Each constructor and ReInit starts with an empty current token and no peeked kind, and clears
   * all 13 choice-point stamps to -1, so none matches jj_gen 0.
   */
  public IntypeParser(sqlj.util.io.CharStream stream) {
    this.token_source = new IntypeParserTokenManager(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 13; i++) jj_la1[i] = -1;
  }

  public void ReInit(sqlj.util.io.CharStream stream) {
    token_source.ReInit(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 13; i++) jj_la1[i] = -1;
  }

  public IntypeParser(IntypeParserTokenManager tokenmanager) {
    this.token_source = tokenmanager;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 13; i++) jj_la1[i] = -1;
  }

  public void ReInit(IntypeParserTokenManager tokenmanager) {
    this.token_source = tokenmanager;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 13; i++) jj_la1[i] = -1;
  }

  /**
   * Moves to the next token in the chain and fetches it only when the chain ends. On a mismatch it
   * restores the previous token, so the error points at the last good token, and records the
   * wanted kind in jj_kind. Each success increments jj_gen, which makes older jj_la1 stamps stale.
   */
  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Consumes the next token whatever its kind, with the same chain and jj_gen bookkeeping as
   * jj_consume_token.
   */
  public final Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Index 0 gives the current, last consumed token and index 1 the next lookahead; missing tokens
   * are fetched and linked in without consuming them.
   */
  public final Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Links a freshly fetched token after the current one if needed. It caches its kind in jj_ntk
   * until the next consume resets it to -1.
   */
  private final int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  public IntypeParserTokenManager token_source;
  public Token token;
  public Token jj_nt;
  private int jj_ntk;
  private int jj_gen;
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;
  /**
   * One entry per choice point, holding the jj_gen value from the last time that point failed to
   * match.
   */
  private final int[] jj_la1 = new int[13];
  /**
   * Bit masks over token kinds, one per choice point and indexed like jj_la1, read by
   * generateParseException.
   */
  static private int[] jj_la1_0;
  static {
      jj_la1_0();
   }
   private static void jj_la1_0() {
      jj_la1_0 = new int[] {0x4800,0x4800,0x52000,0x400000,0x52000,0x200,0x100,0x200000,0x8000,0x800000,0x1000,0x400000,0x50000,};
   }

  /**
   * Must be called before parsing for Error messages to carry a file:line.column prefix.
   */
  public void initParser(String filename)
  {
    m_file = filename;
  }
  
  /**
   * Prints to stderr as, for example, "in.txt:3.5: message" when m_file is set, using the token's
   * begin line and column.
   */
  private void Error(Exception exc, Token t)
  {
    String prefix;
    if (m_file != null)
      prefix = m_file + ":" + t.beginLine + "." + t.beginColumn + ": ";
    else
      prefix = "";
    System.err.println(prefix + exc.getMessage());
  }

  /**
   * Reads declarations while the next token can start one, then requires EOF, so any trailing
   * input is an error.
   */
  public final void CompilationUnit(Publisher pub) throws ParseException {
    label_1:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case SQL:
      case TYPE:{
        break;
        }
      default:
        // Any token other than SQL or TYPE ends the loop; EOF is then required below.
        jj_la1[0] = jj_gen;
        break label_1;
      }
      TypeDeclaration(pub);
    }
    jj_consume_token(EOF);
  }

  /**
   * Stores at most 10 arguments but parses only when there is exactly one. Zero or several
   * arguments print the usage text.
   */
  public static void main(String argv[]) throws UnsupportedEncodingException {
    String inFilenames[] = new String[10];
    int fileCount = 0;
    int len = argv.length;

    
    for (int n = 0; n < len; n++)
    {
      if (fileCount < 10)
      {
        inFilenames[fileCount] = argv[n];
        fileCount++;
      }
    }

    if (fileCount == 1) 
    {
      System.out.println("Input file Checker Tool:  Reading from file " + 
                          inFilenames[0] + " . . .");

      IntypeParser intypeParser;
      try {
        // Reads the file as ISO 8859-1 ("8859_1"). A missing file prints a message and returns
        // before any parsing.
        intypeParser = new IntypeParser(new UCode_CharStream(
          new FileInputStream(inFilenames[0]), 
          "8859_1",
          null));
        intypeParser.m_file = inFilenames[0];
      }
      catch(FileNotFoundException e) {
        System.out.println("Input file checking tool:  File " + 
                           inFilenames[0] + " not found.");
        return;      }
      try {

        intypeParser.CompilationUnit(new JavaPublisher(true,
                                                     4,
                                                     Publisher.OBJECT_JDBC_MAP,
                                                     Publisher.METHODS_ALL, Publisher.LANGUAGE_SQLJ,
                                                     null,
                                                     false,
                                                     "",
                                                     null,
                                                     "CustomDatum",
                                                     "public ",
                                                     true,
                                                     "_Ctx",
                                                     true,
                                                     false));
        System.out.println("Input file Checker Tool: Intype file read successfully.");
  VectorIterator iter;
  SqlType t;

      // After a successful parse, prints every user type from SqlType.userTypes() with its SQL
      // name, Java use class, version and attributes.
      iter = SqlType.userTypes();
      while (iter.hasNext()) {
        t = (SqlType) iter.next();
        SqlName name = t.getSqlName();
        System.out.println("IntypeParser.main: " + name);
        System.out.println(name + " -> " + name.getUseClass("") + " [" + t.getVersion() + "]");
        Hashtable attrs = t.getAttributes();
        if (attrs != null)
          for (Enumeration keys = attrs.keys(); keys.hasMoreElements(); ) {
            String s = (String) keys.nextElement();
            System.out.println("     " + s + " -> " + attrs.get(s));
          }
      }
      }
      catch(Exception e) {
        System.err.println(e.getMessage());
        System.err.println("Input file Tool:  Encountered errors during parse.");      
      }
    }
    else {
      System.out.println("Input file Checker tool (IntypeParser): Usage is:");
      System.out.println("         java oracle.jpub.IntypeParser inputfile");
      System.out.println("");      
      System.out.println("Where inputfile is a Java list resource file.");
    }
  }

  /**
   * The expected set is the kind from the last failed consume plus every bit of jj_la1_0[i] for
   * each choice point i stamped with the current jj_gen, meaning the alternatives tried at the
   * failing position. Each kind becomes a one-element sequence for ParseException.
   */
  public final ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[24];
    for (int i = 0; i < 24; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 13; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 24; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    return new ParseException(token, exptokseq, IntypeParserConstants.tokenImage);
  }

  /**
   * Both tracing methods are empty, so calling them has no effect.
   */
  public final void enable_tracing() {
  }

  public final void disable_tracing() {
  }

}
