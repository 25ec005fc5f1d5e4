package oracle.jpub.java;

import oracle.jpub.Accessor;

/**
 * The element accessors of a generated collection class, which keeps its elements in the
 * MutableArray _array. The element's category picks the MutableArray methods: the Double, Float,
 * Int or Short ones for double, float, int and short (2 to 5), the Oracle ones for the
 * oracle.sql types and the user classes (6 to 14), which build a user class with the array's
 * factory, and the Object ones for all others.
 */
public class ArrayAccessor extends Accessor
{

  ArrayAccessor(String type, int mode, int mapping)
    {
      super(type, arrayDecl(type, mode), "");
    }

  /**
   * For "String" and mode 18 the text begins:
   *   public String[] getArray() throws SQLException
   *   {
   *     return (String[]) _array.getObjectArray(new String[_array.length()]);
   *   }
   */
  private static String arrayDecl(String type, int mode)
    {
      String access = JavaPublisher.getAccess();
      String getArray;
      String kind;
      if (mode >= 2 && mode <= 5)
      {
        kind = JavaObjectWriter.methodNames[mode];
        getArray = "_array.get" + kind + "Array()";
      }
      else
      {
        kind = (mode >= 6 && mode <= 14) ? "Oracle" : "Object";
        // The typed array lets the elements come back as type[] and not as Object[].
        getArray = "(" + type + "[]) _array.get" + kind + "Array(" +
                   newArray(type, "_array.length()") + ")";
      }
      String getElement = "_array.get" + kind + "Element(index)";
      if (!(mode >= 2 && mode <= 5))
        getElement = "(" + type + ") " + getElement;

      return
        "  " + access + type + "[] getArray() throws SQLException\n" +
        "  {\n" +
        "    return " + getArray + ";\n" +
        "  }\n" +
        "\n" +
        "  " + access + "void setArray(" + type + "[] a) throws SQLException\n" +
        "  {\n" +
        "    _array.set" + kind + "Array(a);\n" +
        "  }\n" +
        "\n" +
        "  " + access + type + " getElement(long index) throws SQLException\n" +
        "  {\n" +
        "    return " + getElement + ";\n" +
        "  }\n" +
        "\n" +
        "  " + access + "void setElement(" + type + " a, long index) throws SQLException\n" +
        "  {\n" +
        "    _array.set" + kind + "Element(a, index);\n" +
        "  }\n";
    }

  protected Accessor newAccessor(String type, int mode, String memberName, String memberSuffix,
                                 int mapping, int index)
    {
      return new ArrayAccessor(type, mode, mapping);
    }

  // An array creation of the given length; for "byte[]" it is "new byte[length][]".
  private static String newArray(String type, String length)
    {
      int dims = type.indexOf('[');
      if (dims < 0)
        return "new " + type + "[" + length + "]";
      return "new " + type.substring(0, dims) + "[" + length + "]" + type.substring(dims);
    }

}
