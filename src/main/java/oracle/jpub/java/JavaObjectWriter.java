package oracle.jpub.java;

import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.text.MessageFormat;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.MethodWriter;
import oracle.jpub.VectorIterator;
import oracle.jpub.reflect.Field;
import oracle.jpub.reflect.Method;
import oracle.jpub.reflect.SqlType;
import oracle.jpub.reflect.Type;

/** Generates the Java class for a user-defined SQL object type, either as a
 *  SQLData implementation or as a CustomDatum/ORAData implementation backed
 *  by a MutableStruct, with optional SQLJ connection handling and 8i
 *  compatible variants of the generated code.
 */
public class JavaObjectWriter extends JavaWriter
{
  /** Modifier of the generated constructors: "protected" for abstract
   *  types, otherwise "public". */
  private String m_cModif;

  /** Suffixes of the SQLInput/SQLOutput read and write methods, indexed by
   *  Java type code. */
  final static String[] methodNames =
  {
    "<unsupported type>",
    "Bytes",
    "Double",
    "Float",
    "Int",
    "Short",
    "Object",
    "Object",
    "Object",
    "Object",
    "Object",
    "Object",
    "Object",
    "Object",
    "Object",
    "Double",
    "Float",
    "Int",
    "String",
    "BigDecimal",
    "Array",
    "Blob",
    "Clob",
    "Ref",
    "ResultSet",
    "Object",
    "Timestamp"
  };

  String beginReadSQL =
    "  public void readSQL(SQLInput stream, String type)\n" +
    "  throws SQLException\n" +
    "  {\n";

  String endReadOrWriteSQL = "  }\n\n";
  String beginWriteSQL =
    "  public void writeSQL(SQLOutput stream)\n" +
    "  throws SQLException\n" +
    "  {\n";

  String getSQLTypeName =
    "  public String getSQLTypeName() throws SQLException\n" +
    "  {\n" +
    "    return _SQL_NAME;\n" +
    "  }\n\n";

  boolean m_isSqlj;
  boolean m_hasSupertype;
  Map m_map;

  /** Name of the factory getter: getFactory() or getORADataFactory()
   */
  private String m_factoryGetter;

  /** Creates a Java writer for a user-defined SQL object type.
   *  @param  name  Name for the Java class.
   *  @param  type  Describes the fields and methods of the SQL type.
   *  @param  map   Type map used to resolve Java names and type codes.
   *  @param  acc   Sets up the accessors for the declared fields.
   *  @param  iw    Writer of the interface-specific parts.
   *  @param  mw    Writer of the methods; non-null when SQLJ code is generated.
   *  @param  omitSchemaNames Passed on to the superclass.
   *  @param  oracleInterface "CustomDatum" selects getFactory(), anything else
   *                   getORADataFactory().
   *  @param  doMethods Not used. */
  public JavaObjectWriter(String name, SqlType type, Map map, Accessor acc,
    InterfaceWriter iw, MethodWriter mw, boolean omitSchemaNames,
    String oracleInterface, boolean doMethods)
  throws SQLException, JPubException
  {
    super(name, type, iw, omitSchemaNames, oracleInterface);
    m_map = map;
    Field[] fieldsOfDecl = getDeclaredFields();
    // Accessors cover only the declared fields. The last argument is the number of inherited
    // fields, the offset of the first declared field in the full field list.
    acc.setAccessors(m_map, fieldsOfDecl, m_accs,
                     getFields().length - fieldsOfDecl.length, m_sqlName);
    // A MethodWriter is supplied exactly when SQLJ code is generated. Without one, no method
    // declarations are produced.
    m_isSqlj = (mw != null);
    m_hasSupertype = type.getSupertype() != null;
    if (m_isSqlj == false)
      m_methodDeclarations = "";
    else
    {
      Method[] methods = m_sqlType.getDeclaredMethods();
      m_methodDeclarations = mw.methodDeclarations(m_sqlName.getSimpleName(),
                                                   methods, true, m_map);
    }
    // Any oracleInterface other than "CustomDatum" selects the ORAData factory getter.
    m_factoryGetter = oracleInterface.equals("CustomDatum") ? "getFactory"
                                                     : "getORADataFactory";
    // Abstract SQL types get protected constructors, so their generated class can be constructed
    // only from subclasses.
    m_cModif = Modifier.isAbstract(m_sqlType.getModifiers()) ?
               "protected" : "public";
  }

  /** 8i compatible Java constructor: no context, constructs a default
   *  MutableStruct from _sqlType. */
  String custom8iJavaConstructors()
  {
    // In a MessageFormat pattern, the quoted '{' and '}' become literal braces, {0} becomes the
    // class name and {1} the number of fields. Any apostrophe added to this text would be consumed
    // by MessageFormat.
    return  "  /* constructor */\n" +
            "  " + m_cModif + " {0}()\n" +
            "  '{'\n" +
            "    _struct = new MutableStruct(new Object[{1}], _sqlType, _factory);\n" +
            "  '}'\n";
  }

