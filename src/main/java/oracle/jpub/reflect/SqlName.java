package oracle.jpub.reflect;

import oracle.jpub.LangName;
import oracle.jpub.Publisher;
import oracle.jpub.c.CName;
import oracle.jpub.java.JavaName;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;

/**
 * The name of a SQL type: its schema and type name as the database spells them, where it was
 * named (line and column of the input file, or read from the database), and the name of the C or
 * Java class generated for it. The statics hold the case option, the target language and the
 * schema of the connected user.
 */
public class SqlName extends Name
{
  private static int m_case = 1;
  private static int m_targetLang;
  private static String m_defaultSchema;

  private String m_schema;
  private String m_typeName;
  private boolean m_schemaGiven;
  private boolean m_fromDB;
  private boolean m_isQuoted;
  private int m_line;
  private int m_column;
  private LangName m_langName;

  public SqlName(String schemaName, String typeName, boolean fromDB)
  {
    this(schemaName, typeName, fromDB, 0, 0);
  }

  /**
   * A name given by the user is put in the database's spelling, and without a schema it is in
   * the schema of the connected user. A name read from the database is kept as it is.
   */
  public SqlName(String schemaName, String typeName, boolean fromDB, int line, int column)
  {
    m_fromDB = fromDB;
    m_schemaGiven = schemaName != null;
    if (fromDB)
    {
      m_schema = schemaName;
      m_typeName = typeName;
    }
    else
    {
      m_schema = (schemaName == null) ? m_defaultSchema : dbifyName(schemaName);
      m_typeName = dbifyName(typeName);
      m_isQuoted = isQuoted(typeName);
    }
    m_name = m_typeName;
    m_context = m_schema;
    m_line = line;
    m_column = column;
  }

  /** True if any character of s is a lower case letter. */
  public static boolean containsLowerChar(String s)
  {
    for (int i = 0; i < s.length(); i++)
      if (Character.isLowerCase(s.charAt(i)))
        return true;
    return false;
  }

  /** The database's spelling of a SQL identifier: quotes removed, or else upper case. */
  public static String dbifyName(String s)
  {
    return isQuoted(s) ? s.substring(1, s.length() - 1) : s.toUpperCase();
  }

