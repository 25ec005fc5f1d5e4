package oracle.jpub.c;

import java.sql.Types;

import oracle.jpub.Map;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

/**
 * Maps the SQL types of an object type's attributes to the C types of the OCI interface, and the
 * attribute names to C member names.
 *
 * The category codes that mapInit gives are shared with CppMap, whose CPPObjectWriter tells the
 * categories 47 to 52 apart:
 * <br> 36 number, 37 raw, 38 date, 39 timestamp (and time), 40 interval year to month,
 * <br> 41 interval day to second, 42 BLOB, 43 CLOB, 44 BFILE,
 * <br> 47 character string, 48 Unicode string (C++ only), 49 collection (VARRAY or nested table),
 * <br> 50 REF, 51 object, 52 collection of REFs (C++ only).
 * <br> 0 is a type that has no C mapping (ROWID, REF CURSOR, unsupported types).
 */
public class CMap
   extends
      Map
{
   /**
    * Categories that C keeps apart from DATE and that the base switch does not give.
    */
   protected static int timestampMap;
   protected static int intervalYMMap;
   protected static int intervalDSMap;

   public CMap(SqlType type)
   {
      super(type);   // call Map constructor
   }

   /**
    * Timestamps (and times) and the two intervals have their own categories; everything else is
    * mapped by the base switch.
    */
   public int getJavaTypecode(int sqlTypecode)
   {
      switch (sqlTypecode)
      {
      case Types.TIME:
      case Types.TIMESTAMP: return timestampMap;
      case 1993:            return intervalDSMap;
      case 1994:            return intervalYMMap;
      default:              return super.getJavaTypecode(sqlTypecode);
      }
   }

   /**
    * A name given by the TRANSLATE clause is used as it is. Otherwise the C name is made from the
    * attribute's SQL name through the case option. superClass and method make no difference in C.
    */
   public String getMemberName(String sqlName, boolean superClass, boolean method,
                               SqlName parameter)
   {
      String result = null;

      if (m_field_map != null
          && (result = (String) m_field_map.get(sqlName)) != null)
         return result;

      return SqlName.sqlIdToCId(sqlName, parameter);
   }

   /**
    * Sets the category codes for C (mapping 32). All numeric types are OCINumber, and LONG is
    * character data like CHAR and VARCHAR2.
    */
   static void mapInit(int mapping)
   {
      m_mapping = mapping;

      numericMap = decimalMap = integerMap = smallintMap
                 = floatMap = realMap = doubleMap = 36;          // number
      binaryMap         = 37;                                    // RAW, LONG RAW
      dateMap           = 38;                                    // DATE
      timestampMap      = 39;                                    // TIMESTAMP, TIME
      intervalYMMap     = 40;                                    // INTERVAL YEAR TO MONTH
      intervalDSMap     = 41;                                    // INTERVAL DAY TO SECOND
      blobMap           = 42;
      clobMap           = 43;
      bfileMap          = 44;
      charMap = varcharMap = longVarBinaryMap = 47;              // CHAR, VARCHAR2, LONG
      arrayMap          = 49;                                    // VARRAY
      tableMap          = 49;                                    // nested table
      refMap            = 50;
      structMap         = 51;                                    // object
      cursorMap         = 0;
      rowidMap          = 0;
   }

   /**
    * The C type of an attribute. An embedded object is "struct x", so that FieldAccessor gives it
    * the indicator struct "struct x_ind"; a collection is a pointer to the typedef that
    * CArrayWriter or CTableWriter writes for it (x being the name used for the type). A type with
    * no C mapping keeps its own name.
    */
   public String writeTypeName(SqlType sqlType)
   {
      switch (getJavaTypecode(sqlType.getTypecode()))
      {
      case 36: return "OCINumber";
      case 37: return "OCIRaw *";
      case 38: return "OCIDate";
      case 39: return "OCIDateTime *";
      case 40:
      case 41: return "OCIInterval *";
      case 42: return "OCIBlobLocator *";
      case 43: return "OCIClobLocator *";
      case 44: return "OCIBFileLocator *";
      case 47: return "OCIString *";
      case 49: return sqlType.getSqlName().getUseClass() + " *";
      case 50: return "OCIRef *";
      case 51: return "struct " + sqlType.getSqlName().getUseClass();
      default: return sqlType.getSqlName().getUseClass();
      }
   }
}
