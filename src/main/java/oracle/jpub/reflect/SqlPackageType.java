/*
 * Reads a PL/SQL package's subprograms, parameters and return types from the ALL_ARGUMENTS
 * dictionary view, and exposes each query as an iterator for the SqlTypeWithMethods base.
 * getMethodIter lists one row per subprogram name and overload. That name and overload number can
 * then be passed to getParamIter and getResultIter to get the entry's arguments and return type.
 * Every query binds the owner and package name and copies nonzero limits from the context's
 * ExecutionContext onto the statement. It then wraps the open statement and its result set in a
 * JdbcRTResultSet without closing either. Packages report no fields, and both detail methods pick
 * their connection and type-name expression by Konnection.geqOracle9().
 */
package oracle.jpub.reflect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jpub.Konnection;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

public class SqlPackageType extends SqlTypeWithMethods {

  /**
   * Every package is built with the fixed code 1999 and the flag true; only the name and owner
   * come from the caller.
   */
  public SqlPackageType(SqlName name, SqlType owner) throws SQLException {
    super(name, 1999, true, owner);
  }

  /**
   * Returns null for every owner and name, so callers get no field iterator for a package and must
   * handle null.
   */
  protected fieldIter getFieldIter(String owner, String name) { return null; }

  /**
   * Produces one row per subprogram name and overload. PARAMETERS is the highest argument
   * POSITION, with SEQUENCE 0 rows counted as 0. RESULTS is MAX(1-POSITION), which is 1 when a
   * position-0 return row exists and at most 0 otherwise; NVL turns a null maximum into 0. For a
   * function f(a,b) with positions 0, 1 and 2 this gives PARAMETERS 2 and RESULTS 1; for a
   * procedure p(x) at position 1 it gives 1 and 0. METHOD_TYPE is always 'PUBLIC'.
   */
  protected methodIter getMethodIter(String owner, String name) 
              throws SQLException {

    //method : name, overload #, type, parameters, results
    sqlj.runtime.ref.JdbcRTResultSet rtrs0 = null;
    // Uses the SQLJ default context; the cast requires it to be a ConnectionContextImpl, else a
    // ClassCastException is thrown.
    ConnectionContext ctx0 = DefaultContext.getDefaultContext();
    Connection conn0 = ((ConnectionContextImpl) ctx0).getConnection();
    ExecutionContext sctx0 = ((ConnectionContextImpl) ctx0).getExecutionContext();
    // Bind markers are positional: :1 takes the owner and :2 the package name, set by setString(1)
    // and setString(2) below.
    PreparedStatement p0 = conn0.prepareStatement(
"SELECT OBJECT_NAME AS METHOD_NAME, OVERLOAD AS METHOD_NO,\n"
+ "                'PUBLIC' AS METHOD_TYPE,\n"
+ "                NVL(MAX(DECODE(SEQUENCE, 0, 0, POSITION)), 0) AS PARAMETERS,\n"
+ "                NVL(MAX(1-POSITION), 0) AS RESULTS\n"
+ "                FROM ALL_ARGUMENTS WHERE OWNER =  :1  AND\n"
+ "                PACKAGE_NAME =  :2 \n"
+ "                AND DATA_LEVEL = 0\n"
+ "                group by OBJECT_NAME, OVERLOAD");
    // Zero means no limit is set on the execution context, so only nonzero values are copied and
    // the statement otherwise keeps its JDBC defaults.
    if (sctx0.getMaxRows() != 0) p0.setMaxRows(sctx0.getMaxRows());
    if (sctx0.getMaxFieldSize() != 0) p0.setMaxFieldSize(sctx0.getMaxFieldSize());
    if (sctx0.getQueryTimeout() != 0) p0.setQueryTimeout(sctx0.getQueryTimeout());
    p0.setString(1, owner) ;
    p0.setString(2, name) ;
    // The statement is not closed here; it travels with its result set into the JdbcRTResultSet
    // wrapped by the returned iterator.
    rtrs0 = new sqlj.runtime.ref.JdbcRTResultSet(p0.executeQuery(), p0, null);
    return new methodIter (rtrs0);
  }