  /** 8i compatible SQLJ constructors: set up both the context and the
   *  MutableStruct; the default constructor comes first. */
  private String custom8iSqljConstructors()
  {
    // The generated default constructor declares no exceptions. A failure to get the default
    // context is therefore caught and leaves _ctx null.
    return  "  /* constructors */\n" +
            "  " + m_cModif + " {0}()\n" +
            "  '{'\n" +
            "    _struct = new MutableStruct(new Object[{1}], _sqlType, _factory);\n" +
            "    try\n" +
            "    '{'\n" +
            "      _ctx = " +
            (JavaPublisher.getContext() ?
             "new _Ctx(DefaultContext.getDefaultContext())" :
             "DefaultContext.getDefaultContext()") + ";\n" +
            "    '}'\n" +
            "    catch (Exception e)\n" +
            "    '{'\n" +
            "      _ctx = null;\n" +
            "    '}'\n" +
            "  '}'\n\n" +
            "  " + m_cModif + " {0}(ConnectionContext c) throws SQLException\n" +
            "  '{'\n" +
            "    _struct = new MutableStruct(new Object[{1}], _sqlType, _factory);\n" +
            "    _ctx = " +
            (JavaPublisher.getContext() ?
             "new _Ctx(c == null ? DefaultContext.getDefaultContext()\n" +
             "                              : c);\n" :
             "DefaultContext.getDefaultContext();\n") +
            "  '}'\n" +
            "  " + m_cModif + " {0}(Connection c) throws SQLException\n" +
            "  '{'\n" +
            "    _struct = new MutableStruct(new Object[{1}], _sqlType, _factory);\n" +
            "    _ctx = new " + JavaPublisher.getContextClass() + "(c);\n" +
            "  '}'\n";
  }

  /** Constructors of a non-SQLJ CustomDatum/ORAData class, as a
   *  MessageFormat pattern ({0} = class name, {1} = number of fields). */
  String customJavaConstructors()
  {
    if (JavaPublisher.is8iCompatible())
      return custom8iJavaConstructors();
    
    // The protected constructor with a flag lets createExact() skip allocating the MutableStruct,
    // while the public constructor always allocates it.
    return  "  /* constructor */\n" +
            "  protected {0}(boolean init)\n" +
            "  '{' if(init) _struct = new MutableStruct(new Object[{1}], _sqlType, _factory); '}'\n" +
            "  " + m_cModif + " {0}()\n" +
            "  '{' this(true); '}'\n";
  }

  /** Constructors of a SQLJ CustomDatum/ORAData class: default, with a
   *  connection context and with a JDBC connection, as a MessageFormat
   *  pattern. */
  String customSqljConstructors()
  {
    if (JavaPublisher.is8iCompatible())
      return custom8iSqljConstructors();

    return  "  /* constructors */\n" +
            "  protected {0}(boolean init)\n" +
            "  '{' if (init) _struct = new MutableStruct(new Object[{1}], _sqlType, _factory); '}'\n" +
            "  " + m_cModif + " {0}()\n" +
            "  '{' this(true); " + JavaConnectionWriter.CONTEXT_FIELD() + " = " +
             JavaPublisher.getContextClass() + ".getDefaultContext();" +
            " '}'\n" +
            "  " + m_cModif + " {0}(" + JavaPublisher.getContextClass() +
             " c) throws SQLException\n" +
            "  '{' this(true); " + JavaConnectionWriter.CONTEXT_FIELD() + " = c; '}'\n" +
            "  " + m_cModif + " {0}(Connection c) throws SQLException\n" +
            "  '{' this(true); " + JavaConnectionWriter.CONNECTION_FIELD() + " = c; '}'\n";
  }

