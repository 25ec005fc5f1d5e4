/*
 * Builds the source text of the "Ref" wrapper class for an object type. The generated class holds
 * an oracle.sql.REF in _ref, offers getValue and setValue that go through the object class's
 * factory and toDatum, and gets its constructor and factory methods from the JavaWriter templates.
 * The constructor chooses the factory getter, connection getter and cast from the interface name
 * and from the JDBC probes made by JavaPublisher, so a JavaPublisher must be constructed before
 * these writers.
 */
package oracle.jpub.java;

import java.sql.SQLException;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.MethodWriter;
import oracle.jpub.reflect.Field;
import oracle.jpub.reflect.SqlType;

/**
 *
 *  Generates a class for a REF (to an object)   <p>
 */

public class JavaRefWriter extends JavaWriter {

  private String m_refUseClass;
  private String m_objectUseClass;
  /**
   * These strings are spliced directly into the generated getValue and setValue code.
   */
  private String m_factoryGetter;
  private String m_cast;
  private String m_connectionGetter;

  public
  JavaRefWriter(
      String             objectUseClass,
      SqlType            t,
      Map                map,
      Accessor           accessor,
      InterfaceWriter    interfaceWriter,
      MethodWriter       methodWriter,
      boolean            omitSchemaNames,
      String             oracleInterface
  )
    throws SQLException, JPubException
  {
    super(objectUseClass, t, interfaceWriter, omitSchemaNames, oracleInterface);
    Field[]  fields = t.getDeclaredFields();

    // -----------------------------------------------------------------
    // Derive attributes for the definition of this REF
    // -----------------------------------------------------------------

    m_objectUseClass = objectUseClass; 
    // For example, "Emp" becomes "EmpRef".
    m_refUseClass = m_objectUseClass + "Ref";

    // Have the accessor add the fields and methods for the Object REF
    accessor.setAccessors(map, fields, m_accs, getFields().length - fields.length, m_sqlName);

    // With CustomDatum, getFactory and getConnection are used, and a cast is added unless
    // REF.getConnection already returns oracle.jdbc.driver.OracleConnection. oracleInterface and
    // the probed return type must be non-null here.
    if (oracleInterface.equals("CustomDatum"))
    {
      m_factoryGetter = "getFactory"; 
      m_connectionGetter = "getConnection";
      m_cast = JavaPublisher.getConnectionReturnsType().equals("oracle.jdbc.driver.OracleConnection")
               ? ""
               : "(oracle.jdbc.driver.OracleConnection)";
    }
    else
    {
      // For any other interface, getORADataFactory is used and getJavaSqlConnection is preferred
      // whenever REF declares it.
      m_factoryGetter = "getORADataFactory"; 
      m_connectionGetter = "getJavaSqlConnection";
      if (!JavaPublisher.hasGetJavaSqlConnection())
        m_connectionGetter = "getConnection";
      m_cast = "";
    }
  }

  public String
  getAttributeDeclarations()
  {
    // The generated getValue builds the object from the REF's STRUCT with typecode
    // OracleTypes.REF. The generated setValue converts the object to a STRUCT through toDatum on
    // the REF's connection, e.g. "_ref.setValue((STRUCT)
    // c.toDatum((oracle.jdbc.driver.OracleConnection)_ref.getConnection()))".
    String ret = "  public " + getBaseTypeName() + " getValue()"
             + " throws SQLException\n"
      +  "  {\n"
      +  "     return (" + getBaseTypeName() + ") " + getBaseTypeName()
             + "." + m_factoryGetter + "().create(\n"
      +  "       _ref.getSTRUCT(), OracleTypes.REF);\n"
      +  "  }\n\n"

      +  "  public void setValue" + "(" + getBaseTypeName() + " c)"
             + " throws SQLException\n"
      +  "  {\n"
      +  "    _ref.setValue((STRUCT) c.toDatum(" + m_cast + "_ref." 
                                                  + m_connectionGetter + "()));\n"
      +  "  }\n";

    return ret;
  }

  String 
  getBaseTypeName()
  {
    return m_objectUseClass;
  }

  String
  getConstructors()
  {
    return getCustomDatumConstructors();
  }

  String
  getCustomDatumConstructors()
  {
    // Generates a no-argument constructor, a toDatum that returns _ref, and a factory create that
    // wraps the Datum as a REF in a new instance. A null Datum yields null through the check
    // emitted by beginCustomDatumFactory.
    String ret = "  /* constructor */\n"  
      + "  public " + getRefUseClass() + "()\n"
      + "  {\n"
      + "  }\n"

    + beginCustomDatum()
    + "    return _ref;\n"
    + "  }\n"

    + beginCustomDatumFactory()
    + getRefUseClass() + " r = new " + getRefUseClass() + "();\n"
    + "    r._ref = (REF) d;\n"
    + "    return r;\n"
    + "  }\n\n";

    return ret;
  }

  public String
  getGenerateName()
  {
    return super.getGenerateName() + "Ref";
  }

  public String
  getImports()
  {

    String ret = super.getImports()
      +"import oracle.sql.REF;\n"
      +"import oracle.sql.STRUCT;\n";

    return ret;
  }

  String
  getMembers() throws SQLException, JPubException
  {
    // Emits the _ref field followed by the static factory instance and its getter.
    return "\n  REF _ref;\n\n"
      + getCustomDatumMembers();
  }

  String 
  getRefUseClass()
  {
    return m_refUseClass;
  }

  String
  getStaticTypeStrings()
  {
    // Replaces the base type strings: the Ref class reports the object's SQL name as _SQL_BASETYPE
    // and its typecode as OracleTypes.REF.
    String ret = "  public static final String _SQL_BASETYPE = "
             + getQuotedSqlName() + ";\n" 
             + "  public static final int _SQL_TYPECODE = OracleTypes.REF;\n";
    return ret;
  }

}