  /**
   * Returns a method's named top-level arguments in POSITION order. Mode IN/OUT is rewritten to
   * 'IN OUT', and PARAM_TYPE_MOD is 'REF' or 'PL/SQL RECORD', or null for any other DATA_TYPE. A
   * null methodOverload drops the OVERLOAD filter, so rows of every overload with that name come
   * back together; otherwise only the given overload is read.
   */
  protected paramIter getParamIter(String owner, String name, String method, 
                                  Integer methodOverload) 
              throws SQLException {

    //param : name, #, mode, mod, type owner, type name
    paramIter pi = null;

   if (methodOverload == null){
       // This branch uses the default context and names a type by TYPE_NAME, then PLS_TYPE, then
       // DATA_TYPE; the else branch uses Konnection.Pre9i's context and skips PLS_TYPE.
       if (Konnection.geqOracle9()) {
           
sqlj.runtime.ref.JdbcRTResultSet rtrs0 = null;
ConnectionContext ctx0 = DefaultContext.getDefaultContext();
Connection conn0 = ((ConnectionContextImpl) ctx0).getConnection();
ExecutionContext sctx0 = ((ConnectionContextImpl) ctx0).getExecutionContext();
// ARGUMENT_NAME IS NOT NULL removes rows with no argument name, such as the position-0 return row.
// DATA_LEVEL = 0 keeps only top-level arguments, not attributes nested inside composite types.
PreparedStatement p0 = conn0.prepareStatement(
"SELECT ARGUMENT_NAME AS PARAM_NAME,\n"
+ "                  POSITION AS PARAM_NO,\n"
+ "                  DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS PARAM_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS PARAM_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))\n"
+ "                  AS PARAM_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2 \n"
+ "                  AND OBJECT_NAME =  :3 \n"
+ "                  AND ARGUMENT_NAME IS NOT NULL\n"
+ "                  AND DATA_LEVEL = 0\n"
+ "                  ORDER BY POSITION");
if (sctx0.getMaxRows() != 0) p0.setMaxRows(sctx0.getMaxRows());
if (sctx0.getMaxFieldSize() != 0) p0.setMaxFieldSize(sctx0.getMaxFieldSize());
if (sctx0.getQueryTimeout() != 0) p0.setQueryTimeout(sctx0.getQueryTimeout());
p0.setString(1, owner) ;
p0.setString(2, name) ;
p0.setString(3, method) ;
rtrs0 = new sqlj.runtime.ref.JdbcRTResultSet(p0.executeQuery(), p0, null);
             pi = new paramIter (rtrs0);

        } else {
             
sqlj.runtime.ref.JdbcRTResultSet rtrs1 = null;
// Reads through Konnection.Pre9i's default context instead of DefaultContext; the remaining steps
// match the branch above.
ConnectionContext ctx1 = Konnection.Pre9i.getDefaultContext();
Connection conn1 = ((ConnectionContextImpl) ctx1).getConnection();
ExecutionContext sctx1 = ((ConnectionContextImpl) ctx1).getExecutionContext();
// Without PLS_TYPE in the NVL chain, an argument with no TYPE_NAME is named by its DATA_TYPE
// alone.
PreparedStatement p1 = conn1.prepareStatement(
"SELECT ARGUMENT_NAME AS PARAM_NAME,\n"
+ "                  POSITION AS PARAM_NO,\n"
+ "                  DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS PARAM_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS PARAM_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, DATA_TYPE)\n"
+ "                  AS PARAM_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2 \n"
+ "                  AND OBJECT_NAME =  :3 \n"
+ "                  AND ARGUMENT_NAME IS NOT NULL\n"
+ "                  AND DATA_LEVEL = 0\n"
+ "                  ORDER BY POSITION");
if (sctx1.getMaxRows() != 0) p1.setMaxRows(sctx1.getMaxRows());
if (sctx1.getMaxFieldSize() != 0) p1.setMaxFieldSize(sctx1.getMaxFieldSize());
if (sctx1.getQueryTimeout() != 0) p1.setQueryTimeout(sctx1.getQueryTimeout());
p1.setString(1, owner) ;
p1.setString(2, name) ;
p1.setString(3, method) ;
rtrs1 = new sqlj.runtime.ref.JdbcRTResultSet(p1.executeQuery(), p1, null);
             pi = new paramIter (rtrs1);

        }
    } else {
       // With an overload given, the same two query variants add OVERLOAD = :4, bound from
       // methodOverload.
       if (Konnection.geqOracle9()) {
           
sqlj.runtime.ref.JdbcRTResultSet rtrs2 = null;
ConnectionContext ctx2 = DefaultContext.getDefaultContext();
Connection conn2 = ((ConnectionContextImpl) ctx2).getConnection();
ExecutionContext sctx2 = ((ConnectionContextImpl) ctx2).getExecutionContext();
// Same columns as the unfiltered query plus OVERLOAD = :4, so only the requested overload's
// arguments are listed.
PreparedStatement p2 = conn2.prepareStatement(
"SELECT ARGUMENT_NAME AS PARAM_NAME,\n"
+ "                  POSITION AS PARAM_NO,\n"
+ "                  DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS PARAM_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS PARAM_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))\n"
+ "                  AS PARAM_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2 \n"
+ "                  AND OBJECT_NAME =  :3  AND OVERLOAD =  :4 \n"
+ "                  AND ARGUMENT_NAME IS NOT NULL\n"
+ "                  AND DATA_LEVEL = 0\n"
+ "                  ORDER BY POSITION");
if (sctx2.getMaxRows() != 0) p2.setMaxRows(sctx2.getMaxRows());
if (sctx2.getMaxFieldSize() != 0) p2.setMaxFieldSize(sctx2.getMaxFieldSize());
if (sctx2.getQueryTimeout() != 0) p2.setQueryTimeout(sctx2.getQueryTimeout());
p2.setString(1, owner) ;
p2.setString(2, name) ;
p2.setString(3, method) ;
if (methodOverload == null) p2.setNull(4, Types.INTEGER); else p2.setInt(4, methodOverload.intValue());
rtrs2 = new sqlj.runtime.ref.JdbcRTResultSet(p2.executeQuery(), p2, null);
             pi = new paramIter (rtrs2);

        } else {
             
sqlj.runtime.ref.JdbcRTResultSet rtrs3 = null;
// Uses Konnection.Pre9i's context, as the other non-geqOracle9 parameter branch does.
ConnectionContext ctx3 = Konnection.Pre9i.getDefaultContext();
Connection conn3 = ((ConnectionContextImpl) ctx3).getConnection();
ExecutionContext sctx3 = ((ConnectionContextImpl) ctx3).getExecutionContext();
PreparedStatement p3 = conn3.prepareStatement(
"SELECT ARGUMENT_NAME AS PARAM_NAME,\n"
+ "                  POSITION AS PARAM_NO,\n"
+ "                  DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS PARAM_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS PARAM_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, DATA_TYPE)\n"
+ "                  AS PARAM_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2 \n"
+ "                  AND OBJECT_NAME =  :3  AND OVERLOAD =  :4 \n"
+ "                  AND ARGUMENT_NAME IS NOT NULL\n"
+ "                  AND DATA_LEVEL = 0\n"
+ "                  ORDER BY POSITION");
if (sctx3.getMaxRows() != 0) p3.setMaxRows(sctx3.getMaxRows());
if (sctx3.getMaxFieldSize() != 0) p3.setMaxFieldSize(sctx3.getMaxFieldSize());
if (sctx3.getQueryTimeout() != 0) p3.setQueryTimeout(sctx3.getQueryTimeout());
p3.setString(1, owner) ;
p3.setString(2, name) ;
p3.setString(3, method) ;
if (methodOverload == null) p3.setNull(4, Types.INTEGER); else p3.setInt(4, methodOverload.intValue());
rtrs3 = new sqlj.runtime.ref.JdbcRTResultSet(p3.executeQuery(), p3, null);
             pi = new paramIter (rtrs3);

        }
    }
    // Every one of the four branches assigns pi before this return.
    return pi;
  }

