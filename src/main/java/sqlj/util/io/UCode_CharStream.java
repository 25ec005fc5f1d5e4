package sqlj.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * A CharStream over the bytes of an InputStream, decoded in a named Java encoding (for example
 * "8859_1"). Every character keeps its line and column, both 1-based; a tab counts as one column,
 * and "\r\n", "\r" and "\n" each end one line, as java.io.LineNumberReader counts them.
 */
public class UCode_CharStream implements CharStream {

  private Reader m_in;

  /**
   * The characters of the current token and any read past it, from index 0, with their lines and
   * columns. BeginToken moves the characters not yet handed out to the front.
   */
  private char[] m_buf = new char[256];
  private int[] m_line = new int[256];
  private int[] m_column = new int[256];

  /** Number of characters held in m_buf. */
  private int m_avail = 0;

  /** Index of the last character handed out, -1 before the first of the token. */
  private int m_pos = -1;

  /** Line and column that the next character taken from m_in gets. */
  private int m_nextLine = 1;
  private int m_nextColumn = 1;

  /**
   * Set after a line end. The line number moves on with the next character, unless that is the
   * "\n" of a "\r\n", which belongs to the same line end.
   */
  private boolean m_lineEnded = false;
  private boolean m_prevCR = false;

  /**
   * @param in the bytes to read
   * @param encoding the Java name of their encoding
   * @param name the name of the input, for messages; the parsers pass null and report their file
   *        name themselves, so it is not kept
   * @throws UnsupportedEncodingException when the encoding is not known
   */
  public UCode_CharStream(InputStream in, String encoding, String name)
    throws UnsupportedEncodingException
  {
    m_in = new InputStreamReader(in, encoding);
  }

  public char BeginToken() throws IOException {
    // Only the characters read past the last token are kept.
    int keep = m_avail - (m_pos + 1);
    System.arraycopy(m_buf, m_pos + 1, m_buf, 0, keep);
    System.arraycopy(m_line, m_pos + 1, m_line, 0, keep);
    System.arraycopy(m_column, m_pos + 1, m_column, 0, keep);
    m_avail = keep;
    m_pos = -1;
    return readChar();
  }

  public char readChar() throws IOException {
    if (m_pos + 1 < m_avail)
      return m_buf[++m_pos];

    int c = m_in.read();
    if (c == -1)
      throw new IOException();

    if (m_lineEnded && !(m_prevCR && c == '\n')) {
      m_nextLine++;
      m_nextColumn = 1;
      m_lineEnded = false;
    }
    if (m_avail == m_buf.length) {
      char[] buf = new char[2 * m_avail];
      int[] line = new int[2 * m_avail];
      int[] column = new int[2 * m_avail];
      System.arraycopy(m_buf, 0, buf, 0, m_avail);
      System.arraycopy(m_line, 0, line, 0, m_avail);
      System.arraycopy(m_column, 0, column, 0, m_avail);
      m_buf = buf;
      m_line = line;
      m_column = column;
    }
    m_buf[m_avail] = (char) c;
    m_line[m_avail] = m_nextLine;
    m_column[m_avail] = m_nextColumn++;
    m_avail++;
    if (c == '\r' || c == '\n')
      m_lineEnded = true;
    m_prevCR = (c == '\r');
    return m_buf[++m_pos];
  }

  public void backup(int amount) {
    m_pos -= amount;
  }

  public String GetImage() {
    return new String(m_buf, 0, m_pos + 1);
  }

  /**
   * When BeginToken met the end of the input, the begin line and column are those of the place
   * just past the last character.
   */
  public int getBeginLine() {
    if (m_avail > 0)
      return m_line[0];
    return m_lineEnded ? m_nextLine + 1 : m_nextLine;
  }

  public int getBeginColumn() {
    if (m_avail > 0)
      return m_column[0];
    return m_lineEnded ? 1 : m_nextColumn;
  }

  public int getEndLine() {
    return m_line[m_pos];
  }

  public int getEndColumn() {
    return m_column[m_pos];
  }
}
