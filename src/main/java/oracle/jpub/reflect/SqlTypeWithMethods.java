/*
 * Builds the field and method descriptions of a SQL object type by walking named result-set
 * iterators that subclasses supply, and keeps a list of extra include files for the type.
 * getDeclaredFields and getDeclaredMethods each reflect once and cache the resulting array. For
 * each method row, reflectMethods opens a result iterator and a parameter iterator keyed by owner,
 * type name, method name and method number. Rows are gathered in two static vectors shared by all
 * instances and then copied into exact-size arrays. A SQLException on a single row goes to the
 * current Publisher when there is one and is rethrown otherwise.
 */
package oracle.jpub.reflect;

import java.sql.SQLException;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.SQLNullException;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

public abstract class SqlTypeWithMethods extends SqlType 
{

  /**
   * Shared by every instance as scratch space; each reflect call empties it, fills it from index 0
   * and empties it again before returning.
   */
  private static Vector theSqlFields = new Vector();
  /**
   * Plays the same scratch role as theSqlFields, but for the Method objects built in
   * reflectMethods.
   */
  private static Vector theMethods = new Vector();

  /**
   * Null until getDeclaredFields first runs; an empty array also counts as cached, so a type with
   * no fields is not queried again.
   */
  private Field[] m_fields;
  private Method[] m_methods;

  /**
   * Include file names in insertion order, never holding a duplicate or the type's own hfile.
   */
  private Vector   m_includeFiles = new Vector();

  public SqlTypeWithMethods(SqlName name, int tc, boolean addToUserTypes, SqlType parentType) throws SQLException
  {
     super(name, tc, addToUserTypes, parentType);
  }

  /**
   * Does nothing when either name is null, so nothing is recorded for a type with no hfile; with
   * hfile "a.h", adding "b.h" twice and then "a.h" leaves just "b.h".
   */
  public void addIncludeFile(String fileName) 
  {
    String hfile = getSqlName().getUseHfile();
    if(fileName == null || hfile == null) return;

    if(!m_includeFiles.contains(fileName) && !hfile.equals(fileName)) 
    {
      m_includeFiles.addElement(fileName);
    }
  }

  public Field[] getDeclaredFields() throws SQLException, JPubException
  {
    if(m_fields == null) 
    {
      m_fields = reflectFields();
    } 
    return m_fields;
  }

  public Method[] getDeclaredMethods() throws SQLException, JPubException
  {
    if(m_methods == null) 
    {
      m_methods = reflectMethods(getSqlName());
    }
    return m_methods;
  }

  /**
   * Yields one row per attribute of owner.typeName; reflectFields treats a null return as a type
   * with no fields.
   */
  protected abstract fieldIter getFieldIter(String owner, String typeName) throws java.sql.SQLException;

  public VectorIterator getIncludeFiles() {
     return new VectorIterator(m_includeFiles);
  }

  /**
   * Yields one row per method, and reflectMethods uses its name and number to open the result and
   * parameter iterators.
   */
  protected abstract methodIter getMethodIter(String owner, String typeName) throws java.sql.SQLException;

  protected abstract paramIter getParamIter(String owner, String typeName, String methodName, Integer methodNo) throws java.sql.SQLException;

  protected abstract resultIter getResultIter(String owner, String typeName, String methodName, Integer methodNo) throws java.sql.SQLException;

  /**
   * Runs method reflection on the first call, so it can raise the same SQL errors as
   * getDeclaredMethods.
   */
  public boolean hasMethods() throws java.sql.SQLException, JPubException
  {
     return (getDeclaredMethods().length > 0);
  }