  /** 8i compatible dispatch in create(): final subtypes delegate to their
   *  own factory, non-final types look the factory up in _map by the SQL
   *  type name of the STRUCT. Also opens the generated createExact().
   *  Empty for final types without a supertype. */
  String get8iCreateExact() throws SQLException, JPubException
  {
    // A final type without a supertype can never appear as a different dynamic type, so it needs
    // no dispatch.
    boolean isFinal = Modifier.isFinal(m_sqlType.getModifiers());
    boolean hasSupertype = m_sqlType.getSupertype() != null;
    if (isFinal && !hasSupertype)
      return "";

    StringBuffer bufCreateExact = new StringBuffer(200);
    String generateName = getGenerateName();

    // A final subtype always maps to its own class, so it calls its own static factory directly.
    if (isFinal)
    {
      bufCreateExact.append("return _");
      bufCreateExact.append(generateName);
      bufCreateExact.append("Factory");
    }
    else
    {
      // The generated lookup first tries the full SQL type name and then the part after the first
      // dot. For "A.B" it tries "A.B", then "B", and caches the hit under "A.B" so the next lookup
      // succeeds at once.
      bufCreateExact.append("    String sql = ((STRUCT) d).getSQLTypeName(); int p;\n");
      bufCreateExact.append("    ");
      bufCreateExact.append(generateName);
      bufCreateExact.append(" factory = (");
      bufCreateExact.append(generateName);
      bufCreateExact.append(")_map.get(sql);\n");
      bufCreateExact.append("    if (factory == null && (p=sql.indexOf(\".\"))>=0)\n");
      bufCreateExact.append("    { factory = (");
      bufCreateExact.append(generateName);
      bufCreateExact.append(")_map.get(sql.substring(p+1));\n");
      bufCreateExact.append("      if (factory!=null) _map.put(sql,factory); }\n");
      bufCreateExact.append("    if (factory == null)\n");
      bufCreateExact.append("    throw new SQLException(\n");
      bufCreateExact.append("      \"Unable to convert a \" + ((STRUCT) d).getSQLTypeName() +");
      bufCreateExact.append("\" to a ");
      bufCreateExact.append(generateName);
      bufCreateExact.append(" or a subclass of ");
      bufCreateExact.append(generateName);
      bufCreateExact.append("\");\n");
      bufCreateExact.append("    return factory");
    }

    // This closes the create() body opened by the caller, so it must follow the return statement
    // built above. It then opens createExact() and ends with the body indentation, so the caller's
    // next text becomes the first statement of createExact().
    bufCreateExact.append(".createExact(d, sqlType);\n  }\n\n  ");
    bufCreateExact.append(m_oracleInterface);
    bufCreateExact.append(" createExact(Datum d, int sqlType) ");
    bufCreateExact.append("throws SQLException\n");
    bufCreateExact.append("  {\n");
    bufCreateExact.append("    ");

    return bufCreateExact.toString();
  }

  /** 8i compatible constructors, toDatum() and factory methods. */
  private String get8iCustomDatumConstructors() throws SQLException,
                                                       JPubException
  {
    String generateName = getGenerateName();
    Integer numFields = new Integer(getFields().length);
    Object[] args = { generateName, numFields };
    String results = m_isSqlj ? customSqljConstructors() : customJavaConstructors();
    // Only the constructor pattern goes through MessageFormat. The text appended afterwards
    // contains literal braces, which MessageFormat would read as format elements, so it must be
    // added after formatting.
    results = MessageFormat.format(results, args);
    results += beginCustomDatum();
    results += (m_isSqlj ? ("    _ctx = new " + JavaPublisher.getContextClass() +
                            "(c);\n") : "") +
               "    return _struct.toDatum(c, _SQL_NAME);\n" +
               "  }\n" +
               beginCustomDatumFactory();
    results += get8iCreateExact();
    results += generateName +
               " o = new " + generateName + "();\n" +
               "    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);\n";

    if (m_isSqlj)
    {
      // A CustomDatum factory always uses getConnection(). Otherwise getJavaSqlConnection() is
      // used when the publisher reports it is available.
      String connMeth = JavaPublisher.hasGetJavaSqlConnection() ?
                        "getJavaSqlConnection" : "getConnection";
      if (m_factoryGetter.equals("getFactory"))
        connMeth = "getConnection";
      results += "    o._ctx = new " + JavaPublisher.getContextClass() +
                 "(((STRUCT) d)." + connMeth + "());\n";
    }
    results += "    return o;\n" +
               "  }\n\n";
    
    return results;
  }

  /** 8i compatible members: the MutableStruct (only without supertype), the
   *  _sqlType and _factory arrays, the inherited members and the map. */
  String get8iCustomDatumMembers(boolean checkRef) throws SQLException,
                                           JPubException
  {
    // Only the root type declares _struct, and subtypes inherit it. Declaring it again in a
    // subtype would hide the inherited field.
    String results =
      (m_hasSupertype ? "" : ("  protected MutableStruct _struct;\n\n"));
    
    results += getSqlTypeInit() + "\n" +
               "  static " + m_oracleInterface + "Factory[] _factory = " +
               "new " + m_oracleInterface + "Factory[" + getFields().length +
               "];\n" +
               getFactoryInit() + "\n" +
               super.getCustomDatumMembers(m_isSqlj) +
               getMapInit();

    return results;
  }

  /** 8i compatible map of SQL type names to factories; the root type
   *  declares the map, every type puts its own factory into it. */
  String get8iMapInit() throws SQLException, JPubException
  {
    Type supertype = m_sqlType.getSupertype();
    boolean hasSupertype = supertype != null;
    boolean isFinal = Modifier.isFinal(m_sqlType.getModifiers());
    if (isFinal && !hasSupertype)
    {
      /* no subtypes possible, no map needed */
      return "";
    }

    StringBuffer bufStaticVars = new StringBuffer(200);
    if (!hasSupertype)
      bufStaticVars.append("  static java.util.Hashtable _map = new java.util.Hashtable();\n\n");

    bufStaticVars.append("  static\n  {\n    _map.put(");
    bufStaticVars.append(getQuotedSqlName());
    bufStaticVars.append(", _");
    bufStaticVars.append(getGenerateName());
    bufStaticVars.append("Factory);\n  }\n\n");

    return bufStaticVars.toString();
  }

