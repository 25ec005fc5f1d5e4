/*
 * Name subclass that reads its inherited name as the declared class and its context as the
 * declared package; this class never assigns m_useClass.
 */
package oracle.jpub;

import oracle.jpub.reflect.Name;

public abstract class LangName extends Name
{
   protected String m_useClass;


   public LangName()
   {
      super();
   }


   public LangName(String declClass, String declPackage)
   {
      super(declClass, declPackage);
   }


   public String getDeclClass()
   {
      return m_name;
   }


   public String getDeclPackage()
   {
      return m_context;
   }

   public String getUseClass()
   {
      return m_useClass;
   }
}