  private Field[] reflectFields() throws java.sql.SQLException, JPubException
  {
    SqlName myName = getSqlName();
    String owner = myName.getSchemaName();
    String typeName = myName.getTypeName();
    int n = 0;
    // A call that ended in an error may have left its rows behind.
    theSqlFields.removeAllElements();
    // A null iterator skips the loop and leaves n at 0, so an empty array is returned and cached.
    fieldIter fF = getFieldIter(owner, typeName);

    if(fF != null)
    {
      try
      {
        while(fF.next())
        {
          try 
          {
            // throws SQLNullException if the field number is null
            fF.FIELD_NO();
            theSqlFields.addElement(new Field(fF.FIELD_NAME(), 
                               SqlType.addSqlDBType(fF.FIELD_TYPE_OWNER(), 
                                                    fF.FIELD_TYPE_NAME(),
                                                    fF.FIELD_TYPE_MOD(), 
                                                    this)));
            // Counted once the row is stored, so n is the number of fields kept.
            n++;
          }
          catch(SQLException ex)
          {
            // With a Publisher the error is reported, this row is left out and the loop goes on;
            // without one the error ends reflection, and the finally block still closes the
            // iterator.
            Publisher publisher = Publisher.getPublisher();
            if(publisher == null) throw ex;
            publisher.handleException(ex);
          }
        }
      }
      finally
      {
        fF.close();
      }
    }

    // The first n elements are exactly the rows stored by this call, because the vector was
    // emptied before the loop.
    Field[] fields = new Field[n];
    for(int i = 0; i < n; ++i) 
    {
      fields[i] = (Field)theSqlFields.elementAt(i);
    }
    theSqlFields.removeAllElements();
    return fields;
  }

  private Method[] reflectMethods(SqlName myName) throws java.sql.SQLException, JPubException
  {
    String owner = myName.getSchemaName();
    String typeName = myName.getTypeName();
    methodIter mIter = null;
    int n = 0;
    // A call that ended in an error may have left its methods behind.
    theMethods.removeAllElements();
    try
    {
      mIter = getMethodIter(owner, typeName);
      while(mIter.next())
      {
        // n counts each method row before its details are read, which matches the single
        // addElement at the end of every completed pass.
        n++;
        String methodName = mIter.METHOD_NAME();
        Integer methodNo = mIter.METHOD_NO();
        String mType = mIter.METHOD_TYPE();

        // base access flag, with a flag bit toggled for MAP or ORDER methods
        int modifiers = Modifier.PUBLIC;
    
        if( mType.equals("MAP") )
        {
          // MAP sets bit 31 on top of the base flag 1, so modifiers becomes 0x80000001, a
          // negative int; callers must test bits rather than compare signs or magnitudes.
          modifiers = modifiers^0x80000000; 
        }
        else if( mType.equals("ORDER") )
        {
          // ORDER instead sets bit 30, giving 0x40000001, which stays positive; any other method
          // type keeps the plain value 1.
          modifiers = modifiers^0x40000000; 
        }

        SqlType resultType = null;
        // Only the first result row is read; a failed type lookup that a Publisher handles leaves
        // resultType null.
        if(mIter.RESULTS() > 0)
        {
          resultIter resultM = getResultIter(owner, typeName, methodName, methodNo);
          try
          {
            if(resultM.next() )
            {
              try
              {
                resultType = SqlType.addSqlDBType(resultM.RESULT_TYPE_OWNER(), 
                                                  resultM.RESULT_TYPE_NAME(), 
                                                  resultM.RESULT_TYPE_MOD(), 
                                                  this);
              }
              catch(SQLException ex)
              {
                Publisher publisher = Publisher.getPublisher();
                if(publisher == null) throw ex;
                publisher.handleException(ex);
              }
            }
          }
          finally
          {
            // Errors on close are swallowed so they cannot replace an exception already leaving
            // the try block.
            if(resultM != null) { try { resultM.close(); } catch (SQLException ex) { /* ignore */ }}
          }
        }

        // numParams is the declared count; the arrays are sized to it and trimmed later if the
        // parameter iterator returns fewer rows.
        int numParams = mIter.PARAMETERS();
        Type[] paramsTypes = new Type[numParams];
        String[] paramsNames = new String[numParams];
        int[] paramsMode = new int[numParams];
        int pnum = 0;

        Type[] newParamsTypes = null;
        String[] newParamsNames = null;
        int[] newParamsMode = null;

        if(numParams > 0) 
        {
          paramIter paramM = null;
          try
          {
            paramM = getParamIter(owner, typeName, methodName, methodNo);
            for(int i = 0; i < numParams; i++) 
            {
              // Running out of rows early stops the loop, and pnum then holds how many slots were
              // actually visited.
              if(!paramM.next())  {
                break;
              }
              // Counted before the lookups, so a row whose error was handled still counts and may
              // keep a null name or type and a mode of 0.
              pnum++;
              try
              {
                paramsNames[i] = paramM.PARAM_NAME();
                String modeF = paramM.PARAM_MODE();
                // mode codes: IN = 1, OUT = 2, anything else = 3
                paramsMode[i] = (modeF == null) ? 3 :
                                (modeF.equals("IN")) ? 1 :
                                (modeF.equals("OUT")) ? 2 : 3;

                paramsTypes[i] = SqlType.addSqlDBType(paramM.PARAM_TYPE_OWNER(), 
                                                  paramM.PARAM_TYPE_NAME(), 
                                                  paramM.PARAM_TYPE_MOD(), this);
              }
              catch(SQLException ex)
              {
                Publisher publisher = Publisher.getPublisher();
                if(publisher == null) throw ex;
                publisher.handleException(ex);
              }
            }
          }
          finally 
          {
            if(paramM != null) { try { paramM.close(); } catch (SQLException ex) { /* ignore */ }}
          }

          // If PARAMETERS reports 3 but only 2 rows come back, pnum is 2 and the three arrays are
          // copied into length-2 arrays, so Method gets no trailing empty slots.
          if (pnum < numParams) 
          {
            newParamsTypes = new Type[pnum];
            newParamsNames = new String[pnum];
            newParamsMode = new int[pnum];
            for(int i = 0; i < pnum; i++) 
            {
              newParamsNames[i] = paramsNames[i];
              newParamsTypes[i] = paramsTypes[i];
              newParamsMode[i] = paramsMode[i];
            }
          }
          else
          {
             newParamsNames = paramsNames;
             newParamsTypes = paramsTypes;
             newParamsMode = paramsMode;
          } 
        } 
        else 
        { 
            // A method without parameters gets zero-length arrays rather than nulls.
            newParamsTypes = new Type[0];
            newParamsNames = new String[0];
            newParamsMode = new int[0];
        }
        theMethods.addElement(new Method(methodName, methodNo, modifiers, 
                                         resultType, newParamsTypes, newParamsNames, newParamsMode));
      }
    }
    finally
    {
      // Close errors are ignored here as well, so an exception from the loop is the one that
      // propagates.
      if(mIter != null) { try { mIter.close(); } catch (SQLException ex) { /* ignore */ }}
    }

    Method[] methods = new Method[n];

    for(int i = 0; i < n; ++i) 
    {
      methods[i] = (Method)theMethods.elementAt(i);
    }
    theMethods.removeAllElements();
    return methods;
  }


