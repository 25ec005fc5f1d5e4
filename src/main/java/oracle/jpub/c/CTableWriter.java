package oracle.jpub.c;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.reflect.SqlType;

/**
 * This class generates C code for a Table type.
 */
public class CTableWriter extends CWriter
{
  /**
   * Creates a new object writer for the Table type described by <code>type</code>.
   *
   * @param declClass
   *          Declared class name.
   * @param type
   *          Table type descriptor.
   */
  public CTableWriter(String declClass,  SqlType type) throws SQLException, JPubException
  {
    super(declClass, type);
  }                                                            // CTableWriter


  /**
   * Generates the declarations for the Table type.
   *
   * @return String containing the type declarations.
   */
  public String getTypeDeclaration()
  {
    String name = getGenerateName();
    // Unlike CRefWriter no suffix is added: generate name "addr_tab" yields "typedef OCITable
    // addr_tab;", used exactly as returned.
    return "typedef OCITable " + name + ";\n";
  }                                                              // getTypeDeclaration
}