  /** 8i compatible members: the SQLJ context (only for SQLJ types without
   *  supertype) and the members from the interface writer. */
  private String get8iMembers() throws SQLException, JPubException
  {
    String results = "\n";
    // Subtypes inherit the context field from the root, so only the root declares it.
    if (m_isSqlj && !m_hasSupertype)
      results +=
        (JavaPublisher.getContext() ? "  #sql static context _Ctx;\n" : "") +
        "  protected " + JavaPublisher.getContextClass() + " _ctx;\n\n";
    results += m_interfaceWriter.getMembersForInterface(this);
    
    return results;
  }

  /** 8i compatible _sqlType array, ten type codes per line. */
  String get8iSqlTypeInit() throws SQLException, JPubException
  {
    Field[] fields = m_sqlType.getFields();
    int numFields = fields.length;
    StringBuffer bufSqlTypeInit = new StringBuffer(40+numFields*7);
    bufSqlTypeInit.append("  static int[] _sqlType =\n  {\n    ");
    for (int i = 0; i < numFields; i++)
    {
      Field field = fields[i];
      Type type = field.getType();
      int typeCode = type.getJdbcTypecode();

      bufSqlTypeInit.append(typeCode);
      // A comma follows every code but the last, and a line break follows every tenth code. With
      // 12 fields, codes 0 to 9 fill the first line and codes 10 and 11 the second.
      if (i+1 < numFields)
      {
        bufSqlTypeInit.append(',');
        bufSqlTypeInit.append(i%10==9 ? "\n    " : " ");
      }
    }
    bufSqlTypeInit.append("\n  };\n");
    return bufSqlTypeInit.toString();
  }

  /** Get attribute declarations. */
  public String getAttributeDeclarations()
  {
    return "  /* accessor methods */" + super.getAttributeDeclarations();
  }

  /** Get the constructors from the interface writer. */
  String getConstructors() throws SQLException, JPubException
  {
    return m_interfaceWriter.getConstructorsForInterface(this);
  }

  /** createExact() and, for the root type, createFromFactory(); nothing for
   *  final types without supertype. */
  String getCreateAuxiliaries() throws SQLException, JPubException
  {
    boolean isFinal = Modifier.isFinal(m_sqlType.getModifiers());
    boolean hasSupertype = m_sqlType.getSupertype() != null;
    StringBuffer bufAuxiliaries = new StringBuffer();

    if (isFinal && !hasSupertype)
      return bufAuxiliaries.toString();
    
    bufAuxiliaries.append("  protected " + m_oracleInterface +
                          " createExact(Datum d, int sqlType) throws SQLException\n");
    if (isFinal)
      bufAuxiliaries.append("  { return create(null, d, sqlType); }\n");
    else
    {
      bufAuxiliaries.append("  {\n");
      // The false argument skips allocating an empty MutableStruct, which would be replaced at
      // once by the one wrapping the STRUCT.
      bufAuxiliaries.append("    " + getGenerateName() +
                            " o = new " + getGenerateName() + "(false);\n");
      bufAuxiliaries.append("    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);\n");
      if (m_isSqlj)
      {
        // This uses the same connection-method choice as in getCustomDatumConstructors():
        // CustomDatum forces getConnection().
        String connMeth = JavaPublisher.hasGetJavaSqlConnection() ?
                          "getJavaSqlConnection" : "getConnection";
        if (m_factoryGetter.equals("getFactory"))
          connMeth = "getConnection";
        bufAuxiliaries.append("    o."+JavaConnectionWriter.CONNECTION_FIELD()+" = ((STRUCT) d)." +
                              connMeth + "();\n");
      }
      bufAuxiliaries.append("    return o;\n");
      bufAuxiliaries.append("  }\n");
    }

    /* the root type resolves the factory for the SQL type name of the
       STRUCT through _map */
    if (m_sqlType.getSupertype() == null)
    {
      bufAuxiliaries.append("  protected " + m_oracleInterface +
                            " createFromFactory(String s, Datum d, int sqlType) throws SQLException\n");
      bufAuxiliaries.append("  {\n");
      bufAuxiliaries.append("    String sql = ((STRUCT) d).getSQLTypeName();\n");
      // The generated root populates _map lazily: init() runs once, on the first
      // createFromFactory() call, and registers the root and all subtype factories.
      bufAuxiliaries.append("    if (!_initialized)\n");
      bufAuxiliaries.append("    {\n      _initialized=true;\n      init();\n    }\n");
      bufAuxiliaries.append("    " + getGenerateName() + " factory = (" +
                            getGenerateName() + ")_map.get(sql);\n");
      bufAuxiliaries.append("    if (factory == null) {\n");
      bufAuxiliaries.append("       int p;\n");
      bufAuxiliaries.append("       if ((p=sql.indexOf(\".\")) >= 0) {\n");
      bufAuxiliaries.append("          factory = (");
      bufAuxiliaries.append(getGenerateName());
      bufAuxiliaries.append(")_map.get(sql.substring(p+1));\n");
      bufAuxiliaries.append("          if (factory!=null) _map.put(sql,factory); }\n");
      bufAuxiliaries.append("       if (factory == null) throw new SQLException\n");
      bufAuxiliaries.append("          (\"Unable to convert a \"+sql+\" to a \"+s+\" or a subclass of \"+s);\n");
      bufAuxiliaries.append("    }\n");
      bufAuxiliaries.append("    return factory.createExact(d,sqlType);\n");
      bufAuxiliaries.append("  }\n");
    }
    bufAuxiliaries.append("\n");

    return bufAuxiliaries.toString();
  }

