package oracle.jpub;

/**
 * The options of a run, as the command line and the option files give them. The subclass prints
 * its heading and reads the arguments; this class holds the values, their defaults and the flags
 * that tell whether an option was given.
 */
public abstract class Options
{
  // connection
  protected String user;
  protected String password;
  protected String url;
  protected String driver;

  // what to publish and where
  protected String m_inputfile;
  protected String m_types;
  protected String m_sql;
  protected String directory;
  protected String outfname;
  protected String errfname;
  protected String pakkage = "";
  protected String m_encoding = System.getProperty("file.encoding");

  // how to publish
  protected int m_case;
  protected int m_mapping;
  protected int m_methods = Publisher.METHODS_ALL;
  protected boolean m_transitive = true;
  protected boolean omitSchemaNames = false;
  protected String m_access = "public ";
  protected String m_compatibility = "ORAData";
  protected boolean m_context = true;
  protected String m_context_class = "_Ctx";
  protected boolean m_forceSqljExtensionForTesting = false;

  // C and C++ only
  protected int m_code;
  protected int m_attrAccess = 1;
  protected int m_schemaNames = 2;
  protected boolean m_unicode = false;
  protected String m_hfile;
  protected String m_cppfile;
  protected String m_initfile;
  protected String m_initfunc;
  protected String m_mapfile;
  protected String m_mapfunc;
  protected String m_charset;
  protected String m_compcharset;
  protected String m_cppfilsfx;
  protected String m_orahome;
  protected String m_sysconfloc;

  protected boolean m_badOption = false;
  protected boolean m_badOptionValue = false;

  protected boolean attrAccessIsDefault = true;
  protected boolean caseIsDefault = true;
  protected boolean codeIsDefault = true;
  protected boolean cppfileIsDefault = true;
  protected boolean initfileIsDefault = true;
  protected boolean initfuncIsDefault = true;
  protected boolean mapfileIsDefault = true;
  protected boolean mapfuncIsDefault = true;
  protected boolean orahomeIsDefault = true;
  protected boolean outtypeIsDefault = true;
  protected boolean unicodeIsDefault = true;

  /**
   * printHeading runs first and returns the arguments that processOptions then reads.
   */
  public Options(String[] args, int defaultCase, int defaultMapping) throws JPubException
  {
    m_case = defaultCase;
    m_mapping = defaultMapping;
    args = printHeading(args);
    processOptions(args);
  }

  public abstract void explain();

  public abstract boolean isFatal();

  public abstract boolean isIntypeFatal();

  public abstract String[] printHeading(String[] args) throws JPubException;

  public abstract void processOptions(String[] args) throws JPubException;

  public int getCase() { return m_case; }
  public String getDirectory() { return directory; }
  public String getDriver() { return driver; }
  public String getEncoding() { return m_encoding; }
  public String getErrfname() { return errfname; }
  public String getInputfile() { return m_inputfile; }
  public int getMapping() { return m_mapping; }
  public String getOutfname() { return outfname; }
  public String getPassword() { return password; }
  public String getUrl() { return url; }
  public String getUser() { return user; }

  /**
   * Reads user/password[@connect]. A connect string names the database to connect to, and so
   * sets the URL.
   */
  protected void processUser(String s)
  {
    int at = s.indexOf('@');
    if (at >= 0)
    {
      url = "jdbc:oracle:thin:" + s.substring(at);
      s = s.substring(0, at);
    }
    int slash = s.indexOf('/');
    if (slash >= 0)
    {
      password = s.substring(slash + 1);
      s = s.substring(0, slash);
    }
    user = s;
  }

  /** Takes true/yes or false/no; returns false for any other value, which is left unset. */
  protected boolean setTransitive(String s)
  {
    if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes"))
      m_transitive = true;
    else if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no"))
      m_transitive = false;
    else
      return false;
    return true;
  }
}
