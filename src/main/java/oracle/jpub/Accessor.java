/*
 * Base type for per-field accessors. It stores a Java type name and two declaration strings.
 * setAccessors fills an array by calling the subclass factory newAccessor once per field, with
 * values computed by the map.
 */
package oracle.jpub;

import java.sql.SQLException;

import oracle.jpub.reflect.Field;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

public abstract class Accessor
{
  private String m_javaTypeName;
  private String m_declaration1;
  private String m_declaration2;

  /**
   * Leaves the type name and both declarations null.
   */
  protected Accessor()
  {
  }

  protected Accessor(String javaTypeName,
                     String declaration1,
                     String declaration2)
  {
    m_javaTypeName = javaTypeName;
    m_declaration1 = declaration1;
    m_declaration2 = declaration2;
  }

  public String getDeclaration()
  {
    return m_declaration1;
  }

  public String getDeclaration2()
  {
    return m_declaration2;
  }

  public String getJavaTypeName()
  {
    return m_javaTypeName;
  }

  /**
   * Factory that setAccessors calls for every field; index is the accessor's running number, not
   * its slot in the array.
   */
  protected abstract Accessor newAccessor(String javaTypeName,
                                          int sqlTypecode,
                                          String memberName,
                                          String memberSuffix,
                                          int mapping,
                                          int index);

  // fills accs with one accessor per field, numbering them from firstAccsIndex
  public void setAccessors(Map map,
                           Field[] fields,
                           Accessor[] accs,
                           int firstAccsIndex,
                           SqlName parentSqlName)
    throws JPubException, SQLException
  {
    // Slots are filled from 0 while the passed index starts at firstAccsIndex, so with
    // firstAccsIndex 3 and two fields, accs[0] and accs[1] get indexes 3 and 4; accs needs at
    // least fields.length slots.
    for (int accsIndex = 0; accsIndex < fields.length; accsIndex++) {
      String fieldName = fields[accsIndex].getName();
      // Each field's type must be a SqlType, or the cast throws ClassCastException.
      SqlType fieldType = (SqlType)fields[accsIndex].getType();
      accs[accsIndex] = newAccessor(map.writeTypeName(fieldType),
                                    /*sqlTypecode*/
                                    map.getJavaTypecode(fieldType.getTypecode()),
                                    map.getMemberName(fieldName, parentSqlName),
                                    /*memberSuffix*/
                                    map.getMemberNameAsSuffix(fieldName),
                                    map.getMapping(),
                                    /*index*/
                                    firstAccsIndex++);
    }
  }
}
