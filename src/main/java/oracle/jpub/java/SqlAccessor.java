/*
 * Builds Java source text for a getter and setter over a field named m_<memberName>, with the
 * access modifier taken from JavaPublisher. newAccessor makes each declaration with getterDecl and
 * setterDecl and stores both, joined, in a new private SqlAccessor.
 */
package oracle.jpub.java;

import oracle.jpub.Accessor;

public class SqlAccessor extends Accessor
{

  public SqlAccessor() {
  }

  private SqlAccessor(String type, String getterDecl, String setterDecl)
    {
      super(type, getterDecl + "\n\n" + setterDecl + "\n\n", "");
    }

  protected String getterDecl(String type, int mode, String memberName, String memberSuffix,
                              int mapping, int index)
    {
      // The getter reads the field m_<memberName>: memberName "x" and memberSuffix "X" give getX()
      // returning m_x.
      return "  " + JavaPublisher.getAccess() + type + " get" + memberSuffix + "()\n" +
        "  { return m_" + memberName + "; }";
    }

  protected Accessor newAccessor(String type, int mode, String memberName, String memberSuffix,
                                 int mapping, int index)
    {
      // The literal member name "null" gives empty declarations, so only the blank-line separators
      // are left.
      if (memberName.equals("null"))  // no accessors
        return new SqlAccessor(type, "", "");
      else
        return new SqlAccessor(type,
              getterDecl(type, mode, memberName, memberSuffix, mapping, index),
              setterDecl(type, mode, memberName, memberSuffix, mapping, index));
    }

  protected String setterDecl(String type, int mode, String memberName, String memberSuffix,
                              int mapping, int index)
    {
      // memberName "x", memberSuffix "X" and type int give setX(int x), which assigns x to m_x.
      return "  " + JavaPublisher.getAccess() + "void set" + memberSuffix + "(" + type + " " + memberName + ")\n" +
        "  { m_" + memberName + " = " + memberName + "; }";
    }

}
