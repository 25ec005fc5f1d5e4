package oracle.jpub.reflect;

/**
 * A name within a context, such as a class within a package or a type within a schema.
 */
public class Name
{
  protected String m_name;
  protected String m_context;

  public Name()
  {
  }

  public Name(String name, String context)
  {
    m_name = name;
    m_context = context;
  }

  public String toString()
  {
    return (m_context == null || m_context.equals("")) ? m_name : m_context + "." + m_name;
  }
}
