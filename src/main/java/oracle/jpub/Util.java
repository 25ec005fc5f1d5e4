/*
 * String joining helpers that append pieces in order to a StringBuffer presized to 1024 chars,
 * which grows when needed.
 */
package oracle.jpub;

public class Util
{
  /**
   * An empty array gives an empty string; a null element is appended as the text null.
   */
  public static String concat(String[] array)
  {
    StringBuffer result = new StringBuffer(1024);
    for (String item : array) {
      result.append(item);
    }
    return result.toString();
  }

  public static String concat5(final String string0,
                               final String string1,
                               final String string2,
                               final String string3,
                               final String string4)
  {
    StringBuffer result = new StringBuffer(1024);
    result.append(string0);
    result.append(string1);
    result.append(string2);
    result.append(string3);
    result.append(string4);
    return result.toString();
  }
}
