package oracle.jpub.java;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.Publisher;

/**
 * Writes the parts of a generated class that depend on the interface it implements: its imports,
 * its implements clause, and the members and constructors that the interface needs. The text of
 * those members and constructors comes from the JavaWriter passed in.
 */
public abstract class InterfaceWriter
{
  /**
   * SQLData for the JDBC user types (16); otherwise the interface named by oracleInterface,
   * "ORAData" or "CustomDatum".
   */
  static InterfaceWriter createInterfaceWriter(int userTypes, String oracleInterface)
  {
    if (userTypes == Publisher.JDBC_USERTYPES)
      return new SqlInterfaceWriter();
    else
      return new CustomInterfaceWriter(oracleInterface);
  }

  abstract String getConstructorsForInterface(JavaWriter partialWriter)
    throws SQLException, JPubException;

  /** One of Publisher.IMPLEMENTS_CUSTOMDATUM and Publisher.IMPLEMENTS_SQLDATA. */
  abstract int getImplements();

  /** The implements clause written after the class name, ending with a newline. */
  abstract String getImplementsExtends();

  /** Import lines for the interface and the classes its generated code names. */
  abstract String getImportsForInterface();

  abstract String getMembersForInterface(JavaWriter partialWriter)
    throws SQLException, JPubException;
}
