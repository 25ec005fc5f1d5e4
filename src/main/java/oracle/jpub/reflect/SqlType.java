package oracle.jpub.reflect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jdbc.OracleTypes;
import oracle.jpub.JPubException;
import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;
import oracle.jpub.c.CName;
import oracle.jpub.mesg.Messages;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * Registry of SQL types, keyed by SqlName. The built-in constants are only entered into the table
 * by sqlTypeInit, and the user-type constructor writes into m_namedTypes and m_userTypes, so
 * sqlTypeInit must run before any user type is created.
 */
public class SqlType extends Type {
  private static Hashtable m_namedTypes;
  /**
   * The second argument is the typecode, and several names share one (TIME and TIME WITH TZ, for
   * example). Lookups therefore go by name; the code is not unique.
   */
  public static final SqlType BFILE_TYPE               = new SqlType("BFILE",               -13);
  public static final SqlType BINARY_INTEGER_TYPE      = new SqlType("BINARY_INTEGER",      4);
  public static final SqlType BLOB_TYPE                = new SqlType("BLOB",                2004);
  public static final SqlType BOOLEAN_TYPE             = new SqlType("BOOLEAN",             1997);
  public static final SqlType CHAR_TYPE                = new SqlType("CHAR",                1);
  public static final SqlType CLOB_TYPE                = new SqlType("CLOB",                2005);
  public static final SqlType DATE_TYPE                = new SqlType("DATE",                91);
  public static final SqlType TIME_TYPE                = new SqlType("TIME",                92);
  public static final SqlType TIME_WTZ_TYPE            = new SqlType("TIME WITH TZ",        92);
  public static final SqlType TIMESTAMP_TYPE           = new SqlType("TIMESTAMP",           93);
  public static final SqlType TIMESTAMP_WTZ_TYPE       = new SqlType("TIMESTAMP WITH TZ",   93);
  public static final SqlType TIMESTAMP_WLTZ_TYPE      = new SqlType("TIMESTAMP WITH LOCAL TZ",93);
  public static final SqlType INTERVAL_YM_TYPE         = new SqlType("INTERVAL YEAR TO MONTH",  1994);
  public static final SqlType INTERVAL_DS_TYPE         = new SqlType("INTERVAL DAY TO SECOND",  1993);
  public static final SqlType DECIMAL_TYPE             = new SqlType("DECIMAL",             3);
  public static final SqlType DOUBLE_PRECISION_TYPE    = new SqlType("DOUBLE PRECISION",    8);
  public static final SqlType FLOAT_TYPE               = new SqlType("FLOAT",               6);
  public static final SqlType FLOAT38TYPE              = new SqlType("FLOAT38",             2);
  public static final SqlType INTEGER_TYPE             = new SqlType("INTEGER",             4);
  public static final SqlType LONG_TYPE                = new SqlType("LONG",                -4);
  public static final SqlType LONG_RAW_TYPE            = new SqlType("LONG RAW",            -2);
  public static final SqlType NCHAR_TYPE               = new SqlType("NCHAR",               1997);
  public static final SqlType NUMBER_TYPE              = new SqlType("NUMBER",              2);
  public static final SqlType NUMERIC_TYPE             = new SqlType("NUMERIC",             2);
  public static final SqlType NVARCHAR2_TYPE           = new SqlType("NVARCHAR2",           1997);
  public static final SqlType PLS_INTEGER_TYPE         = new SqlType("PLS_INTEGER",         4);
  public static final SqlType PLSQL_RECORD_TYPE        = new SqlType("PL/SQL RECORD",       1997);
  public static final SqlType RAW_TYPE                 = new SqlType("RAW",                 -2);
  public static final SqlType REAL_TYPE                = new SqlType("REAL",                7);
  public static final SqlType REF_CURSOR_TYPE          = new SqlType("REF CURSOR",          -10);
  public static final SqlType ROWID_TYPE               = new SqlType("ROWID",               -8);
  public static final SqlType SMALLINT_TYPE            = new SqlType("SMALLINT",            5);
  public static final SqlType STRING_TYPE              = new SqlType("STRING",              12);
  public static final SqlType UROWID_TYPE              = new SqlType("UROWID",              -8);
  public static final SqlType VARCHAR_TYPE             = new SqlType("VARCHAR",             12);
  public static final SqlType VARCHAR2_TYPE            = new SqlType("VARCHAR2",            12);
  /**
   * Typecode 1997 makes addSqlType reject any later request for this type with an unsupported-type
   * error, as it does for the other constants that carry 1997.
   */
  public static final SqlType UNKNOWN_TYPE             = new SqlType("<unknown type or type not found>",
                                                                                            1997);
  static private Vector      m_userTypes;
  private String version;

