/*
 * Base writer for object types: the constructor sets up accessors for the fields the type declares
 * itself and records its supertype, whose name subclasses get from getSupertypeName.
 */
package oracle.jpub.c;

import java.sql.SQLException;

import oracle.jpub.Accessor;
import oracle.jpub.JPubException;
import oracle.jpub.Map;
import oracle.jpub.reflect.Field;
import oracle.jpub.reflect.SqlType;

abstract public class 
ObjectWriter
   extends
      CWriter
{
   SqlType m_supertype;

   public ObjectWriter(
             String    declClass,
             SqlType   sqlType,
             Map          map,
             Accessor     acc
             )
      throws
         SQLException,
         JPubException
   {
      // The inherited count is all fields minus declared fields, so accessors are made only for
      // the type's own fields.
      super(declClass, sqlType);

      // Create accessors for the declared fields
      // but create none for the inherited fields.
      Field[] declFields = getDeclaredFields();

      // Set the accessors
      acc.setAccessors(
              map,
              declFields,
              m_accs,
              getFields().length - declFields.length,
							m_sqlName
              );

      // Initialize the supertype.
      m_supertype = (SqlType)sqlType.getSupertype();
   }


   /**
    * Empty for a type with no supertype, otherwise the supertype's use-class name.
    */
   String
   getSupertypeName()
   {
      if(m_supertype == null)
         return "";
      else
         return m_supertype.getSqlName().getUseClass();
   }

   abstract public String
   getTypeDeclaration();
}
