/*
 * Describes a schema's top-level procedures and functions as one package-like type by querying the
 * ALL_ARGUMENTS and ALL_OBJECTS dictionary views. getMethodIter lists each routine and overload.
 * getParamIter and getResultIter then fetch the arguments and the return row for one named
 * routine, optionally narrowed to one overload. Each query runs on a prepared statement that
 * copies the non-zero limits of the matching SQLJ execution context. Konnection.geqOracle9()
 * chooses the connection and the query text: newer servers use DefaultContext, older ones use
 * Konnection.Pre9i.
 */
package oracle.jpub.reflect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jpub.Konnection;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;

/**
  * A SqlToplevelType is a dummy package-like type used to introspect
  * the top-level procedures and functions of a schema.
*/

public class SqlToplevelType extends SqlTypeWithMethods
{
  /**
   * Hands the name and owner to SqlTypeWithMethods together with fixed constant arguments; no
   * state of its own is set.
   */
  public SqlToplevelType(SqlName name, SqlType owner) throws SQLException
  {
    super(name,1999,true,owner);
  }

  /**
   * Yields null instead of an iterator, so no field rows are produced for this type.
   */
  protected fieldIter getFieldIter(String schema, String name)
  {
    return null;
  }

  /**
   * Builds one row per routine and overload by grouping argument rows on OBJECT_NAME and OVERLOAD.
   * PARAMETERS is the highest POSITION among rows whose SEQUENCE is non-zero. RESULTS is
   * MAX(1-POSITION), which is 1 only when a POSITION 0 row exists. Example: positions 0, 1 and 2
   * give PARAMETERS 2 and RESULTS 1, while positions 1 and 2 alone give RESULTS max(0,-1) = 0. NVL
   * turns an empty aggregate into 0.
   */
  protected methodIter getMethodIter(String schema, String name)
    throws SQLException
  {
    // obtain execution context counterpart of SQLJ connection context
    Connection conn = DefaultContext.getDefaultContext().getConnection();
    // The execution context is read from the same default context as the connection, so the
    // statement limits below follow that context.
    ExecutionContext context = 
      DefaultContext.getDefaultContext().getExecutionContext();

    // Only ALL_OBJECTS rows of type PROCEDURE or FUNCTION join in, so other object kinds are left
    // out.
    PreparedStatement pstmt = conn.prepareStatement("SELECT ALL_ARGUMENTS.OBJECT_NAME AS METHOD_NAME,\n                ALL_ARGUMENTS.OVERLOAD AS METHOD_NO,\n                'PUBLIC' AS METHOD_TYPE,\n                NVL(MAX(DECODE(SEQUENCE, 0, 0, POSITION)), 0) AS PARAMETERS,\n                NVL(MAX(1-POSITION), 0) AS RESULTS\n                FROM ALL_ARGUMENTS, ALL_OBJECTS\n                WHERE ALL_ARGUMENTS.OWNER =  :1 \n                AND ALL_OBJECTS.OWNER =  :2 \n                AND ALL_ARGUMENTS.OBJECT_NAME = ALL_OBJECTS.OBJECT_NAME \n                AND ALL_ARGUMENTS.DATA_LEVEL = 0\n                AND (ALL_OBJECTS.OBJECT_TYPE = 'PROCEDURE' OR\n                     ALL_OBJECTS.OBJECT_TYPE = 'FUNCTION')\n                GROUP BY ALL_ARGUMENTS.OBJECT_NAME, OVERLOAD");
    // set maxrow, maxfieldsize and query timeout statement properties
    if (context.getMaxRows() != 0)
        pstmt.setMaxRows(context.getMaxRows());
    // As with the row limit, a zero in the context means no limit in JDBC, so the statement's own
    // default is kept rather than overwritten.
    if (context.getMaxFieldSize() != 0)
        pstmt.setMaxFieldSize(context.getMaxFieldSize());
    if (context.getQueryTimeout() != 0)
        pstmt.setQueryTimeout(context.getQueryTimeout());
  
    // Both owner placeholders get the same schema, so argument rows and object rows must come from
    // one owner for the join to match.
    pstmt.setString(1,schema);
    pstmt.setString(2,schema);
    // The statement is not closed here; it travels with its result set inside the JdbcRTResultSet
    // that backs the returned iterator.
    return new methodIter(new JdbcRTResultSet(pstmt.executeQuery(),pstmt,null));
  }
  