  /**
   * Returns a method's return-type row, the argument at POSITION 0, using the same type-modifier
   * and type-name expressions as for parameters. A procedure has no position-0 row, so its
   * iterator yields nothing. Without an overload, the return row of each overload with that name
   * is returned.
   */
  protected resultIter getResultIter(String owner, String name, String method,
                                    Integer methodOverload)
              throws SQLException {

    //result : mod, owner, name
    resultIter ri = null;

   if (methodOverload == null){
       // Branch choice mirrors getParamIter: both the connection source and whether PLS_TYPE is
       // consulted depend on Konnection.geqOracle9().
       if (Konnection.geqOracle9()) {
           
sqlj.runtime.ref.JdbcRTResultSet rtrs0 = null;
ConnectionContext ctx0 = DefaultContext.getDefaultContext();
Connection conn0 = ((ConnectionContextImpl) ctx0).getConnection();
ExecutionContext sctx0 = ((ConnectionContextImpl) ctx0).getExecutionContext();
// POSITION=0 selects only the return slot; DATA_LEVEL = 0 drops attribute rows of a composite
// return type.
PreparedStatement p0 = conn0.prepareStatement(
"SELECT\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS RESULT_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))\n"
+ "                  AS RESULT_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2  AND\n"
+ "                  OBJECT_NAME =  :3  AND POSITION=0\n"
+ "                  AND DATA_LEVEL = 0");
if (sctx0.getMaxRows() != 0) p0.setMaxRows(sctx0.getMaxRows());
if (sctx0.getMaxFieldSize() != 0) p0.setMaxFieldSize(sctx0.getMaxFieldSize());
if (sctx0.getQueryTimeout() != 0) p0.setQueryTimeout(sctx0.getQueryTimeout());
p0.setString(1, owner) ;
p0.setString(2, name) ;
p0.setString(3, method) ;
rtrs0 = new sqlj.runtime.ref.JdbcRTResultSet(p0.executeQuery(), p0, null);
             ri = new resultIter (rtrs0);

        } else {
             
sqlj.runtime.ref.JdbcRTResultSet rtrs1 = null;
ConnectionContext ctx1 = Konnection.Pre9i.getDefaultContext();
Connection conn1 = ((ConnectionContextImpl) ctx1).getConnection();
ExecutionContext sctx1 = ((ConnectionContextImpl) ctx1).getExecutionContext();
// Type name falls back from TYPE_NAME straight to DATA_TYPE here, without PLS_TYPE.
PreparedStatement p1 = conn1.prepareStatement(
"SELECT\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS RESULT_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, DATA_TYPE)\n"
+ "                  AS RESULT_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2  AND\n"
+ "                  OBJECT_NAME =  :3  AND POSITION=0\n"
+ "                  AND DATA_LEVEL = 0");
if (sctx1.getMaxRows() != 0) p1.setMaxRows(sctx1.getMaxRows());
if (sctx1.getMaxFieldSize() != 0) p1.setMaxFieldSize(sctx1.getMaxFieldSize());
if (sctx1.getQueryTimeout() != 0) p1.setQueryTimeout(sctx1.getQueryTimeout());
p1.setString(1, owner) ;
p1.setString(2, name) ;
p1.setString(3, method) ;
rtrs1 = new sqlj.runtime.ref.JdbcRTResultSet(p1.executeQuery(), p1, null);
             ri = new resultIter (rtrs1);

        }
    } else {
       // Same return-row query, restricted to one overload through the fourth bind marker.
       if (Konnection.geqOracle9()) {
           
sqlj.runtime.ref.JdbcRTResultSet rtrs2 = null;
ConnectionContext ctx2 = DefaultContext.getDefaultContext();
Connection conn2 = ((ConnectionContextImpl) ctx2).getConnection();
ExecutionContext sctx2 = ((ConnectionContextImpl) ctx2).getExecutionContext();
PreparedStatement p2 = conn2.prepareStatement(
"SELECT\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS RESULT_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))\n"
+ "                  AS RESULT_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2  AND\n"
+ "                  OBJECT_NAME =  :3  AND OVERLOAD =  :4  AND POSITION=0\n"
+ "                  AND DATA_LEVEL = 0");
if (sctx2.getMaxRows() != 0) p2.setMaxRows(sctx2.getMaxRows());
if (sctx2.getMaxFieldSize() != 0) p2.setMaxFieldSize(sctx2.getMaxFieldSize());
if (sctx2.getQueryTimeout() != 0) p2.setQueryTimeout(sctx2.getQueryTimeout());
p2.setString(1, owner) ;
p2.setString(2, name) ;
p2.setString(3, method) ;
if (methodOverload == null) p2.setNull(4, Types.INTEGER); else p2.setInt(4, methodOverload.intValue());
rtrs2 = new sqlj.runtime.ref.JdbcRTResultSet(p2.executeQuery(), p2, null);
             ri = new resultIter (rtrs2);

        } else {
             
sqlj.runtime.ref.JdbcRTResultSet rtrs3 = null;
ConnectionContext ctx3 = Konnection.Pre9i.getDefaultContext();
Connection conn3 = ((ConnectionContextImpl) ctx3).getConnection();
ExecutionContext sctx3 = ((ConnectionContextImpl) ctx3).getExecutionContext();
PreparedStatement p3 = conn3.prepareStatement(
"SELECT\n"
+ "                  DECODE(DATA_TYPE, 'REF', 'REF',\n"
+ "                                    'PL/SQL RECORD', 'PL/SQL RECORD')\n"
+ "                  AS RESULT_TYPE_MOD,\n"
+ "                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n"
+ "                  NVL(TYPE_NAME, DATA_TYPE)\n"
+ "                  AS RESULT_TYPE_NAME\n"
+ "                  FROM ALL_ARGUMENTS WHERE\n"
+ "                  OWNER =  :1  AND PACKAGE_NAME =  :2  AND\n"
+ "                  OBJECT_NAME =  :3  AND OVERLOAD =  :4  AND POSITION=0\n"
+ "                  AND DATA_LEVEL = 0");
if (sctx3.getMaxRows() != 0) p3.setMaxRows(sctx3.getMaxRows());
if (sctx3.getMaxFieldSize() != 0) p3.setMaxFieldSize(sctx3.getMaxFieldSize());
if (sctx3.getQueryTimeout() != 0) p3.setQueryTimeout(sctx3.getQueryTimeout());
p3.setString(1, owner) ;
p3.setString(2, name) ;
p3.setString(3, method) ;
if (methodOverload == null) p3.setNull(4, Types.INTEGER); else p3.setInt(4, methodOverload.intValue());
rtrs3 = new sqlj.runtime.ref.JdbcRTResultSet(p3.executeQuery(), p3, null);
             ri = new resultIter (rtrs3);

        }
    }
    // Every one of the four branches assigns ri before this return.
    return ri;
  }

  /**
   * Always true, marking this type as a package for callers that test isPackage.
   */
  public boolean isPackage() { return true; }

}