  public static boolean isQuoted(String s)
  {
    return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"");
  }

  public static boolean langIsC()
  {
    return m_targetLang == Publisher.LANGUAGE_C;
  }

  public static boolean langIsOtt()
  {
    return m_targetLang == Publisher.LANGUAGE_C || m_targetLang == Publisher.LANGUAGE_CPP;
  }

  /** 1 same, 2 upper, 3 lower, 4 mixed, 5 opposite. */
  public static void setCase(int caseOption)
  {
    m_case = caseOption;
  }

  public static void setDefaultSchema(String schema)
  {
    m_defaultSchema = schema;
  }

  public static void setTargetLang(int language)
  {
    m_targetLang = language;
  }

  /** Applies the case option; mixed case is left to the caller. */
  private static String applyCase(String id)
  {
    switch (m_case)
    {
    case 2:
      return id.toUpperCase();
    case 3:
      return id.toLowerCase();
    case 5:
      StringBuffer b = new StringBuffer(id.length());
      for (int i = 0; i < id.length(); i++)
      {
        char c = id.charAt(i);
        b.append(Character.isUpperCase(c) ? Character.toLowerCase(c) : Character.toUpperCase(c));
      }
      return b.toString();
    default:
      return id;
    }
  }

  /** The C name for a SQL identifier under the case option. */
  public static String sqlIdToCId(String id, SqlName context)
  {
    return applyCase(isQuoted(id) ? id.substring(1, id.length() - 1) : id);
  }

  /**
   * As above; when reportErrors is set, a result that is not a C identifier is reported at the
   * given line and column.
   */
  public static String sqlIdToCId(String id, SqlName context, boolean member, int line,
                                  int column, boolean reportErrors)
  {
    String cId = sqlIdToCId(id, context);
    if (reportErrors && !cId.matches("[A-Za-z_][A-Za-z0-9_]*"))
    {
      OTTMessages mesg = (OTTMessages) Messages.getMessages();
      mesg.printError(member ? mesg.illegalAttrChars(cId) : mesg.illegalId(cId), line, column);
    }
    return cId;
  }

  /**
   * The Java name for a SQL identifier under the case option. Mixed case drops the underscores and
   * capitalizes each word, as in EMP_NAME to EmpName, with a lower case first letter unless
   * capitalize is set.
   */
  public static String sqlIdToJavaId(String id, boolean capitalize)
  {
    if (isQuoted(id))
      id = id.substring(1, id.length() - 1);
    if (m_case != 4)
      return applyCase(id);

    StringBuffer b = new StringBuffer(id.length());
    boolean upper = capitalize;
    for (int i = 0; i < id.length(); i++)
    {
      char c = id.charAt(i);
      if (c == '_')
      {
        upper = b.length() > 0 || capitalize;
        continue;
      }
      b.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
      upper = false;
    }
    return b.toString();
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof SqlName))
      return false;
    SqlName n = (SqlName) o;
    return m_typeName.equals(n.m_typeName)
           && (m_schema == null ? n.m_schema == null : m_schema.equals(n.m_schema));
  }

  public int hashCode()
  {
    return m_typeName.hashCode();
  }

  public int getColumn()
  {
    return m_column;
  }

  public String getDeclClass()
  {
    return getLangName().getDeclClass();
  }

  public String getDeclPackage()
  {
    return getLangName().getDeclPackage();
  }

  public SqlType getFirstParent()
  {
    return ((CName) getLangName()).getFirstParent();
  }

  public boolean getFromDB()
  {
    return m_fromDB;
  }

  /**
   * The type name with its schema: format 1 always, 2 when the schema is not the connected
   * user's, 3 when the input named it.
   */
  public String getFullTypeName(int format)
  {
    boolean withSchema = m_schema != null
                         && (format == 1
                             || (format == 2 && !m_schema.equals(m_defaultSchema))
                             || (format == 3 && m_schemaGiven));
    return withSchema ? m_schema + "." + m_typeName : m_typeName;
  }

  /** The name of the generated class; a default one is made from the type name when none was set. */
  public LangName getLangName()
  {
    if (m_langName == null)
      setLangName("", null, null, null, null, null, true);
    return m_langName;
  }

  public int getLine()
  {
    return m_line;
  }

  public String getSchemaName()
  {
    return m_schema;
  }

  /** The type name as SQL code calls it. */
  public String getSimpleName()
  {
    return m_typeName;
  }

  public String getTypeName()
  {
    return m_typeName;
  }

  public String getUseClass()
  {
    return getLangName().getUseClass();
  }

  public String getUseClass(String currentPackage)
  {
    return ((JavaName) getLangName()).getUseClass(currentPackage);
  }

  public String getUseCPPfile()
  {
    return ((CName) getLangName()).getUseCPPfile();
  }

  public String getUseHfile()
  {
    return ((CName) getLangName()).getUseHfile();
  }

  public String getUsePackage()
  {
    return ((JavaName) getLangName()).getUsePackage();
  }

  public boolean generateFound()
  {
    return ((CName) getLangName()).generateFound();
  }

  public boolean isQuoted()
  {
    return m_isQuoted;
  }

  /**
   * Sets the generated class's name. name is the class used for the type (the AS name), generate
   * the class written (the GENERATE name). Unless nameIsFinal, name is a SQL identifier and goes
   * through the case option; a null name keeps the one set before, or is made from the type name.
   * For C and C++, hfile, firstParent and cppfile left null keep what was set before; for Java
   * the fourth and sixth arguments are not used.
   */
  public void setLangName(String context, String name, String generate, String hfile,
                          SqlType firstParent, String cppfile, boolean nameIsFinal)
  {
    if (langIsOtt())
    {
      CName old = (CName) m_langName;
      if (name == null)
        name = (old != null) ? old.getUseClass() : sqlIdToCId(m_typeName, this);
      else if (!nameIsFinal)
        name = sqlIdToCId(name, this);
      if (old != null)
      {
        if (generate == null && old.generateFound())
          generate = old.getDeclClass();
        if (hfile == null)
          hfile = old.getHfile();
        if (firstParent == null)
          firstParent = old.getFirstParent();
        if (cppfile == null)
          cppfile = old.getCPPfile();
      }
      m_langName = new CName(name, generate, hfile, firstParent, cppfile, this);
    }
    else
    {
      if (name == null)
        name = (m_langName != null) ? m_langName.getUseClass() : sqlIdToJavaId(m_typeName, true);
      else if (!nameIsFinal)
        name = sqlIdToJavaId(name, true);
      m_langName = new JavaName(name, generate);
    }
  }

  /** The name as a Java string literal, as the generated code's _SQL_NAME gives it. */
  public String toQuotedString(boolean omitSchema)
  {
    String s = quote(m_typeName);
    if (!omitSchema && m_schema != null)
      s = quote(m_schema) + "." + s;
    return "\"" + s + "\"";
  }

  private static String quote(String id)
  {
    return id.equals(id.toUpperCase()) ? id : "\\\"" + id + "\\\"";
  }

  public String toString()
  {
    return m_schema == null ? m_typeName : m_schema + "." + m_typeName;
  }
}
