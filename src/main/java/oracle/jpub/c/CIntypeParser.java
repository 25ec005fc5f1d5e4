/*
 * Parses an input-type file made of option assignments followed by TYPE declarations, and
 * registers each declared SQL type, its C names, file names, version and attribute translations
 * with a Publisher. CompilationUnit drives the parse: options are collected into the COptions
 * field, copied into SqlName and CPublisher statics, and only then are TYPE declarations handed to
 * the Publisher. initParser must therefore run before CompilationUnit. The lookahead state is
 * shared by every rule: token is the last consumed token, jj_ntk caches the next token's kind, and
 * jj_gen with jj_la1 records which choice points were tried, which generateParseException turns
 * into an expected-token list. main wraps the parser as a standalone checker that prints what was
 * registered.
 */
package oracle.jpub.c;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;
import oracle.jpub.java.ParseException;
import oracle.jpub.java.Token;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;
import oracle.jpub.reflect.Type;

import sqlj.util.io.CharStream;
import sqlj.util.io.UCode_CharStream;

/**
 * Recursive-descent parser with one method per grammar rule below; each rule peeks one token ahead
 * to choose a branch.
 */
public class CIntypeParser implements CIntypeParserConstants {

/*
<Grammar>
      ::=      (
                 <OptionDeclaration>
               )*
               (  <TypeDeclaration>
               )*
               <EOF>

<OptionDeclaration>
      ::=        <CASE> <ASSIGN> <IDENTIFIER>
               | <INITFILE> <ASSIGN> <fullFileNameId>
               | <INITFUNC> <ASSIGN> <IDENTIFIER>
               | <MAPFILE> <ASSIGN> <fullFileNameId>
               | <MAPFUNC> <ASSIGN>  <IDENTIFIER>

<TypeDeclaration>
      ::=        <TYPE> [<sqlIdentifier> <DOT>] <sqlIdentifier>
                 [<GENERATE> <CIdentifier>] [<AS> <CIdentifier>]
                 [<VERSION> [<ASSIGN>] <STRING_LITERAL>]
                 [<HFILE> [<ASSIGN>] <fullFileNameId>]
                 [<CPPFILE> [<ASSIGN>] <fullFileNameId>]
                 [<TRANSLATE> <sqlIdentifier> [<AS> <CIdentifier>]
                      ( <sqlIdentifier> [<AS> <CIdentifier>] )* ]

<sqlIdentifier>
      ::=          <IDENTIFIER>
                 | <STRING_LITERAL>

<CIdentifier>
      ::=        <IDENTIFIER> ( <DOT> <IDENTIFIER> )*

<fullFileNameId>
      ::=        [<SINGLE_SLASH>] <CIdentifier>
                 ( <SINGLE_SLASH> <CIdentifier> )*

</Grammar>
*/
String m_file = null;

/**
 * Set only by initParser; OptionDeclaration writes into it and CompilationUnit reads it, so while
 * it is null CompilationUnit throws NullPointerException at the latest when it copies the case
 * option.
 */
private COptions opt= null;


/** Parses a dotted identifier, stripping quotes from each part. */
final public String CIdentifier() throws ParseException {
String t;
    jj_consume_token(IDENTIFIER);
        // getToken(0) is the token just consumed; one pair of enclosing double quotes is removed
        // from each part, so parts a, "B", c would join to a.B.c.
        t = CIntypeParser.stripQuotes(getToken(0).image);
    label_1:
    while (true) {
      // A value of -1 means the next token's kind has not been looked up since the last
      // consumption; jj_ntk() peeks without consuming.
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case DOT:
        ;
        break;
      default:
        // Storing the current generation marks this choice point as tried at this position, so an
        // error raised before the next consumption lists DOT among the expected tokens.
        jj_la1[16] = jj_gen;
        break label_1;
      }
      jj_consume_token(DOT);
      jj_consume_token(IDENTIFIER);
        t = t + "." + CIntypeParser.stripQuotes(getToken(0).image);
    }
    return t;
}

/**
 * Options may only come before the first TYPE; an option keyword after a TYPE declaration reaches
 * the final EOF check and fails there.
 */
