package oracle.jpub.java;

import oracle.jpub.Map;
import oracle.jpub.Publisher;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

public class JavaMap extends
                       Map 
{
  public JavaMap(SqlType type) {
    super(type);   // call Map constructor
  }

/**
 * Compute the name of a member given its sql name.
 * A name found in the field map takes precedence.
 * <br>   sqlName - the name
 * <br>   superClass - passed on to the sql to java identifier conversion
 * <br>   method - if true and no mapped name exists, null is returned
 */
  public String getMemberName 
    (String sqlName, boolean superClass, boolean method, SqlName parameter) 
  {
    String result = null;
    // A mapped name is returned as is, skipping both the identifier conversion and the method
    // check.
    if (m_field_map != null
        && (result = (String) m_field_map.get(sqlName)) != null)
      ;
    else if (method) {
      result = null;
    }
    else {
      result = SqlName.sqlIdToJavaId(sqlName, superClass);
    }
    return result;
  }
  
  public String getMemberNameAsSuffix(String sqlName) {
    return getMemberName(sqlName, true, false);
  }

  /**
   * Derives every per-type code from the mapping bits: bits 0-1 pick number types, bit 4 LOB
   * types, bit 8 builtin types, bit 0x10 user types. The bfile, cursor and rowid codes never vary.
   * For example, -mapping=jdbc gives 9, which takes case 1 below and the set branch of bit 8.
   */
  static void mapInit(int mapping) {
    m_mapping = mapping;
    bfileMap          = 6;
    cursorMap         = 24;
    rowidMap          = 13;
    // the low two bits select the number type mapping
    switch (mapping & Publisher.NUMBERTYPES_MASK) {
    case Publisher.ORACLE_NUMBERTYPES:
      smallintMap  = realMap = numericMap = integerMap 
                    = floatMap = doubleMap = decimalMap = 11; 
      break;
    case Publisher.JDBC_NUMBERTYPES:
      doubleMap    = 2;   
      floatMap     = 2;  
      realMap      = 3; 
      numericMap   = 19;  
      decimalMap   = 19;  
      integerMap   = 4;     
      smallintMap  = 5;    
      break;
    case Publisher.OBJECTJDBC_NUMBERTYPES:
      doubleMap    = 15;   
      floatMap     = 15;  
      realMap      = 16; 
      numericMap   = 19;  
      decimalMap   = 19;  
      integerMap   = 17;     
      smallintMap  = 17;    
      break;
    case Publisher.BIGDECIMAL_NUMBERTYPES:
      doubleMap    = 19;   
      floatMap     = 19;  
      realMap      = 19; 
      numericMap   = 19;  
      decimalMap   = 19;  
      integerMap   = 19;     
      smallintMap  = 19;    
      break;
    }
    if ((mapping & Publisher.JDBC_BUILTINTYPES) != 0) {
      binaryMap         = 1;
      varcharMap        = 18; 
      longVarBinaryMap  = 18;
      charMap           = 18;
      dateMap           = 26;
    } 
    else {
      binaryMap         = 12;
      varcharMap        = 8;
      longVarBinaryMap  = 8;
      charMap           = 8;
      dateMap           = 10;
    }
    if ((mapping & Publisher.JDBC_USERTYPES) != 0) {
      arrayMap          = 20;
      tableMap          = 20;
      refMap            = 23;
      structMap         = 25;
    } 
    else {   
      structMap         = 14;
      refMap            = 14;
      arrayMap          = 14;
      tableMap          = 14;
    }
    if ((mapping & Publisher.JDBC_LOBTYPES) != 0) {
      blobMap           = 21;
      clobMap           = 22;
    } 
    else {
      blobMap           = 7;
      clobMap           = 9;
    }
  }
  /* Predefined types use their predefined name; refs are named after
   * their target type with a "Ref" suffix.
   */
  public String writeTypeName(SqlType sqlType) {
    // A predefined name wins even for a ref, so the Ref suffix is used only when the type code has
    // no predefined name.
    String rc = writePredefinedName(sqlType.getJdbcTypecode());
    if (rc != null)
      return rc;
    if (sqlType.isRef()) {
      SqlType targetType 
        = (SqlType) Publisher.getComponentTypeAndCatch(sqlType);
      // Recurses on the target type, so a ref to object type X is named after X with Ref appended.
      return writeTypeName(targetType) + "Ref";
    }
    else return sqlType.getSqlName().getUseClass(m_package);
  }
}
