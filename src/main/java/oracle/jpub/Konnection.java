package oracle.jpub;

import java.sql.Connection;
import java.sql.SQLException;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * What the generator knows of the database it is connected to: whether the server is of release 9
 * or later, whose dictionary knows PLS_TYPE, and the connection context of the queries written for
 * older servers.
 */
public class Konnection
{
  private static Boolean m_geqOracle9;

  /** Asked of the default context's connection once, then kept. */
  public static boolean geqOracle9() throws SQLException
  {
    if (m_geqOracle9 == null)
    {
      Connection conn = DefaultContext.getDefaultContext().getConnection();
      m_geqOracle9 = Boolean.valueOf(conn.getMetaData().getDatabaseMajorVersion() >= 9);
    }
    return m_geqOracle9.booleanValue();
  }

  /** The connection context of the queries for servers before release 9. */
  public static class Pre9i extends ConnectionContextImpl
  {
    private static Pre9i m_defaultContext;

    public Pre9i(Connection conn) throws SQLException
    {
      super(conn);
    }

    public static Pre9i getDefaultContext()
    {
      return m_defaultContext;
    }

    public static void setDefaultContext(Pre9i ctx)
    {
      m_defaultContext = ctx;
    }
  }
}
