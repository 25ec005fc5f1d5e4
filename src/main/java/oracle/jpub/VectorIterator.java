package oracle.jpub;

import java.util.Vector;

/**
 * Similar in spirit to java.util.Iterator
 * but doesn't support removal.
 **/
public class VectorIterator
{
  private Vector m_v;
  private int m_nextIndex = 0;

  public VectorIterator(Vector v)
  {
    m_v = v;
    m_nextIndex = 0;
  }

  public Vector getVector()
  {
    return m_v;
  }

  /**
   * Size is read on every call, so elements added to the vector after construction are still
   * visited.
   */
  public boolean hasNext()
  {
    return (m_nextIndex < m_v.size());
  }

  /**
   * Calling this past the end throws ArrayIndexOutOfBoundsException from elementAt.
   */
  public Object next()
  {
    return m_v.elementAt(m_nextIndex++);
  }
}
