/*
 * Generates Java or SQLJ source for every user-defined SQL type. The constructor first probes the
 * JDBC runtime classes and stores what it finds in static flags, which writers read through static
 * getters. publish then makes two passes over SqlType.userTypes(). The first builds a JavaWriter
 * per type, keeps it in the static m_Writers table and writes each object type's Ref class; the
 * second asks each stored writer for its declaration and writes the class file. Each file goes to
 * a "_tmp" name first, and copyFile replaces the final file only when the content changed. A
 * failure for one type is reported through handleException and the loop continues with the next
 * type.
 */
package oracle.jpub.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

import sqlj.util.io.OracleOutputStreamWriter;

/**
*
* This class runs the process of translating
* the database types into Java types.
*
*/


public class JavaPublisher extends Publisher
{
  /**
   * m_package is the default package name; m_packageAsDir is the same name with dots replaced by
   * the platform separator, e.g. "a.b.c" becomes "a/b/c" on Unix.
   */
  String   m_package;
  String   m_packageAsDir;

  /* package */ boolean  m_omitSchemaNames = false;
  /* package */ String  m_oracleInterface = null;

  private boolean m_forceSqljExtensionForTesting = false;
  /**
   * These fields are static, so each new JavaPublisher overwrites them for everyone. Writers read
   * them through the static getters below, so they must be set by the constructor before publish
   * creates any writer.
   */
  private static String  m_getConnectionReturnsType = null;
  private static  boolean m_hasGetJavaSqlConnection = false;
  private static  boolean m_hasReorderedMutableArraySig = false;
  private static String m_access;
  private static boolean m_context = false;
  private static String m_context_class = null;
  private static boolean m_is8iCompatible = false;
  /**
   * Maps each SqlType to its JavaWriter. The first pass of publish fills it and the second pass
   * reads it back through getTypeWriter. It is static and only ever added to, so entries from
   * earlier publish calls remain.
   */
  private static Hashtable  m_Writers = new Hashtable();

  /**
   * Class objects are loaded lazily the first time and reused by every later constructor call in
   * the same JVM.
   */
  static Class refClass;
  static Class mutableArrayClass;
  static Class objectArrayClass;

  public JavaPublisher(
      boolean   transitive,
      int       caseOption,
      int       mapping,
      int       methods,
      int       language,
      String    directory,
      boolean   omitSchemaNames,
      String    packageName,
      String    encoding)
         throws SQLException, JPubException
  {
    // Defaults: the ORAData interface, "public " access, context on with class "_Ctx", 8i
    // compatibility on, and no forced sqlj extension.
    this(transitive, caseOption, mapping, methods, language, directory,
         omitSchemaNames, packageName, encoding,
         "ORAData", "public ", true, "_Ctx", true, false);
  }