  static private boolean      m_transitive;

/** User types and typedefs in the order in which they are emitted.
    concatUserTypes appends the contents of m_userOrderedTypes to
    m_userOrderedTypedefs.
*/
  static private Vector m_userOrderedTypes = new Vector();
  static private Vector m_userOrderedTypedefs = new Vector();
  static private Hashtable m_namedTypedefs = new Hashtable();

  /**
   * Built-in types are not registered here; sqlTypeInit puts them into m_namedTypes.
   */
  private SqlType(String typeName, int tc) {
    super(new SqlName(null, typeName, true), tc, true);
  }

/** Make a user-defined SqlType. */
  protected SqlType(SqlName name, int tc, boolean addToUserTypes, SqlType parentType) {
    super(name, tc, false);
    if (!SqlName.langIsOtt()) { /* jpub translator */
      if (name != null) {
        m_namedTypes.put(name, this);
        if (addToUserTypes) {
            m_userTypes.addElement(this);
        }
      }
    } else { /* ott translator */
      // A REF shares its name with its target, so it is kept out of the table and the target keeps
      // the slot.
      if (!isRef())
          m_namedTypes.put(name, this);
      if (parentType != null) {
        SqlName tn = parentType.getSqlName();
        if (name.getFromDB() && !isRef()) {
          // A type read from the database takes over the header file of parentType, and
          // parentType then includes that header.
          name.setLangName("", null, null, tn.getUseHfile(), parentType, tn.getUseCPPfile(), true);
        }
        if (!isRef()) parentType.addIncludeFile(name.getUseHfile());
      }
      if (addToUserTypes) {
        m_userTypes.addElement(this);
        // A type with typecode 2002 is placed in the emit order relative to parentType by
        // addCType. Every other type gets a typedef entry.
        if (tc != OracleTypes.STRUCT)
          addCTypedef(name);
        else
            addCType(parentType);
      }
    }
  }

/** Create a complete set of SqlPackageTypes for PL/SQL packages. */
  public static void addAllPackages(String schema) throws java.sql.SQLException, JPubException {
    java.sql.Connection conn = sqlj.runtime.ref.DefaultContext.getDefaultContext().getConnection();
    ExecutionContext ectx = sqlj.runtime.ref.DefaultContext.getDefaultContext().getExecutionContext();
    // Each query applies only the execution-context limits that are non-zero; a zero limit leaves
    // the driver default.
    PreparedStatement s1 = conn.prepareStatement ("SELECT OBJECT_NAME AS TYPE_NAME\n                            FROM ALL_OBJECTS WHERE\n                            OWNER =  :1  AND OBJECT_TYPE = 'PACKAGE'\n                            AND STATUS='VALID'");
    // set the maximum number of rows in the result
    if (ectx.getMaxRows() != 0)
        s1.setMaxRows(ectx.getMaxRows());
    // set the number of bytes for a column qualified as LONG or RAW
    if (ectx.getMaxFieldSize() != 0)
        s1.setMaxFieldSize(ectx.getMaxFieldSize());
    // set the time taken for query execution
    if (ectx.getQueryTimeout() != 0)
        s1.setQueryTimeout(ectx.getQueryTimeout());
    s1.setString(1,schema);
    SqlNameIter sqlnameiter = new SqlNameIter(new JdbcRTResultSet(s1.executeQuery(), s1, null));
    while (sqlnameiter.next ()) {
      // IS_PACKAGE looks up packages only. failIfExists is false, so a package that is already
      // known is returned as is.
      addSqlType(new SqlName(schema, sqlnameiter.TYPE_NAME(), true), Publisher.IS_PACKAGE, false, true, null, null);
    }
    sqlnameiter.close();

    /* Treat top-level functions and procedures as members of TOPLEVEL,
       which is a VARCHAR jpub type, not a package type. */
     // Does this schema contain any top-level functions or procedures?
    s1 = conn.prepareStatement ("SELECT COUNT(OBJECT_NAME) AS ARG_COUNT\n                      FROM ALL_ARGUMENTS WHERE\n                      OWNER =  :1  AND PACKAGE_NAME IS NULL\n                      AND DATA_LEVEL = 0");
    // set the maximum number of rows in the result
    if (ectx.getMaxRows() != 0)
        s1.setMaxRows(ectx.getMaxRows());
    // set the number of bytes for a column qualified as LONG or RAW
    if (ectx.getMaxFieldSize() != 0)
        s1.setMaxFieldSize(ectx.getMaxFieldSize());
    // set the time taken for query execution
    if (ectx.getQueryTimeout() != 0)
        s1.setQueryTimeout(ectx.getQueryTimeout());
    s1.setString(1,schema);

    SqlCountIter sqlcountiter = new SqlCountIter(new JdbcRTResultSet(s1.executeQuery(), s1, null));

    // COUNT always yields one row, so next() only guards the read. A count of 0 means no top-level
    // routines, and no TOPLEVEL type is made.
    try {
      if (sqlcountiter.next() && sqlcountiter.ARG_COUNT() > 0) {
        // It does: register the TOPLEVEL type for this schema.
        SqlType sqlt = addSqlUserType(schema, "", Publisher.IS_TOPLEVEL, true, 0, 0);
        sqlt.getSqlName().setLangName("", SqlName.sqlIdToJavaId("TOPLEVEL", true),null,null,null,null, true);
      }
    } finally {
      sqlcountiter.close();
    }
  }

