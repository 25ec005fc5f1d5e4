package oracle.jpub.reflect;

/**
 * A method of an object type or a subprogram of a package: its name, modifiers, result type (null
 * for a procedure) and its parameters with their names and modes (1 IN, 2 OUT, 3 IN OUT). The
 * overload number that the dictionary gives is not kept.
 */
public class Method
{
  private String m_name;
  private int m_modifiers;
  private Type m_returnType;
  private Type[] m_paramTypes;
  private String[] m_paramNames;
  private int[] m_paramModes;

  public Method(String name, Integer methodNo, int modifiers, Type returnType,
                Type[] paramTypes, String[] paramNames, int[] paramModes)
  {
    m_name = name;
    m_modifiers = modifiers;
    m_returnType = returnType;
    m_paramTypes = paramTypes;
    m_paramNames = paramNames;
    m_paramModes = paramModes;
  }

  public String getName()
  {
    return m_name;
  }

  public int getModifiers()
  {
    return m_modifiers;
  }

  public Type getReturnType()
  {
    return m_returnType;
  }

  public Type[] getParameterTypes()
  {
    return m_paramTypes;
  }

  public String[] getParameterNames()
  {
    return m_paramNames;
  }

  public int[] getParameterModes()
  {
    return m_paramModes;
  }
}
