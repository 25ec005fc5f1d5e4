package oracle.sqlj.codegen;

import java.io.PrintWriter;
import java.sql.SQLException;

import oracle.sqlj.codegen.engine.CGExecElem;
import oracle.sqlj.codegen.engine.CGIdentifier;
import oracle.sqlj.codegen.engine.CGParam;

import sqlj.framework.JSClass;
import sqlj.framework.checker.TypeMapImpl;
import sqlj.javac.ASTCompilationUnit;
import sqlj.syntax.ExecElem;

/** Code generator for statements to convert a ResultSet container into
 * a ResultSetIterator.
 */
public class IterConvStatement extends oracle.sqlj.codegen.Generator
{
  /**
   * Emits one assignment that converts the input container into the declared output iterator type.
   */
  public static void generate(ExecElem elem, PrintWriter out)
    throws SQLException
  {
    CGExecElem congen = new CGExecElem(elem);

    // Dummy parameter and its statement field, for deferred evaluation:
    CGIdentifier dummy = new CGIdentifier("*DUMMY*", PREPARED_STATEMENT);

    // Extract parameters.  First the outtype (class), then the intype:
    CGParam outParam = (CGParam)congen.getOutParameters(dummy).nextElement();
    // Only the first out parameter and the first in parameter are used.
    CGParam inParam = (CGParam)congen.getInParameters(dummy).nextElement();

    // Now we figure out what conversion to do from the output type: the
    //   generic (scrollable) ResultSetIterator, a class with a type map,
    //   or any other iterator class.
    JSClass tclass = outParam.getTypeClass();
    // The JSClass type constants are compared by identity.
    if (tclass == JSClass.ResultSetIterator_TYPE)
    { if (ASTCompilationUnit.mig())
        out.println(" "+outParam+ " = "+inParam+";");
      else
        out.println(" "+outParam+ " = new sqlj.runtime.ref.ResultSetIterImpl"+
                  "(new "+RT_RESULT_SET+"("+inParam+"));");
    } else if (tclass == JSClass.ScrollableResultSetIterator_TYPE)
    { if (ASTCompilationUnit.mig())
        out.println(" "+outParam+ " = "+inParam+";");
      else
        out.println(" "+outParam+ " = new sqlj.runtime.ref.ScrollableResultSetIterImpl"+
                  "(new "+RT_RESULT_SET+"("+inParam+"));");
    } else if (TypeMapImpl.hasTypeMap(tclass))
      {
        // An extra null argument is passed unless generating for JDBC only
        String typeMapString = jdbcOnly() ? "" : "null,";

        if (ASTCompilationUnit.mig())
        { out.println(" "+outParam +
                        " = new "+outParam.getType()  +
                        " ("+inParam + ");");
          // Migration mode attaches the connection context's type map after construction instead
          // of passing it to the constructor.
          out.println(" "+outParam +
        		".setTypeMap("+ congen.getConnectionContext() +".getTypeMap());"); 
        }
        else
        { out.println(" "+outParam+ " = new "+outParam.getType());
          out.println("                  (new "+RT_RESULT_SET);
          out.println("                       ("+inParam+
                      ",null,"+typeMapString+""+congen.getConnectionContext()+
                      ".getTypeMap()));");
        }
      }
    else if (ASTCompilationUnit.mig())
      out.println(" "+outParam+ " = new "+outParam.getType()+"("+inParam+");");
    else
      out.println(" "+outParam+ " = new "+outParam.getType()+
                  "(new "+RT_RESULT_SET+"("+inParam+"));");

    // Any messages are ignored
    congen.getMessages();
  }
}
