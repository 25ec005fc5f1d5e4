package oracle.jpub.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;
import oracle.jpub.reflect.SqlType;

/**
 * Base for the generated files. writeFile calls the subclass parts in a fixed order:
 * pre-statements, type statements, then finishFile.
 */
public abstract class 
FileWriter 
{
   // output file.
   protected String            m_filename;
   protected FileOutputStream  m_fos;
   protected OutputStreamWriter m_ow;

   /**
    * Static, so one setCode call applies to every writer. The value 4 selects occi.h instead of
    * oci.h.
    */
   public static int m_code;


public FileWriter(
   String      fileName,
   File        file,
   String      encoding
   )
   throws
   UnsupportedEncodingException,
      JPubException
{
   m_filename = fileName;
   // Missing parent directories are created before the file is opened.
   m_fos = createFileOutputStream(fileName, file);
   // The "encoding" argument is not used: strings are converted to the
   // compilation character set before they are written, so the writer
   // itself always uses ISO8859-1.
   m_ow  = new OutputStreamWriter(m_fos, "ISO8859_1");
}
   protected void
   closeFile()
      throws
         IOException
   {
      // The writer is closed first so its buffered characters reach the stream before the stream
      // closes.
      m_ow.close();
      m_fos.close();
   }


   public FileOutputStream
   createFileOutputStream(
            String      fileName,
            File        file
            )
      throws
         JPubException
   {
      try
      {
         // The file goes under the outdir= directory when one is given.
         String directory = Publisher.getPublisher().getDirectory();
         if (directory != null && directory.length() != 0)
            file = new File(directory, file.getPath());

         String filePath = file.getParent();

         if(filePath != null)
         {
            File filePathFile = new File(filePath);
            filePathFile.mkdirs();
         }

         return new FileOutputStream(file);
      }
      catch(Exception e)
      {
            // The cause is dropped; only the file name reaches the message.
            throw new JPubException(
                  ((OTTMessages)Messages.getMessages()).cantOpenForOutput(fileName));
      }
   }


   public abstract void
   finishFile()
      throws
         IOException;

    /*
     * Ex. tstpag.h=>TSTPAG_ORACLE, inc/tstpag.h=>TSTPAG_ORACLE
    */
   protected String
   getFileDefine()
   {
      // The directory part is dropped, then everything from the first dot on, e.g. "a.b.h" gives
      // "A_ORACLE".
      String filename = FileWriter.removeExt(new File(m_filename).getName()).toUpperCase();
      String defineStr = "#ifndef " + filename + "_ORACLE\n" +
            "# define " + filename + "_ORACLE\n";

      return defineStr;
   }

    /*
    * For ex.
    *
    * #ifndef TSTPAG_ORACLE
    * # include "tstpag.h"
    * #endif
    */
    public String
    getInclude(String includeFileName)
    {
        String includeHeaderFileName = removeExt(new File(includeFileName).getName()).toUpperCase();
        String include = "#ifndef " + includeHeaderFileName + "_ORACLE\n" +
                "# include \"" + includeFileName + "\"\n" +
                "#endif\n\n";

        return include;
    }


protected String
getIncludeFiles(VectorIterator typesInFile)
{
    String includeStmts = "";
    Vector writtenFiles = new Vector();

    while(typesInFile.hasNext())
    {
       SqlType userType;
       String useHfileFilename;

       userType = (SqlType)typesInFile.next();
       useHfileFilename = userType.getSqlName().getUseHfile();

       // Each header is included once, even when several types share it.
       if(!writtenFiles.contains(useHfileFilename))
       {
          includeStmts += getInclude(userType.getSqlName().getUseHfile());
          writtenFiles.addElement(useHfileFilename);
       }
    }

    return includeStmts;
}


   /*
    * Returns the init function name if one is given, otherwise the
    * init file name without its extension.
    * Same rules apply to the map file.
    */
  public String
  getInitFuncName()
  {
     String initFunc = CPublisher.getInitFunc();
     String initFile = CPublisher.getInitFile();

     if(initFunc == null)
        return FileWriter.removeExt(initFile);
     else
        return initFunc;
  }


   public String
   getMapFuncName()
   {
      String mapFunc = CPublisher.getMapFunc();
      String mapFile = CPublisher.getMapFile();

      if(mapFunc == null)
         return FileWriter.removeExt(mapFile);
      else
         return mapFunc;
   }


   public String
   getOCIInclude()
   {
      String ociH;

    if(m_code == COptions.CODE_CPP)
        ociH = "occi";
    else
        ociH = "oci";

    String ociInclde = "\n#ifndef " +
        ociH.toUpperCase() + "_ORACLE\n" +
          "# include <" + ociH + ".h>\n" +
          "#endif\n\n";

    return ociInclde;
   }


   abstract public String
   getPreStatements();

   /*
    * For ex. foo.bar.type => foo
    *         type         => type
    */
    public static String
    removeExt(String    name)
    {
        // Cuts at the first dot, not the last. A name without a dot is returned unchanged.
        int index = name.indexOf("."); //first occurrence of .
        if(index >= 0)
           name = name.substring(0, index);

        return name;
    }

    public static void
    setCode(int code)
    {
        m_code = code;
    }

   public void
   writeFile()
      throws
         IOException,
         JPubException,
         SQLException
   {
      // finishFile closes the file, so it must come last, even when writing fails.
      try
      {
         writeToFile(getPreStatements());
         writeTypeStatements();
      }
      finally
      {
         finishFile();
      }
   }

   protected void
   writeToFile(String typeDecl)
   {
      try
      {
         m_ow.write(CName.convertToCompCharset(typeDecl));
      }
      catch(Exception e)
      {
         // Write failures are reported and not rethrown, so writeFile continues.
         Publisher.getPublisher().handleException(e);
      }
   }

   abstract public void writeTypeStatements()
         throws IOException, JPubException, SQLException;

}
