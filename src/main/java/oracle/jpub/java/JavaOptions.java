/*
 * Parses JPub command-line options and properties files into the inherited option fields, and
 * prints the usage help. processOptions walks the arguments left to right, matching each by a
 * case-insensitive prefix but cutting its value from the original argument so the value keeps its
 * case. A -props file is expanded into further options and handled by recursion. The set* methods
 * and typeifyTypes turn values into normalized settings and statement text, while the mapping
 * options edit separate bit groups of m_mapping. printHeading must run before any option is
 * rejected, because the rejection messages are built through the m_messages it stores.
 */
package oracle.jpub.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.Options;
import oracle.jpub.Publisher;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;

/** Options for JPub
 */
public class JavaOptions extends
                          Options      
{ 
  public JavaOptions(String[] args) throws JPubException {
    super(args, 4, Publisher.OBJECT_JDBC_MAP);
  }
  /**
   * Assigned only in printHeading and read by the rejection paths of processOptions and the set*
   * methods, so printHeading has to be called before those paths can report anything.
   */
  private static JPubMessages m_messages;

  /**
   * Converts a missing class into the unchecked NoClassDefFoundError, so it can be thrown from
   * inside the condition in setContext and still be caught there by the catch of Throwable.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException nf) {
      throw new NoClassDefFoundError(nf.getMessage());
    }
  }
  // print the usage help
  public void explain() {
    // Uses the static message accessors, so unlike the error paths it does not depend on
    // m_messages; blank lines separate the groups of help text.
    System.out.println(JPubMessages.version());
    System.out.println("");
    System.out.println(JPubMessages.typeDotJava());
    System.out.println(JPubMessages.refDotJava());
    System.out.println("");
    System.out.println(JPubMessages.invocation());
    System.out.println(JPubMessages.jpubOptions());
    System.out.println("");
    System.out.println(JPubMessages.requiredOption());
    System.out.println(JPubMessages.user());
    System.out.println("");
    System.out.println(JPubMessages.otherOptions());
    System.out.println(JPubMessages.inputfile());
    System.out.println(JPubMessages.inputfile2());
    System.out.println(JPubMessages.inputfile3());
    System.out.println(JPubMessages.inputfile4());
    System.out.println(JPubMessages.inputfile5());
    System.out.println("");
    System.out.println(JPubMessages.types());
    System.out.println(JPubMessages.types2());
    System.out.println(JPubMessages.types3());
    System.out.println(JPubMessages.types4());
    System.out.println(JPubMessages.types5());
    System.out.println(JPubMessages.types6());
    System.out.println("");
    System.out.println(JPubMessages.mappings());
    System.out.println(JPubMessages.mappings2());
    System.out.println(JPubMessages.builtintypes());
    System.out.println(JPubMessages.lobtypes());
    System.out.println(JPubMessages.numbertypes());
    System.out.println(JPubMessages.usertypes());
    System.out.println("");
    System.out.println(JPubMessages.caise());
    System.out.println(JPubMessages.dir());
    System.out.println(JPubMessages.driver());
    System.out.println(JPubMessages.defaultDriver());
    System.out.println(JPubMessages.encoding());
    System.out.println(JPubMessages.methods());
    System.out.println(JPubMessages.omitSchemaNames());
    System.out.println(JPubMessages.pakkage());
    System.out.println(JPubMessages.access());
    System.out.println(JPubMessages.compatibility());
    System.out.println(JPubMessages.context());
    System.out.println(JPubMessages.props());
    System.out.println(JPubMessages.url());
    System.out.println(JPubMessages.defaultUrl());
    System.out.println("");
  }
  /**
   * A bad option is fatal only when nothing to publish was named: no -types, -sql or -input value.
   * typeifyTypes returns null for an empty list, so -types= alone also leaves m_types null.
   */
  public boolean isFatal() {
    return m_badOption && m_types == null && m_sql == null && 
           m_inputfile == null;
  }

  /**
   * The intype path treats any bad option as fatal, whatever else was given.
   */
  public boolean isIntypeFatal() {
    return m_badOption;
  }

  /**
   * Returns argv unchanged; its only effect is storing the message catalogue that later rejection
   * messages need.
   */
  public String[] printHeading(String[] argv) throws JPubException {
    m_messages = (JPubMessages) Messages.getMessages();
    return argv;
  }
  //  Must process each argument number, building appropriate structures
  public void processOptions(String[] argv) 
    throws JPubException
  {
    String s;
    String lowerCase;
    String propsName;
    File props;
    LineNumberReader inProps;
    // Each option assigns its field directly, so when an option is repeated the last occurrence
    // wins.
    for (int i=0; i<argv.length; i++) {
      lowerCase = argv[i];
      // Only the copy used for matching is lowercased; every value below is cut from argv[i], so
      // paths, names and passwords keep their case.
      lowerCase = lowerCase.toLowerCase();
      if (lowerCase.startsWith("-user=")) {
        processUser(argv[i].substring("-user=".length()));
      }
      else if (lowerCase.startsWith("-input=")) {
        m_inputfile = argv[i].substring("-input=".length()); 
      }
      else if (lowerCase.startsWith("-types=")) {
        m_types = typeifyTypes(argv[i].substring("-types=".length()), true);
      }
      else if (lowerCase.startsWith("-sql=")) {
        m_sql = typeifyTypes(argv[i].substring("-sql=".length()), false);
      }
      else if (lowerCase.startsWith("-encoding=")) {
        m_encoding = argv[i].substring("-encoding=".length()); 
      }
      else if (lowerCase.startsWith("-compatible=")) {
        setCompatibility(argv[i].substring("-compatible=".length())); 
      }
      else if (lowerCase.startsWith("-context=")) {
        setContext(argv[i].substring("-context=".length())); 
      }
      else if (lowerCase.startsWith("-outtypes=")) {
        outfname = argv[i].substring("-outtypes=".length()); 
      }
      else if (lowerCase.startsWith("-props=")) {
        propsName = argv[i].substring("-props=".length()); 
        String[] propArg;
        props = new File(propsName);
        try {
          // Each trimmed line that begins with the exact lowercase prefix jpub. becomes an option
          // by replacing that prefix with a dash, e.g. jpub.dir=out becomes -dir=out; all other
          // lines are ignored.
          inProps = new LineNumberReader(new InputStreamReader(new FileInputStream(props)));
          String line = null;
          Vector keyV = new Vector();
          try {
            while ((line = inProps.readLine()) != null) {
              line = line.trim();
              if (!line.equals("") && line.startsWith("jpub.")) {
                keyV.addElement("-" + line.substring("jpub.".length()));
              }
            }
          }
          finally {
            // The finally closes the reader even when readLine throws; the IOException then
            // reaches the outer catch before any option from the file is applied.
            inProps.close();
          }
          propArg = new String[keyV.size()];
          for (int argIx = 0; argIx < keyV.size(); argIx++) {
            propArg[argIx] = (String) keyV.elementAt(argIx);
          }
          // The file's options are processed in file order at the point where -props appears, so
          // arguments after -props can still override them.
          processOptions(propArg);
        }
        catch (IOException w) {
          // A file that can't be opened or read is reported and skipped; parsing continues with
          // the next argument and m_badOption is not set.
          System.err.println(w);
          System.err.println(m_messages.propRead(propsName));
        }
      }
      else if (lowerCase.startsWith("-dir=")) {
        directory = argv[i].substring("-dir=".length()); 
      }
      else if (lowerCase.startsWith("-package=")) {
        pakkage = argv[i].substring("-package=".length()); 
      }
      else if (lowerCase.startsWith("-errors=")) {
        errfname = argv[i].substring("-errors=".length()); 
      }
      else if (lowerCase.startsWith("-case=")) {
        setCase(argv[i].substring("-case=".length()));
      }
      else if (lowerCase.startsWith("-access=")) {
        setAccess(argv[i].substring("-access=".length()));
      }
      else if (lowerCase.equals("-omit_schema_names") ||
               lowerCase.equals("-omit-schema-names"))
        omitSchemaNames = true;
      else if (lowerCase.startsWith("-driver=")) {
        driver = argv[i].substring("-driver=".length());
      }
      else if (lowerCase.startsWith("-methods=")) {
        s = argv[i].substring("-methods=".length());
        // Each value has synonyms (all/true, named/some, none/false); an unrecognized value is
        // reported and m_methods keeps its previous setting.
        if      (s.equalsIgnoreCase("all") 
                 ||  s.equalsIgnoreCase("true")) 
          m_methods = Publisher.METHODS_ALL;
        else if (s.equalsIgnoreCase("always"))
          m_methods = Publisher.METHODS_ALWAYS;
        else if (s.equalsIgnoreCase("named")
                 ||  s.equalsIgnoreCase("some"))
          m_methods = Publisher.METHODS_NAMED;
        else if (s.equalsIgnoreCase("none") 
                 ||  s.equalsIgnoreCase("false"))      
          m_methods = Publisher.METHODS_NONE;
        else 
          System.err.println(m_messages.badMethods(s));
      }
      else if (lowerCase.startsWith("-url=")) {
        url = argv[i].substring("-url=".length());
      }
      else if (lowerCase.startsWith("-mapping=")) {
        s = argv[i].substring("-mapping=".length());
        // -mapping replaces the whole m_mapping, including the number, LOB, builtin and user type
        // bits, so a -numbertypes or similar option placed before it is lost, while one placed
        // after it refines the chosen mapping.
        if      (s.equalsIgnoreCase("objectjdbc"))
          m_mapping = Publisher.OBJECT_JDBC_MAP;
        else if (s.equalsIgnoreCase("oracle"))
          m_mapping = Publisher.ORACLE_MAP;
        else if (s.equalsIgnoreCase("jdbc"))
          m_mapping = Publisher.JDBC_MAP;
        else if (s.equalsIgnoreCase("bigdecimal"))
          m_mapping = Publisher.BIGDECIMAL_MAP;
        else System.err.println(m_messages.badMapping(s));
      }
      else if (lowerCase.startsWith("-numbertypes=")) {
        s = argv[i].substring("-numbertypes=".length());
        int value;
        if      (s.equalsIgnoreCase("objectjdbc"))
          value = Publisher.OBJECTJDBC_NUMBERTYPES;
        else if (s.equalsIgnoreCase("oracle"))
          value = Publisher.ORACLE_NUMBERTYPES;
        else if (s.equalsIgnoreCase("jdbc"))
          value = Publisher.JDBC_NUMBERTYPES;
        else if (s.equalsIgnoreCase("bigdecimal"))
          value = Publisher.BIGDECIMAL_NUMBERTYPES;
         else {
          System.err.println(m_messages.badNumberTypes(s));
          // For an unknown name, value is the group's current bits, so the masked update below
          // leaves the mapping as it was.
          value = m_mapping & Publisher.NUMBERTYPES_MASK;
        }
        // Clearing the number-type mask bits and ORing in value changes only that group and keeps
        // every other bit of m_mapping.
        m_mapping = (m_mapping & ~Publisher.NUMBERTYPES_MASK) | value;
      }
      else if (lowerCase.startsWith("-lobtypes=")) {
        s = argv[i].substring("-lobtypes=".length());
        int value;
        if      (s.equalsIgnoreCase("oracle"))
          value = Publisher.ORACLE_LOBTYPES;
        else if (s.equalsIgnoreCase("jdbc")) 
          value = Publisher.JDBC_LOBTYPES;
        else {
          System.err.println(m_messages.badLobTypes(s));
          // As for -numbertypes: an unknown value keeps the current LOB bits and the rest of
          // m_mapping is untouched.
          value = m_mapping & Publisher.LOBTYPES_MASK;
        }
        m_mapping = (m_mapping & ~Publisher.LOBTYPES_MASK) | value;
      }
      else if (lowerCase.startsWith("-builtintypes=")) {
        s = argv[i].substring("-builtintypes=".length());
        int value;
        if      (s.equalsIgnoreCase("oracle"))
          value = Publisher.ORACLE_BUILTINTYPES;
        else if (s.equalsIgnoreCase("jdbc"))    
          value = Publisher.JDBC_BUILTINTYPES;
        else  {
          System.err.println(m_messages.badBuiltinTypes(s));
          // Same masked update, applied to the builtin type bits.
          value = m_mapping & Publisher.BUILTINTYPES_MASK;
        }
        m_mapping = (m_mapping & ~Publisher.BUILTINTYPES_MASK) | value;
      }
      else if (lowerCase.startsWith("-usertypes=")) {
        s = argv[i].substring("-usertypes=".length());
        int value;
        if      (s.equalsIgnoreCase("oracle"))
          value = Publisher.ORACLE_USERTYPES;
        else if (s.equalsIgnoreCase("jdbc"))    
          value = Publisher.JDBC_USERTYPES;
        else  {
          System.err.println(m_messages.badUserTypes(s));
          // Same masked update, applied to the user type bits.
          value = m_mapping & Publisher.USERTYPES_MASK;
        }
        m_mapping = (m_mapping & ~Publisher.USERTYPES_MASK) | value;
      }
      else if (lowerCase.startsWith("-transitive=")) {
        // setTransitive reports acceptance through its return value; a rejected value is only
        // reported and, unlike an unknown option, does not set m_badOption.
        if (!this.setTransitive(argv[i].substring("-transitive=".length())))
        System.err.println(m_messages.badOption(argv[i]));
      }
      else if (lowerCase.equalsIgnoreCase("-force-sqlj-extension-for-testing"))
        m_forceSqljExtensionForTesting = true;
      else {
        // An unrecognized argument prints the full help, then the error, and marks m_badOption;
        // the loop goes on, so later options still take effect.
        explain();
        System.err.println(m_messages.badOption(argv[i])); 
        m_badOption = true;
      }
    }
  }
  /**
   * The stored value carries its trailing space so it can be placed straight before a declaration;
   * package access is the empty string. An unknown value is reported and leaves m_access
   * unchanged.
   */
  void setAccess(String s) { 
    if      (s.equalsIgnoreCase("public"))
      m_access = "public ";
    else if (s.equalsIgnoreCase("protected"))
      m_access = "protected ";
    else if (s.equalsIgnoreCase("package"))
      m_access = "";
    else System.err.println(m_messages.badAccess(s));
  }
  /**
   * Maps same, upper, lower and mixed to the codes 1 to 4 in that order; any other value is
   * reported and m_case keeps its value.
   */
  void setCase(String s) {
    if      (s.equalsIgnoreCase("same"))
      m_case = 1;
    else if (s.equalsIgnoreCase("upper"))
      m_case = 2;
    else if (s.equalsIgnoreCase("lower"))
      m_case = 3;
    else if (s.equalsIgnoreCase("mixed"))
      m_case = 4;
    else System.err.println(m_messages.badCase(s));
  }
  /**
   * Normalizes the accepted spellings to one string per mode, e.g. oracle.sql.oradata in any case
   * becomes ORAData; other values are reported and leave m_compatibility unchanged.
   */
  void setCompatibility(String s) {
    if (s.equalsIgnoreCase("oradata") || 
        s.equalsIgnoreCase("oracle.sql.oradata")) 
      m_compatibility = "ORAData";
    else if (s.equalsIgnoreCase("customdatum") ||
             s.equalsIgnoreCase("oracle.sql.customdatum")) 
      m_compatibility = "CustomDatum";
    else if (s.equalsIgnoreCase("8i")) 
      m_compatibility = "8i";
    else
      System.err.println(m_messages.badCompatibility(s));
  }
  /**
   * Holds the sqlj.runtime.ConnectionContext class once setContext first loads it for a user-named
   * context, and is reused on later calls.
   */
  static Class connectionContextClass;
  /** Accept the special case names used in generating the runtime
   *   and also check other combinations if possible.
   */
  void setContext(String contextClass) { 
    Class cls = null;
    // The first two branches accept fixed names without loading any class: the generated _Ctx
    // class with m_context true, or DefaultContext with m_context false.
    if      (contextClass.equalsIgnoreCase("generated")
          || contextClass.equalsIgnoreCase("_Ctx")
          || contextClass.equalsIgnoreCase("true")
          || contextClass.equals("1")) {
      m_context = true;
      m_context_class = "_Ctx";
    }
    else if (contextClass.equalsIgnoreCase("DefaultContext")
          || contextClass.equalsIgnoreCase("sqlj.runtime.ref.DefaultContext")
          || contextClass.equalsIgnoreCase("false")
          || contextClass.equals("0")) {
      m_context = false;
      m_context_class = "DefaultContext";
    }
    else {  
      try {
        // Any other value must name a loadable class that is not an interface and is assignable to
        // sqlj.runtime.ConnectionContext.
        cls = Class.forName(contextClass);
        if (!cls.isInterface()
         && (connectionContextClass != null ? connectionContextClass
             : (connectionContextClass
                = loadClass("sqlj.runtime.ConnectionContext")))
               .isAssignableFrom(cls)) {
          // Class.forName takes the binary name of a nested class; each $ is replaced by a dot to
          // get the name as written in source, e.g. a.Outer$Inner becomes a.Outer.Inner.
          int dollarIx = contextClass.indexOf("$");
          while (dollarIx >= 0) {
            contextClass = contextClass.substring(0,dollarIx) + "." +
                           contextClass.substring(dollarIx+1);
            dollarIx = contextClass.indexOf("$");
          }
          m_context = false;
          m_context_class = contextClass;
        }
        else {
          System.err.println(m_messages.badContext(contextClass));
        }
      }
      catch (Throwable nf) {
        // A missing class, a failure to load ConnectionContext or any other error is reported the
        // same way, leaving m_context and m_context_class unchanged.
        System.err.println(m_messages.badContext(contextClass));
      }
    }
  }
  /**
   * Rewrites a -types or -sql value into statement text: the first entry starts with TYPE or SQL,
   * later comma-separated entries start with SQL, and an unquoted colon becomes AS. E.g. A:B,C
   * gives TYPE A AS B SQL C; an empty value yields null.
   */
  String typeifyTypes(String types, boolean typeKeyWord) {
    int len = types.length();
    if (len == 0) return null;
    StringBuffer buf = new StringBuffer(4*len + 2);
    // quotes flips between 0 and 1 on each double quote, so colons and commas inside quoted names
    // are copied as ordinary characters.
    int quotes = 0;
    buf.append(typeKeyWord ? "TYPE " : "SQL ");
    char chr;
    // sep holds the buffer index of the first AS in the current entry, or 0 while the entry has no
    // colon yet.
    int sep = 0;
    for (int i = 0; i < len; ++i) {
      chr = types.charAt(i);
      if ((chr == ':') && (quotes <= 0)) { // not in a quote
        buf.append(" AS ");
        if (sep <= 0) {
          // Length minus 3 points at the A of the AS just appended: TYPE A AS is 10 characters
          // long, so sep becomes 7.
          sep = buf.length() - 3;
        }
        else {
          // On a second colon in the entry the first AS is rewritten in place: GE overwrites AS
          // and NERATE is inserted after it, so A:B:C gives TYPE A GENERATE B AS C.
          buf.setCharAt(sep++, 'G');
          buf.setCharAt(sep++, 'E');
          buf.insert(sep, "NERATE");
        }
        continue;
      }
      else if ((chr == ',') && (quotes <= 0)) { // not in a quote
        // A comma starts a new entry, so the next colon records a fresh sep.
        sep = 0;      
        // A trailing comma adds no SQL keyword, so A, gives just TYPE A.
        if (i + 1 < len) {
          buf.append(" SQL ");
        }
        continue;
      } 
      buf.append(chr);                   // copy any other character
      if (chr == '"')
        quotes ^= 1;
    }
    return buf.toString();
  }
}
