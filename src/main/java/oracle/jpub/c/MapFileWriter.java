/*
 * Writes the C++ source of the OCCI map function: an include of the map header, a function that
 * fetches the environment's map, one map statement per struct user type, and a closing brace that
 * finishFile adds. writeFile runs these in that order.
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
MapFileWriter
   extends
      FileWriter
{
    public MapFileWriter(
            String       fileName,
            File         file,
            String       encoding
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
      // Closes the function body opened by getMapFuncHeader.
      writeToFile("\n}\n");

      closeFile();
   }

   private String
   getMapFuncHeader()
   {
      String mapFuncHeader =
            "void ";

      mapFuncHeader += getMapFuncName() +
            "(oracle::occi::Environment* envOCCI_)\n" +
            "{\n" +
            "  oracle::occi::Map *mapOCCI_ = envOCCI_->getMap();";

      return mapFuncHeader;
   }

   public String
   getPreStatements()
   {
      // A map file named "mymap.cpp" gives an include of "mymap.h", since everything from the
      // first dot is cut before ".h" is added.
      String preStmts = "\n" +
            getInclude(FileWriter.removeExt(CPublisher.getMapFile()) +
            ".h") + getMapFuncHeader();

      return preStmts;
   }

   public void
   writeTypeStatements()
         throws
            IOException,
            JPubException,
            SQLException
   {
      CPPObjectWriter tWriter;
      SqlType userType;
      VectorIterator typesInFile;

      typesInFile = SqlType.userTypes();
      while(typesInFile.hasNext())
      {
         userType = (SqlType)typesInFile.next();

         if(userType.isStruct())
         {
            // The cast needs the writer of every struct type to be a CPPObjectWriter; any other
            // class throws ClassCastException.
            tWriter = (CPPObjectWriter)CPublisher.getTypeWriter(userType);

            writeToFile(tWriter.writeMapStmt());
         }
      }
   }
}
