// Stand-in for the SQLJ runtime's sqlj.runtime.ref.DefaultContext: the process-wide default
// connection context.
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.SQLException;

public class DefaultContext extends ConnectionContextImpl
{
  private static DefaultContext m_defaultContext;

  public DefaultContext(Connection conn) throws SQLException
  {
    super(conn);
  }

  public static DefaultContext getDefaultContext()
  {
    return m_defaultContext;
  }

  public static void setDefaultContext(DefaultContext ctx)
  {
    m_defaultContext = ctx;
  }
}