  /** The 8i compatible createExact() code, otherwise empty. */
  String getCreateExact() throws SQLException, JPubException
  {
    String results = "";
    if (JavaPublisher.is8iCompatible())
      results = get8iCreateExact();

    return results;
  }

  /** Constructors, toDatum() and the factory methods of a
   *  CustomDatum/ORAData class. */
  String getCustomDatumConstructors() throws SQLException, JPubException
  {
    if (JavaPublisher.is8iCompatible())
      return get8iCustomDatumConstructors();

    String results;
    Integer numFields = new Integer(getFields().length);
    Object[] args = { getGenerateName(), numFields };
    results = m_isSqlj ? customSqljConstructors() : customJavaConstructors();
    // Formatting must happen before any other generated text is appended, because only the
    // constructor patterns escape their braces as '{' and '}'.
    results = MessageFormat.format(results, args);
    results += beginCustomDatum();
    results += (m_isSqlj ? "    if (" + JavaConnectionWriter.CONTEXT_FIELD() +
                                         "!=null && " +
                                         JavaConnectionWriter.CONNECTION_FIELD() +
                                         "!=c) release();\n" +
                           "    " + JavaConnectionWriter.CONNECTION_FIELD() + " = c;\n"
                         : "") +
               "    return _struct.toDatum(c, _SQL_NAME);\n" +
               "  }\n" +
               beginCustomDatumFactory(getGenerateName(), m_isSqlj);

    results += getCreateExact();
    /* non-final types resolve the matching subtype through the factory map */
    results +=
      ((Modifier.isFinal(m_sqlType.getModifiers())) ?
        "if (o == null) o = new " + getGenerateName() + "(false);\n"
       : ("if (o == null) return createFromFactory(\"" +
          getGenerateName() + "\", d, sqlType);\n"));

    results += "    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);\n";
    if (m_isSqlj)
    {
      String connMeth = JavaPublisher.hasGetJavaSqlConnection() ?
                        "getJavaSqlConnection" : "getConnection";
      if (m_factoryGetter.equals("getFactory"))
        connMeth = "getConnection";
      results += "    o." + JavaConnectionWriter.CONNECTION_FIELD() + " = ((STRUCT) d)." +
                 connMeth + "();\n";
    }
    results += "    return o;\n" +
               "  }\n";
    results += getCreateAuxiliaries();
    
    return results;
  }

  /** Members of a CustomDatum/ORAData class: the MutableStruct (only
   *  without supertype), the _sqlType and _factory arrays, the inherited
   *  members and the map. */
  String getCustomDatumMembers(boolean checkRef) throws SQLException, JPubException
  {
    if (JavaPublisher.is8iCompatible())
      return get8iCustomDatumMembers(checkRef);

    // This follows the same rule as the 8i variant: only the root type declares _struct.
    String results =
      (m_hasSupertype ? "" : ("  protected MutableStruct _struct;\n\n"));
    
    results += getSqlTypeInit() +
               "  private static " + m_oracleInterface + "Factory[] _factory = " +
               "new " + m_oracleInterface + "Factory[" +
               getFields().length + "];\n" +
               getFactoryInit() +
               super.getCustomDatumMembers(true) +
               getMapInit();

    return results;
  }

  /** Static initializer filling _factory with TypeClass.getFactory() (or
   *  getORADataFactory()) for each non-primitive attribute; empty if there
   *  is none. */
  String getFactoryInit() throws SQLException
  {
    String results = "";
    Field[] fields = getFields();

    // Index i matches the field's position in _sqlType, since both use the full field list
    // including inherited fields. Slots of primitive attributes stay null.
    for (int i = 0; i < fields.length; i++)
    {
      Field field = fields[i];
      Type type = field.getType();
      if (type.isPrimitive() == false)
        results += "    _factory[" + i + "] = " +
                   m_map.writeTypeName((SqlType) type) + "." +
                   m_factoryGetter + "();\n";
    }
    
    // With no non-primitive attributes, no empty static block is emitted.
    if (results.length() > 0)
    {
      results =   "  static\n" +
                  "  {\n" +
                  results +
                  "  }\n";
    }

    return results;
  }

