package oracle.jpub.c;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.reflect.SqlType;

/**
 * This class generates C code for a REF type.
 */
public class CRefWriter extends CWriter
{
  /**
   * Creates a new object writer for the REF type described by <code>type</code>.
   *
   * @param declClass
   *          Declared class name.
   * @param type
   *          REF type descriptor.
   */
  public CRefWriter(String declClass, SqlType type) throws SQLException, JPubException
  {
    super(declClass, type);
  }                                                            // CRefWriter


  /**
   * Generates the declarations for the Ref type.
   *
   * @return String containing the type declarations.
   */
  public String getTypeDeclaration()
  {
    String name = getGenerateName();
    // The "_ref" suffix is appended to the generate name, so "addr" yields "typedef OCIRef
    // addr_ref;" in the header output.
    return "typedef OCIRef " + name + "_ref;\n";
  }                                                            // getTypeDeclaration
}
