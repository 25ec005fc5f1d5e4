package oracle.jpub.reflect;

/**
 * An attribute of an object type: its SQL name and its type.
 */
public class Field
{
  private String m_name;
  private Type m_type;

  public Field(String name, Type type)
  {
    m_name = name;
    m_type = type;
  }

  public String getName()
  {
    return m_name;
  }

  public Type getType()
  {
    return m_type;
  }
}
