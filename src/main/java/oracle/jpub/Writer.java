package oracle.jpub;

import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jpub.reflect.Field;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

/**
 * Object is responsible for writing out its corresponding Java class.
 * Also can be queried about method declarations.
 **/
public abstract class Writer
{
  Field[] m_atts;

  /**
   * For example, 5 fields with 2 declared give 3 inherited fields, and m_accs then has 2 slots.
   */
  int m_inheritedFieldCount;

  protected SqlName m_sqlName;

  // package name.class name
  String m_generateType;

  protected SqlType m_sqlType;

  protected Accessor[] m_accs;

  protected String m_methodDeclarations = "";


  public Writer(final String generateType, final SqlType sqlType)
    throws SQLException, JPubException
  {
    m_atts = sqlType.getFields();

    // m_atts contains all the fields, including ancestor fields,
    // which come before the declared ones
    m_inheritedFieldCount =
      m_atts.length - sqlType.getDeclaredFields().length;

    m_sqlName = (SqlName)sqlType.getNameObject();

    // package name.class name
    m_generateType = generateType;

    m_sqlType = sqlType;

    // Sized for the declared fields only. The slots stay null until filled, for instance by
    // Accessor.setAccessors.
    m_accs = new Accessor[m_atts.length - m_inheritedFieldCount];
  }


  public Hashtable getAnnotation()
  {
    return (Hashtable)m_sqlType.getAnnotation();
  }


  public String getAttributeDeclarations()
  {
    String[] accFields = new String[m_accs.length];
    for (int accItr = 0; accItr < m_accs.length; accItr++) {
      // Every slot must be filled, since each one is dereferenced. Each declaration starts on a
      // new line, and an empty m_accs gives "".
      accFields[accItr] = ("\n" + m_accs[accItr].getDeclaration());
    }

    return Util.concat(accFields);
  }


  /**
   * Get the type name (e.g., between the parens of <code>alter type
   * TYPENAME invalidate;</code>) of this object.
   */
  public String getDBName()
  {
    return m_sqlName.getTypeName();
  }


  /**
   * Like getFields(), but returns
   * only the declared fields (not inherited ones)
   */
  public Field[] getDeclaredFields()
  {
    // With nothing inherited, this returns the shared m_atts array itself, not a copy.
    if (m_inheritedFieldCount == 0)
      return m_atts;

    // Copies the tail of m_atts. Fields [a, b, c, d, e] with 3 inherited give [d, e].
    Field return_fields[] = new Field[m_atts.length - m_inheritedFieldCount];

    for (int i=0; i<return_fields.length; i++)
      return_fields[i] = m_atts[m_inheritedFieldCount + i];

    return return_fields;

  }


  /**
   * Get the fields of this object, including inherited fields
   */
  public Field[] getFields()
  {
    return m_atts;
  }


  public boolean getFromDB()
  {
    return m_sqlName.getFromDB();
  }


  /**
   * Get the fully qualified type name (e.g., between the parens of
   * <code>alter type TYPENAME invalidate;</code>) of this object.
   */
  public String getFullDBName(final int format)
  {
    return m_sqlName.getFullTypeName(format);
  }


  /**
   * Get the "Java type name" of the generated class
   */
  public String getGenerateName()
  {
    return m_generateType;
  }


  /**
   * Get the method declarations
   */
  public String getMethodDeclarations()
  {
    return m_methodDeclarations;
  }


  public String getSchemaName()
  {
    return m_sqlName.getSchemaName();
  }

  public VectorIterator getTranslations()
  {
    return new VectorIterator(m_sqlType.getNamedTranslations());
  }


   public boolean isQuoted()
  {
    return m_sqlName.isQuoted();
  }
}
