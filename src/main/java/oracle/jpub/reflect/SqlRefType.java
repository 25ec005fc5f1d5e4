/*
 * Describes a SQL REF to another SqlType; it reports the referenced type as its component and
 * names itself "REF " plus that type's name.
 */
package oracle.jpub.reflect;

import oracle.jdbc.OracleTypes;

public class SqlRefType extends SqlType {

  SqlType m_refeeType;

  SqlRefType(SqlName name, SqlType refee, SqlType owner, 
             boolean transitive) {
    super(SqlName.langIsOtt() ? name : null, OracleTypes.REF, 
          SqlName.langIsOtt() && 
          transitive, owner);
    m_refeeType = refee;
  }

  public Type getComponentType() { return m_refeeType; }

  public String getName() { 
    return new StringBuffer("REF ").append(
           m_refeeType.getName()).toString();
  }

  /**
   * XOR with 1 always changes the hash, so it never equals the referenced type's own hash.
   */
  public int hashCode() { return m_refeeType.hashCode()^1; }
}
