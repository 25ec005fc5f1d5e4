package oracle.jpub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jpub.mesg.Messages;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;
import oracle.jpub.reflect.Type;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;

public abstract class Publisher
{
    // values for methods
    public static final int METHODS_NONE = 0;
    public static final int METHODS_NAMED = 1;
    public static final int METHODS_ALL = 2;
    public static final int METHODS_ALWAYS = 3;


    public static final int IS_OBJECT = 1;
    public static final int IS_COLLECTION = 2;
    /**
     * IS_TYPE is 3, covering both the object and collection bits, and IS_TYPE_OR_PACKAGE is 7.
     * IS_TOPLEVEL is 12, which includes the IS_PACKAGE bit 4.
     */
    public static final int IS_TYPE = IS_COLLECTION + IS_OBJECT;

    public static final int IS_PACKAGE = 4;
    public static final int IS_TYPE_OR_PACKAGE = IS_PACKAGE + IS_TYPE;

    public static final int IS_TOPLEVEL = 12;


    public static final int LANGUAGE_C = 1;
    public static final int LANGUAGE_CPP = 2;
    public static final int LANGUAGE_SQLJ = 3;


    public static final int IMPLEMENTS_NONE = 0;
    public static final int IMPLEMENTS_CUSTOMDATUM = 1;
    public static final int IMPLEMENTS_SQLDATA = 2;


    // values combined in m_mapping.
      // ORACLE_NUMBERTYPES refers to oracle.sql.NUMBER,
      // ORACLE_LOBTYPES refers to oracle.sql.CLOB|BLOB|BFILE.
    // JDBC_NUMBERTYPES refers to java.lang.Byte/Short/Integer/Long/Float/Double,
      // JDBC_LOBTYPES refers to java.sql.Clob|Blob
      // BIGDECIMAL_NUMBERTYPES refers to java.math.BigDecimal,
    // ORACLE_USERTYPES refers to oracle.sql.STRUCT & ARRAY
    // JDBC_USERTYPES refers to java.sql.Struct & Array
      // ORACLE_BUILTINTYPES refers to oracle.sql.xxx (including LOBs)
      // JDBC_BUILTINTYPES refers to java.sql.xxx (including LOBs)
    public static final int ORACLE_NUMBERTYPES = 0;
    public static final int JDBC_NUMBERTYPES = 1;
   public static final int OBJECTJDBC_NUMBERTYPES = 2;
   public static final int BIGDECIMAL_NUMBERTYPES = 3;
      public static final int ORACLE_LOBTYPES = 0;
      public static final int JDBC_LOBTYPES = 4;
    public static final int ORACLE_BUILTINTYPES = 0;
    public static final int JDBC_BUILTINTYPES = 8;
    public static final int ORACLE_USERTYPES = 0;
    public static final int JDBC_USERTYPES = 16;
    public static final int C_TYPES = 32;
    public static final int CPP_TYPES = 64;
    public static final int CPP_UNICODE_TYPES = 128;
    /**
     * Every ORACLE_* choice is 0 and adds no bits. A category therefore has to be tested by
     * masking and comparing, as in (m_mapping & USERTYPES_MASK) == ORACLE_USERTYPES. The masks are
     * 3, 4, 8 and 16.
     */
    public static final int NUMBERTYPES_MASK = (ORACLE_NUMBERTYPES |
                                      JDBC_NUMBERTYPES |
                      OBJECTJDBC_NUMBERTYPES |
                      BIGDECIMAL_NUMBERTYPES);
        public static final int LOBTYPES_MASK = (ORACLE_LOBTYPES |
                               JDBC_LOBTYPES);
    public static final int BUILTINTYPES_MASK = (ORACLE_BUILTINTYPES |
                               JDBC_BUILTINTYPES);
    public static final int USERTYPES_MASK = (ORACLE_USERTYPES |
                                              JDBC_USERTYPES);
    /**
     * OBJECT_JDBC_MAP is 10, JDBC_MAP is 9, BIGDECIMAL_MAP is 11 and ORACLE_MAP is 0.
     */
    public static final int OBJECT_JDBC_MAP = (JDBC_BUILTINTYPES |
                                         OBJECTJDBC_NUMBERTYPES);
    public static final int JDBC_MAP = (JDBC_BUILTINTYPES |
                                        JDBC_NUMBERTYPES);
    public static final int BIGDECIMAL_MAP = (BIGDECIMAL_NUMBERTYPES
                                              | JDBC_BUILTINTYPES);
    public static final int ORACLE_MAP =
      (ORACLE_BUILTINTYPES |
       ORACLE_NUMBERTYPES |
       ORACLE_LOBTYPES |
       ORACLE_USERTYPES);
    
