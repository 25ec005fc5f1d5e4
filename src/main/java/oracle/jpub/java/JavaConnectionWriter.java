/*
 * Emits the connection-management part of generated classes as source text. The four name helpers
 * switch on JavaPublisher.is8iCompatible(). In that mode the code uses the fields _conn and _ctx
 * directly. Otherwise the fields are __onn and __tx and they are reached through getConnection()
 * and getConnectionContext(). getConnectionManagement joins these names into field declarations
 * and accessor methods.
 */
package oracle.jpub.java;

public class JavaConnectionWriter
{

  /**
   * Expression the generated code uses to obtain the connection; CONTEXT gives the same for the
   * connection context.
   */
  static String CONNECTION()
  {
    return ( JavaPublisher.is8iCompatible() ? "_conn" : "getConnection()" );
  }

  /**
   * Name of the generated connection field; CONTEXT_FIELD gives the context field.
   */
  static String CONNECTION_FIELD()
  {
    return ( JavaPublisher.is8iCompatible() ? "_conn" : "__onn" );
  }

  static String CONTEXT()
  {
    return ( JavaPublisher.is8iCompatible() ? "_ctx" : "getConnectionContext()" );
  }

  static String CONTEXT_FIELD()
  {
    return ( JavaPublisher.is8iCompatible() ? "_ctx" : "__tx" );
  }


  /**
   * With addConnContext false, only the header comment line is returned. With true, it emits the
   * context and connection fields, plus the "#sql static context _Ctx" declaration only when
   * JavaPublisher.getContext() holds.
   */
  public static String getConnectionManagement(boolean addConnContext)
  {
    String connManagement = "  /* connection management */\n";    

    if (addConnContext)
    {
      connManagement +=
        (JavaPublisher.getContext() ? "  #sql static context _Ctx;\n" : "") +
        "  protected " + JavaPublisher.getContextClass() + " " +
        JavaConnectionWriter.CONTEXT_FIELD() + " = null;\n" +

        "  protected Connection " + JavaConnectionWriter.CONNECTION_FIELD() +
        " = null;\n" +

        "";
    }

    // The generated setConnectionContext calls release() before storing ctx. The context getter
    // creates a context lazily from the connection field, or from the default context when that
    // field is null. The connection getter prefers the connection field, then the context's
    // connection, then null. release closes the context with KEEP_CONNECTION only when both fields
    // are set, and then clears both.
    if (addConnContext)
      return connManagement +
             "  public void setConnectionContext(" + JavaPublisher.getContextClass() + " ctx) " +
               "throws SQLException\n" +
             "  { release(); " + JavaConnectionWriter.CONTEXT_FIELD() + " = ctx; }\n" +

             "  public " + JavaPublisher.getContextClass() + " " +
                   JavaConnectionWriter.CONTEXT() + " throws SQLException\n" +
             "  { if (" + JavaConnectionWriter.CONTEXT_FIELD() + "==null)\n" +
             "    { " + JavaConnectionWriter.CONTEXT_FIELD() + " = " +
               (JavaPublisher.getContext()
               ? (
                  "new " + JavaPublisher.getContextClass() + "((" +
                  JavaConnectionWriter.CONNECTION_FIELD() +
                  "==null) ? DefaultContext.getDefaultContext().getConnection() : " +
                  JavaConnectionWriter.CONNECTION_FIELD() + ");"
                 )
               : (
                  "(" + JavaConnectionWriter.CONNECTION_FIELD() + "==null) ? " +
                  JavaPublisher.getContextClass() + ".getDefaultContext() : new " +
                  JavaPublisher.getContextClass() + "(" +
                  JavaConnectionWriter.CONNECTION_FIELD() + ");"
                 )) + " }\n" +
               "    return " + JavaConnectionWriter.CONTEXT_FIELD() + ";\n" +
               "  };\n" +

             "  public Connection " + JavaConnectionWriter.CONNECTION() +
                " throws SQLException\n" +
             "  { return (" + JavaConnectionWriter.CONNECTION_FIELD() + "==null) ? " +
             "((" + JavaConnectionWriter.CONTEXT_FIELD() + "==null)" +
                " ? null : " + JavaConnectionWriter.CONTEXT_FIELD() + ".getConnection()) : " +
             JavaConnectionWriter.CONNECTION_FIELD() + "; }\n" +

             "  public void release() throws SQLException\n" +
             "  { if (" + JavaConnectionWriter.CONTEXT_FIELD() + "!=null && " +
                JavaConnectionWriter.CONNECTION_FIELD() + "!=null) " +
                JavaConnectionWriter.CONTEXT_FIELD() +
                ".close(ConnectionContext.KEEP_CONNECTION);\n" +
             "    " + JavaConnectionWriter.CONNECTION_FIELD() + " = null; " +
                JavaConnectionWriter.CONTEXT_FIELD() + " = null;\n" +
             "  }\n\n" + ""
             ;
    else
      return connManagement;
  }

}