  /** Create a complete set of SqlTypes for user types. */
  public static void addAllTypes(String schema) throws java.sql.SQLException, JPubException {
    java.sql.Connection conn = sqlj.runtime.ref.DefaultContext.getDefaultContext().getConnection();
    ExecutionContext ectx = sqlj.runtime.ref.DefaultContext.getDefaultContext().getExecutionContext();
    // Types are registered in TYPE_NAME order, and the current m_transitive setting applies to
    // each.
    PreparedStatement s1 = conn.prepareStatement ("SELECT TYPE_NAME FROM ALL_TYPES\n                         WHERE OWNER =  :1  \n                         AND PREDEFINED='NO'\n                         ORDER BY TYPE_NAME");
    // set the maximum number of rows in the result
    if (ectx.getMaxRows() != 0)
        s1.setMaxRows(ectx.getMaxRows());
    // set the number of bytes for a column qualified as LONG or RAW
    if (ectx.getMaxFieldSize() != 0)
        s1.setMaxFieldSize(ectx.getMaxFieldSize());
    // set the time taken for query execution
    if (ectx.getQueryTimeout() != 0)
        s1.setQueryTimeout(ectx.getQueryTimeout());
    s1.setString(1,schema);
    SqlNameIter sqlnameiter = new SqlNameIter(new JdbcRTResultSet(s1.executeQuery(), s1, null));
    try {
      while (sqlnameiter.next()) {
        addSqlDBType(schema, sqlnameiter.TYPE_NAME(), "", null);
      }
    } finally {
      sqlnameiter.close();
    }
  }