  public String getImports()
  {
    return super.getImports() +
           "import oracle.sql.STRUCT;\n" +
           "import oracle.jpub.runtime.MutableStruct;\n" +
           (m_isSqlj ? 
           ("import sqlj.runtime.ref.DefaultContext;\n" +
            "import sqlj.runtime.ConnectionContext;\n" +
            "import java.sql.Connection;\n") : "");
  }

  /** Map of SQL type names to factories. The root type declares the map,
   *  the _initialized flag and an init() method that puts its own factory
   *  and those of all its subtypes; subtypes put their own factory in a
   *  static initializer. Empty for final types without supertype. */
  String getMapInit() throws SQLException, JPubException
  {
    if (JavaPublisher.is8iCompatible())
      return get8iMapInit();

    Type supertype = m_sqlType.getSupertype();
    boolean hasSupertype = supertype != null;
    boolean isFinal = Modifier.isFinal(m_sqlType.getModifiers());
    if (isFinal && !hasSupertype)
    {
      /* no subtypes possible, no map needed */
      return "";
    }

    StringBuffer bufStaticVars = new StringBuffer(2000);
    // The root wraps the put statements in init(), and a subtype wraps them in a static
    // initializer. Both share the brace block appended below.
    if (!hasSupertype)
    {
      bufStaticVars.append("\n  protected static java.util.Hashtable _map = new java.util.Hashtable();\n");
      bufStaticVars.append("\n  protected static boolean _initialized = false;\n");
      bufStaticVars.append("\n  protected static void init()\n");
    }
    else
      bufStaticVars.append("  static\n");
    bufStaticVars.append("  { _map.put(");
    bufStaticVars.append(getQuotedSqlName());
    bufStaticVars.append(", _");
    bufStaticVars.append(getGenerateName());
    bufStaticVars.append("Factory);");

    // Only the root adds subtype registrations, because only the root's init() is called from
    // createFromFactory().
    if (!hasSupertype)
      bufStaticVars.append(getSubtypePuts(m_sqlType));

    bufStaticVars.append(" }\n\n");
    
    return bufStaticVars.toString();
  }

  /** Connection management members (only for SQLJ types without supertype)
   *  and the members from the interface writer. */
  String getMembers() throws SQLException, JPubException
  {
    if (JavaPublisher.is8iCompatible())
      return get8iMembers();

    String results = "\n";

    // Connection management is declared once, on the root, and inherited by subtypes.
    if (m_isSqlj && !m_hasSupertype)
    {
      results += JavaConnectionWriter.getConnectionManagement(m_isSqlj);
    }

    results += m_interfaceWriter.getMembersForInterface(this);
    
    return results;
  }

  /** The class declaration line. */
  String getPublicClass() throws SQLException, JPubException
  {
    return "\npublic class " + getGenerateName() +
           getSupertypeDeclaration() +
           (m_interfaceWriter == null ? "\n" : m_interfaceWriter.getImplementsExtends()) + "{\n";
  }

