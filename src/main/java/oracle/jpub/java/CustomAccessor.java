package oracle.jpub.java;

import oracle.jpub.Accessor;

/**
 * The accessors of an attribute of an ORAData or CustomDatum class. The generated class keeps its
 * attributes in the MutableStruct _struct, whose attribute index is the attribute's place in the
 * full attribute list (inherited ones first), as in _sqlType and _factory.
 */
public class CustomAccessor extends Accessor
{

  public CustomAccessor() {
  }

  private CustomAccessor(String type, String getterDecl, String setterDecl)
    {
      // Laid out as SqlAccessor lays out its declarations.
      super(type, getterDecl + "\n\n" + setterDecl + "\n\n", "");
    }

  /**
   * The categories of double, float, int and short (2 to 5) are held in the struct as numbers and
   * unwrapped, SQL NULL giving 0. The oracle.sql types and the user classes (6 to 14) go through
   * the struct's Oracle attributes, which build a user class with its entry of _factory. All
   * others are a cast of the attribute object. For "int", "age", "Age", mode 4 and index 2:
   *   public int getAge() throws SQLException
   *   { Object o = _struct.getAttribute(2); return (o == null) ? 0 : ((Number) o).intValue(); }
   */
  protected String getterDecl(String type, int mode, String memberName, String memberSuffix,
                              int mapping, int index)
    {
      String body;
      if (mode >= 2 && mode <= 5)
        body = "Object o = _struct.getAttribute(" + index + "); " +
               "return (o == null) ? 0 : ((Number) o)." + type + "Value();";
      else if (mode >= 6 && mode <= 14)
        body = "return (" + type + ") _struct.getOracleAttribute(" + index + ");";
      else
        body = "return (" + type + ") _struct.getAttribute(" + index + ");";
      return "  " + JavaPublisher.getAccess() + type + " get" + memberSuffix +
        "() throws SQLException\n" +
        "  { " + body + " }";
    }

  protected Accessor newAccessor(String type, int mode, String memberName, String memberSuffix,
                                 int mapping, int index)
    {
      // The literal string "null" suppresses the getter and setter, as in SqlAccessor.
      if (memberName.equals("null"))  // no accessors
        return new CustomAccessor(type, "", "");
      else
        return new CustomAccessor(type,
              getterDecl(type, mode, memberName, memberSuffix, mapping, index),
              setterDecl(type, mode, memberName, memberSuffix, mapping, index));
    }

  /**
   * The setter stores a primitive in its wrapper: for "int", "age", "Age", mode 4 and index 2:
   *   public void setAge(int age) throws SQLException
   *   { _struct.setAttribute(2, Integer.valueOf(age)); }
   */
  protected String setterDecl(String type, int mode, String memberName, String memberSuffix,
                              int mapping, int index)
    {
      String value = memberName;
      String setter = "setAttribute";
      if (mode >= 2 && mode <= 5)
        value = wrapperName(type) + ".valueOf(" + memberName + ")";
      else if (mode >= 6 && mode <= 14)
        setter = "setOracleAttribute";
      return "  " + JavaPublisher.getAccess() + "void set" + memberSuffix + "(" + type + " " +
        memberName + ") throws SQLException\n" +
        "  { _struct." + setter + "(" + index + ", " + value + "); }";
    }

  // the wrapper class of double, float, int or short
  private static String wrapperName(String type)
    {
      return type.equals("int") ? "Integer"
                                : Character.toUpperCase(type.charAt(0)) + type.substring(1);
    }

}
