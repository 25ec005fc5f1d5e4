package oracle.jpub.java;

import oracle.jpub.Accessor;

public class SqlAccessor extends Accessor
{

  public SqlAccessor() {
  }

  private SqlAccessor(String type, String getterDecl, String setterDecl)
    {
      // Getter and setter each get a trailing blank line; with both empty the text is just four
      // newlines.
      super(type, getterDecl + "\n\n" + setterDecl + "\n\n", "");
    }

  protected String getterDecl(String type, int mode, String sqlName, String javaName,
                              int mapping, int sqlType)
    {
      // The getter reads the field m_<sqlName>: sqlName "x" and javaName "X" give getX() returning
      // m_x.
      return "  " + JavaPublisher.getAccess() + type + " get" + javaName + "()\n" +
        "  { return m_" + sqlName + "; }";
    }

  protected Accessor newAccessor(String type, int mode, String sqlName, String javaName,
                                 int mapping, int sqlType)
    {
      // The literal string "null", not a null reference, suppresses the getter and setter.
      if (sqlName.equals("null"))  // no accessors
        return new SqlAccessor(type, "", "");
      else
        return new SqlAccessor(type,
              getterDecl(type, mode, sqlName, javaName, mapping, sqlType),
              setterDecl(type, mode, sqlName, javaName, mapping, sqlType));
    }

  protected String setterDecl(String type, int mode, String sqlName, String javaName,
                              int mapping, int sqlType)
    {
      return "  " + JavaPublisher.getAccess() + "void set" + javaName + "(" + type + " " + sqlName + ")\n" +
        "  { m_" + sqlName + " = " + sqlName + "; }";
    }

}
