/*
 * Writes one C header per use-file: an include guard, the OCI include, includes for headers its
 * struct types need, each type's declaration, then a closing #endif. createFilesWriters hands the
 * work to FilesWriter with GEN_H. Each new writer registers itself in a table keyed by canonical
 * path and in a list kept in creation order; getUserFile reads the table so later types for the
 * same file reuse the writer, and userHFiles returns the list. removeHFiles empties both.
 */
package oracle.jpub.c;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.VectorIterator;
import oracle.jpub.reflect.SqlType;
import oracle.jpub.reflect.SqlTypeWithMethods;

public class
HFilesWriter
extends
FilesWriter
{

   public
   HFilesWriter(
            String                   fileName,
            File                     file,
            String           canonicalFileName,
            String                   encoding
   )
   throws
   UnsupportedEncodingException,
      JPubException
   {
      super(fileName, file, encoding);

      // Update repository.
      m_userHFilesHT.put(canonicalFileName, this);
      m_userHFiles.addElement(this);
   }

   /**
    * When set, each type's name is printed as its declaration is written.
    */
   private static boolean     m_verbose = false;
   private static Hashtable   m_userHFilesHT = new Hashtable();
   private static Vector      m_userHFiles = new Vector();
   /*
    * Create the file for each h file. the name of the h file will be
    * mentioned in use*file attribute.
    */
   public static void
   createFilesWriters(String encoding)
   throws
   IOException, JPubException
   {
      FilesWriter.createFilesWriters(encoding, GEN_H);
   }


   public void
   finishFile()
   throws
   IOException
   {
      final String outFileEndif = "\n#endif\n";

      // Closes the guard that getFileDefine opens in getPreStatements.
      writeToFile(outFileEndif);
      closeFile();
      // Types are removed only after the file is closed.
      removeTypesInFile();
   }
   /*
    * Get the names of all the header files for nested structs
    */

   private String
   getIncludeFiles()
   {
      String fileDecl = "";
      VectorIterator typesInFile = getTypesInFile();
      while(typesInFile.hasNext())
      {
         SqlType userType =
               (SqlType)typesInFile.next();

         // Only STRUCT types add includes, and the cast needs them to be SqlTypeWithMethods;
         // repeated names are not merged here, unlike FileWriter.getIncludeFiles.
         if(userType.getTypecode() == Types.STRUCT)
         {
            VectorIterator includeFiles =
                  ((SqlTypeWithMethods)userType).getIncludeFiles();

            while(includeFiles.hasNext())
            {
               String fileName = (String)includeFiles.next();

               fileDecl += getInclude(fileName);
            }
         }
      }

      return fileDecl;
   }


   public String
   getPreStatements()
   {
      // Order matters: the guard must open first so the closing #endif in finishFile pairs with
      // it.
      String preStmts = getFileDefine() + getOCIInclude() +
            getIncludeFiles();

      return preStmts;
   }


   public static FilesWriter
   getUserFile(String filename)
   {
      // The key must be the canonical path, as FilesWriter.addFilesWriter passes it.
      return (FilesWriter)m_userHFilesHT.get(filename);
   }


   public static void
   removeHFiles()
   {
      m_userHFiles.removeAllElements();
      m_userHFilesHT.clear();
   }


   public static void
   setVerbose(boolean verbose)
   {
      m_verbose = verbose;
   }


   public static VectorIterator
   userHFiles()
   {
      return new VectorIterator(m_userHFiles);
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

      typesInFile = getTypesInFile();
      while(typesInFile.hasNext())
      {
         userType = (SqlType)typesInFile.next();
         // Every type here had a writer when createFilesWriters added it, so tWriter is not null.
         tWriter = CPublisher.getTypeWriter(userType);

         if(m_verbose)
            System.out.println(userType.getSqlName());

         writeToFile(tWriter.writeDeclaration());
      }
   }
}
