package oracle.jpub.java;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.Publisher;

/**
 * The interface writer of classes that implement ORAData and ORADataFactory, or CustomDatum and
 * CustomDatumFactory, whichever m_oracleInterface names.
 */
class CustomInterfaceWriter extends InterfaceWriter
{
  private String m_oracleInterface;

  CustomInterfaceWriter(String oracleInterface)
  {
    m_oracleInterface = oracleInterface;
  }

  String getConstructorsForInterface(JavaWriter partialWriter)
    throws SQLException, JPubException
  {
    return partialWriter.getCustomDatumConstructors();
  }

  int getImplements()
  {
    return Publisher.IMPLEMENTS_CUSTOMDATUM;
  }

  String getImplementsExtends()
  {
    return " implements " + m_oracleInterface + ", " + m_oracleInterface + "Factory\n";
  }

  /**
   * The generated toDatum takes a java.sql.Connection for ORAData and the driver's
   * OracleConnection for CustomDatum (see JavaWriter.beginCustomDatum); create and toDatum use
   * Datum, and the _SQL_TYPECODE constants and REF getValue use OracleTypes.
   */
  String getImportsForInterface()
  {
    return
      (m_oracleInterface.equals("CustomDatum")
       ? "import oracle.jdbc.driver.OracleConnection;\n"
       : "import java.sql.Connection;\n") +
      "import oracle.jdbc.OracleTypes;\n" +
      "import oracle.sql." + m_oracleInterface + ";\n" +
      "import oracle.sql." + m_oracleInterface + "Factory;\n" +
      "import oracle.sql.Datum;\n";
  }

  String getMembersForInterface(JavaWriter partialWriter)
    throws SQLException, JPubException
  {
    return partialWriter.getCustomDatumMembers();
  }
}
