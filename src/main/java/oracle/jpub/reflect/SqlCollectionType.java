/*
 * Represents a SQL collection type whose element type is looked up on demand. getComponentType
 * calls makeElementType until it gets a result and then caches it. makeElementType queries
 * ALL_COLL_TYPES over the default SQLJ connection and registers the element through
 * SqlType.addSqlDBType with this collection as its parent. Query failures are reported through the
 * Publisher when one exists and raised otherwise.
 */
package oracle.jpub.reflect;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.Publisher;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;

public class SqlCollectionType extends SqlType
{
    /**
     * Null until a lookup yields a type; a null result from makeElementType leaves it null, so the
     * next getComponentType call queries again.
     */
    private Type m_elementType;


    public SqlCollectionType (SqlName sqlName, int jdbcSqlType,
                              boolean addToUserTypes, SqlType parentType)
    {
        super (sqlName, jdbcSqlType, addToUserTypes, parentType);
    }


    public Type getComponentType() throws SQLException, JPubException
    {
        if (m_elementType == null)
            m_elementType = makeElementType();
        return m_elementType;
    }


    private SqlType makeElementType() throws SQLException, JPubException
    {
        SqlType elementType = null;

        try
        {
            SqlName sqlName = getSqlName();
            String schemaName = sqlName.getSchemaName();
            String typeName = sqlName.getTypeName();
        
            SqlCollectionTypeIter iter = null;    
            // :1 is bound to the owning schema and :2 to the collection's type name below.
            String query =
                "SELECT ELEM_TYPE_NAME, ELEM_TYPE_OWNER, ELEM_TYPE_MOD\n" +
                "         FROM ALL_COLL_TYPES" +
                " WHERE OWNER =  :1  AND TYPE_NAME =  :2";
        
            Connection conn =
                DefaultContext.getDefaultContext().getConnection();

            ExecutionContext eContext =
                  DefaultContext.getDefaultContext().
                     getExecutionContext();   
            PreparedStatement stmt = conn.prepareStatement (query);
            // Limits from the default execution context are copied only when nonzero, because in
            // JDBC zero means no limit; otherwise the statement keeps its own setting.
            if (eContext.getMaxRows() != 0)
               stmt.setMaxRows (eContext.getMaxRows());
            if (eContext.getMaxFieldSize() != 0)
              stmt.setMaxFieldSize (eContext.getMaxFieldSize());
            if (eContext.getQueryTimeout() != 0)
              stmt.setQueryTimeout (eContext.getQueryTimeout());   
            stmt.setString (1, schemaName);   
            stmt.setString (2, typeName);

            iter = new SqlCollectionTypeIter (
                new JdbcRTResultSet (stmt.executeQuery(), stmt, null));
        
            try
            {
                // Return the single collection element type
                if (iter.next())
                {
                    String elemName = iter.ELEM_TYPE_NAME();
                    // Only the first row is read, and the element is registered by owner, name and
                    // modifier with this collection as parent type.
                    elementType = SqlType.addSqlDBType (
                        iter.ELEM_TYPE_OWNER(),
                        elemName,
                        iter.ELEM_TYPE_MOD(),
                        this);
                }
            }
            finally
            {
                // Runs even when registration throws, so the iterator is closed before the catch
                // below handles the error.
                iter.close();
            }
        }
        catch (SQLException ex)
        {
                // Without a publisher the exception propagates to the caller. With one, it is
                // reported and UNKNOWN_TYPE is returned unless an element was already registered,
                // so the caller still gets a non-null type.
                Publisher publisher = Publisher.getPublisher();
                if (publisher == null)
                    throw ex;
                else
                {
                    publisher.handleException (ex); // Report and continue
                    if (elementType == null)
                        elementType = SqlType.UNKNOWN_TYPE;
                }
        }

        // The result is null only when the query found no row for this owner and name.
        return elementType;
    }
}