final public void CompilationUnit(Publisher p) throws ParseException {

    label_2:
    while (true) {
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case CASE:
      case INITFILE:
      case INITFUNC:
      case MAPFILE:
      case MAPFUNC:
        ;
        break;
      default:
        jj_la1[0] = jj_gen;
        break label_2;
      }
      OptionDeclaration();
    }
        // Initialize Class using opt.
    SqlName.setCase(opt.getCase());    // CASE
    // These settings are copied once, after the last option and before the first TypeDeclaration,
    // so every type sees the same case and init/map settings.
    CPublisher.setInitFunc(opt.getInitFunc());
    CPublisher.setInitFile(opt.getInitFile());
    CPublisher.setMapFile(opt.getMapFile());
    CPublisher.setMapFunc(opt.getMapFunc());

    label_3:
    while (true) {
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case TYPE:
        ;
        break;
      default:
        jj_la1[1] = jj_gen;
        break label_3;
      }
      TypeDeclaration(p);
    }
    // After the last TYPE only end of input is accepted; any other token raises a ParseException
    // listing the alternatives tried at this point.
    jj_consume_token(EOF);
}

// **********************************************************************
  private void Error(Exception e, Token t) {
    // Reports the failure at the token's line and column and returns, so parsing continues after
    // semantic errors instead of aborting.
    Messages.getMessages().handleException(e,t.beginLine,t.beginColumn);
  }

final public void OptionDeclaration() throws ParseException {
  String fileName;
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case CASE:
      jj_consume_token(CASE);
      jj_consume_token(ASSIGN);
      jj_consume_token(IDENTIFIER);
      // Exceptions from the setter are reported at the position of the value token and the parse
      // goes on with the next declaration.
      try { opt.setCaseIfDefault(getToken(0).image);
                          } catch (Exception e) { Error(e, getToken(0)); }
      break;
    case INITFILE:
      jj_consume_token(INITFILE);
      jj_consume_token(ASSIGN);
      fileName = fileNameId();
      try { opt.setInitfileIfDefault(fileName);
                          } catch (Exception e) { Error(e, getToken(0)); }
      break;
    case INITFUNC:
      jj_consume_token(INITFUNC);
      jj_consume_token(ASSIGN);
      jj_consume_token(IDENTIFIER);
      try { opt.setInitfuncIfDefault(getToken(0).image);
                          } catch (Exception e) { Error(e, getToken(0)); }
      break;
    case MAPFILE:
      jj_consume_token(MAPFILE);
      jj_consume_token(ASSIGN);
      fileName = fileNameId();
      try { opt.setMapfileIfDefault(fileName);
                          } catch (Exception e) { Error(e, getToken(0)); }
      break;
    case MAPFUNC:
      jj_consume_token(MAPFUNC);
      jj_consume_token(ASSIGN);
      jj_consume_token(IDENTIFIER);
      try { opt.setMapfuncIfDefault(getToken(0).image);
                          } catch (Exception e) { Error(e, getToken(0)); }
      break;
    default:
      jj_la1[2] = jj_gen;
      // Kind -1 never matches a token, so this call itself throws the exception with the
      // expected-token list; the throw below is not reached.
      jj_consume_token(-1);
      throw new ParseException();
    }
}

  public CIntypeParserTokenManager token_source;
  /**
   * token is the last consumed token; tokens already fetched by lookahead hang off its next chain
   * and are reused rather than read again.
   */
  public Token token, jj_nt;
  private int jj_ntk;
  /**
   * Counts consumed tokens; a jj_la1 entry equal to it means that choice point failed at the
   * current position.
   */
  private int jj_gen;
  private final int[] jj_la1 = new int[20];
  /**
   * For each of the 20 choice points, a mask whose bit j set means token kind j was acceptable
   * there; read only by generateParseException.
   */
  private final int[] jj_la1_0 = {0x1e200,0x40000,0x1e200,0x4000000,0x800,0x100,0x2000000,0x80000,0x2000000,0x1000,0x2000000,0x400,0x100,0x500000,0x100,0x20000,0x4000000,0x10000000,0x10000000,0x500000,};
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  /**
   * Kind that jj_consume_token last failed to match, or -1 when none is pending.
   */
  private int jj_kind = -1;

  public CIntypeParser(CIntypeParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Setting every entry to -1 ensures no choice point counts as tried at generation 0.
    for (int i = 0; i < 20; i++) jj_la1[i] = -1;
  }

  public CIntypeParser(CharStream stream) {
    token_source = new CIntypeParserTokenManager(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 20; i++) jj_la1[i] = -1;
  }

