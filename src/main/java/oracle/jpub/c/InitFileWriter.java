/*
 * Writes the C source of the OCI initialization function: the OCI include, a header that starts
 * with an OCITypeVTInit call, one init statement per non-REF user type, and in finishFile the
 * return and closing brace. The header style follows the static code value set through
 * FileWriter.setCode.
 */
package oracle.jpub.c;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.VectorIterator;
import oracle.jpub.reflect.SqlType;

public class 
InitFileWriter
   extends
      FileWriter
{
   public InitFileWriter( String      fileName,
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
      String finalInitStmt =
            "\n   return status;\n}\n";

      // Closes the function body opened by getInitFuncHeader.
      writeToFile(finalInitStmt);
      closeFile();
   }

   private String
   getInitFuncHeader()
   {
      String header =
            "sword ";

      // CODE_KR_C gives old-style parameter declarations after the parameter list; any other value
      // gives a prototype-style header.
      if(m_code == COptions.CODE_KR_C)
      {
         // For an init function named "myinit" this gives "sword myinit(env, err)" followed by the
         // two parameter declarations on their own lines.
         header += getInitFuncName() + "(env, err)\n" +
               "OCIEnv *env;\n" +
               "OCIError *err;\n" +
               "{\n   sword status = OCITypeVTInit(env, err);";
      }
      else //compliant
      {
         header += getInitFuncName() +
               "(OCIEnv *env, OCIError *err)\n" +
               "{\n   sword status = OCITypeVTInit(env, err);";
      }

      return header;
   }



   public String
   getPreStatements()
   {
      String preStmts = getOCIInclude() + getInitFuncHeader();

      return preStmts;
   }

   public void
   writeTypeStatements()
         throws
            IOException,
            JPubException,
            SQLException
   {
      CWriter tWriter;
      SqlType userType;
      VectorIterator typesInFile;

      // All user types go into this one file, not just those of one use-file.
      typesInFile = SqlType.userTypes();
      while(typesInFile.hasNext())
      {
         userType = (SqlType)typesInFile.next();

         // REF types get no init statement.
         if(!userType.isRef())
         {
            tWriter = CPublisher.getTypeWriter(userType);

            writeToFile(tWriter.writeOCIInitStmt());
         }
      }
   }
}
