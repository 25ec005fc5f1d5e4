package oracle.jpub.c;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.VectorIterator;
import oracle.jpub.reflect.SqlType;

public class CPPFilesWriter extends FilesWriter
{
   /**
    * These registries are static and shared by all writers until removeCPPFiles clears both. A
    * second writer for the same file replaces the first in the table, but both stay in the
    * vector.
    */
   private static Hashtable m_userCPPFilesHT = new Hashtable();
   private static Vector    m_userCPPFiles = new Vector();

   public CPPFilesWriter(String fileName, File file, String canonicalFileName, String encoding)
      throws UnsupportedEncodingException, JPubException
   {
      super(fileName, file, encoding);

      m_userCPPFilesHT.put(canonicalFileName, this);
      m_userCPPFiles.addElement(this);
   }

   public static void createFilesWriters(String encoding) throws IOException, JPubException
   {
      FilesWriter.createFilesWriters(encoding, GEN_CPP);
   }

   /**
    * The file is closed before its types are removed from it.
    */
   public void finishFile() throws IOException
   {
      closeFile();
      removeTypesInFile();
   }

   // Overrides method in FilesWriter.
   public String getPreStatements()
   {
      return getIncludeFiles(getTypesInFile());
   }

   public static FilesWriter getUserFile(String canonicalFileName)
   {
      return (FilesWriter)m_userCPPFilesHT.get(canonicalFileName);
   }

   public static void removeCPPFiles()
   {
      m_userCPPFiles.removeAllElements();
      m_userCPPFilesHT.clear();
   }

   public static VectorIterator userCPPFiles()
   {
      return new VectorIterator(m_userCPPFiles);
   }

   // Overrides method in FilesWriter. Writes the methods of each type into the cppfile.
   public void writeTypeStatements() throws IOException, JPubException, SQLException
   {
      VectorIterator iter = getTypesInFile();

      while (iter.hasNext())
      {
         SqlType st = (SqlType)iter.next();
         // Every type in a cppfile must have a CPPObjectWriter, or this cast throws
         // ClassCastException.
         CPPObjectWriter ow = (CPPObjectWriter)(CPublisher.getTypeWriter(st));
         writeToFile(ow.writeMethods());
      }
   }
}