/**
 * Registers the type as soon as its name and optional GENERATE and AS clauses are read, then
 * applies the VERSION, HFILE, CPPFILE and TRANSLATE clauses to the Publisher in that order.
 */
final public void TypeDeclaration(Publisher p) throws ParseException {
String sqlName = null;
String cName   = null;
String useName = null;
String hFile = null;
String cppFile = null;
String cFullName = null;
boolean asNameGiven = false;
String sqlid = null;
String nestSqlid = null;
Type t = null;

    jj_consume_token(TYPE);
    sqlid = SqlIdentifier();
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case DOT:
      jj_consume_token(DOT);
      sqlName = SqlIdentifier();
      break;
    default:
      jj_la1[3] = jj_gen;
      ;
    }
           // Without a schema prefix the single identifier is the type name
           if (sqlName == null) {
               // For TYPE a.b the schema a stays in sqlid and b becomes sqlName; for TYPE b there
               // is no schema, so sqlid becomes null and sqlName is b.
               sqlName = sqlid;
               sqlid = null;
           }
           int kind = Publisher.IS_TYPE;
           // The used name is the SQL name unless an AS clause replaces it.
           useName = sqlName;
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case GENERATE:
      jj_consume_token(GENERATE);
      cName = CIdentifier();
      break;
    default:
      jj_la1[4] = jj_gen;
      ;
    }
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case AS:
      jj_consume_token(AS);
      useName = CIdentifier();
           asNameGiven = true;
      break;
    default:
      jj_la1[5] = jj_gen;
      ;
    }
           boolean ok = true;
           try{
             // A name of 31 or more characters is reported and not registered; ok then stays
             // false, which skips every later Publisher call for this declaration while its
             // remaining clauses are still parsed so the parser stays in step.
             if (sqlName.length() <= 30)
               t = p.addTypeOrPackage(sqlid, sqlName, kind, getToken(0).beginLine, getToken(0).beginColumn);
             else {
               ok = false;
               OTTMessages msgs = (OTTMessages) Messages.getMessages();
               msgs.printError(msgs.typeNameTooLong(), getToken(0).beginLine, getToken(0).beginColumn);
             }
           }
           catch(Exception e) {
              ok = false;
              Error(e, getToken(0));
           }

    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case VERSION:
      jj_consume_token(VERSION);
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case ASSIGN:
        jj_consume_token(ASSIGN);
        break;
      default:
        jj_la1[6] = jj_gen;
        ;
      }
      jj_consume_token(STRING_LITERAL);
            if (ok)
              try {
                // The version literal's token image is stored under the SQL name, not the C name.
                p.setVersion(sqlName, getToken(0).image);
              } catch (Exception e) { Error(e, getToken(0)); }
      break;
    default:
      jj_la1[7] = jj_gen;
      ;
    }
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case HFILE:
      jj_consume_token(HFILE);
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case ASSIGN:
        jj_consume_token(ASSIGN);
        break;
      default:
        jj_la1[8] = jj_gen;
        ;
      }
      hFile = fileNameId();
      break;
    default:
      jj_la1[9] = jj_gen;
      ;
    }
           if (ok)
             try {
               // setLangName runs after the HFILE clause whether or not one was given, passing
               // only the header file; the CPPFILE call below passes only the C++ file.
               p.setLangName(cName, useName, asNameGiven, hFile, null);
             } catch (Exception e) { Error(e, getToken(0)); }
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case CPPFILE:
      jj_consume_token(CPPFILE);
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case ASSIGN:
        jj_consume_token(ASSIGN);
        break;
      default:
        jj_la1[10] = jj_gen;
        ;
      }
      cppFile = fileNameId();
      break;
    default:
      jj_la1[11] = jj_gen;
      ;
    }
           if (ok)
             try {
               p.setLangName(cName, useName, asNameGiven, null, cppFile);
             } catch (Exception e) { Error(e, getToken(0)); }
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case TRANSLATE:
      jj_consume_token(TRANSLATE);
      nestSqlid = SqlIdentifier();
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case AS:
        jj_consume_token(AS);
        cFullName = CIdentifier();
        break;
      default:
        jj_la1[12] = jj_gen;
        ;
      }
           if (ok)
             try {
               // The C name is the AS name if given, otherwise the SQL attribute id; sqlIdToCId
               // converts it relative to the registered type's name object before it is added
               // under the SQL id.
               String n =
                 (cFullName != null)?cFullName:nestSqlid,
                 fullName = SqlName.sqlIdToCId(n, (SqlName) t.getNameObject(), true, getToken(0).beginLine, getToken(0).beginColumn,true);
               p.addAttribute(nestSqlid, fullName);
             }
             catch(Exception e) {
               Error(e, getToken(0));
             }
           // Reset so an AS name given for one attribute is not reused for the next one that has
           // none.
           cFullName = null;
      label_4:
      while (true) {
        // Further attributes follow while the next token is an identifier or string literal;
        // anything else ends the TRANSLATE list.
        if (jj_ntk==-1) jj_ntk();
        switch (jj_ntk) {
        case STRING_LITERAL:
        case IDENTIFIER:
          ;
          break;
        default:
          jj_la1[13] = jj_gen;
          break label_4;
        }
        nestSqlid = SqlIdentifier();
        if (jj_ntk==-1) jj_ntk();
        switch (jj_ntk) {
        case AS:
          jj_consume_token(AS);
          cFullName = CIdentifier();
          break;
        default:
          jj_la1[14] = jj_gen;
          ;
        }
           if (ok)
             try {
               String n =
                 (cFullName != null)?cFullName:nestSqlid,
                 fullName = SqlName.sqlIdToCId(n, (SqlName) t.getNameObject(), true, getToken(0).beginLine, getToken(0).beginColumn,true);
               p.addAttribute(nestSqlid, fullName);
             }
             catch(Exception e) {
               Error(e, getToken(0));
             }
           cFullName = null;
      }
      break;
    default:
      jj_la1[15] = jj_gen;
      ;
    }
}

