// Stand-in for the database vendor's JDBC driver class oracle.sql.CharacterSet: converts text to
// and from a database character set, over the JDK's charsets. Character sets are known by the
// ids that NLS_CHARSET_ID returns (see stubs/db/schema.sql, which has the same table).
package oracle.sql;

import java.nio.charset.Charset;
import java.sql.SQLException;

public class CharacterSet
{
  private static final int[] IDS =      { 1,          31,           178,            871,
                                          873,        2000 };
  private static final String[] NAMES = { "US-ASCII", "ISO-8859-1", "windows-1252", "UTF-8",
                                          "UTF-8",    "UTF-16BE" };

  private Charset m_charset;

  private CharacterSet(Charset charset)
  {
    m_charset = charset;
  }

  /** The character set of the given id. */
  public static CharacterSet make(int id) throws SQLException
  {
    for (int i = 0; i < IDS.length; i++)
      if (IDS[i] == id)
        return new CharacterSet(Charset.forName(NAMES[i]));
    throw new SQLException("unsupported character set id " + id);
  }

  /** The bytes of str in this character set; a character it lacks becomes its replacement. */
  public byte[] convertWithReplacement(String str)
  {
    return str.getBytes(m_charset);
  }

  /** The text of len bytes from off; bytes that decode to nothing become the replacement. */
  public String toStringWithReplacement(byte[] bytes, int off, int len)
  {
    return new String(bytes, off, len, m_charset);
  }
}
