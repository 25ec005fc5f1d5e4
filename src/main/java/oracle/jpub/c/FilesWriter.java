/*
 * Base for writers whose output is split over several user files. createFilesWriters walks the
 * user types and addFilesWriter puts each one into the writer for its use-file name, making an
 * HFilesWriter or CPPFilesWriter the first time a canonical path is seen and reusing it after
 * that. Each writer keeps the list of types it holds, and subclasses read that list back through
 * getTypesInFile when they write. Reuse depends on each subclass constructor registering the new
 * writer where its getUserFile can find it, as HFilesWriter's does.
 */
package oracle.jpub.c;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.VectorIterator;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;
import oracle.jpub.reflect.SqlType;

public abstract class
FilesWriter
   extends
      FileWriter
{
   /**
    * Select header or C++ source output; any value other than GEN_H is handled as GEN_CPP.
    */
   public static final int GEN_H = 1;
   public static final int GEN_CPP = 2;

   public
   FilesWriter(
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
   /**
    * Types assigned to this file, in the order createFilesWriters added them.
    */
   private Vector  m_userTypesInFile = new Vector();

   // m_userTypesInFile vector contains the SqlType objects written to this file.

   private static void
   addFilesWriter(
            String              fileName,
            String         encoding,
            SqlType  typeRep,
            int                  gen)
         throws IOException, JPubException {

      // A type with no use-file name for the chosen kind stops generation with a message.
      if (fileName == null) {
         OTTMessages mesg = (OTTMessages)Messages.getMessages();
         if (gen == GEN_H)
            throw new JPubException(mesg.noHfile() );
         else // GEN_CPP
            throw new JPubException(mesg.noCPPfile() );
      }
      else {
         File file = new File(fileName);
         // Writers are looked up by canonical path, so "a.h" and "./a.h" share one writer;
         // getCanonicalPath may throw IOException.
         String canonicalFileName = file.getCanonicalPath();

         FilesWriter filesWriterUserFile;
         if (gen == GEN_H)
            filesWriterUserFile = HFilesWriter.getUserFile(
            canonicalFileName);
         else // GEN_CPP
            filesWriterUserFile = CPPFilesWriter.getUserFile(
            canonicalFileName);



         // Create the file writer.
         if ((filesWriterUserFile) == null) {
            if (gen == GEN_H)
               filesWriterUserFile =
               new HFilesWriter(fileName, file, canonicalFileName,
                     encoding);
            else // GEN_CPP
               filesWriterUserFile =
               new CPPFilesWriter(fileName, file, canonicalFileName,
                     encoding);

            // The new writer gets the type just like an existing one in the branch below.
            filesWriterUserFile.m_userTypesInFile.addElement(typeRep);
         }
         else {
            filesWriterUserFile.m_userTypesInFile.addElement(typeRep);
         }
      }
   }


   public static void
   createFilesWriters(
            String         encoding,
            int                  gen)
         throws IOException, JPubException {


      boolean continueGenerating = true;
      VectorIterator orderedTypes = null;


      // Headers take types from concatUserTypes and C++ files from userOrderedTypes; that order
      // becomes each file's type order.
      if (gen == GEN_H)
         orderedTypes = SqlType.concatUserTypes();
      else // GEN_CPP
         orderedTypes = SqlType.userOrderedTypes();


      // Partition types according to their use*file,
      // and generate the file writer corresponding to each use*file.
      while( (   orderedTypes.hasNext() )  &&
      (continueGenerating)  )
      {
         SqlType typeRep = (SqlType)orderedTypes.next();


         // Types without a type writer are put in no file.
         CWriter twriter = CPublisher.getTypeWriter(typeRep);
         if (twriter != null) {
            // The file name comes from the use-file attribute that matches gen, for example
            // getUseHfile for GEN_H.
            addFilesWriter(
                  (gen == GEN_H)?
                     typeRep.getSqlName().getUseHfile() :
                        typeRep.getSqlName().getUseCPPfile(),
                  encoding,
                  typeRep,
                  gen);
         }
      }
   }

      /**
       * Return (as an iterator over the contents) a vector consisting of
       * the types (represented by SqlType objects) in the user file.
       */
   public VectorIterator
   getTypesInFile()
   {
      return new VectorIterator(m_userTypesInFile);
   }


      /**
       * Remove all the types from this file.
       */
   public void
   removeTypesInFile()
   {
      // HFilesWriter.finishFile calls this after closing, so a finished writer holds no types.
      m_userTypesInFile.removeAllElements();
   }
}
