package oracle.jpub.c;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.VectorIterator;
import oracle.jpub.reflect.SqlType;

/**
 * Writes the outtype file: every type that was written, in the syntax of an intype file, with the
 * name generated for it, its version and its header, so that the file can be read back as an
 * intype file.
 */
public class
OuttypeFileWriter
   extends
      FileWriter
{
   /**
    * The schema_names option: 1 always, 2 if_needed, 3 from_intype; it decides when a type name is
    * written with its schema.
    */
   int m_schemaNames;

   public OuttypeFileWriter(
            String      fileName,
            File        file,
            int         schemaNames,
            String      encoding
            )
      throws
         UnsupportedEncodingException,
         JPubException
   {
      super(fileName, file, encoding);

      m_schemaNames = schemaNames;
   }


   public void
   finishFile()
         throws
            IOException
   {
      closeFile();
   }

   /**
    * The options of an intype file. The names in the file are the final C names, so CASE=SAME
    * keeps them as they are when the file is read back; the init and map file options are given
    * when they were set.
    */
   public String
   getPreStatements()
   {
      String preStmts = "CASE=SAME\n";

      if(CPublisher.getInitFile() != null)
         preStmts += "INITFILE=" + CPublisher.getInitFile() + "\n";
      if(CPublisher.getInitFunc() != null)
         preStmts += "INITFUNC=" + CPublisher.getInitFunc() + "\n";
      if(CPublisher.getMapFile() != null)
         preStmts += "MAPFILE=" + CPublisher.getMapFile() + "\n";
      if(CPublisher.getMapFunc() != null)
         preStmts += "MAPFUNC=" + CPublisher.getMapFunc() + "\n";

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

      typesInFile = SqlType.userTypes();
      while(typesInFile.hasNext())
      {
         userType = (SqlType)typesInFile.next();

         // A REF type shares its name with the type it refers to, so it gets no entry of its own.
         // Types without a writer were not written.
         if(!userType.isRef())
         {
            tWriter = CPublisher.getTypeWriter(userType);

            // The statement is already in the compilation character set, so it is written as it
            // is rather than through writeToFile.
            if(tWriter != null)
               m_ow.write(tWriter.writeOuttypeStmt(m_schemaNames));
         }
      }
   }
}
