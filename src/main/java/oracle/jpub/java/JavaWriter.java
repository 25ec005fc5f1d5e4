/*
 * An abstract template that produces the source text of one generated Java class. writeDeclaration
 * joins imports, the class header, a prolog (static type strings, members, constructors),
 * attribute declarations and method declarations, then a closing brace. Subclasses supply
 * getMembers, getConstructors and getCustomDatumConstructors, and override the other hooks as
 * needed. The helpers here emit the shared toDatum and factory boilerplate, worded according to
 * the oracle interface name and JavaPublisher's 8i-compatibility flag.
 */
package oracle.jpub.java;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.Writer;
import oracle.jpub.reflect.SqlType;

/**
 *
 *  Base type for all JavaWriter's.  <p>
 *
 * This class contains the basic design for generating the definition
 * of Java classes for the SqlType input.
 */

public abstract class JavaWriter extends Writer {
  InterfaceWriter  m_interfaceWriter;
  boolean          m_omitSchemaNames;
  String           m_oracleInterface;

  JavaWriter(
      String          javaName,
      SqlType         t,
      InterfaceWriter interfaceWriter,
      boolean         omitSchemaNames,
      String          oracleInterface
  )
    throws SQLException, JPubException
  {
    super(javaName, t);
    m_interfaceWriter  = interfaceWriter;
    m_omitSchemaNames = omitSchemaNames;
    m_oracleInterface = oracleInterface;
  }

  private String begin8iCustomDatumFactory()
  {
    // The 8i form is a single public create that returns null for a null Datum. The text ends in
    // open indentation so the caller can append the rest of the method body.
    String s =
        "\n  /* " + m_oracleInterface + "Factory interface */\n"
      + "  public " + m_oracleInterface + " create(Datum d, int sqlType) "
                    + "throws SQLException\n"
      + "  {\n"
      + "    if (d == null) return null;\n"
      + "    ";
    return s;
  }

  String
  beginCustomDatum()
  {
    // ORAData takes a java.sql Connection parameter; any other interface name, such as
    // CustomDatum, takes OracleConnection.
    String connectionClass = m_oracleInterface.equals("ORAData")
                           ? "Connection"
                           : "OracleConnection";
    String s =
        "\n  /* " + m_oracleInterface + " interface */\n"
      + "  public Datum toDatum(" + connectionClass + " c) throws SQLException\n"
      + "  {\n";
    return s;
  }

  String
  beginCustomDatumFactory()
  {
    return beginCustomDatumFactory(null, false);
  }
  String
  beginCustomDatumFactory(String className, boolean defaultObj)
  {
    // A null className or 8i compatibility gives the simple form. Otherwise the public create
    // delegates to a protected create(className o, ...) with o set to null.
    if (className == null || JavaPublisher.is8iCompatible())
      return begin8iCustomDatumFactory();

    if (!defaultObj) {
      String s =
        "\n  /* " + m_oracleInterface + "Factory interface */\n"
      + "  public " + m_oracleInterface + " create(Datum d, int sqlType) "
                    + "throws SQLException\n"
      + "  { return create(null, d, sqlType); }\n"
      + "  protected " + m_oracleInterface  + " create(" + className
                       + " o, Datum d, int sqlType) "
                        + "throws SQLException\n"
      + "  {\n"
      + "    if (d == null) return null; \n"
      + "    ";
      return s;
    }

    // When defaultObj is true, the output also includes setFrom, which releases the current value
    // and copies _struct plus the context and connection fields, and setValueFrom. In this form a
    // null Datum releases o before returning null.
    String s =
        "\n  /* " + m_oracleInterface + "Factory interface */\n"
      + "  public " + m_oracleInterface + " create(Datum d, int sqlType) "
                    + "throws SQLException\n"
      + "  { return create(null, d, sqlType); }\n"

      + "  public void setFrom(" + className + " o) throws SQLException\n"
      + "  { release(); _struct = o._struct; "
      + JavaConnectionWriter.CONTEXT_FIELD()
      + " = o."+JavaConnectionWriter.CONTEXT_FIELD()+"; "
      + JavaConnectionWriter.CONNECTION_FIELD()
      + " = o."+JavaConnectionWriter.CONNECTION_FIELD()+"; }\n"
      + "  protected void setValueFrom(" + className
                             + " o) { _struct = o._struct; }\n"
      + "  protected " + m_oracleInterface + " create(" + className
                       + " o, Datum d, int sqlType) "
                        + "throws SQLException\n"
      + "  {\n"
      + "    if (d == null) { if (o!=null) { o.release(); }; return null; }\n"
      + "    ";
    return s;
  }