  /**
   * Lists the named arguments of objectName in POSITION order, dropping rows at deeper DATA_LEVELs
   * and rows without an ARGUMENT_NAME. A null method_no returns rows for every overload together;
   * a value restricts them to OVERLOAD = method_no.
   */
  protected paramIter getParamIter(String schema, String typeName,
                                   String objectName, Integer method_no) 
                throws SQLException
  {
    // obtain execution context counterpart of SQLJ connection context
    Connection conn;
    ExecutionContext context;
    PreparedStatement pstmt;
    // With no overload number, the query has only three placeholders and returns from inside this
    // branch.
    if(method_no == null)
    {
      // The server version picks both the connection and the query text, so the two must always be
      // changed together.
      if (Konnection.geqOracle9())
      {
        conn=DefaultContext.getDefaultContext().getConnection();
        context = DefaultContext.getDefaultContext().getExecutionContext();
        // IN_OUT value 'IN/OUT' is rewritten to 'IN OUT'. PARAM_TYPE_MOD is 'REF' or 'PL/SQL
        // RECORD' for those data types and null otherwise. The type name falls back from TYPE_NAME
        // to PLS_TYPE to DATA_TYPE. NCHAR_FORM_OF_USE is 1 only for the NCHAR_CS character set. A
        // null PACKAGE_NAME is accepted here, so rows with no package are matched.
        pstmt = conn.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                     'PL/SQL RECORD', 'PL/SQL RECORD') \n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n\n                   NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))  AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                              AS PARAM_TYPE_SUBNAME,\n                   DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  :1  AND (PACKAGE_NAME =  :2  OR PACKAGE_NAME IS NULL)\n                   AND OBJECT_NAME =  :3 \n                   AND DATA_LEVEL = 0\n                   AND ARGUMENT_NAME IS NOT NULL\n                   ORDER BY POSITION");
      }
      else
      {
        // This query has no PLS_TYPE fallback and requires PACKAGE_NAME to equal the bound name. A
        // null PACKAGE_NAME never satisfies an equality in SQL, so rows without a package are not
        // returned.
        conn=Konnection.Pre9i.getDefaultContext().getConnection();
        context = Konnection.Pre9i.getDefaultContext().getExecutionContext();
        pstmt = conn.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                     'PL/SQL RECORD', 'PL/SQL RECORD') \n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n\n                   NVL(TYPE_NAME, DATA_TYPE)                  AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                               AS PARAM_TYPE_SUBNAME,\n                   DECODE (CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  :1  AND PACKAGE_NAME =  :2 \n                   AND OBJECT_NAME =  :3 \n                   AND DATA_LEVEL = 0\n                   AND ARGUMENT_NAME IS NOT NULL\n                   ORDER BY POSITION");
      }
      // set maxrow, maxfieldsize and query timeout statement properties
      if (context.getMaxRows() != 0)
        pstmt.setMaxRows(context.getMaxRows());
      if (context.getMaxFieldSize() != 0)
        pstmt.setMaxFieldSize(context.getMaxFieldSize());
      if (context.getQueryTimeout() != 0)
        pstmt.setQueryTimeout(context.getQueryTimeout());
 
      pstmt.setString(1, schema);
      // The same objectName fills both the package placeholder and the object placeholder.
      pstmt.setString(2, objectName);
      pstmt.setString(3, objectName);
      return new paramIter(new JdbcRTResultSet(pstmt.executeQuery(),pstmt,null));
    }
    else if (Konnection.geqOracle9())
    {
      // Overload variants of the two queries above; they add OVERLOAD as a fourth placeholder and
      // otherwise keep the same columns and package rule.
      conn=DefaultContext.getDefaultContext().getConnection();
      context = DefaultContext.getDefaultContext().getExecutionContext();
      pstmt = conn.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                     'PL/SQL RECORD', 'PL/SQL RECORD') \n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n\n                   NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))  AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                              AS PARAM_TYPE_SUBNAME,\n                   DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  :1  AND (PACKAGE_NAME =  :2  OR PACKAGE_NAME IS NULL)\n                   AND OBJECT_NAME =  :3  and OVERLOAD =  :4 \n                   AND ARGUMENT_NAME IS NOT NULL\n                   AND DATA_LEVEL = 0\n                   ORDER BY POSITION");
    }
    else
    {
      conn=Konnection.Pre9i.getDefaultContext().getConnection();
      context = Konnection.Pre9i.getDefaultContext().getExecutionContext();
      pstmt = conn.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                     'PL/SQL RECORD', 'PL/SQL RECORD') \n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n\n                   NVL(TYPE_NAME, DATA_TYPE)                 AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                              AS PARAM_TYPE_SUBNAME,\n                   DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  :1  AND PACKAGE_NAME =  :2 \n                   AND OBJECT_NAME =  :3  and OVERLOAD =  :4 \n                   AND ARGUMENT_NAME IS NOT NULL\n                   AND DATA_LEVEL = 0\n                   ORDER BY POSITION");
    }
    // set maxrow, maxfieldsize and query timeout statement properties
    if (context.getMaxRows() != 0)
      pstmt.setMaxRows(context.getMaxRows());
    if (context.getMaxFieldSize() != 0)
      pstmt.setMaxFieldSize(context.getMaxFieldSize());
    if (context.getQueryTimeout() != 0)
      pstmt.setQueryTimeout(context.getQueryTimeout());

    // Placeholders 1 to 3 are bound as in the branch above and placeholder 4 takes the overload
    // number.
    pstmt.setString(1,schema);
    pstmt.setString(2,objectName);
    pstmt.setString(3,objectName);
    if (method_no == null)
      pstmt.setNull(4,Types.INTEGER);
    else
      pstmt.setInt(4,method_no.intValue());
    return new paramIter(new JdbcRTResultSet(pstmt.executeQuery(),pstmt,null));
    
  }

  /**
   * Reads the POSITION 0 argument row, which the RESULTS count in getMethodIter also relies on,
   * and returns its type modifier, owner and name. A routine with no such row yields an empty
   * iterator.
   */
  protected resultIter getResultIter(String schema, String typeName,
                                     String objectName, Integer method_no) 
                throws SQLException
  {
   // obtain execution context counterpart of SQLJ connection context
    Connection conn;
    ExecutionContext context;
    PreparedStatement pstmt;
    // Without an overload number, every POSITION 0 row for objectName is returned, one per
    // overload that has one.
    if(method_no == null)
    {
      if (Konnection.geqOracle9())
      {
        conn=DefaultContext.getDefaultContext().getConnection();
        context = DefaultContext.getDefaultContext().getExecutionContext();
        // The type name uses the same TYPE_NAME, PLS_TYPE, DATA_TYPE fallback as the parameter
        // query, and a null PACKAGE_NAME is again accepted.
        pstmt = conn.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD') \n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))\n                  AS RESULT_TYPE_NAME\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  :1  AND (PACKAGE_NAME IS NULL OR PACKAGE_NAME =  :2 )\n                  AND DATA_LEVEL = 0 AND\n                  OBJECT_NAME =  :3  AND POSITION=0");
      }
      else
      {
        conn=Konnection.Pre9i.getDefaultContext().getConnection();
        context = Konnection.Pre9i.getDefaultContext().getExecutionContext();
        pstmt = conn.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD') \n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, DATA_TYPE)\n                  AS RESULT_TYPE_NAME\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  :1  AND PACKAGE_NAME =  :2 \n                  AND DATA_LEVEL = 0 AND\n                  OBJECT_NAME =  :3  AND POSITION=0");
      }
      // set maxrow, maxfieldsize and query timeout statement properties
      if (context.getMaxRows() != 0)
        pstmt.setMaxRows(context.getMaxRows());
      if (context.getMaxFieldSize() != 0)
        pstmt.setMaxFieldSize(context.getMaxFieldSize());
      if (context.getQueryTimeout() != 0)
        pstmt.setQueryTimeout(context.getQueryTimeout());

      pstmt.setString(1,schema);
      pstmt.setString(2,objectName);
      pstmt.setString(3,objectName);
      return new resultIter(new JdbcRTResultSet(pstmt.executeQuery(),pstmt,null));
    }
    else if (Konnection.geqOracle9())
    {
      conn=DefaultContext.getDefaultContext().getConnection();
      context = DefaultContext.getDefaultContext().getExecutionContext();
      // Placeholder order differs from the parameter queries: :2 is OVERLOAD and :4 is the package
      // name. Binding must follow that order.
      pstmt = conn.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD') \n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))\n                  AS RESULT_TYPE_NAME\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  :1  AND OVERLOAD =  :2  AND \n                  OBJECT_NAME =  :3  AND DATA_LEVEL = 0\n                  AND (PACKAGE_NAME IS NULL OR PACKAGE_NAME =  :4 ) AND POSITION=0");
    }
    else
    {
      conn=Konnection.Pre9i.getDefaultContext().getConnection();
      context = Konnection.Pre9i.getDefaultContext().getExecutionContext();
      // The pre-9i form requires PACKAGE_NAME to equal the bound name and falls back only from
      // TYPE_NAME to DATA_TYPE.
      pstmt = conn.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD') \n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, DATA_TYPE)\n                  AS RESULT_TYPE_NAME\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  :1  AND OVERLOAD =  :2  AND \n                  OBJECT_NAME =  :3  AND DATA_LEVEL = 0\n                  AND PACKAGE_NAME =  :4  AND POSITION=0");
    }
    // set maxrow, maxfieldsize and query timeout statement properties
    if (context.getMaxRows() != 0)
      pstmt.setMaxRows(context.getMaxRows());
    if (context.getMaxFieldSize() != 0)
      pstmt.setMaxFieldSize(context.getMaxFieldSize());
    if (context.getQueryTimeout() != 0)
      pstmt.setQueryTimeout(context.getQueryTimeout());

    // Owner goes to :1 and the overload number to :2; objectName fills both :3 and :4.
    pstmt.setString(1,schema);
    if (method_no == null)
      pstmt.setNull(2,Types.INTEGER);
    else
      pstmt.setInt(2,method_no.intValue());
    pstmt.setString(3,objectName);
    pstmt.setString(4,objectName);
    return new resultIter(new JdbcRTResultSet(pstmt.executeQuery(),pstmt,null));
  }

  /**
   * Answers true unconditionally, so this type passes any package test even though it stands for
   * top-level routines.
   */
  public boolean isPackage()
  {
    return true;
  }

}