  /** Add a field to an attribute table for this type. */
  public void addAttribute(String fieldName, String langName) {
    String DBfieldName = SqlName.dbifyName(fieldName);
    if (langName == null)
        langName = fieldName;
    Hashtable attributes = (Hashtable)this.getAnnotation();
    Vector translations = this.getNamedTranslations();
    if (attributes == null) {
      attributes = new Hashtable();
      this.setAnnotation(attributes);
    }
    if (translations == null) {
      translations = new Vector();
      this.setNamedTranslations(translations);
    }
    Object existing = attributes.put(DBfieldName, langName);
    translations.addElement(fieldName);
    if (existing != null)
      throw new IllegalArgumentException("Redeclaration of field "+DBfieldName+" in "+this+"!");
  }

  /**
   * Places this type just before cType when both use the same header, so that cType's dependency
   * is emitted first. If cType is not yet ordered, the search moves to its first parent. When the
   * headers differ, or the chain ends at null, this type is appended.
   */
  public void addCType(SqlType cType) {
      if (cType != null && CName.hfileEquals(this.getSqlName().getUseHfile(),
                     cType.getSqlName().getUseHfile())) {
          int i = m_userOrderedTypes.indexOf(cType);
          if (i >= 0)
              m_userOrderedTypes.insertElementAt(this, i);
          else
              this.addCType(cType.getSqlName().getFirstParent());
      }
      else m_userOrderedTypes.addElement(this);
  }

  /**
   * Only the first type registered under a name gets a typedef; later ones with the same name are
   * ignored.
   */
  public void addCTypedef(SqlName theTypeName) {
      if (m_namedTypedefs.get(theTypeName) == null) {
          m_userOrderedTypedefs.addElement(this);
          m_namedTypedefs.put(theTypeName, this);
      }
  }

  // does nothing here; subclasses may record the include file
  public void addIncludeFile (String name) {
  }

  /** Add the SqlType for a DB type to the global table. */
  public static SqlType addSqlDBType(String schemaName, String typeName, String type_kind, SqlType parentType)
          throws java.sql.SQLException, JPubException {
    // The new name takes the parent's line and column so that messages point to where the parent
    // was named. Without a parent both stay 0.
    int line = 0;
    int column = 0;
    if (parentType != null) {
      SqlName parentsqlname = (SqlName) parentType.getNameObject();
      line = parentsqlname.getLine();
      column = parentsqlname.getColumn();
    }
    SqlName name = new SqlName(schemaName, typeName, true, line, column);
    return SqlType.addSqlDBType(name, type_kind, parentType);
  }



  /**
   * An empty or null kind adds the plain type. "REF" adds the target and wraps it in a SqlRefType.
   * Any other kind returns PLSQL_RECORD_TYPE and registers nothing.
   */
  public static SqlType addSqlDBType(SqlName name, String type_kind, SqlType parentType)
          throws java.sql.SQLException, JPubException {
    if (type_kind == null || type_kind.length() <= 0) {
      // IS_TYPE has bit 0x2 set and bit 4 clear, so collections are accepted and no package
      // lookup is done.
      return addSqlType(name, Publisher.IS_TYPE, false, m_transitive, parentType, type_kind);
    } else if (type_kind.equals("REF")) {
      SqlType type, ref;
      // For C the REF target is added non-transitively, whatever m_transitive says.
      type = SqlType.addSqlType(name, Publisher.IS_TYPE, false, (SqlName.langIsC() ? false : m_transitive), parentType, type_kind);
      ref = new SqlRefType(name, type, parentType, m_transitive);
      if (SqlName.langIsOtt()) {
        name.setLangName("", type.getSqlName().getDeclClass(), null, type.getSqlName().getUseHfile(),
            null, type.getSqlName().getUseCPPfile(), true);
      }
      return ref;
    }
    else return PLSQL_RECORD_TYPE;
  }

