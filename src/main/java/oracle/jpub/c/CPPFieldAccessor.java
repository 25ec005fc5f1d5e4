package oracle.jpub.c;

import oracle.jpub.Accessor;
import oracle.jpub.Util;

public class CPPFieldAccessor extends Accessor
{
   private int m_typecode;

   /**
    * An instance made this way serves only as the factory for newAccessor.
    */
   public CPPFieldAccessor()
   {
   }

   /**
    * For type "int" and name "age" the declaration is "   int age;". memberSuffix, mapping
    * and index are ignored.
    */
   private CPPFieldAccessor(String typeName, String name, int typecode)
   {
      super(typeName, Util.concat5("   ", typeName, " ", name, ";"), name);
      m_typecode = typecode;
   }

   public int getTypecode()
   {
      return m_typecode;
   }

   public Accessor newAccessor(
      String typeName, int typecode, String name, String memberSuffix, int mapping, int index)
   {  // Used as factory method
      return new CPPFieldAccessor(typeName, name, typecode);
   }
}
