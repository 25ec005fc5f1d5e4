// Stand-in for the SQLJ runtime's sqlj.runtime.ExecutionContext: the statement limits that a
// connection context's queries run with. 0 means no limit, so the driver's defaults stay.
package sqlj.runtime;

public class ExecutionContext
{
  private int m_maxRows = 0;
  private int m_maxFieldSize = 0;
  private int m_queryTimeout = 0;

  public int getMaxRows()
  {
    return m_maxRows;
  }

  public int getMaxFieldSize()
  {
    return m_maxFieldSize;
  }

  public int getQueryTimeout()
  {
    return m_queryTimeout;
  }
}