  /** Add a SqlType to the type table. Throws exception if the type already
      exists and failIfExists, or if it is not found. The second argument is
      a bit set of the kinds of type looked for. */
  public static SqlType addSqlType( SqlName name, int kind, boolean failIfExists, boolean transitive, SqlType parentType, String type_kind)
          throws java.sql.SQLException, JPubException {
    // When a Publisher exists, errors are handed to it instead of thrown. If the handler returns,
    // the caller gets the existing type after a duplicate or unsupported error, and null after a
    // not-found error.
    SqlType type = null;
    Publisher publisher = Publisher.getPublisher();
    try {
      // if the type has already been added, return the
      // existing definition
      type = (SqlType) m_namedTypes.get(name);
      if (type != null) {
        // This reordering runs before the duplicate and unsupported checks below, so its changes
        // stay in place even when one of them throws.
        if (SqlName.langIsOtt() && parentType != null && !type.isPrimitive()) {
          /* make sure that the headerfile for
             a previously defined type with same name
             is tagged */
          CName existingname = (CName) type.getSqlName().getLangName();
          CName newname = (CName) parentType.getSqlName().getLangName();
          if (type.getSqlName().getFromDB()) {
            SqlType oldparent = existingname.getFirstParent();
            // An earlier type read from the database moves to the new parent's default header, and
            // its old parent must then include that header.
            existingname.setHfile(newname.getDefaultHfile());

            if (oldparent != null)
              oldparent.addIncludeFile(existingname.getUseHfile());
          }
          parentType.addIncludeFile(existingname.getUseHfile());
          if (type.getTypecode() == OracleTypes.STRUCT) {
            // The same header is needed for the order to matter. A REF back to the parent's own
            // first parent is skipped, so no reordering is done for it.
            if (CName.hfileEquals(newname.getUseHfile(),
                               existingname.getUseHfile()) &&
                               !(type_kind != null && type_kind.equals("REF") && type == parentType.getSqlName().getFirstParent())) {
                int i = m_userOrderedTypes.indexOf(parentType);
                int j = m_userOrderedTypes.indexOf(type);
                // Check whether the new definition required the
                // old to be moved up.
                if (i >= 0 && j >= 0 && i < j) {
                    m_userOrderedTypes.removeElementAt(j);
                    m_userOrderedTypes.insertElementAt(type, i);
                }
                // And whether the old needs a new location
                else if (j < 0 && transitive) { /* not currently present */
                    m_userTypes.addElement(type);
                    // Placed before the parent, or before its nearest ordered first parent.
                    type.addCType(parentType);
                }
            }
          }
        }
        Messages mgr = Messages.getMessages();
        // throw exception if duplicate type
        if (failIfExists) {
          throw new JPubException(mgr.duplicateType(type.toString()));
        }
        // Throw exception if was told to add a type that was
        // previously noted as unknown
        if(type.getTypecode() == 1997)
          throw new JPubException(mgr.unsupportedType(type.toString()));
        return type;
      }
      String schemaName = name.getSchemaName();
      String typeName = name.getTypeName();
      // 12 also has bit 4 set, so this test must come before the package check, or a package query
      // would be issued.
      if (kind == Publisher.IS_TOPLEVEL) { // TOPLEVEL pseudo-package
          type = new SqlToplevelType(name, parentType);
          return type;
      }
      if ((kind & Publisher.IS_PACKAGE) != 0) {
        /* Check whether there is a package with that name. */
        java.sql.Connection conn = sqlj.runtime.ref.DefaultContext.getDefaultContext().getConnection();
        ExecutionContext ectx = sqlj.runtime.ref.DefaultContext.getDefaultContext().getExecutionContext();
        PreparedStatement s1 = conn.prepareStatement ("SELECT 'PACKAGE' AS TYPECODE\n                       FROM ALL_OBJECTS WHERE\n                       OWNER =  :1  AND OBJECT_NAME= :2 \n                       AND OBJECT_TYPE = 'PACKAGE' AND STATUS='VALID'");
        // set the maximum number of rows in the result
        if (ectx.getMaxRows() != 0)
            s1.setMaxRows(ectx.getMaxRows());
        // set the number of bytes for a column qualified as LONG or RAW
        if (ectx.getMaxFieldSize() != 0)
            s1.setMaxFieldSize(ectx.getMaxFieldSize());
        // set the time taken for query execution
        if (ectx.getQueryTimeout() != 0)
            s1.setQueryTimeout(ectx.getQueryTimeout());
        s1.setString(1,schemaName);
        s1.setString(2,typeName);
        SqlTypeCode sqltypecode = new SqlTypeCode(new JdbcRTResultSet(s1.executeQuery (), s1, null));
        if (sqltypecode.next()) {
          type = new SqlPackageType(name, parentType);
        }
        sqltypecode.close();

        if (type != null) return type;
        else if (kind == Publisher.IS_PACKAGE) {
          throw new JPubException(Messages.getMessages().packNotFound(name.toString()));
        }
      }
      // query the database for the properties of this type
      java.sql.Connection conn = sqlj.runtime.ref.DefaultContext.getDefaultContext().getConnection();
      ExecutionContext ectx = sqlj.runtime.ref.DefaultContext.getDefaultContext().getExecutionContext();
      PreparedStatement s1 = conn.prepareStatement ("SELECT TYPECODE FROM ALL_TYPES\n      WHERE OWNER =  :1  AND TYPE_NAME =  :2 \n      AND PREDEFINED='NO'");
      // set the maximum number of rows in the result
      if (ectx.getMaxRows() != 0)
          s1.setMaxRows(ectx.getMaxRows());
      // set the number of bytes for a column qualified as LONG or RAW
      if (ectx.getMaxFieldSize() != 0)
          s1.setMaxFieldSize(ectx.getMaxFieldSize());
      // set the time taken for query execution
      if (ectx.getQueryTimeout() != 0)
          s1.setQueryTimeout(ectx.getQueryTimeout());
      s1.setString(1,schemaName);
      s1.setString(2,typeName);
      SqlTypeCode typecode = new SqlTypeCode(new JdbcRTResultSet(s1.executeQuery (), s1, null));
      // No row, or a TYPECODE other than OBJECT or COLLECTION, leaves type null and ends in a
      // not-found error below.
      if (typecode.next()) {
        String typ = typecode.TYPECODE();
        if (typ.equals("OBJECT")) {
          type = new SqlObjectType(name, transitive, parentType);
          // In OTT mode every object type also gets a REF wrapper. It is not entered by name, as
          // the constructor shows.
          if (SqlName.langIsOtt()) new SqlRefType(name, type, parentType, transitive);
          // warn now if the type is incomplete
          if(Modifier.isIncomplete(type.getModifiers())) {
            Messages mgr = Messages.getMessages();
            // An incomplete type is reported, but it is still registered and returned.
            mgr.printError(mgr.IncompleteType(name.toString()), name.getLine(), name.getColumn());
          }
        } else if (typ.equals("COLLECTION")) {
          if ((kind & Publisher.IS_COLLECTION) == 0) { // collections not accepted here
            typecode.close();
            throw new JPubException(Messages.getMessages().collectionFound(name.toString()));
          }
          // check whether this collection is a table or an array
          java.sql.Connection collconn = sqlj.runtime.ref.DefaultContext.getDefaultContext().getConnection();
          ExecutionContext collectx = sqlj.runtime.ref.DefaultContext.getDefaultContext().getExecutionContext();
          PreparedStatement colls1 = collconn.prepareStatement ("SELECT COLL_TYPE AS TYPECODE\n            FROM ALL_COLL_TYPES WHERE OWNER =  :1  \n            AND TYPE_NAME =  :2");
          // set the maximum number of rows in the result
          if (collectx.getMaxRows() != 0)
              colls1.setMaxRows(collectx.getMaxRows());
          // set the number of bytes for a column qualified as LONG or RAW
          if (collectx.getMaxFieldSize() != 0)
              colls1.setMaxFieldSize(collectx.getMaxFieldSize());
          // set the time taken for query execution
          if (collectx.getQueryTimeout() != 0)
              colls1.setQueryTimeout(collectx.getQueryTimeout());
          colls1.setString(1,schemaName);
          colls1.setString(2,typeName);
          CollSqlTypeCode collsqltypecode = new CollSqlTypeCode(new JdbcRTResultSet(colls1.executeQuery(), colls1, null));
          if (collsqltypecode.next()) {
            // Any collection kind other than TABLE is treated as an array. No ALL_COLL_TYPES row
            // leaves type null.
            if (collsqltypecode.TYPECODE().equals("TABLE")) {
               type = new SqlTableType(name, transitive, parentType);
            } else {
              type = new SqlArrayType(name, transitive, parentType);
            }
          }
          collsqltypecode.close();
        }
      }
      typecode.close();

      // add appropriate type
      if (type == null) {
        Messages mgr = Messages.getMessages();
        // The message differs by whether a package was also looked for.
        if ((kind & Publisher.IS_PACKAGE) != 0) {
          throw new JPubException(mgr.tpNotFound(name.toString()));
        } else
          throw new JPubException(mgr.typeNotFound(name.toString()));
      }
    } catch (java.sql.SQLException e) {
      if (publisher == null) {
        throw e;
      }
      publisher.handleException(e);
    } catch (JPubException e) {
      if (publisher == null) {
        throw e;
      }
      publisher.handleException(e);
    }
    return type;
  }

