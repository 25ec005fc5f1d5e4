/*
 * Translates commit, rollback, set transaction, set savepoint and release savepoint statements
 * into Java source text written to a PrintWriter. generate reads the statement's operation type
 * and emits code for one of three modes: ASTCompilationUnit.mig(), jdbcOnly(), or otherwise calls
 * on the execution context. Savepoint names are case-folded the same way in every branch. The
 * connection context maps each name to its savepoint object, so rollback and release can find what
 * set savepoint stored. Unquoted names are upper-cased; names starting with a double quote are
 * kept as written.
 */
package oracle.sqlj.codegen;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;

import oracle.sqlj.codegen.engine.CGExecElem;
import oracle.sqlj.codegen.engine.CGExpr;
import oracle.sqlj.codegen.engine.CGString;

import sqlj.javac.ASTCompilationUnit;
import sqlj.runtime.profile.SetTransactionDescriptor;
import sqlj.syntax.ExecElem;

/**
 * Code generator for <code>commit</code>,
 * <code>rollback</code>, <code>set transaction</code> and savepoint statements.
 */
public class TransactionStatement extends Generator
{
  /**
   * Writes the generated statements to out and returns nothing. The connection, connection context
   * and execution context are expressions taken from the CGExecElem and pasted as text into the
   * emitted code.
   */
  static public void generate(ExecElem elem, PrintWriter out) throws SQLException {
    CGExecElem cg = new CGExecElem(elem);
    CGExpr     connection        = cg.getConnection();
    CGExpr     connectionContext = cg.getConnectionContext();
    CGExpr     executionContext  = cg.getExecutionContext();

    // Selects the branch below; an operation type that matches none of them emits no code at all.
    int operation_type = elem.getSQL().getOperationType();

    // commit
    if (operation_type == 11)
    {
      // The same mig-or-jdbcOnly test picks both the method name and the call shape. In those
      // modes, commit() is called straight on the connection. Otherwise, oracleCommit is called on
      // the execution context with the connection context as its argument.
      String name = jdbcOnly() || ASTCompilationUnit.mig() ?
                    "commit" : "oracleCommit";
      if (jdbcOnly()||ASTCompilationUnit.mig())
      {
        out.println("  "+connection+"."+name+"();");
      }
      else
      {
        // in case of Oracle, we can make the connection-affecting
        // commit explicit in the connection context instance
        out.println("  "+executionContext+"."+name+"("+connectionContext+");");
      }
    }

    // set transaction
    else if (operation_type == 17)
    {
      // The cast relies on the descriptor for this operation type being a
      // SetTransactionDescriptor.
      SetTransactionDescriptor d =
        (SetTransactionDescriptor) elem.getSQL().getDescriptor();

      // generate mainly setTransaction isolation-level call
      if( d.getAccessMode() != 3 &&
          d.getIsolationLevel() != Connection.TRANSACTION_NONE)
      {
        out.println("{"+" "+connection.declareTemp("__sJTconn"));
      }
      // The four isolation tests are separate ifs, but the JDBC constants differ, so at most one
      // call is emitted. TRANSACTION_NONE matches none and produces no isolation call.
      if(d.getIsolationLevel() == Connection.TRANSACTION_READ_COMMITTED)
      {
        out.println("  "+connection+
          ".setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);");
      }
      if(d.getIsolationLevel() == Connection.TRANSACTION_READ_UNCOMMITTED)
      {
        out.println("  "+connection+
          ".setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);");
      }
      if(d.getIsolationLevel() == Connection.TRANSACTION_REPEATABLE_READ)
      {
        out.println("  "+connection+
          ".setTransactionIsolation(java.sql.Connection.TRANSACTION_REPEATABLE_READ);");
      }
      if(d.getIsolationLevel() == Connection.TRANSACTION_SERIALIZABLE)
      {
        out.println("  "+connection+
          ".setTransactionIsolation(java.sql.Connection.TRANSACTION_SERIALIZABLE);");
      }
      // Access mode 1 emits setReadOnly(true) and mode 2 emits setReadOnly(false). Any other value
      // emits no read-only call.
      if(d.getAccessMode() == 1){
        out.println("  "+connection+
          ".setReadOnly(true);");
      }
      if(d.getAccessMode() == 2){
        out.println("  "+connection+
          ".setReadOnly(false);");
      }

      if( d.getAccessMode() != 3 &&
          d.getIsolationLevel() != Connection.TRANSACTION_NONE)
      {
        out.println("}");
      }
    }
    // set savepoint
    else if (operation_type == 20)
    {
      // When the savepoint is explicitly set, we register this name
      // in the connection context and associate it with the savepoint object

      // Extract the name, skipping the leading keyword
      StringTokenizer st = new StringTokenizer(cg.getSQL().getOriginalString());
      // Only one leading token is skipped, so the name is the second whitespace-separated token.
      // For example, "savepoint sp1" yields "sp1".
      st.nextToken();

      // Save in the connection context a mapping between the name and the savepoint object
      if (st.hasMoreElements())
      {
        // When the statement has no token after the keyword, this branch emits nothing.
        String name = st.nextToken();
        // Case folding keeps lookups consistent with rollback and release. For example, sp1
        // becomes SP1, while "sp1" keeps its quotes and case. Empty names are left as they are.
        if(name.length() > 0 && name.charAt(0) != '"') name = name.toUpperCase();
        CGString cgName = new CGString(name);

        // mig() is tested before jdbcOnly(), so when both hold, the mig form is emitted.
        if (ASTCompilationUnit.mig())
        {
          // The emitted code finds oracleSetSavepoint(String) by reflection on
          // oracle.jdbc.OracleConnection. Each checked reflection exception is rethrown as an
          // SQLException with a fixed message.
          out.println ("try { ");
          out.println("  Class[] params1 = {String.class};");
          out.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleSetSavepoint\", params1);");
          out.println("  Object[] params2 = {"+cgName+"};");
          // method.invoke returns the savepoint object, which the next emitted line stores in the
          // connection context.
          out.println("  Object savepoint = method.invoke("+connection+", params2);");
          // Rollback and release read the savepoint object back under its folded name.
          out.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+
                      connectionContext +").setSavepoint(" + cgName + ", savepoint);");
          out.println("  } catch (NoSuchMethodException e) { ");
          out.println("      throw new SQLException(\"Method oracleSetSavepoint not found in the OracleConnection class\");");
          out.println("  } catch (IllegalAccessException e) { ");
          out.println("      throw new SQLException(\"Method oracleSetSavepoint invocation error\");");
          out.println("  } catch (java.lang.reflect.InvocationTargetException e) { ");
          out.println("      throw new SQLException(\"Method oracleSetSavepoint invocation error\");");
          out.println("  } ");
        }
        else if (jdbcOnly())
        {
          // JDBC only: reflective call, then record in the context
          out.println ("try { ");
          // Emits the same reflective call and context registration as the mig form; only the
          // indentation of the catch clauses differs.
          out.println("  Class[] params1 = {String.class};");
          out.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleSetSavepoint\", params1);");
          out.println("  Object[] params2 = {"+cgName+"};");
          out.println("  Object savepoint = method.invoke("+connection+", params2);");
          out.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+
                      connectionContext +").setSavepoint(" + cgName + ", savepoint);");
          out.println("} catch (NoSuchMethodException e) { ");
          out.println("      throw new SQLException(\"Method oracleSetSavepoint not found in the OracleConnection class\");");
          out.println("} catch (IllegalAccessException e) { ");
          out.println("      throw new SQLException(\"Method oracleSetSavepoint invocation error\");");
          out.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
          out.println("      throw new SQLException(\"Method oracleSetSavepoint invocation error\");");
          out.println("} ");
        }
        else
        {
          // The default mode calls oracleSetSavepoint on the execution context directly, so no try
          // block is emitted.
          out.println("  Object savepoint = " +
                      executionContext+".oracleSetSavepoint((sqlj.runtime.ref.ConnectionContextImpl) "+connectionContext+
                      ", "+cgName+"); ");

          // Save in the context
          out.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+
                      connectionContext +").setSavepoint(" + cgName + ", savepoint);");
        }
      }
    }

    // rollback
    else if (operation_type == 12)
    {
      // Stays null unless the statement text contains a SAVEPOINT token; null selects a plain
      // rollback.
      CGString cgName = null;
      StringTokenizer st = new StringTokenizer(cg.getSQL().getOriginalString());
      st.nextToken(); // Skip "rollback "
      // WORK is skipped and the token after SAVEPOINT becomes the name; other tokens are ignored.
      // For example, "rollback work to savepoint sp1" gives tokens work, to, savepoint, sp1, which
      // yields SP1. If SAVEPOINT appears twice, the later name wins.
      while(st.hasMoreTokens())
      {
        String token = st.nextToken();
        if ( token.equalsIgnoreCase("WORK") )
          continue;
        else if ( token.equalsIgnoreCase("SAVEPOINT") )
        {
          String name = st.nextToken();
          // Same folding as the set savepoint branch, so the lookup key matches the one stored
          // there.
          if(name.length() > 0 && name.charAt(0) != '"') name = name.toUpperCase();
          cgName = new CGString(name);
        }
      }
      // A plain rollback uses the same method-name and call-shape choice as commit.
      if (cgName == null)
      {
        // No savepoint specified to rollback to -> do the real rollback
        String name = jdbcOnly() || ASTCompilationUnit.mig() ?
                      "rollback" : "oracleRollback";
        if (jdbcOnly()||ASTCompilationUnit.mig())
        {
          out.println("  "+connection+"."+name+"();");
        }
        else
        {
          // in case of Oracle, we can make the connection-affecting
          // rollback explicit in the connection context instance
          out.println("  "+executionContext+"."+name+"("+connectionContext+");");
        }
      }
      else if (ASTCompilationUnit.mig())
      {
        out.println ("try { ");
        // The parameter type is loaded by name at run time, so the emitted code also catches
        // ClassNotFoundException.
        out.println("  Class[] params1 = {Class.forName(\"oracle.jdbc.OracleSavepoint\")};");
        out.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleRollback\", params1);");
        // The savepoint object is read back from the connection context under the folded name.
        out.println("  Object[] params2 = {((sqlj.runtime.ref.ConnectionContextImpl) "
                    + connectionContext+").getSavepoint("+cgName+")};");
        out.println("  method.invoke("+connection+", params2);");
        out.println("} catch (NoSuchMethodException e) { ");
        out.println("      throw new SQLException(\"Method oracleRollback not found in the OracleConnection class\");");
        out.println("} catch (IllegalAccessException e) { ");
        out.println("      throw new SQLException(\"Method oracleRollback invocation error\");");
        out.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
        out.println("      throw new SQLException(\"Method oracleRollback invocation error\");");
        out.println("} catch (java.lang.ClassNotFoundException cnf) { ");
        out.println("      throw new SQLException(\"OracleSavepoint class cannot be found \");");
        out.println("} ");
      }
      else if (jdbcOnly ())
      {
        // JDBC only: look up the savepoint registered in the context
        out.println ("try { ");
        // Emits the same reflective oracleRollback call as the mig branch.
        out.println("  Class[] params1 = {Class.forName(\"oracle.jdbc.OracleSavepoint\")};");
        out.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleRollback\", params1);");
        out.println("  Object[] params2 = {((sqlj.runtime.ref.ConnectionContextImpl) "
                    + connectionContext+").getSavepoint("+cgName+")};");
        out.println("  method.invoke("+connection+", params2);");
        out.println("} catch (NoSuchMethodException e) { ");
        out.println("      throw new SQLException(\"Method oracleRollback not found in the OracleConnection class\");");
        out.println("} catch (IllegalAccessException e) { ");
        out.println("      throw new SQLException(\"Method oracleRollback invocation error\");");
        out.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
        out.println("      throw new SQLException(\"Method oracleRollback invocation error\");");
        out.println("} catch (java.lang.ClassNotFoundException cnf) { ");
        out.println("      throw new SQLException(\"OracleSavepoint class cannot be found \");");
        out.println("} ");
      }
      else
      {
        // The default mode passes the looked-up savepoint to oracleRollbackToSavepoint on the
        // execution context.
        out.println("  "+executionContext+".oracleRollbackToSavepoint((sqlj.runtime.ref.ConnectionContextImpl) "+connectionContext+
                    ", ((sqlj.runtime.ref.ConnectionContextImpl) " + connectionContext +
                    ").getSavepoint("+cgName+")); ");
      }
    }
    // release savepoint
    else if (operation_type == 22)
    {
      // Extract the name: "release savepoint name"
      StringTokenizer st = new StringTokenizer(cg.getSQL().getOriginalString());
      // Two tokens are skipped here, unlike the single skip when setting a savepoint. For example,
      // "release savepoint sp2" yields sp2, which is folded to SP2.
      st.nextToken(); // Skip "release"
      st.nextToken(); // Skip "savepoint"
      if ( st.hasMoreElements() )
      {
        String name = st.nextToken();

        // Folding must match the set savepoint branch, or getSavepoint is given a different key.
        if(name.length() > 0 && name.charAt(0) != '"') name = name.toUpperCase();
        CGString cgName = new CGString(name);

        if (ASTCompilationUnit.mig())
        {
          out.println ("try { ");
          // Emits a reflective lookup of oracleReleaseSavepoint, which takes the savepoint class
          // loaded by name.
          out.println("  Class[] params1 = {Class.forName(\"oracle.jdbc.OracleSavepoint\")};");
          out.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleReleaseSavepoint\", params1);");
          out.println("  Object[] params2 = {((sqlj.runtime.ref.ConnectionContextImpl) " +
                      connectionContext+").getSavepoint("+cgName+")};");
          out.println("  method.invoke("+connection+", params2);");
          out.println("} catch (NoSuchMethodException e) { ");
          out.println("      throw new SQLException(\"Method oracleReleaseSavepoint not found in the OracleConnection class\");");
          out.println("} catch (IllegalAccessException e) { ");
          out.println("      throw new SQLException(\"Method oracleReleaseSavepoint invocation error\");");
          out.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
          out.println("      throw new SQLException(\"Method oracleReleaseSavepoint invocation error\");");
          out.println("} catch (java.lang.ClassNotFoundException cnf) { ");
          out.println("      throw new SQLException(\"OracleSavepoint class cannot be found \");");
          out.println("} ");
        }
        else if (jdbcOnly())
        {
          // JDBC only: release via reflection, then drop it from the context
          out.println ("try { ");
          out.println("  Class[] params1 = {Class.forName(\"oracle.jdbc.OracleSavepoint\")};");
          out.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleReleaseSavepoint\", params1);");
          out.println("  Object[] params2 = {((sqlj.runtime.ref.ConnectionContextImpl) " +
                      connectionContext+").getSavepoint("+cgName+")};");
          // The context entry is removed only after invoke returns. If invoke throws, control
          // jumps to a catch and the mapping stays registered.
          out.println("  method.invoke("+connection+", params2);");
          out.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+connectionContext +
                      ").releaseSavepoint(" + cgName + ");");
          out.println("} catch (NoSuchMethodException e) { ");
          out.println("      throw new SQLException(\"Method oracleReleaseSavepoint not found in the OracleConnection class\");");
          out.println("} catch (IllegalAccessException e) { ");
          out.println("      throw new SQLException(\"Method oracleReleaseSavepoint invocation error\");");
          out.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
          out.println("      throw new SQLException(\"Method oracleReleaseSavepoint invocation error\");");
          out.println("} catch (java.lang.ClassNotFoundException cnf) { ");
          out.println("      throw new SQLException(\"OracleSavepoint class cannot be found \");");
          out.println("} ");
        }
        else
        {
          // Releases through the execution context first and then drops the name from the
          // connection context. This order lets getSavepoint still find the object when it is
          // read.
          out.println("  "+executionContext+".oracleReleaseSavepoint((sqlj.runtime.ref.ConnectionContextImpl) "+connectionContext+
                      ", ((sqlj.runtime.ref.ConnectionContextImpl) " + connectionContext +
                      ").getSavepoint("+cgName+")); ");
          // Clean the savepoint out of the context
          out.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+connectionContext +
                      ").releaseSavepoint(" + cgName + ");");
        }
      }
    }
    // Runs after every branch, including an operation type that emitted nothing.
    cg.getMessages();
  } // end generate()
}
