/*
 * Generates the Java class source for a SQL package, which has methods but no attributes. The
 * constructor requires a MethodWriter and stores the package's method declarations; getProlog then
 * emits the member declarations followed by the constructors. Both parts follow one of two layouts
 * chosen by JavaPublisher.is8iCompatible(), and both depend on whether any method declarations
 * were produced.
 */
package oracle.jpub.java;

import java.sql.SQLException;
import java.text.MessageFormat;

import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.MethodWriter;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.reflect.Method;
import oracle.jpub.reflect.SqlType;

public class JavaPackageWriter extends
                               JavaWriter 
{ 
  public JavaPackageWriter
         (String javaName, SqlType sqlType, Map mapping, 
          MethodWriter methodWriter, boolean omitSchemaNames, 
          String oracleInterface) 
    throws SQLException, JPubException 
  {
    super(javaName, sqlType, null, omitSchemaNames, oracleInterface);
    if (methodWriter == null)   // a package needs its methods
      throw new JPubException(((JPubMessages) Messages.getMessages())
        .methodsFalse(sqlType.toString()));
    // Declarations are built once here and reused by getMembers and getConstructors, whose output
    // changes when this string is empty.
    Method[] actualMethods = m_sqlType.getDeclaredMethods();
    m_methodDeclarations = 
      methodWriter.methodDeclarations
        (m_sqlName.getSimpleName(), actualMethods, false, mapping);
  }
  /**
   * In 8i mode a package with methods gets a protected _ctx field of the context class, preceded
   * by an SQLJ declaration of _Ctx when the context is generated; without methods only a newline
   * is emitted.
   */
  private String get8iMembers() throws SQLException {
    String body="\n";
    if (m_methodDeclarations.length() > 0) {
      body =  "\n"
              + (JavaPublisher.getContext() ? "  #sql static context _Ctx;\n" 
                                            : "")
              + "  protected " + JavaPublisher.getContextClass() 
              + " _ctx;\n";
    }
    return body;
  }

  /**
   * Returns a MessageFormat pattern: {0} is later replaced by the class name and each quoted brace
   * comes out as a literal brace. The no-argument constructor wraps the default context in a new
   * _Ctx only when the context is generated.
   */
  private static String get8iPackageConstructors() {
    return "\n"
      + "  /* constructors */\n"
      + "  public {0}() throws SQLException\n"
      + "  '{'\n"
      + "    _ctx = " 
      + (JavaPublisher.getContext() ? "new _Ctx(DefaultContext.getDefaultContext());\n"
    	                            : "DefaultContext.getDefaultContext();\n")
      + "  '}'\n" 
      + "\n"
      + "  public {0}(ConnectionContext c) throws SQLException\n"
      +  "  '{'\n"
      +  "    _ctx = new " + JavaPublisher.getContextClass() + "(c);\n"
      +  "  '}'\n"
      +  "  public {0}(Connection c) throws SQLException\n"
      +  "  '{'\n"
      +  "    _ctx = new " + JavaPublisher.getContextClass() + "(c);\n"
      +  "  '}'\n";
  }
  public String getAttributeDeclarations() {
    return "";                    // packages have no attributes
  }

  String getConstructors() {
    // Without methods no context field is declared, so there is none to assign.
    if (m_methodDeclarations.length() == 0)
      return "";
    Object[] arg = {getGenerateName()};
    return MessageFormat.format(getPackageConstructors(), arg);
  }
  
  String getCustomDatumConstructors() {
    return "";
  }
  String getImplementsExtends() {        // No need for implements or extends
    return "\n"; 
                        
  }
  /**
   * These imports cover the types named in the generated constructors: SQLException,
   * DefaultContext, ConnectionContext and Connection.
   */
  public String getImports() {
    return "import java.sql.SQLException;\n" 
        +  "import sqlj.runtime.ref.DefaultContext;\n"
        +  "import sqlj.runtime.ConnectionContext;\n"
        +  "import java.sql.Connection;\n";
  }
  /**
   * In the non-8i layout the field declarations come from JavaConnectionWriter, which is told
   * whether any methods exist.
   */
  String getMembers() throws SQLException {
    return JavaPublisher.is8iCompatible()?    
           get8iMembers()
           : "\n" 
        + JavaConnectionWriter.getConnectionManagement
              (m_methodDeclarations.length() > 0);
  }

  /**
   * Same MessageFormat rules as the 8i form. The constructors assign the context and connection
   * fields that getMembers declares when there are methods; getConstructors leaves them out
   * otherwise.
   */
  static String getPackageConstructors() {
    // In the non-8i form the no-argument constructor calls the context class's
    // getDefaultContext(), and the Connection constructor stores the connection as well as
    // wrapping it in a new context.
    if (JavaPublisher.is8iCompatible())
      return get8iPackageConstructors();
    else return "\n"
              + "  /* constructors */\n"
              + "  public {0}() throws SQLException\n"
              + "  '{' " 
              + JavaConnectionWriter.CONTEXT_FIELD() + " = " 
              + JavaPublisher.getContextClass() + ".getDefaultContext();\n"
              + " '}'\n"
              + "  public {0}(" + JavaPublisher.getContextClass() + " c) throws SQLException\n"
              + "  '{' "
              + JavaConnectionWriter.CONTEXT_FIELD() + " = c;"
              + " '}'\n" 
              + "  public {0}(Connection c) throws SQLException\n"
              + "  '{'"
              + JavaConnectionWriter.CONNECTION_FIELD() + " = c; " 
              + JavaConnectionWriter.CONTEXT_FIELD() 
              + " = new " + JavaPublisher.getContextClass() + "(c);"
              + " '}'\n" 
              ;
  }
  /**
   * Members come first so the fields are declared ahead of the constructors that assign them.
   */
  public String getProlog() throws SQLException {
    return getMembers() + getConstructors();
  }
}