    /**
     * Root where directory structure should start.
     */
    protected String m_directory;

    protected String m_encoding;

    //--------------------------------------------------------------------
    // MEMBER VARIABLES
    //--------------------------------------------------------------------

    protected int m_mapping;


    protected int m_methods;


    protected String m_package;


    protected int m_userTypes;


   protected String m_sqlSchema;

   protected SqlType m_currSqlType;

   protected String m_packageAsDir;

   protected String m_extension;


    protected boolean m_noTypesParsed = true;

    //--------------------------------------------------------------------
    // Constructor
    //--------------------------------------------------------------------

   /**
    * Generates the root <code>Publisher</code> object for all types.
    *
    * @param transitive   If <code>TRUE</code>, additional types
    *          referenced by the transitive closure of the target types
    *          are included in the
    *          generation list.
    * @param caseOption   Case sensitivity for SQL and Java names.
    * @param mapping      Mapping of SQL types to Java types.
    * @param methods      Which methods are generated (one of the
    *                     <code>METHODS_*</code> values).
    * @param language
    * @param directory
    * @param encoding
    */
  public Publisher(final boolean transitive, final int caseOption,
                   final int mapping, final int methods, final int language,
                   final String directory, final String encoding)
    throws SQLException, JPubException
  {
    // These are static setters, so they configure SqlType and SqlName for every publisher, not
    // just this instance.
    SqlType.sqlTypeInit();
    SqlType.setTransitive(transitive);
    SqlName.setCase(caseOption);
    SqlName.setTargetLang(language);

    m_mapping = mapping;
    m_methods = methods;
    m_directory = directory;
    m_encoding = encoding;

    // Only bit 16 decides this. JDBC_MAP (9) lacks it and still gets ORACLE_USERTYPES, while 9 |
    // JDBC_USERTYPES (25) gets JDBC_USERTYPES.
    if ((m_mapping & USERTYPES_MASK) == ORACLE_USERTYPES)
      m_userTypes = ORACLE_USERTYPES;
    else
      m_userTypes = JDBC_USERTYPES;

    // This vector is static, so each new publisher discards the file names gathered by the
    // previous one.
    m_fileNameVector = new Vector();

    // Find the default user schema name
    UserIter user = null;
    DefaultContext con = DefaultContext.getDefaultContext();
    Connection conn = con.getConnection();
    ExecutionContext execCxt =
      con.getExecutionContext();
    // The schema is the connected user returned by this query. Statement limits are copied only
    // when the execution context sets them, because 0 means no limit in JDBC.
    PreparedStatement pStmtSql = conn.prepareStatement("SELECT USER FROM DUAL");
    try
    {
      if (execCxt.getMaxRows() != 0)
        pStmtSql.setMaxRows(execCxt.getMaxRows());

      if (execCxt.getMaxFieldSize() != 0)
        pStmtSql.setMaxFieldSize(execCxt.getMaxFieldSize());

      if (execCxt.getQueryTimeout() != 0)
        pStmtSql.setQueryTimeout(execCxt.getQueryTimeout());

      user = new UserIter(new JdbcRTResultSet(pStmtSql.executeQuery(), pStmtSql,
                                              null));

      // An empty result leaves the schema empty, which triggers the exception below.
      if (user.next())
        m_sqlSchema = user.USER();
      else
        m_sqlSchema = "";

      // The iterator is closed before the empty check, so it is released even when the
      // constructor throws.
      user.close();
    }
    finally
    {
      // Closing the statement also closes its result set when a step above threw.
      pStmtSql.close();
    }

    if (m_sqlSchema.equals("")) {
      throw (new JPubException(Messages.getMessages().cantGetSchemaName()));
    }

    // The default schema is set only once a non-empty user name is known.
    SqlName.setDefaultSchema(m_sqlSchema);

  }

    /**
     * Scans database for packages and adds a pointer to each one.
     */
    public void addAllPackages(
        ) throws SQLException, JPubException
    {
        // METHODS_NONE and METHODS_NAMED skip the package scan.
        if (m_methods == METHODS_ALL || m_methods == METHODS_ALWAYS)
        {
            SqlType.addAllPackages(m_sqlSchema);
        }
    }

    /**
     * Scans database for type definitions and adds
     * a pointer to each one.
     */
   public void addAllTypes()
        throws SQLException
    {
      // A JPubException here is reported through handleException and the method returns normally.
      // Only SQLException reaches the caller.
      try {
      SqlType.addAllTypes(m_sqlSchema);
      } catch (JPubException jpe) { handleException(jpe); }

    }
   /**
    * Adds the passed name to our list of attribute and attribute
    * type pairs.
    *
    * @param attrName
    * @param langName
    */
   public void addAttribute(final String attrName, final String langName)
        throws SQLException, JPubException
    {

      // Attributes attach to the type most recently added by addTypeOrPackage. Calling this before
      // any type is added throws.
      if ( null == m_currSqlType) {
       throw (new JPubException(Messages.getMessages().memberWOType(attrName)));
      }
      m_currSqlType.addAttribute(attrName, langName);
    }