  private String get8iCustomDatumMembers() throws SQLException, JPubException
  {
    String generateName =  getGenerateName();
    // In 8i mode the factory instance is package-private and built with the no-argument
    // constructor.
    String ret = "  "
      + "static final " + generateName + " _" + generateName + "Factory = new "
        + generateName +  "();\n"
      + "  public static " + m_oracleInterface + "Factory "
       + (m_oracleInterface.equals("CustomDatum") ? "getFactory"
                                                  : "getORADataFactory") + "()\n"
      + "  {\n"
      + "    return _" + generateName + "Factory;\n"
      + "  }\n\n";
    return ret;
  }

  abstract String
  getConstructors() throws SQLException, JPubException;

  abstract String
  getCustomDatumConstructors() throws SQLException, JPubException;

  String
  getCustomDatumMembers() throws SQLException, JPubException
  {
    return getCustomDatumMembers(false);
  }

  String
  getCustomDatumMembers(boolean checkRef) throws SQLException, JPubException
  {
    if (JavaPublisher.is8iCompatible())
      return get8iCustomDatumMembers();
    String generateName =  getGenerateName();
    // checkRef makes the factory field protected and passes false to the constructor. For example,
    // generateName "Emp" with checkRef true gives "protected static final Emp _EmpFactory = new
    // Emp(false);".
    String ret = "  "  
      + (checkRef ? "protected" : "private") + " static final " + generateName + " _" 
              + generateName + "Factory = new "
              + generateName +  "(" + (checkRef ? "false" : "") + ");\n\n"
      + "  public static " + m_oracleInterface + "Factory "
      + (m_oracleInterface.equals("CustomDatum") ? "getFactory"
                                                 : "getORADataFactory") + "()\n"
      + "  { return _" + generateName + "Factory; }\n";
    return ret;
  }

  String
  getFullClassName()
  {
    String pack =  m_sqlName.getUsePackage();
    // An empty package gives just the class name; for example, "p" and "Emp" give "p.Emp".
    // getUsePackage must not return null here.
    return (pack.length() == 0 ? "" : pack + ".") + m_sqlName.getUseClass(pack);
  }

  String
  getImports()
  {
    // SQLException is always imported; interface imports are added only when an interface writer
    // exists.
    String ret = "import java.sql.SQLException;\n"
      + (m_interfaceWriter == null ? "" :
          m_interfaceWriter.getImportsForInterface());

    return ret;
  }

  abstract String
  getMembers() throws SQLException, JPubException;

  String
  getProlog() throws SQLException, JPubException
  {
    return getStaticTypeStrings()
           + getMembers()
           + getConstructors();
  }

  String
  getPublicClass() throws SQLException, JPubException
  {
    // Without an interface writer, the header ends with a newline and has no implements clause.
    return "\n"
      + "public class " + getGenerateName()
      + getSupertypeDeclaration()
      + (m_interfaceWriter == null ? "\n" : m_interfaceWriter.getImplementsExtends())
      + "{\n";
  }

  String
  getQuotedSqlName() 
  {
    return m_sqlName.toQuotedString(m_omitSchemaNames);
  }

  String
  getSqlDataConstructors()
  {
    return "";
  }

  String
  getSqlDataMembers()
  {
    return "";
  }

  String
  getStaticTypeStrings()
  {
    // The returned text stops at "OracleTypes.", so the typecode constant's name must be written
    // right after it.
    return "  public static final String _SQL_NAME = "
             + getQuotedSqlName() + ";\n" 
             + "  public static final int _SQL_TYPECODE = OracleTypes.";
  }

  String
  getSupertypeDeclaration() throws JPubException, SQLException
  {
    return "";
  }

  public String
  writeDeclaration()
    throws SQLException, JPubException
  {
    // The parts are joined in a fixed order, which sets the order of sections in the generated
    // file. Any hook that throws stops the whole declaration.
    return getImports()
         + getPublicClass()
         + getProlog()
         + getAttributeDeclarations()
         + getMethodDeclarations()
         + "}\n";
  }

}
