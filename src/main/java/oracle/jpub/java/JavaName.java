package oracle.jpub.java;

import oracle.jpub.LangName;

/**
 * The Java class of a SQL type: the class used for it (the AS name) and the class generated (the
 * GENERATE name, or else the same). A name without a package is in the default package that
 * JavaPublisher sets from -package.
 */
public class JavaName extends LangName
{
  private static String m_defaultPackage = "";

  private String m_usePackage;

  public JavaName(String useName, String generateName)
  {
    super(simpleName(generateName == null ? useName : generateName),
          packageName(generateName == null ? useName : generateName));
    m_useClass = simpleName(useName);
    m_usePackage = packageName(useName);
  }

  private static String simpleName(String name)
  {
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private static String packageName(String name)
  {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? m_defaultPackage : name.substring(0, dot);
  }

  public static void setDefaultPackage(String packageName)
  {
    m_defaultPackage = (packageName == null) ? "" : packageName;
  }

  /** The class name as code in currentPackage refers to it: qualified when in another package. */
  public String getUseClass(String currentPackage)
  {
    if (m_usePackage.length() == 0 || m_usePackage.equals(currentPackage))
      return m_useClass;
    return m_usePackage + "." + m_useClass;
  }

  public String getUsePackage()
  {
    return m_usePackage;
  }
}