  /** Constructors, readSQL(), writeSQL() and getSQLTypeName() of a SQLData
   *  class; subtypes first read and write the supertype's attributes. */
  String getSqlDataConstructors()
  {
    Field[] fields = getDeclaredFields();
    Object[] args = { getGenerateName(), new Integer(fields.length) };
    
    String results = MessageFormat.format(m_isSqlj ?
        (m_hasSupertype ? sqlSqljSubtypeConstructors() : sqlSqljConstructors())
        : sqlJavaConstructors(), args);
    // The capacity is an estimate of 40 characters per attribute, and the buffer grows if more is
    // needed.
    StringBuffer bufRead_sql = new StringBuffer(40 * m_accs.length);
    StringBuffer bufWrite_sql = new StringBuffer(40 * m_accs.length);

    if (m_hasSupertype)
    {
      // The supertype's attributes come first in the stream, so super.readSQL/writeSQL must run
      // before this type's own attributes.
      bufRead_sql.append("      super.readSQL(stream, type);\n");
      bufWrite_sql.append("      super.writeSQL(stream);\n");
    }

    // This loop runs over m_accs but indexes fields, so it relies on setAccessors having filled
    // one accessor per declared field.
    for (int i = 0; i < m_accs.length; i++)
    {
      String jMemberName = m_map.getMemberNameAsSuffix(fields[i].getName());
      SqlType type = (SqlType) fields[i].getType();
      int typecode = m_map.getJavaTypecode(type.getJdbcTypecode());

      /* Double, Float and Integer wrappers (15, 16, 17) are read as
         primitives and checked for SQL NULL */
      if (typecode != 15 && typecode != 16 &&
          typecode != 17)
      {
        bufRead_sql.append("      set");
        bufRead_sql.append(jMemberName);
        // Types 6 to 14 and 25 come back as Object from the stream, so the read value is cast to
        // the member's Java type. Only 6 to 14 go through the Oracle-specific
        // readOracle/writeOracle calls.
        if ((typecode >= 6 && typecode <= 14) || typecode == 25)
        {
          bufRead_sql.append("((");
          bufRead_sql.append(m_map.writeTypeName(type));
          bufRead_sql.append(") ");
        }
        else
          bufRead_sql.append("(");
        bufRead_sql.append(typecode >= 6 && typecode <= 14 ?
                           "((oracle.sql.OracleJdbc2SQLInput)stream).readOracle" :
                           "stream.read");
        // The typecode indexes methodNames directly, so it must lie between 0 and 26 or the lookup
        // throws ArrayIndexOutOfBoundsException.
        bufRead_sql.append(methodNames[typecode]);
        bufRead_sql.append("());\n");

        bufWrite_sql.append(typecode >= 6 && typecode <= 14 ?
                            "      ((oracle.sql.OracleSQLOutput)stream).writeOracle" :
                            "      stream.write");
        bufWrite_sql.append(methodNames[typecode]);
        bufWrite_sql.append("(get");
        bufWrite_sql.append(jMemberName);
        bufWrite_sql.append("());\n");
      }
      else 
      {
        String bMemberGetName = null;
        String bMemberSetName = null;
        String bMemberGetArg = null;

        switch (typecode)
        {
          case 15:
            bMemberGetName = "(new Double(stream.readDouble()));\n" +
                             "      if (stream.wasNull()) set";
            bMemberSetName = "Double(get";
            bMemberGetArg = "().doubleValue());\n";
        break;

          case 16:
            bMemberGetName = "(new Float(stream.readFloat()));\n" +
                             "      if (stream.wasNull()) set";
            bMemberSetName = "Float(get";
            bMemberGetArg = "().floatValue());\n";
        break;

          default: // 17, Integer
            bMemberGetName = "(new Integer(stream.readInt()));\n" +
                             "      if (stream.wasNull()) set";
            bMemberSetName = "Int(get";
            bMemberGetArg = "().intValue());\n";
        break;
        }

        bufRead_sql.append("      set");
        bufRead_sql.append(jMemberName);
        bufRead_sql.append(bMemberGetName);
        bufRead_sql.append(jMemberName);
        bufRead_sql.append("(null);\n");
      
        bufWrite_sql.append("      if (get");
        bufWrite_sql.append(jMemberName);
        bufWrite_sql.append("() == null)\n" +
                            "        stream.writeBigDecimal(null);\n" +
                            "      else\n" +
                            "        stream.write");
        bufWrite_sql.append(bMemberSetName);
        bufWrite_sql.append(jMemberName);
        bufWrite_sql.append(bMemberGetArg);
      }
    }
    results +=
      beginReadSQL +
      bufRead_sql +
      endReadOrWriteSQL +
      beginWriteSQL +
      bufWrite_sql +
      endReadOrWriteSQL +
      getSQLTypeName;
    
    return results;
  }

  /** Private fields of a SQLData class, one per declared attribute. */
  String getSqlDataMembers()
  {
    Field[] fields = getDeclaredFields();
    StringBuffer bufMembers = new StringBuffer(40 * m_accs.length);
    
    for (int i = 0; i < m_accs.length; i++)
    {
      SqlType type = (SqlType) fields[i].getType();

      bufMembers.append("  private ");
      bufMembers.append(m_map.writeTypeName(type));
      bufMembers.append(" m_");
      // The field names use an "m_" prefix, and the generated accessors read and write these
      // fields.
      bufMembers.append(m_map.getMemberName(fields[i].getName()));
      bufMembers.append(";\n");
    }
    bufMembers.append("\n");
    return bufMembers.toString();
  }

  /** The _sqlType array with the JDBC type codes of all fields. */
  String getSqlTypeInit() throws SQLException, JPubException
  {
    if (JavaPublisher.is8iCompatible())
      return get8iSqlTypeInit();

    Field[] fields = m_sqlType.getFields();
    int numFields = fields.length;
    StringBuffer bufSqlTypeInit = new StringBuffer(40+numFields*7);
    bufSqlTypeInit.append("  private static int[] _sqlType =  { ");
    for (int i = 0; i < numFields; i++)
    {
      Field field = fields[i];
      Type type = field.getType();
      int typeCode = type.getJdbcTypecode();

      // The codes follow getFields() order, inherited fields first. Three fields with codes 12, 2
      // and 91 give "{ 12,2,91 }".
      bufSqlTypeInit.append(typeCode);
      if (i+1 < numFields)
        bufSqlTypeInit.append(",");
    }
    bufSqlTypeInit.append(" };\n");
    return bufSqlTypeInit.toString();
  }

  public String getStaticTypeStrings()
  {
    return super.getStaticTypeStrings() + "STRUCT;\n";
  }

