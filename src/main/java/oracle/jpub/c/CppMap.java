package oracle.jpub.c;

import java.sql.Types;

import oracle.jpub.Publisher;
import oracle.jpub.reflect.SqlType;

/**
 * Maps the SQL types of an object type's attributes to the C++ types of the OCCI interface. The
 * category codes are those of CMap; CPPObjectWriter reads each attribute by its code: 47 string,
 * 48 Unicode string, 49 vector, 50 Ref, 51 object pointer, 52 vector of Refs, and any other code
 * through the stream method named after the oracle::occi class.
 */
public class CppMap
   extends
      CMap
{
   /**
    * Category of a collection whose elements are REFs.
    */
   protected static int refCollectionMap;

   /**
    * Whether the type last named by writeTypeName is a collection of REFs. Accessor.setAccessors
    * asks for an attribute's type name just before its category, and the category alone (a
    * VARRAY or nested table code) cannot tell a collection of REFs from other collections.
    */
   private boolean m_refElements = false;

   public CppMap(SqlType type)
   {
      super(type);   // call Map constructor
   }

   public int getJavaTypecode(int sqlTypecode)
   {
      // The collection codes are 2003 (VARRAY) and 1995 (nested table).
      if ((sqlTypecode == Types.ARRAY || sqlTypecode == 1995) && m_refElements)
         return refCollectionMap;

      return super.getJavaTypecode(sqlTypecode);
   }

   /**
    * Sets the category codes for C++: those of C, with character data as Unicode strings when
    * bit 128 (unicode=true) is set, and collections of REFs apart.
    */
   static void mapInit(int mapping)
   {
      CMap.mapInit(mapping);

      if ((mapping & Publisher.CPP_UNICODE_TYPES) != 0)
         charMap = varcharMap = longVarBinaryMap = 48;           // UString
      else
         charMap = varcharMap = longVarBinaryMap = 47;           // string
      refCollectionMap  = 52;
   }

   /**
    * The C++ type of an attribute. An object is a pointer to the class used for the type, a REF a
    * Ref of that class, a collection a vector of its element type.
    */
   public String writeTypeName(SqlType sqlType)
   {
      String name;
      boolean refElements = false;

      switch (super.getJavaTypecode(sqlType.getTypecode()))
      {
      case 36: name = "oracle::occi::Number";          break;
      case 37: name = "oracle::occi::Bytes";           break;
      case 38: name = "oracle::occi::Date";            break;
      case 39: name = "oracle::occi::Timestamp";       break;
      case 40: name = "oracle::occi::IntervalYM";      break;
      case 41: name = "oracle::occi::IntervalDS";      break;
      case 42: name = "oracle::occi::Blob";            break;
      case 43: name = "oracle::occi::Clob";            break;
      case 44: name = "oracle::occi::Bfile";           break;
      case 47: name = "OCCI_STD_NAMESPACE::string";    break;
      case 48: name = "oracle::occi::UString";         break;
      case 49:
         {
            // The element's name is written first, since writing it sets m_refElements for the
            // element; the collection's own value is set below.
            SqlType elemType = (SqlType) Publisher.getComponentTypeAndCatch(sqlType);
            name = "OCCI_STD_NAMESPACE::vector< " + writeTypeName(elemType) + " >";
            refElements = elemType.isRef();
         }
         break;
      case 50:
         {
            SqlType targetType = (SqlType) Publisher.getComponentTypeAndCatch(sqlType);
            name = "oracle::occi::Ref< " + targetType.getSqlName().getUseClass() + " >";
         }
         break;
      case 51: name = sqlType.getSqlName().getUseClass() + " *";  break;
      default: name = sqlType.getSqlName().getUseClass();         break;
      }

      m_refElements = refElements;
      return name;
   }
}
