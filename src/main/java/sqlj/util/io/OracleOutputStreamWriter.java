package sqlj.util.io;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * The writer that generated source files are written through: an OutputStreamWriter in a named
 * Java encoding, or in the platform's default encoding when the name is null.
 */
public class OracleOutputStreamWriter extends OutputStreamWriter {

  /**
   * @throws UnsupportedEncodingException when the encoding is not known
   */
  public OracleOutputStreamWriter(OutputStream out, String encoding)
    throws UnsupportedEncodingException
  {
    super(out, (encoding == null) ? Charset.defaultCharset().name() : encoding);
  }
}