  public JavaPublisher(
      boolean   transitive,
      int       caseOption,
      int       mapping,
      int       methods,
      int       language,
      String    directory,
      boolean   omitSchemaNames,
      String    packageName,
      String    encoding,
      String    oracleInterface,
      String    access,
      boolean   context,
      String    contextClass,
      boolean   is8iCompatible,
      boolean   forceSqljExtensionForTesting)
         throws SQLException, JPubException
  {
    super(transitive, caseOption, mapping, methods, language, directory, encoding);
    // The global extension is "sqlj" whenever methods are requested at all; publish still gives
    // individual types "java" when they need no method code.
    m_extension = (m_methods == METHODS_NONE ? "java" : "sqlj");
    m_forceSqljExtensionForTesting = forceSqljExtensionForTesting;

    // this is static (global) to all JavaName.
    // see JavaName.setDefaultPackage.
    // 
    JavaName.setDefaultPackage(packageName);
    m_package = packageName;
    // packageName must be non-null here, or replace throws NullPointerException.
    m_packageAsDir = m_package.replace('.', File.separatorChar);

    m_omitSchemaNames = omitSchemaNames;
    m_oracleInterface = oracleInterface;
    m_access = access;
    m_context = context;
    m_context_class = contextClass;
    m_is8iCompatible = is8iCompatible;

    // get the signature of  REF.getConnection()
    m_getConnectionReturnsType = null;
  
    // The return type of REF.getConnection() is required: if the method is not declared, the
    // constructor fails with IllegalArgumentException. JavaRefWriter compares this name to decide
    // whether generated code needs a cast.
    try {
      refClass = refClass != null ? refClass :
                 (refClass = classForName("oracle.sql.REF"));

      m_getConnectionReturnsType = 
        refClass.getDeclaredMethod("getConnection", new Class[] {}).
          getReturnType().getName();
    }
    catch (Exception dummyE) {
      throw new IllegalArgumentException(
        "Please check your JDBC environment. " +
        "JPublisher is unable to determine the signature " +
        "of oracle.sql.REF::getConnection()");
    }

    // does REF class have the getJavaSqlConnection method
    m_hasGetJavaSqlConnection = false;
    // This probe is optional: if getJavaSqlConnection is missing, the flag is simply left false
    // and JavaRefWriter falls back to getConnection.
    try {
      refClass = refClass != null ? refClass :
                 (refClass = classForName("oracle.sql.REF"));
      refClass.getDeclaredMethod("getJavaSqlConnection", new Class[] {});
      m_hasGetJavaSqlConnection = true;
    }
    catch (Exception dummyE2) {
      m_hasGetJavaSqlConnection = false;
    }

    // does MutableArray class have the new constructor which takes
    // ORADataFactory as the 3rd parameter
    m_hasReorderedMutableArraySig = false;
    // Checks for a MutableArray constructor taking (int, Object[], ORADataFactory). A missing
    // ORADataFactory class or a missing constructor leaves the flag false instead of failing.
    try {
      Class factoryClass = Class.forName("oracle.sql.ORADataFactory");

      mutableArrayClass = mutableArrayClass != null ? mutableArrayClass :
                          (mutableArrayClass = 
                            classForName("oracle.jpub.runtime.MutableArray"));

      objectArrayClass = objectArrayClass != null ? objectArrayClass :
                         (objectArrayClass = classForName("[Ljava.lang.Object;"));

      mutableArrayClass.getDeclaredConstructor(
                          new Class[] {
                            int.class, objectArrayClass, factoryClass });

      m_hasReorderedMutableArraySig = true;
    }
    catch (Exception dummyE3) {
      m_hasReorderedMutableArraySig = false;
    }
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, which is an Error, so the catch
   * (Exception) blocks in the constructor do not catch it.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Moves a freshly written temp file onto destname, unless the existing destination has the same
   * length and the same decoded text; in that case the temp file is deleted and the destination is
   * left untouched. Only a moved file's canonical path is added to m_fileNameVector, so unchanged
   * files are not reported as generated.
   */
  private void
  copyFile(
    String destname,
    String sourcename
  )
  {
    File    destFile = new File(destname);
    File    sourceFile = new File(sourcename);
    try
    {
      if (destFile.exists())
      {
        String  filebuf;
        // Sizes are compared first: if they differ the content changed, and neither file is read.
        if (sourceFile.length() == destFile.length())
        {
          FileInputStream destStream   = new FileInputStream(destFile);
          FileInputStream sourceStream = new FileInputStream(sourceFile);

          int len1 = destStream.available();
          byte[] buf1 = new byte[len1];
          destStream.read(buf1);
          filebuf = new String(buf1, m_encoding);

          int len2 = sourceStream.available();
          byte[] buf2 = new byte[len2];
          sourceStream.read(buf2);
          String sourcestring = new String(buf2, m_encoding);

          destStream.close();
          sourceStream.close();

          // Text is compared after decoding both files with m_encoding. A result of zero means
          // identical, so the existing file, and its timestamp, stay as they are.
          if (sourcestring.compareTo(filebuf) != 0)
          {
            destFile.delete();
            sourceFile.renameTo(destFile);
            String destfilename = destFile.getCanonicalPath();
            m_fileNameVector.addElement(destfilename);
          }
          else
            sourceFile.delete();
        }
        else
        {
          destFile.delete();
          sourceFile.renameTo(destFile);
          String destfilename = destFile.getCanonicalPath();
          m_fileNameVector.addElement(destfilename);
        }
      }
      else
      {
        sourceFile.renameTo(destFile);
        String destfilename = destFile.getCanonicalPath();
        m_fileNameVector.addElement(destfilename);
      }
    }
    catch (Exception e)
    {
      handleException(e);
    }
  }

  /**
   * Opens the file for writing.  Reports the error and returns null
   * if the file cannot be opened.
   *
   * @param filePath Name of file to be opened
   */

  public FileOutputStream
  createFileOutputStream(
    String      filePath,
    boolean     deleteOnExit
  )
  {
    // Any existing file at the path is deleted and missing parent directories are created before
    // the stream is opened.
    try
    {
      File  filedesc = new File(filePath);

      if (filedesc.exists())
        filedesc.delete();

      String  directoryPath = filedesc.getParent();

      if (directoryPath != null)
       new File(directoryPath).mkdirs();

      FileOutputStream  file = new FileOutputStream(filedesc);
      String    fullname;

      fullname = filedesc.getCanonicalPath();

      // deleteOnExit only controls recording here. publish passes true for its temp files, and
      // their final names are recorded by copyFile instead.
      if (!deleteOnExit)
        m_fileNameVector.addElement(fullname);

      // KLUDGE: delete the .sqlj version
      // if the new version is a .java file

      if (filePath.endsWith(".java"))
      {
        // Writing X.java removes a stale X.sqlj at the same path: the substring drops the trailing
        // "java" and appends "sqlj".
        String sqljPath = filePath.substring(0, filePath.length() - 4) + "sqlj";

        File sqljFileDesc = new File(sqljPath);
        
        if (sqljFileDesc.exists())
          sqljFileDesc.delete();
      }

      return file;
    }
    catch (Exception e)
    {
      // The failure is turned into a JPubException carrying the localized cannot-open message,
      // thrown and caught at once so handleException prints it. The caller gets null and must
      // check for it, as publish does.
      try
      {
        throw new JPubException(
                ((JPubMessages)Messages.getMessages()).cantOpenForOutput(filePath));
      }
      catch (Exception e2)
      {
        handleException(e2);
        return null;
      }
    }
  }

  /**
   * The static accessors return the values set by the most recent constructor call.
   */
  public static String getAccess()
  {
    return m_access;
  }

  public static String getConnectionReturnsType()
  {
     return m_getConnectionReturnsType;
  }

  public static boolean getContext()
  {
    return m_context;
  }

  public static String getContextClass()
  {
    return m_context_class;
  }

  String
  getDir(
    String    packageName
  )
  {
    // 
    // If not 8i compatible and no directory is specified, the Java source
    // is generated in the current working directory instead of the
    // current working directory + package name.
    // 
    if (!m_is8iCompatible && (m_directory == null || m_directory.equals("")))
      return "";

    String dir;

    // A null or empty packageName falls back to the default package. For example, m_directory
    // "out" and package "a.b" give "out/a/b" through pathConcat.
    if (packageName == null || packageName.length() == 0)
      dir = m_packageAsDir;
    else
      dir = packageName.replace('.', File.separatorChar);

    return pathConcat(m_directory, dir);
  }

  /**
   * Given the package and class names of an
   * object, this method will return the name of
   * the file that will contain its description The
   * name will be prefixed by the directory.  The theoretical
   * hierarchy looks like this:
   *
   * Root
   *    Directory
   *       Package 1
   *          Package 2
   *
   * The next level down is for the concrete class.  It is
   * the class name.
   */

  public String
  getPath(
    String      packageName,
    String      className
  )
  {
    String  dirname = getDir(packageName);

    // Dots in the class name also become separators. For example, directory "out/a" and class "T"
    // give "out/a/T"; with an empty directory the result is just "T".
    className = className.replace('.', File.separatorChar);
    if (dirname == null || dirname.equals(""))
      return className;

    return pathConcat(dirname, className);
  }

  public static JavaWriter getTypeWriter(SqlType t)
  {
    return (JavaWriter) m_Writers.get(t);
  }

  /**
   * A stack trace is printed only for unexpected exceptions: those that are not SQL, JPub or I/O
   * exceptions and whose message does not start with "J2T-". IOExceptions print toString (class
   * name plus message); all others print only their message.
   */
  public void handleException(Exception e)
  {
    String s = e.getMessage();
    // XXX-this is way quick and dirty
    if ( !(e instanceof SQLException) && !(e instanceof JPubException) &&
         !(e instanceof IOException) && (s == null || !s.startsWith("J2T-")) )
      e.printStackTrace();
    if (e instanceof IOException)
      System.err.println(e.toString());
    else
      System.err.println(e.getMessage());
  }

  public static boolean hasGetJavaSqlConnection()
  {
     return m_hasGetJavaSqlConnection;
  }

  public static boolean hasReorderedMutableArraySig()
  {
     return m_hasReorderedMutableArraySig;
  }

  public static boolean is8iCompatible()
  {
    return m_is8iCompatible;
  }

  static
  String pathConcat(String first, String second)
  {
    // If either side is null or empty, the other side is returned unchanged; e.g. ("out", "a/b")
    // gives "out/a/b". When both are empty, second is returned.
    if (first == null || first.length() == 0)
        return second;

    if (second == null || second.length() == 0)
        return first;

    return first + File.separatorChar + second;
  }

  /**
   *
   * Generates the Java (or SQLJ) source files for all user
   * defined types and returns the result of finishPublishing().
   */

  public String[] publish(boolean printNames)
  {
    // This instance is registered as the current publisher before any writer is created.
    Publisher.setPublisher(this);
    
    // JDBC_USERTYPES uses SqlAccessor and every other setting uses CustomAccessor. The same
    // accessor instance is shared by all object and Ref writers built below.
    Accessor             accessor = null;

    // JDBC_USERTYPES: restricted custom Java user types
    if (m_userTypes == JDBC_USERTYPES)
      accessor = new SqlAccessor();
    else
      accessor = new CustomAccessor();


    // -----------------------------------------------------------------
    //  Set up Java type mapping information
    // -----------------------------------------------------------------
    JavaMap.mapInit(m_mapping);

    // -----------------------------------------------------------------
    //  Create writers for each user defined type and write REF classes
    // -----------------------------------------------------------------

    SqljMethodWriter sqljMethodWriter = m_extension.equals("sqlj")
                     ? new SqljMethodWriter(m_methods == METHODS_NAMED)
                     : null;

    // One interface writer is shared by every type writer created in this run.
    InterfaceWriter interfaceWriter = 
                     InterfaceWriter.createInterfaceWriter(
                                       m_userTypes, m_oracleInterface);

    // First pass: build a writer for each type and write the Ref classes of object types.
    VectorIterator i = SqlType.userTypes();
    while (i.hasNext())
    {
      try {
        SqlType   t = (SqlType) i.next();
        SqlName sqlName = t.getSqlName();
        String  simpleName = sqlName.getDeclClass();

        // With JDBC_USERTYPES collections get no writer.
        if ( t == null
             || (    m_userTypes == JDBC_USERTYPES
                  && t.isCollection() ) )
          continue;

        if (printNames)
          System.out.println(sqlName);

        JavaMap map = new JavaMap(t);
        String extension = null;
        boolean doMethods = false;
        // Method code is generated only if methods are requested and the type has methods, or 8i
        // compatibility is on, or m_methods is METHODS_ALWAYS.
        if (m_methods != METHODS_NONE
            && (m_is8iCompatible || m_methods == METHODS_ALWAYS || t.hasMethods()))
        {
          // doMethods decides whether package and object writers get the shared SQLJ method writer
          // or null.
          doMethods = true;
          extension = m_extension;
        }
        else
          extension = "java";

        JavaWriter w;

        if (t.isCollection())
        {
          // Collections always produce plain .java files and get no method writer.
          w = new JavaArrayWriter(simpleName, t, map, interfaceWriter, m_omitSchemaNames, m_oracleInterface);
          extension = "java";
        }
        else if (t.isPackage()) 
        {
          w = new JavaPackageWriter(simpleName, t, map, doMethods ? sqljMethodWriter : null,
                                    m_omitSchemaNames, m_oracleInterface);
        }
        else
        {
          // For object types, the Ref class is written already in this pass, always with a .java
          // extension.
          FileOutputStream refStream = null;
          w = new JavaObjectWriter(simpleName, t, map, accessor, interfaceWriter, 
                               doMethods ? sqljMethodWriter : null,
                               m_omitSchemaNames, m_oracleInterface, doMethods);

          String refPackage = sqlName.getUsePackage();
          String refSimpleName = sqlName.getUseClass(refPackage);
          // For example, use class "Emp" in package "p" gives p/EmpRef_tmp.java, later copied to
          // p/EmpRef.java, with the getDir prefix in front of both.
          String tmpRefName = getPath(refPackage, refSimpleName + "Ref") 
                              + "_tmp" + ".java";
          String finalRefName = getPath(refPackage, refSimpleName + "Ref") 
                              + ".java";

          // With JDBC_USERTYPES, refStream stays null and no Ref class is written.
          if (m_userTypes != JDBC_USERTYPES)
          {
            // generate the REF class, unless this is the Restricted Custom Java
            refStream = createFileOutputStream(tmpRefName, true);
          }

          if (refStream != null)
          {
            JavaWriter rw =
              new JavaRefWriter(refSimpleName, t, map, accessor, interfaceWriter, sqljMethodWriter,
                m_omitSchemaNames, m_oracleInterface);
            OracleOutputStreamWriter refOut =
              new OracleOutputStreamWriter(refStream, m_encoding);

            try
            {
              if (refPackage != null && refPackage.length() != 0)
              {
                String packageStatement  = "package " + refPackage + ";\n\n";
                refOut.write(packageStatement, 0, packageStatement.length());
              }

              {
                String s = rw.writeDeclaration();
                refOut.write(s, 0, s.length());
              }
            }
            finally
            {
              // Closing the writer before the stream flushes all text, and both must be closed
              // before copyFile reads and renames the file, or when writing failed.
              refOut.close();
              refStream.close();
            }

            // The final Ref file is replaced only if its content changed.
            copyFile(finalRefName, tmpRefName);
          }
        }

        // The writer is stored so the second pass can find it; types skipped above have no entry
        // and are skipped there as well.
        if (w != null)
          m_Writers.put(t, w);
      }
      catch (Exception e)
      {
        // An exception for one type is reported and the loop goes on with the next type.
        handleException(e);
      }
    }

    // -----------------------------------------------------------------
    //  Write the class files for each user defined type
    // -----------------------------------------------------------------

    i = SqlType.userTypes();
    // Second pass: write each type's own class file using the writer stored in the first pass.
    while (i.hasNext())
    {
      try {
        SqlType     t = (SqlType) i.next();
        SqlName   sqlName = t.getSqlName();
        JavaWriter  w = getTypeWriter(t);
        if (w == null)
          continue;
        String    simpleName = sqlName.getDeclClass();
        String    declPackage = sqlName.getDeclPackage();

        String  extension = null;
        // This is the same extension rule as in the first pass, and collections are again forced
        // to "java".
        if (m_methods != METHODS_NONE
            && (m_is8iCompatible || m_methods == METHODS_ALWAYS || t.hasMethods()))
          extension = m_extension;
        else
          extension = "java";

        if (t.isCollection())
          extension = "java";

        // The testing flag makes every file .sqlj when the global extension is sqlj. For example,
        // a collection, normally .java, becomes .sqlj.
        String useExtension =   m_forceSqljExtensionForTesting
                              && m_extension.equals("sqlj")
                              ? m_extension : extension;

        String tmpFileName = getPath(declPackage, simpleName) 
                              + "_tmp" + "." + useExtension;
        String finalFileName = getPath(declPackage, simpleName) 
                              + "." + useExtension;

        // Temp files are opened with true so they are not recorded; copyFile records the final
        // name instead.
        FileOutputStream fileStream = createFileOutputStream(tmpFileName, true);

        if (fileStream != null)
        {
          OracleOutputStreamWriter out =
              new OracleOutputStreamWriter(fileStream, m_encoding);

          try
          {
            if (declPackage != null && declPackage.length() != 0)
            {
              String packageStatement  = "package " + declPackage + ";\n\n";
              out.write(packageStatement, 0, packageStatement.length());
            }

            {
              String  s = w.writeDeclaration();

              out.write(s, 0, s.length());
            }
          }
          finally
          {
            // The writer is closed before the stream so buffered text is flushed, and both are
            // closed before copyFile reads and renames the file.
            out.close();
            fileStream.close();
          }

          copyFile(finalFileName, tmpFileName);
        }

      }
      catch (Exception e)
      {
        handleException(e);
      }
    }

    // The result of finishPublishing is returned, presumably built from the paths gathered in
    // m_fileNameVector.
    return finishPublishing();
  }

  public void
  setLangName(
    String name,
    String version,
    String runtimeLang
  ) throws JPubException
  {
    // The version and runtimeLang arguments are ignored; only name reaches the superclass,
    // together with true and two nulls.
    super.setLangName(name, version, true, null, null);
  }
}
