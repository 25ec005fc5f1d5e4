/*
 * Writes the Java source of an iterator class for a CursorElem, printing it line by line to a
 * PrintWriter built on the output context's writer. generate() creates that writer and calls the
 * static doGenerate, which models the cursor as a CGIterElem tied to a result-set identifier. It
 * then prints the class header, the with-clause constants, type-map support, the constructors, one
 * accessor per column, ROWID tracking for ForUpdate iterators and, for instrumented packages, a
 * timed next(). ASTCompilationUnit.mig() picks between two output shapes at almost every step, so
 * both branches must be kept in step.
 */
package oracle.sqlj.codegen;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Enumeration;

import oracle.sqlj.codegen.engine.CGColumn;
import oracle.sqlj.codegen.engine.CGField;
import oracle.sqlj.codegen.engine.CGIdentifier;
import oracle.sqlj.codegen.engine.CGIterElem;
import oracle.sqlj.runtime.sqlmonitor.SQLMonitor;

import sqlj.framework.JSClass;
import sqlj.framework.codegen.CodeGenerator;
import sqlj.framework.error.JSError;
import sqlj.javac.ASTCompilationUnit;
import sqlj.mesg.JavaVersion;
import sqlj.syntax.CursorElem;
import sqlj.util.ClassDescriptor;
import sqlj.util.OutputContext;

/** Compiler engine for iterators.
 */
public class IterCodegen extends Generator implements CodeGenerator
{
  /**
   * The cursor declaration to compile; it is set only by the constructor and read by generate().
   */
  private CursorElem   m_elem;
  
  // Cursor instantiator:
  IterCodegen(CursorElem elem)
  {
    m_elem = elem;
  }

  // State during code generation:
  private PrintWriter m_out = null;
  private int         m_code;

  // CodeGenerator interface:
  public boolean generate(OutputContext context) throws IOException
  {
    // A new PrintWriter is built on each call and stored in m_out before doGenerate writes
    // anything.
    m_out     = new PrintWriter(context.getWriter());
    try
    {
      doGenerate(m_elem, m_out);
    }
    catch (IllegalArgumentException e)
    {
      // An IllegalArgumentException is recorded in the element's error log instead of propagating,
      // and generate() still returns true even though the class text may be incomplete.
      m_elem.getErrorLog().addEntry(new JSError(e.getMessage()));
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
      // The stack trace is printed first, because the IOException carries only the message of the
      // SQLException.
      throw new IOException(ex.getMessage());
    }
    // Every path that does not throw returns true.
    return true;
  }

