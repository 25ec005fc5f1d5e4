/*
 * Writes the C++ header for the map function: include guard, OCCI or OCI include by code setting,
 * one include per distinct use-file header among the ordered user types, the function prototype,
 * and the closing #endif.
 */
package oracle.jpub.c;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.reflect.SqlType;

public class
MapHFileWriter
   extends
      FileWriter
{
   public MapHFileWriter(
            String      fileName,
            File        file,
            String      encoding
            )
      throws
         UnsupportedEncodingException,
         JPubException
   {
      super(fileName, file, encoding);
   }


   public void
   finishFile()
         throws
            IOException
   {
      writeToFile("\n#endif\n");
      closeFile();
   }

   public String
   getPreStatements()
   {
      String preStmts = getFileDefine() + getOCIInclude() +
            getIncludeFiles(SqlType.userOrderedTypes());

      return preStmts;
   }

   public void
   writeTypeStatements()
         throws
            IOException,
            JPubException,
            SQLException
   {
      // The prototype matches the definition header built in MapFileWriter.getMapFuncHeader.
      writeToFile("void " + getMapFuncName() +
            "(oracle::occi::Environment* envOCCI_);\n");
   }
}