// **********************************************************************
final public void disable_tracing() {
  }

final public void enable_tracing() {
  }

/**
 * Joins slash-separated dotted parts; tokens /, usr, /, x.h give "/usr/x.h", and the leading slash
 * is the only optional part.
 */
final public String fileNameId() throws ParseException {
String fileName = null,
       s = null,
       sep = null;
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    // Token kind 28 is the "/" literal, the last entry of tokenImage.
    case 28: // "/"
      jj_consume_token(28);
                                            sep = "/";
      break;
    default:
      jj_la1[17] = jj_gen;
      ;
    }
                        s = CIdentifier();
        fileName = (sep != null) ? sep+s : s;
    label_5:
    while (true) {
      if (jj_ntk==-1) jj_ntk();
      switch (jj_ntk) {
      case 28: // "/"
        ;
        break;
      default:
        jj_la1[18] = jj_gen;
        break label_5;
      }
      jj_consume_token(28);
                                               s = CIdentifier();
        fileName = fileName + "/" + s;
    }
        return fileName;
}

  /**
   * Builds the expected set from the kind that failed in jj_consume_token plus the mask of every
   * choice point marked with the current generation; 29 covers token kinds 0 through 28.
   */
  final public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[29];
    for (int i = 0; i < 29; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 20; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 29; i++) {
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
    // Each expected kind becomes a one-token sequence, which ParseException formats through
    // tokenImage.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Advances one token, reusing a token already fetched by lookahead; the generation bump clears
   * all choice-point marks.
   */
  final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Index 0 returns the current token; larger indexes read ahead and link the new tokens so later
   * consumption reuses them.
   */
  final public Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Must be called before CompilationUnit; it supplies the options object that the option rules
   * fill.
   */
  public void initParser(String file, COptions option) {
    m_file = file;
    opt = option;
  }

  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // On a mismatch the old token is restored, so a failed consume leaves the position unchanged.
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
   * Peeks the next token's kind and caches it in jj_ntk, fetching from the token manager only if
   * no lookahead is linked yet.
   */
  final private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Resets position, lookahead and choice-point marks so a new input can be parsed with the same
   * token manager.
   */
  public void ReInit(CharStream stream)
  {
    token_source.ReInit(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 20; i++) jj_la1[i] = -1;
  }

  public void ReInit(CIntypeParserTokenManager tm)
  {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 20; i++) jj_la1[i] = -1;
  }