  /**
   * Column positions are looked up by name when the iterator is built, because the field
   * initializers run after the superclass constructor has stored the result set; each getter then
   * reads that column of the current row.
   */
  static class fieldIter extends ResultSetIterImpl implements NamedIterator 
  {
    public fieldIter(RTResultSet resultSet) throws SQLException {
      super(resultSet);
    }
    private int FIELD_NAMENdx = findColumn("FIELD_NAME");
    private int FIELD_TYPE_NAMENdx = findColumn("FIELD_TYPE_NAME");
    private int FIELD_TYPE_OWNERNdx = findColumn("FIELD_TYPE_OWNER");
    private int FIELD_TYPE_MODNdx = findColumn("FIELD_TYPE_MOD");
    private int FIELD_NONdx = findColumn("FIELD_NO");

    public String FIELD_NAME() throws SQLException {
      return getResultSet().getString(FIELD_NAMENdx);
    }
    /**
     * Unlike the string getters, this one throws SQLNullException for a null value instead of
     * returning a default.
     */
    public int FIELD_NO() throws SQLException {
      int _result = getResultSet().getInt(FIELD_NONdx);
      if (getResultSet().wasNull())
        throw new SQLNullException();
      return _result;
    }
    public String FIELD_TYPE_MOD() throws SQLException {
      return getResultSet().getString(FIELD_TYPE_MODNdx);
    }
    public String FIELD_TYPE_NAME() throws SQLException {
      return getResultSet().getString(FIELD_TYPE_NAMENdx);
    }
    public String FIELD_TYPE_OWNER() throws SQLException {
      return getResultSet().getString(FIELD_TYPE_OWNERNdx);
    }
  }


  static class methodIter extends ResultSetIterImpl implements NamedIterator 
  {
    public methodIter(RTResultSet resultSet) throws SQLException {
      super(resultSet);
    }