  private static void doGenerate(CursorElem elem, PrintWriter out)
    throws SQLException
  {
    // Find the appropriate field variable to get our ResultSet from,
    // and (hence) its type; then create the CGIterElem to model it:
    CGIdentifier entry;
    // Generated accessors reach the JDBC ResultSet either through a getResultSet() call or through
    // an m_rs field. The constructor assigns m_rs and it is declared further down in the output.
    if (genericJdbcOnly())
      entry = new CGIdentifier("getResultSet()", RESULT_SET);
    else
      entry = new CGIdentifier("m_rs", RESULT_SET);

    CGIterElem cgen = new CGIterElem(elem, entry);

    ClassDescriptor cdesc = (ClassDescriptor)
                             elem.getScope().getDescriptor();
    JSClass clst = cdesc.getReflection();
    // The flag is true when the reflected iterator class is assignable to ForUpdate_TYPE. It later
    // adds rowidCol and the two ROWID methods.
    boolean bForUpdate = JSClass.ForUpdate_TYPE.isAssignableFrom(clst);

    // Our class declaration line -- modifiers are received from CGIterElem:
    String mods = cgen.getModifiers();
    // A trailing space is added only when modifiers exist. For example, "public" gives "public
    // class Name", while an empty string gives "class Name" with no leading blank.
    if (!mods.equals(""))
      mods += " ";
    out.println(""+mods+"class "+cgen.getClassName());

    // The superclass: a scrollable or plain result set iterator implementation
    if (cgen.isScrollable() && !ASTCompilationUnit.mig())
      { // scrollable iterator class
        out.println("extends sqlj.runtime.ref.ScrollableResultSetIterImpl");
      }
    else if (!ASTCompilationUnit.mig())
      { // non-scrollable iterator class
        out.println("extends sqlj.runtime.ref.ResultSetIterImpl");
      }
    // rsiType is set only in the mig branch, and the extra mig constructor reuses it as its
    // parameter type.
    String rsiType = null;
    if (!ASTCompilationUnit.mig()) 
    { out.println(""+cgen.getInterfaceDecl()); }
    else 
    { rsiType = elem.getScope().migGetUnit().migGetRSI();
      out.println("extends " + rsiType);
    }
    out.println("{");     

    // Next, we do our static final class variables; e.g.:
    //   "public static final int max = 22;"
    Enumeration enumWC = cgen.getWithElements();
    // This works as a flag that holds 0 or 1. It becomes 1 when any with-clause field is named
    // typeMap, which adds type-map code later.
    int withTypeMap = 0;
    while (enumWC.hasMoreElements())
    { CGField thisField = (CGField)enumWC.nextElement();
      if (!ASTCompilationUnit.mig()) 
      {
        out.println ("  public static final "+thisField.getType()+
                     " "+thisField.getName()+
                     " = "+thisField.getValue()+";");
      }
      else
      {
        // Sensitivity and fetch-direction keywords are rewritten as java.sql.ResultSet constants.
        // For example, FETCH_REVERSE becomes java.sql.ResultSet.FETCH_REVERSE, and both
        // INSENSITIVE and ASENSITIVE become TYPE_SCROLL_INSENSITIVE. Any other value is printed
        // unchanged.
        String value = thisField.getValue().toString();
        if (value.equals("SENSITIVE"))
        {
          value = "java.sql.ResultSet.TYPE_SCROLL_SENSITIVE";
        }
        else if (value.equals("INSENSITIVE"))
        {
          value = "java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE";
        }
        else if (value.equals("ASENSITIVE"))
        {
          value = "java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE";
        }
        else if ((value.equals("FETCH_FORWARD")) ||
                 (value.equals("FETCH_REVERSE")) ||
                 (value.equals("FETCH_UNKNOWN")))
        {
          value =  "java.sql.ResultSet." + value;
        }
        out.println ("  public static final "+thisField.getType()+
                     " "+thisField.getName()+
                     " = "+value+";");
      }
      if (thisField.getName().equals("typeMap"))
        withTypeMap = 1;
    }  
   
    if (ASTCompilationUnit.mig())
    {
      if (withTypeMap == 1)
      {
        // The generated initTypeMap() creates m_typeMap, and migLoadTypeMap writes the rest of its
        // body. The ResultSet constructor calls it as its last statement.
        out.println("  void initTypeMap() ");
        out.println("  {");
        out.println("    m_typeMap = new java.util.Hashtable();");
        elem.getScope().migGetUnit().migLoadTypeMap(
          cgen.getClassName(),elem.getTypeMapName(),out);
        out.println("  }");
      }
    }
    else if ( (withTypeMap == 1) )
    { String mapClass = (JavaVersion.isJava20() && JavaVersion.isSqlj20()) ? "java.util.Map":"java.util.Dictionary";
      // The return type is Map only when both Java 2 and SQLJ 2 are in effect, otherwise
      // Dictionary; the backing field is declared with the same type.
      out.println ("  public "+ mapClass + " getTypeMap()");
      out.println ("  {");
      out.println ("    return m_typeMap;");
      out.println ("  }");
      // The static field is filled by loadTypeMap, called with the generated class literal and the
      // typeMap constant printed above. The result is cast to the same map type as the getter.
      out.println ("  private static "+ mapClass + " m_typeMap = ("+ mapClass + ") "+
                   "sqlj.runtime.ref.ConnectionContextImpl.loadTypeMap("+
                   cgen.getClassName()+".class,"+
                   "typeMap);");
    }

    // Now, the public constructor(s):
    //   "public cname(sqlj.runtime.profile.RTResultSet resultSet)"
    if (ASTCompilationUnit.mig())
      out.println("  public "+cgen.getClassName()+
                                   "("+rsiType+" rsi) ");
    // In mig mode a second constructor takes the RSI type and delegates to the ResultSet
    // constructor through this(rsi.getResultSet()).
    if (ASTCompilationUnit.mig()) 
      out.println("  throws java.sql.SQLException");
    if (ASTCompilationUnit.mig()) 
      out.println("  { this(rsi.getResultSet()); }");

    if (ASTCompilationUnit.mig())
      out.println("  public "+cgen.getClassName()+
                                   "(java.sql.ResultSet resultSet)");
    else
      out.println("  public "+cgen.getClassName()+
                                   "(sqlj.runtime.profile.RTResultSet resultSet)");
    // The constructor that takes a result set is emitted in both modes; only its parameter type
    // differs.
    out.println("    throws java.sql.SQLException");
    out.println("  {");

    // When by name, we must initialize the column index fields from
    //   each column's 'index' field value.
    if (cgen.isByName() && !ASTCompilationUnit.mig())
    {
      // A by-name iterator passes only the result set to super and then assigns each column's
      // index field from its index value. A positional iterator passes the column count instead,
      // for example super(resultSet, 3) for three columns.
      out.println("    super(resultSet);");
      Enumeration enoCol = cgen.getColumns();
      while (enoCol.hasMoreElements())
        {
          CGField index = ((CGColumn)enoCol.nextElement()).getIndexField();
          out.println("    "+index.getName()+" = "+index.getValue()+";");
        }
    }
    else if (!ASTCompilationUnit.mig())
    { out.println("    super(resultSet, "+cgen.getCount()+");");
    }
    
    // In mig mode super(resultSet) is printed before the index assignments and initTypeMap(), so
    // it stays the first statement, as Java requires.
    if (ASTCompilationUnit.mig())
      out.println("    super(resultSet);");
    if (ASTCompilationUnit.mig() && cgen.isByName())
    {
      Enumeration enoCol = cgen.getColumns();
      while (enoCol.hasMoreElements())
        {
          CGField index = ((CGColumn)enoCol.nextElement()).getIndexField();
          out.println("    "+index.getName()+" = "+index.getValue()+";");
        }
    }
    if (ASTCompilationUnit.mig())
    {
      if (withTypeMap == 1)
        out.println("    initTypeMap();");
    }

    // Now get the cast for our ResultSet; e.g.:
    //     "m_rs = (java.sql.ResultSet) resultSet.getJDBCResultSet();"
    else if (!genericJdbcOnly())
      out.println ("    "+entry+" = ("+entry.getType()+") resultSet."+
                     "getJDBCResultSet();");

    // End the constructor:
    out.println("  }");

    // Create our field to hold the JDBC version of 'resultSet'
    if (!genericJdbcOnly() && !ASTCompilationUnit.mig())
      out.println("  private "+entry.getType()+" "+
                     entry+";");

    // Now for each column:
    Enumeration     cols = cgen.getColumns();
    // Each column gets a public accessor, and CGColumn.returnColumn writes its body from the
    // result-set identifier chosen at the start.
    while (cols.hasMoreElements())
      {
        CGColumn col = (CGColumn) cols.nextElement();
        out.println ("  public "+col.getType()+" "+
                     col.getName()+"()");
        out.println ("    throws java.sql.SQLException");
        out.println ("  {");
        out.println ("    "+col.returnColumn(entry));
        out.println ("  }");

        // When by name, make member variable decl last (after accessor):
        if (cgen.isByName())
           {
             // The index field is printed right after its accessor, so each by-name accessor sits
             // next to the field it reads.
             CGField index = col.getIndexField();
             out.println("  private "+index.getType()+" "+
                         index.getName()+";");
           }
      }

    // For updatable iterators, track whether a ROWID column is available
    if (bForUpdate)
    {
      // Integer.MAX_VALUE means the ROWID state is not resolved yet. setROWIDAvailable replaces it
      // with 1 or 0, which skips the lookup.
      out.println ("  private int rowidCol = Integer.MAX_VALUE;");

      out.println ("  public void setROWIDAvailable(boolean isAvailable)");
      out.println ("  {");
      out.println ("    if (isAvailable)");
      out.println ("      rowidCol = 1;");
      out.println ("    else ");
      out.println ("      rowidCol = 0;");
      out.println ("  }");
      out.println ("  public boolean isROWIDAvailable()");
      out.println ("  {");
      // The state is resolved on the first call by looking up the column "sjT_rowid" with
      // findColumn. A positive index is stored as 1; for example, index 4 becomes 1, so the method
      // returns true. A SQLException stores 0. A non-positive index without an exception is kept
      // as returned, so the method reads false.
      out.println ("    if (rowidCol == Integer.MAX_VALUE) // if rowid not initialized ");
      out.println ("    {");
      out.println ("      try {");
      out.println ("        rowidCol = findColumn(\"sjT_rowid\");");
      out.println ("        if (rowidCol > 0)");
      out.println ("        {  rowidCol = 1;  }   // indicates rowidAvailable ");
      out.println ("      }");
      out.println ("      catch (SQLException e)");
      out.println ("      {");
      out.println ("        rowidCol = 0; // indicates rowid not available");
      out.println ("      }");
      out.println ("    }");
      out.println ();
      out.println ("    if (rowidCol == 1)");
      out.println ("    {  return true; }");
      out.println ("     ");
      out.println ("    return false;");
      out.println ("  }");     
    }
    // The timed next() is added only when SQLMonitor marks this package as instrumented at
    // code-generation time.
    String pkgName = elem.getScope().getPackageName();
    if (SQLMonitor.isInstrumented(pkgName))
    {
      String instrumentationApp = SQLMonitor.getInstrumentApp();
      String prefix = SQLMonitor.getPrefix(pkgName);
       out.println("  public boolean next() ");
       out.println("    throws java.sql.SQLException");
       out.println("  {");
       // The generated next() starts a phase event named prefix/ClassName/Next before super.next()
       // and stops it afterwards. It checks isMonitored at run time before each step and returns
       // super.next()'s result unchanged.
       out.println("    long nextPEventToken = -1;");
       out.println("     oracle.dms.console.PhaseEventFactoryIntf pef = null;");
       out.println("     oracle.dms.instrument.PhaseEventIntf nextPEvent = null;");
       out.println("    if (oracle.sqlj.runtime.sqlmonitor.SQLMonitor.isMonitored(\"" + instrumentationApp + "\", \"" + pkgName + "\"))");
       out.println("    {");
       out.println("     pef = (oracle.dms.console.PhaseEventFactoryIntf) oracle.sqlj.runtime.sqlmonitor.SQLMonitor.getPhaseEventFactory();");
       out.println("     nextPEvent = pef.create(\"" + prefix + "/" + cgen.getClassName() + "/Next\", \"ResultSet iterator next() time\", oracle.dms.instrument.SensorIntf.all);");
       out.println("     nextPEventToken = pef.start(\"" + prefix + "/" + cgen.getClassName() + "/Next\");");
       out.println("    }");
       out.println("    boolean nextResult = super.next(); ");
       out.println("    if (oracle.sqlj.runtime.sqlmonitor.SQLMonitor.isMonitored(\"" + instrumentationApp + "\", \"" + pkgName + "\"))");
       out.println("    {");
       out.println("     pef.stop(\"" + prefix + "/" + cgen.getClassName() + "/Next\", nextPEventToken);");
       out.println("    }");
       out.println("    return nextResult;");
       out.println("  }");
    }

    // Close the class:
    out.println("}");
  } // doGenerate

}