   /**
    * Records the method name and method as an attribute of the current type.
    *
    * @param methodName
    * @param method
    * @param returnString
    * @param argNames
    * @param argTypeNames
    * @param argModeNames
    */
   public void addMethod(final String methodName, final String method, final String returnString, final String[] argNames,
                       final String[] argTypeNames, final String[] argModeNames)
     throws SQLException, JPubException
   {

     if ( null == m_currSqlType) {
       throw (new JPubException(Messages.getMessages().memberWOType(methodName)));
     }
     m_currSqlType.addAttribute(methodName, method);

   }

   /**
     * Adds a <code>PACKAGE, OBJECT, or COLLECTION</code> type.
     *
     * @param schemaName
     * @param typeName
     * @param kind
     */
    public SqlType addTypeOrPackage(final String schemaName,
                                    final String typeName, final int kind)
      throws SQLException, JPubException
    {
      // Passes 0 for both startLine and startColumn.
      return addTypeOrPackage(schemaName,typeName,kind,0,0);
    }

   /**
    * Adds a <code>PACKAGE, OBJECT, or COLLECTION</code> type.
    *
    * @param schemaName
    * @param typeName
    * @param kind
    * @param startLine
    * @param startColumn
    */
   public SqlType addTypeOrPackage(final String schemaName,
                                  final String typeName, int kind,
                                  final int startLine, final int startColumn)
     throws SQLException, JPubException
   {
     // Cleared before the add, so it stays false even if addSqlUserType throws.
     m_noTypesParsed = false;

        // with JDBC user types, clear the collection bit of the kind
        if (m_userTypes == JDBC_USERTYPES)
            kind &= ~IS_COLLECTION;

        // Becomes the current type, and later addAttribute, addMethod, setLangName and setVersion
        // calls apply to it.
        m_currSqlType = SqlType.addSqlUserType(schemaName, typeName, kind,
                                               true /*requested*/,
                                               startLine,
                                               startColumn);

        return m_currSqlType;
    }

   /**
    * Clears the static publisher, so getPublisher returns null afterwards. The returned array is a
    * copy, and the static vector is left as it is.
    */
   protected String[] finishPublishing()
    {
        Publisher.setPublisher(null);
        String[] fileNames = new String[m_fileNameVector.size()];
        m_fileNameVector.copyInto(fileNames);
        return fileNames;
    }

    /**
     * Handles an exception.
     *
     * @param exc
     */
    public abstract void handleException(Exception exc);

   /**
    * Any exception is passed to the current publisher's handleException, and UNKNOWN_TYPE is
    * returned instead. setPublisher must have been given a non-null publisher beforehand.
    */
   public static Type getComponentTypeAndCatch(Type sqlType)
     {
       Type componentType = null;

       try {
         componentType = sqlType.getComponentType();
       }
       catch(Exception jpe) {
         getPublisher().handleException(jpe);
         if (componentType == null)
         {
           componentType = SqlType.UNKNOWN_TYPE;
         }
       }
       return componentType;
     }

    public static Publisher getPublisher()
    {
        return m_publisher;
    }

    public String getDirectory()
    {
        return m_directory;
    }

    /**
    * Generates the code for the requested SQL packages/types.
    *
    * @return String[]   file names
    */
    public abstract String[] publish(boolean writeOutput);

    public void setLangName(final String generate, final String name,
                            final boolean nameIsFinal,
                            final String hfile, final String cppfile)
        throws JPubException
    {
      // Requires a current type from addTypeOrPackage.
      if (m_currSqlType == null)
        throw (new JPubException(Messages.getMessages().memberWOType(name)));
      m_currSqlType.getSqlName().setLangName("", name, generate, hfile, null, cppfile,
                                             nameIsFinal);
    }

    public static void setPublisher(Publisher publisher)
    {
        m_publisher = publisher;
    }

    public void setVersion(final String type, final String version)
        throws JPubException
    {
      if (m_currSqlType == null)
        throw (new JPubException(Messages.getMessages().memberWOType(type)));

      m_currSqlType.setVersion(version);
    }

    /**
     * A single static slot, set by setPublisher and cleared by finishPublishing.
     */
    static Publisher m_publisher = null;

    /**
     * Shared by all instances and recreated by each constructor.
     */
    protected static Vector m_fileNameVector = null;
}