    private int METHOD_NAMENdx = findColumn("METHOD_NAME");
    private int METHOD_NONdx = findColumn("METHOD_NO");
    private int METHOD_TYPENdx = findColumn("METHOD_TYPE");
    private int PARAMETERSNdx = findColumn("PARAMETERS");
    private int RESULTSNdx = findColumn("RESULTS");

    public String METHOD_NAME() throws SQLException {
      return getResultSet().getString(METHOD_NAMENdx);
    }
    /**
     * A null METHOD_NO becomes a null Integer rather than 0, and that null is passed unchanged to
     * getParamIter, getResultIter and Method.
     */
    public Integer METHOD_NO() throws SQLException {
      Integer intrm = new Integer(getResultSet().getInt(METHOD_NONdx));
      if (getResultSet().wasNull()) intrm = null;
      return intrm;
    }
    public String METHOD_TYPE() throws SQLException {
      return getResultSet().getString(METHOD_TYPENdx);
    }
    /**
     * A null count throws SQLNullException instead of reading as 0, which stops reflectMethods
     * because that call has no per-row handler.
     */
    public int PARAMETERS() throws SQLException {
      int _result = getResultSet().getInt(PARAMETERSNdx);
      if (getResultSet().wasNull())
        throw new SQLNullException();
      return _result;
    }
    public int RESULTS() throws SQLException {
      int _result = getResultSet().getInt(RESULTSNdx);
      if (getResultSet().wasNull())
        throw new SQLNullException();
      return _result;
    }
  }

  /**
   * reflectMethods reads only the first row, which gives the return type of one method.
   */
  static class resultIter extends ResultSetIterImpl implements NamedIterator 
  {
    public resultIter(RTResultSet resultSet) throws SQLException {
      super(resultSet);
    }

    private int RESULT_TYPE_MODNdx = findColumn("RESULT_TYPE_MOD");
    private int RESULT_TYPE_OWNERNdx = findColumn("RESULT_TYPE_OWNER");
    private int RESULT_TYPE_NAMENdx = findColumn("RESULT_TYPE_NAME");

    public String RESULT_TYPE_MOD() throws SQLException {
      return getResultSet().getString(RESULT_TYPE_MODNdx);
    }
    public String RESULT_TYPE_NAME() throws SQLException {
      return getResultSet().getString(RESULT_TYPE_NAMENdx);
    }
    public String RESULT_TYPE_OWNER() throws SQLException {
      return getResultSet().getString(RESULT_TYPE_OWNERNdx);
    }
  }
  
  /**
   * Every getter returns its column as a String, PARAM_NO included; reflectMethods places
   * parameters by the order of rows, not by PARAM_NO.
   */
  static class paramIter extends ResultSetIterImpl implements NamedIterator 
  {
    public paramIter(RTResultSet resultSet) throws SQLException {
      super(resultSet);
    }

    private int PARAM_NAMENdx = findColumn("PARAM_NAME");
    private int PARAM_NONdx = findColumn("PARAM_NO");
    private int PARAM_MODENdx = findColumn("PARAM_MODE");
    private int PARAM_TYPE_MODNdx = findColumn("PARAM_TYPE_MOD");
    private int PARAM_TYPE_OWNERNdx = findColumn("PARAM_TYPE_OWNER");
    private int PARAM_TYPE_NAMENdx = findColumn("PARAM_TYPE_NAME");

    public String PARAM_MODE() throws SQLException {
      return getResultSet().getString(PARAM_MODENdx);
    }
    public String PARAM_NAME() throws SQLException {
      return getResultSet().getString(PARAM_NAMENdx);
    }
    public String PARAM_NO() throws SQLException {
      return getResultSet().getString(PARAM_NONdx);
    }
    public String PARAM_TYPE_MOD() throws SQLException {
      return getResultSet().getString(PARAM_TYPE_MODNdx);
    }
    public String PARAM_TYPE_NAME() throws SQLException {
      return getResultSet().getString(PARAM_TYPE_NAMENdx);
    }
    public String PARAM_TYPE_OWNER() throws SQLException {
      return getResultSet().getString(PARAM_TYPE_OWNERNdx);
    }
  }
}
