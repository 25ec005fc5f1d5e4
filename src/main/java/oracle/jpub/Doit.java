/*
 * Runs one of two code generators. main picks the C/C++ or the Java path, and each path follows
 * the same order: read the options, connect, build a publisher, feed it the types to publish, then
 * publish. The input comes from a parsed intype file or lists, or from the whole schema. The C
 * path judges success from the reported messages and the recorded OttErrors. The Java path judges
 * it from the m_errorPrinted flag, which its wrapped standard error sets. The boolean result of
 * each path becomes the process exit status.
 */
package oracle.jpub;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.jpub.c.COptions;
import oracle.jpub.c.CIntypeParser;
import oracle.jpub.c.CPublisher;
import oracle.jpub.c.OttCharacterSet;
import oracle.jpub.c.OttError;
import oracle.jpub.java.IntypeParser;
import oracle.jpub.java.JavaOptions;
import oracle.jpub.java.JavaPublisher;
import oracle.jpub.java.ParseException;
import oracle.jpub.java.Token;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;

import sqlj.runtime.ref.DefaultContext;
import sqlj.util.io.UCode_CharStream;

/**
 * The start of both generators: reads the options, connects to the database, reads the types to
 * publish from the input file, the -sql and -types lists or the whole schema, and writes their
 * code. The exit status is 1 when an error was reported.
 */
public class Doit
{
  static final String DEFAULT_DRIVER = "oracle.jdbc.OracleDriver";
  static final String DEFAULT_URL = "jdbc:oracle:oci8:@";

  public static void main(String[] args)
  {
    main(args, false);
  }

  /** ott selects the C/C++ generator, else the Java one. */
  public static void main(String[] args, boolean ott)
  {
    boolean ok;
    try
    {
      // An exception from either path is reported through the current Messages and counts as a
      // failed run.
      ok = ott ? publishC(args) : publishJava(args);
    }
    catch (Exception e)
    {
      Messages.getMessages().handleException(e);
      ok = false;
    }
    System.exit(ok ? 0 : 1);
  }

  private static void connect(Options options) throws Exception
  {
    // The driver and URL options fall back to the Oracle driver and the OCI URL when they are not
    // given.
    Class.forName(options.getDriver() != null ? options.getDriver() : DEFAULT_DRIVER);
    Connection conn = DriverManager.getConnection(
      options.getUrl() != null ? options.getUrl() : DEFAULT_URL,
      options.getUser(), options.getPassword());
    // Both contexts wrap the same connection, so the default context and the Pre9i one run against
    // one session.
    DefaultContext.setDefaultContext(new DefaultContext(conn));
    Konnection.Pre9i.setDefaultContext(new Konnection.Pre9i(conn));
  }

  private static boolean publishC(String[] args) throws Exception
  {
    new OTTMessages();
    COptions o = new COptions(args);
    // With no arguments the C path prints the usage and still goes on, unless isFatal stops it.
    if (args.length == 0)
      o.explain();
    if (o.isFatal())
      return false;
    connect(o);
    OttCharacterSet.setOttCharSet(new OttCharacterSet(o.getCharset()));

    // CODE_CPP selects C++ output; any other code selects C.
    int code = o.getCode();
    CPublisher p = new CPublisher(o.m_transitive, o.getCase(), o.getMapping(), o.m_methods,
                                  code == COptions.CODE_CPP ? Publisher.LANGUAGE_CPP
                                                            : Publisher.LANGUAGE_C,
                                  o.getDirectory(), o.m_schemaNames, code, o.getInputfile(),
                                  o.getHfile(), o.getOutfname(), o.getErrfname(),
                                  o.getInitFile(), o.getInitFunc(), o.getCPPfile(),
                                  o.getMapFile(), o.getMapFunc(), o.getUnicode(), o.getAccess(),
                                  o.getCppFileSfx(), o.getCompCharSet(), o.getEncoding());
    if (o.getInputfile() != null)
    {
      // The intype file is read in the database character set.
      String text = OttCharacterSet.getOttCharSet().getInputStr(o.getInputfile());
      // The decoded text is encoded back as UTF-8 and read as UTF-8. The parser therefore sees
      // exactly the characters that getInputStr produced.
      CIntypeParser parser = new CIntypeParser(new UCode_CharStream(
        new ByteArrayInputStream(text.getBytes("UTF8")), "UTF8", null));
      parser.initParser(o.getInputfile(), o);
      try
      {
        parser.CompilationUnit(p);
      }
      catch (ParseException e)
      {
        // A syntax error ends the run; it is listed under its line in the error-type file.
        Token t = e.currentToken.next;
        Messages.getMessages().printError(e.getMessage(), t.beginLine, t.beginColumn);
        Publisher.setPublisher(p);
        p.writeErrtype(o.getErrfname(), o.getInputfile(), o.getEncoding());
        return false;
      }
      if (o.isIntypeFatal())
        return false;
    }
    else
      p.addAllTypes();
    p.publish(true);
    // The run succeeds only if no message was reported as an error and no OttError was recorded.
    return !Messages.errorReported() && !OttError.userErrors().hasNext();
  }

  /** The Java generator reports its errors on standard error; this notes whether it did. */
  private static boolean m_errorPrinted = false;

  private static boolean publishJava(String[] args) throws Exception
  {
    // The stream flushes automatically. Any bytes that reach this write mark the run as failed,
    // which publishJava returns at its end.
    System.setErr(new PrintStream(System.err, true)
      {
        public void write(byte[] b, int off, int len)
        {
          m_errorPrinted = true;
          super.write(b, off, len);
        }
      });
    new JPubMessages();
    JavaOptions o = new JavaOptions(args);
    // Unlike the C path, the Java path stops after printing the usage.
    if (args.length == 0)
    {
      o.explain();
      return false;
    }
    if (o.isFatal())
      return false;
    connect(o);

    JavaPublisher p = new JavaPublisher(o.m_transitive, o.getCase(), o.getMapping(), o.m_methods,
                                        Publisher.LANGUAGE_SQLJ, o.getDirectory(),
                                        o.omitSchemaNames, o.pakkage, o.getEncoding(),
                                        o.m_compatibility.equals("ORAData") ? "ORAData"
                                                                            : "CustomDatum",
                                        o.m_access, o.m_context, o.m_context_class,
                                        o.m_compatibility.equals("8i"),
                                        o.m_forceSqljExtensionForTesting);
    // The file, -sql and -types sources can be combined, and each one is parsed in turn into the
    // same publisher. The two option strings are always read as UTF-8.
    if (o.getInputfile() != null)
      parse(p, new FileInputStream(o.getInputfile()), o.getEncoding(), o.getInputfile());
    if (o.m_sql != null)
      parse(p, new ByteArrayInputStream(o.m_sql.getBytes("UTF8")), "UTF8", null);
    if (o.m_types != null)
      parse(p, new ByteArrayInputStream(o.m_types.getBytes("UTF8")), "UTF8", null);
    // When no source is given, every user type and package of the schema is published.
    if (o.getInputfile() == null && o.m_sql == null && o.m_types == null)
    {
      p.addAllTypes();
      p.addAllPackages();
    }
    if (o.isIntypeFatal())
      return false;
    p.publish(true);
    return !m_errorPrinted;
  }

  private static void parse(Publisher p, InputStream in, String encoding, String file)
    throws Exception
  {
    // file is null for the -sql and -types strings, which come from no file.
    IntypeParser parser = new IntypeParser(new UCode_CharStream(in, encoding, null));
    parser.initParser(file);
    parser.CompilationUnit(p);
  }
}