  /** _map.put() calls for all user types below the given type, recursively.
   *  @param  supertype the type whose subtypes are put */
  String getSubtypePuts(Type supertype) throws SQLException, JPubException
  {
    StringBuffer bufPut = new StringBuffer(200);

    for (VectorIterator iterator = SqlType.userTypes(); iterator.hasNext();)
    {
      SqlType userType = (SqlType) iterator.next();
      Type supType = userType.getSupertype();
      // the writer of the subtype supplies its class and factory names
      JavaWriter writer = JavaPublisher.getTypeWriter(userType);

      // This compares references, so it depends on every user type sharing the same supertype Type
      // instance. Each type has one supertype, so the recursion reaches each subtype exactly once.
      if (supertype == supType)
      {
        bufPut.append("\n    _map.put(");
        bufPut.append(writer.getQuotedSqlName());
        bufPut.append(", ");
        // The fully qualified class name is used because a subtype's class may live in another
        // package.
        bufPut.append(writer.getFullClassName());
        bufPut.append(".");
        bufPut.append("_" + writer.getGenerateName());
        bufPut.append("Factory);");
        bufPut.append(getSubtypePuts(userType));
      }
    }
          
    return bufPut.toString();
  }

  /** The extends clause for the supertype, empty without supertype. */
  String getSupertypeDeclaration() throws JPubException, SQLException
  {
    SqlType supertype = (SqlType) m_sqlType.getSupertype();
    return (supertype == null) ? "" : (" extends " +
                                       m_map.writeTypeName(supertype));
  }

  /** 8i compatible SQLJ constructors of a SQLData class; they set up the
   *  context. */
  private String sql8iSqljConstructors()
  {
    return  "  /* constructors */\n" +
            "  " + m_cModif + " {0}() throws SQLException\n" +
            "  '{'\n" +
            "    _ctx = " +
            (JavaPublisher.getContext() ?
             "new _Ctx(DefaultContext.getDefaultContext());\n" :
             "DefaultContext.getDefaultContext();\n") +
            "  '}'\n\n" +
            "  " + m_cModif + " {0}(ConnectionContext c) throws SQLException\n" +
            "  '{'\n" +
            "    _ctx = " +
            (JavaPublisher.getContext() ?
             "new _Ctx(c == null ? DefaultContext.getDefaultContext()\n" +
             "                              : c);\n" :
             "DefaultContext.getDefaultContext();\n") +
            "  '}'\n" +
            "  " + m_cModif + " {0}(Connection c) throws SQLException\n" +
            "  '{'\n" +
            "    _ctx = new " + JavaPublisher.getContextClass() + "(c);\n" +
            "  '}'\n\n";
  }

  /** 8i compatible SQLJ subtype constructors; they call the superclass. */
  String sql8iSqljSubtypeConstructors()
  {
    return  "  /* constructors */\n" +
            "  " + m_cModif + " {0}() throws SQLException\n" +
            "  '{'\n" +
            "    super();\n" +
            "  '}'\n\n" +
            "  " + m_cModif + " {0}(ConnectionContext c) throws SQLException\n" +
            "  '{'\n" +
            "    super(c);\n" +
            "  '}'\n" +
            "  " + m_cModif + " {0}(Connection c) throws SQLException\n" +
            "  '{'\n" +
            "    super(c);\n" +
            "  '}'\n\n";
  }

  /** create a standard constructor. */
  String sqlJavaConstructors()
  {
    return  "  /* constructor */\n" +
            "  " + m_cModif + " {0}()\n" +
            "  '{'\n" +
            "  '}'\n\n";
  }

  /** SQLJ constructors of a SQLData class without supertype. */
  String sqlSqljConstructors()
  {
    if (JavaPublisher.is8iCompatible())
      return sql8iSqljConstructors();

    return  "  /* constructors */\n" +
            "  public {0}()\n" +
            "  '{' " + JavaConnectionWriter.CONTEXT_FIELD() + " = " +
             JavaPublisher.getContextClass() + ".getDefaultContext();" +
            " '}'\n" +
            "  " + m_cModif + " {0}(" + JavaPublisher.getContextClass() +
             " c) throws SQLException\n" +
            "  '{' " + JavaConnectionWriter.CONTEXT_FIELD() +
             " = c;" +
            " '}'\n" +
            "  " + m_cModif + " {0}(Connection c) throws SQLException\n" +
            "  '{' " + JavaConnectionWriter.CONNECTION_FIELD() +
             " = c;" +
            "  '}'\n\n";
  }

  /** SQLJ constructors of a SQLData subtype; they call the superclass. */
  String sqlSqljSubtypeConstructors()
  {
    if (JavaPublisher.is8iCompatible())
      return sql8iSqljSubtypeConstructors();

    return
      "  /* constructors */\n" +
      "  " + m_cModif + " {0}() throws SQLException\n" +
      "  '{' super(); '}'\n" +
      "  " + m_cModif + " {0}(" + JavaPublisher.getContextClass() +
         " c) throws SQLException\n" +
      "  '{' super(c); '}'\n" +
      "  " + m_cModif + " {0}(Connection c) throws SQLException\n" +
      "  '{' super(c); '}'\n\n";
  }
}