// **********************************************************************
final public String SqlIdentifier() throws ParseException {
  // The token image is returned unchanged; unlike CIdentifier, stripQuotes is not applied.
  String sqlid;
    if (jj_ntk==-1) jj_ntk();
    switch (jj_ntk) {
    case STRING_LITERAL:
      jj_consume_token(STRING_LITERAL);
          sqlid = getToken(0).image;
      break;
    case IDENTIFIER:
      jj_consume_token(IDENTIFIER);
          sqlid = getToken(0).image;
      break;
    default:
      jj_la1[19] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return sqlid;
}

/**
 * Checker tool: parses one input-type file with default options and prints each registered user
 * type and its attribute translations.
 */
public static void main(String args[]) throws UnsupportedEncodingException {
String[] Args = new String[10];
int argc = 0;

  // Only the first 10 arguments are kept, so any count other than exactly one argument, such as
  // two, prints the usage text.
  for(int i = 0;i < args.length;++i)
  if(argc < 10)
    Args[argc++] = args[i];

  if(argc == 1) {
    System.out.println("Input file Checker Tool:  Reading from file " + Args[0] + " . . .");
    CIntypeParser parser;

    try {
      // The file is read as ISO 8859-1 text.
      parser = new CIntypeParser(new UCode_CharStream(new FileInputStream(Args[0]), "8859_1", null));
      parser.m_file = Args[0];
    }
    catch(FileNotFoundException e) {
      System.out.println("Input file checking tool:  File " + Args[0]
                   + " not found.");
      return;
    }

    try {
      // Created before parsing, because TypeDeclaration casts Messages.getMessages() to
      // OTTMessages when a name is too long.
      new OTTMessages();
      // An empty argument array gives default options, so every option declaration in the file is
      // applied through its setter.
      parser.initParser(Args[0], new COptions(new String[0]));
      parser.CompilationUnit(new CPublisher(true, 1, Publisher.C_TYPES, Publisher.METHODS_ALL,
                                           Publisher.LANGUAGE_C, null,
                                           1, COptions.CODE_C, null,
                                           null, null, null,
                                           null, null,
                                           null, null, null, false,
                                        2, "cpp", "US7ASCII", null));
      System.out.println("Input file Checker Tool: CIntype file read successfully.");

      // Each user type prints as name -> use class [version], followed by one indented line per
      // attribute key and its C name.
      VectorIterator iter = SqlType.userTypes();
      String   line;
      SqlType  sqlTypeObj;
      Hashtable attrs;
      SqlName    sqlName;

      while (iter.hasNext()) {
      sqlTypeObj = (SqlType)iter.next();
      sqlName    = sqlTypeObj.getSqlName();
      System.out.println("CIntypeParser.main: " + sqlName);
      line =sqlName + " -> ";
      line +=sqlName.getUseClass();
      line += " [" + sqlTypeObj.getVersion() + "]";
      System.out.println(line);
      attrs = sqlTypeObj.getAttributes();
      if (attrs!= null) {
        Enumeration keys = attrs.keys();
        while (keys.hasMoreElements()) {
          String key = (String)keys.nextElement();
          System.out.println("     " + key + " -> " + attrs.get(key));
        }
      }
      }
    }
    catch (Exception e){
      // Any exception from parsing or printing ends the run with its message and a general error
      // line.
      System.out.println(e.getMessage());
      System.out.println("Input file Tool:  Encountered errors during parse.");
    }
    return;
    }
  else{
    System.out.println(
"Input file Checker tool (CIntypeParser): Usage is:");
    System.out.println(
"         java oracle.jpub.CIntypeParser inputfile");
    System.out.println("");
    System.out.println(
"Where inputfile is a Java list resource file.");
  }
}

/**
 * Strips one pair of enclosing double quotes: "Emp" with quotes becomes Emp, while Emp or a string
 * quoted only at one end is returned unchanged.
 */
private static String stripQuotes(String s) {
  if (s.startsWith("\"") && s.endsWith("\"") )
    s = s.substring(1, s.length()-1);

  return s;
}   
         
}
