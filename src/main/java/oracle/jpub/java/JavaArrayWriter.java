/*
 * Produces the Java source text of a class that wraps a SQL collection type. The constructor
 * derives three things from the element type: an ArrayAccessor via the Map, a factory expression
 * and the base typecode. These are later spliced into code fragments. The generated class keeps
 * its data in a MutableArray field _array, and newMutableArray writes its constructor call both in
 * the generated constructors and in the factory path. The oracleInterface string ("CustomDatum" or
 * anything else) picks between the CustomDatum and ORAData spellings throughout.
 */
package oracle.jpub.java;

import java.sql.SQLException;
import java.sql.Types;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.reflect.SqlType;

public class JavaArrayWriter extends JavaWriter
{
  /**
   * Built from the element type; supplies both the accessor declaration text and the base Java
   * type name.
   */
  Accessor m_accessor;
  String m_factory;   // factory expression emitted into the generated code
  /**
   * JDBC typecode of the element type, written as a literal into every generated MutableArray
   * constructor call.
   */
  int m_baseTypecode;

  protected String m_oracleInterface;

  public JavaArrayWriter(String genName, SqlType arrayType,
                        Map map,
                        InterfaceWriter interfaceWriter, 
                        boolean omitSchemaNames,
                        String oracleInterface)
    throws SQLException, JPubException
  {
    super(genName, arrayType, interfaceWriter, omitSchemaNames, oracleInterface);
    
    SqlType elemType = (SqlType) arrayType.getComponentType();

    // Must be set before the factory selection below, which reads it.
    m_oracleInterface = oracleInterface;

    m_accessor = new ArrayAccessor(map.writeTypeName(elemType),
                                   map.getJavaTypecode(elemType.getJdbcTypecode()),
                                   map.getMapping());
    
    // A primitive element type needs no element factory, so the factory is a null literal. It is
    // cast to the factory interface type unless hasReorderedMutableArraySig holds; for example
    // CustomDatum gives "(oracle.sql.CustomDatumFactory)null".
    if (elemType.isPrimitive())
    {
      String castNull;
      if (JavaPublisher.hasReorderedMutableArraySig()) {
        castNull = "";
      }
      else {
        castNull = m_oracleInterface.equals("CustomDatum") ? "(oracle.sql.CustomDatumFactory)"
                                                           : "(oracle.sql.ORADataFactory)";
      }
      m_factory = castNull + "null";
    }
    else
      m_factory = getBaseTypeName() +
        (m_oracleInterface.equals("CustomDatum") ? ".getFactory()" 
                                                 : ".getORADataFactory()");

    // element types mapped to Java typecode 19 are passed on as typecode 2,
    // except for typecode 3
    m_baseTypecode = m_sqlType.getComponentType().getJdbcTypecode();
    if ((map.getJavaTypecode(m_baseTypecode) == 19) &&
        (m_baseTypecode != Types.DECIMAL))
       m_baseTypecode = Types.NUMERIC;
  }

  public String getAttributeDeclarations()
  {
    return "\n" +
           "  /* array accessor methods */\n" +
           m_accessor.getDeclaration();
  }

  String getBaseTypeName()
  {
    return m_accessor.getJavaTypeName();
  }

  String getConstructors() throws SQLException, JPubException
  {
      return getCustomDatumConstructors();
  }


  /**
   * The generated no-argument constructor delegates with a typed null array. The text after
   * beginCustomDatum() and after beginCustomDatumFactory() is a method body closed by the
   * following brace: one converts _array with toDatum, the other wraps the incoming ARRAY d in a
   * new instance. The remaining generated methods delegate to _array.
   */
  String getCustomDatumConstructors() throws SQLException, JPubException
  {
    String genName = getGenerateName();
    String baseName = getBaseTypeName();

    return "" +
      "  /* constructors */\n" +
      "  public " + genName + "()\n" +
      "  {\n" +
      "    this((" + baseName + "[])null);\n" +
      "  }\n" + "\n" +
      "  public " + genName + "(" + baseName + "[] a)\n" +
      "  {\n" +
      "    _array = " + newMutableArray("a") +
      "  }\n" +
      beginCustomDatum() +
      ( "    return _array.toDatum(c, _SQL_NAME);\n" ) +
      "  }\n" +
      beginCustomDatumFactory() + 
      "" +
      ( genName + " a = new " + genName + "();\n" +
        "    a._array = " + newMutableArray("(ARRAY) d") +
        "    return a;\n" ) +
      "  }\n" +
      "\n" +
      "  public int length() throws SQLException\n" +
      "  {\n" +
      "    return _array.length();\n" +
      "  }\n" +
      "\n" +
      "  public int getBaseType() throws SQLException\n" +
      "  {\n" +
      "    return _array.getBaseType();\n" +
      "  }\n" +
      "\n" +
      "  public String getBaseTypeName() throws SQLException\n" +
      "  {\n" +
      "    return _array.getBaseTypeName();\n" +
      "  }\n" +
      "\n" +
      "  public ArrayDescriptor getDescriptor() throws SQLException\n" +
      "  {\n" +
      "    return _array.getDescriptor();\n" +
      "  }\n" +
      "";
  }

  String getFactoryName()
  {
    return m_factory;
  }



  String getImports()
  {
    return super.getImports() +
           "import oracle.sql.ARRAY;\n" +
           "import oracle.sql.ArrayDescriptor;\n" +
           "import oracle.jpub.runtime.MutableArray;\n" +
           "";
  }

  String getMembers() throws SQLException, JPubException
  {
    return "\n" +
           "  MutableArray _array;\n" +
           "\n" +
           getCustomDatumMembers();
  }

  /**
   * Appends the ARRAY type entry to the base class's static type text.
   */
  String getStaticTypeStrings()
  {
    return super.getStaticTypeStrings() + "ARRAY;\n";
  }

  /**
   * The argument order depends on the runtime signature: with the reordered signature and ORAData,
   * the typecode comes first. Otherwise, for element "a", typecode 2 and factory Foo.getFactory(),
   * the result is "new MutableArray(a, 2, Foo.getFactory());". The trailing ";\n" makes it a
   * complete statement for the callers.
   */
  String newMutableArray(String baseElement)
    throws SQLException, JPubException
  {
    if (JavaPublisher.hasReorderedMutableArraySig() && 
        m_oracleInterface.equals("ORAData")) {
      return "new MutableArray(" + m_baseTypecode + ", " + baseElement + ", " + 
             getFactoryName() + ");\n";
    }

    return "new MutableArray(" + baseElement + ", " + 
           m_baseTypecode + ", " + 
           getFactoryName() + ");\n";
  }
}
