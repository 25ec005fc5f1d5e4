package oracle.jpub.reflect;

import java.sql.SQLException;
import java.util.Vector;

import oracle.jpub.JPubException;

/**
 * A type with a name and a typecode. Types with fields, methods, a supertype or a component type
 * override the methods that return them; here a type has none of these.
 */
public class Type
{
  protected Name m_name;
  private int m_typecode;
  private boolean m_isPrimitive;
  private Object m_annotation;
  private Vector m_namedTranslations;

  public Type(Name name, int typecode, boolean isPrimitive)
  {
    m_name = name;
    m_typecode = typecode;
    m_isPrimitive = isPrimitive;
  }

  public Object getAnnotation()
  {
    return m_annotation;
  }

  public void setAnnotation(Object annotation)
  {
    m_annotation = annotation;
  }

  /** The attribute names of the TRANSLATE clause, in the order written. */
  public Vector getNamedTranslations()
  {
    return m_namedTranslations;
  }

  public void setNamedTranslations(Vector v)
  {
    m_namedTranslations = v;
  }

  public Type getComponentType() throws SQLException, JPubException
  {
    return null;
  }

  public Field[] getDeclaredFields() throws SQLException, JPubException
  {
    return new Field[0];
  }

  public Method[] getDeclaredMethods() throws SQLException, JPubException
  {
    return new Method[0];
  }

  /** All fields, the inherited ones before the declared ones. */
  public Field[] getFields() throws SQLException, JPubException
  {
    return getDeclaredFields();
  }

  public int getJdbcTypecode()
  {
    return m_typecode;
  }

  public int getModifiers() throws SQLException
  {
    return Modifier.PUBLIC;
  }

  public String getName()
  {
    return m_name.toString();
  }

  public Name getNameObject()
  {
    return m_name;
  }

  public Type getSupertype() throws SQLException, JPubException
  {
    return null;
  }

  public int getTypecode()
  {
    return m_typecode;
  }

  public boolean hasMethods() throws SQLException, JPubException
  {
    return false;
  }

  public boolean isArray()
  {
    return false;
  }

  public boolean isPackage()
  {
    return false;
  }

  public boolean isPrimitive()
  {
    return m_isPrimitive;
  }

  public boolean isTable()
  {
    return false;
  }

  public String toString()
  {
    return getName();
  }
}