  /* A forwarding function for addSqlType for types named by the user. */
  public static SqlType addSqlUserType( String schemaName, String typeName, int kind, boolean failIfExists, int startLine, int startColumn) throws java.sql.SQLException, JPubException {
    // The name is marked as given by the user rather than read from the database. Types named this
    // way are always transitive and have no parent.
    return addSqlType(new SqlName(schemaName, typeName, false, startLine, startColumn), kind, failIfExists, true, null, null);
  }

  /** Append the ordered user types to the typedefs and iterate over the result. */
  public static VectorIterator concatUserTypes () {
    // Concatenate the TypesOrdered Vector into the Typedefs Vector.
    SqlType tp;
    // Nothing guards against repeats, so each call appends the ordered types again and duplicates
    // them in the typedef list.
    for (VectorIterator it = new VectorIterator(m_userOrderedTypes); it.hasNext(); ) {
       tp = (SqlType) it.next();
       m_userOrderedTypedefs.addElement(tp);
    }
    return new VectorIterator(m_userOrderedTypedefs);
  }

  /** Find the SqlType. */
  public static SqlType get(SqlName type) {
    return (SqlType) m_namedTypes.get(type);
  }

  /** Return a Hashtable of attribute names and types associated with
      this SqlType. */
  public Hashtable getAttributes() {
    return (Hashtable) this.getAnnotation();
  }

