package oracle.jpub.c;

import java.sql.SQLException;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.Util;
import oracle.jpub.reflect.SqlType;

public class CObjectWriter extends ObjectWriter
{
   public CObjectWriter(String wrapper, SqlType sqlType,
                        oracle.jpub.Map map, Accessor accessor)
      throws SQLException, JPubException
   {
      super(wrapper, sqlType, map, accessor);
   }

   // getAttributeDeclarations defined in abstract parent

   // Declarations of the indicator struct fields
   String getAttributeDeclarations2()
   {
      String[] ar = new String[m_accs.length];

      for (int i = 0; i < m_accs.length; i++)
      {
         ar[i] = "\n" + m_accs[i].getDeclaration2();
      }

      return Util.concat(ar);
   }

   /**
    * With no supertype, the indicator struct opens with an OCIInd field for the object as a whole;
    * a subtype's opens with the indicator struct of its supertype.
    */
   String getIndSupertype()
   {
      if (m_supertype == null)
         return "\n   OCIInd _atomic;";
      else
         return "\n   " + getSupertypeName() + "_ind _super;";
   }

   String getSupertype()
   {
      if (m_supertype == null)
         return "";
      else
         return "\n   " + getSupertypeName() + " _super;";
   }

   /**
    * For name "person" this emits "struct person {...}; typedef struct person person;" and then a
    * matching "person_ind" indicator struct. Both structs lead with the supertype member when
    * there is one.
    */
   public String getTypeDeclaration()
   {
      String name = getGenerateName();

      return Util.concat(new String[]
         {
            "\nstruct ", name,
            "\n{",
            getSupertype(),
            getAttributeDeclarations(),
            "\n};\ntypedef struct ", name, " ", name, ";\n",         // object struct type

            "\nstruct ", name, "_ind",
            "\n{",
            getIndSupertype(),
            getAttributeDeclarations2(),
            "\n};\ntypedef struct ", name, "_ind ", name, "_ind;\n", // indicator struct type
         }
         );
   }
}
