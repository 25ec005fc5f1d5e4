package oracle.jpub.c;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.Util;
import oracle.jpub.reflect.SqlType;

/*
 * Class to generate code for the data transfer of array types.
 */
public class CArrayWriter extends CWriter {
  
  public CArrayWriter(String generateName, SqlType sqlType)
    throws SQLException, JPubException {
    super(generateName, sqlType);
  }

  /**
   * Every array type becomes an alias of OCIArray. For example, the name T produces "typedef
   * OCIArray T;" followed by a newline.
   */
  public String getTypeDeclaration() { 
    String cname = getGenerateName();
    return Util.concat(new String[] {"typedef OCIArray ",cname,";\n"});
    
  }
}