  /** Return the SqlName which represents the structured names of this
      SqlType. */
  public SqlName getSqlName() {
    return (SqlName) m_name;
  }

  public String getVersion() {
      return version;
  }

  /** @return true if the typecode is that of an array or a table. */
  public boolean isCollection() {
    return (getTypecode() == OracleTypes.ARRAY) || (getTypecode() == 1995);
  }

  /** @return true if this type represents a REF to another object */
  public boolean isRef() {
    return getTypecode() == OracleTypes.REF;
  }

  public boolean isStruct() {
    return getTypecode() == OracleTypes.STRUCT;
  }

  /**
   * Valid only after sqlTypeInit; before that m_userTypes is null.
   */
  public static boolean noUserTypes() {
    return m_userTypes.isEmpty();
  }

  /** Set the transitive flag used when adding types. */
  public static void setTransitive(boolean ok) {
    m_transitive = ok;
  }

  public void setVersion(String s) {
      version = s;
  }

  /** Create and initialize the static global variables. */
  public static void sqlTypeInit() {
    // Replaces only the name table and the user-type list. m_userOrderedTypes,
    // m_userOrderedTypedefs and m_namedTypedefs are created once with the class and keep their
    // contents across calls.
    m_namedTypes = new Hashtable();
    m_userTypes = new Vector();

    m_namedTypes.put(BFILE_TYPE.m_name,           BFILE_TYPE);
    m_namedTypes.put(BINARY_INTEGER_TYPE.m_name,           BINARY_INTEGER_TYPE);
    m_namedTypes.put(BLOB_TYPE.m_name,            BLOB_TYPE);
    m_namedTypes.put(BOOLEAN_TYPE.m_name,         BOOLEAN_TYPE);
    m_namedTypes.put(CHAR_TYPE.m_name,            CHAR_TYPE);
    m_namedTypes.put(CLOB_TYPE.m_name,            CLOB_TYPE);
    m_namedTypes.put(DATE_TYPE.m_name,            DATE_TYPE);
    m_namedTypes.put(TIME_TYPE.m_name,            TIME_TYPE);
    m_namedTypes.put(TIME_WTZ_TYPE.m_name,        TIME_WTZ_TYPE);
    m_namedTypes.put(TIMESTAMP_TYPE.m_name,       TIMESTAMP_TYPE);
    m_namedTypes.put(TIMESTAMP_WTZ_TYPE.m_name,   TIMESTAMP_WTZ_TYPE);
    m_namedTypes.put(TIMESTAMP_WLTZ_TYPE.m_name,  TIMESTAMP_WLTZ_TYPE);
    m_namedTypes.put(INTERVAL_YM_TYPE.m_name,     INTERVAL_YM_TYPE);
    m_namedTypes.put(INTERVAL_DS_TYPE.m_name,     INTERVAL_DS_TYPE);
    m_namedTypes.put(DECIMAL_TYPE.m_name,         DECIMAL_TYPE);
    m_namedTypes.put(DOUBLE_PRECISION_TYPE.m_name,DOUBLE_PRECISION_TYPE);
    m_namedTypes.put(FLOAT_TYPE.m_name,           FLOAT_TYPE);
    m_namedTypes.put(FLOAT38TYPE.m_name,          FLOAT38TYPE);
    m_namedTypes.put(INTEGER_TYPE.m_name,         INTEGER_TYPE);
    m_namedTypes.put(LONG_TYPE.m_name,            LONG_TYPE);
    m_namedTypes.put(LONG_RAW_TYPE.m_name,        LONG_RAW_TYPE);
    m_namedTypes.put(NCHAR_TYPE.m_name,           NCHAR_TYPE);
    m_namedTypes.put(NUMBER_TYPE.m_name,          NUMBER_TYPE);
    m_namedTypes.put(NUMERIC_TYPE.m_name,         NUMERIC_TYPE);
    m_namedTypes.put(NVARCHAR2_TYPE.m_name,       NVARCHAR2_TYPE);
    m_namedTypes.put(PLS_INTEGER_TYPE.m_name,     PLS_INTEGER_TYPE);
    m_namedTypes.put(PLSQL_RECORD_TYPE.m_name,    PLSQL_RECORD_TYPE);
    m_namedTypes.put(RAW_TYPE.m_name,             RAW_TYPE);
    m_namedTypes.put(REAL_TYPE.m_name,            REAL_TYPE);
    m_namedTypes.put(REF_CURSOR_TYPE.m_name,      REF_CURSOR_TYPE);
    m_namedTypes.put(ROWID_TYPE.m_name,           ROWID_TYPE);
    m_namedTypes.put(SMALLINT_TYPE.m_name,        SMALLINT_TYPE);
    m_namedTypes.put(STRING_TYPE.m_name,          STRING_TYPE);
    m_namedTypes.put(UROWID_TYPE.m_name,          UROWID_TYPE);
    m_namedTypes.put(VARCHAR_TYPE.m_name,         VARCHAR_TYPE);
    m_namedTypes.put(VARCHAR2_TYPE.m_name,        VARCHAR2_TYPE);
    m_namedTypes.put(UNKNOWN_TYPE.m_name,         UNKNOWN_TYPE);
  }

  public static VectorIterator userOrderedTypes() {
      return new VectorIterator(m_userOrderedTypes);
  }

  public static VectorIterator userTypes() {
    return new VectorIterator(m_userTypes);
  }
}
