/*
 * Writes the error listing: a copy of the input type file with each line numbered and that line's
 * user errors printed under it through ErrorLine. It has no preamble and its finishFile only
 * closes the file, so FileWriter.writeFile drives it as an empty preamble, then
 * writeTypeStatements, then the close.
 */
package oracle.jpub.c;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.Publisher;

public class
ErrtypeFileWriter
   extends
      FileWriter
{
   String m_intype;

   public
   ErrtypeFileWriter(
            String      fileName,
            File        file,
            String      inFile,
            String      encoding)
      throws
         UnsupportedEncodingException,
         JPubException
   {
      super(fileName, file, encoding);

      m_intype = inFile;
   }


   public void
   finishFile()
      throws
         IOException
   {
      closeFile();
   }


   public String
   getPreStatements()
   {
      return "";
   }

   public void
   writeTypeStatements()
      throws
         IOException,
         JPubException,
         SQLException
   {
      LineNumberReader ln;
      int    errLin;
      // Grouping has to come before any printErrorsInLine call, since printing reads the table
      // this fills.
      ErrorLine.orderErrors();

      errLin = 0;
      ErrorLine.printErrorsInLine(m_ow, errLin);
      if(
      m_intype != null
      )
      {
         ln = new LineNumberReader(
               new FileReader(m_intype));

         errLin = 1;
         String compCharSet = CName.getCompCharSet();
         String lineNum;
         String inputLine;

         try
         {
            while((inputLine = ln.readLine()) != null)
            {
               try
               {
                  // After readLine, getLineNumber gives the 1-based number of the line just read.
                  errLin = ln.getLineNumber();

                  lineNum = Integer.toString(errLin);

                  int extra = 5 - lineNum.length();
                  String blank = "";

                  for(int i = 0; i < extra; i++)
                     blank += " ";

                  String line = blank + errLin + " " + blank + errLin +
                        "        " +
                        inputLine + "\n";

                  if(compCharSet.equals("EBCDIC"))
                     m_ow.write(OttCharacterSet.getOttCharSet().convert(
                           line));
                  else
                     m_ow.write(line);

                  ErrorLine.printErrorsInLine(m_ow, errLin);
               }
               catch(Exception e)
               {
                  // A failing line is reported and reading goes on with the next line.
                  Publisher.getPublisher().handleException(e);
               }
            }
         }
         finally
         {
            ln.close();
         }
         // errLin holds the last line number here, so errors placed one or two lines past the end
         // of the input are still printed.
         ErrorLine.printErrorsInLine(m_ow, errLin + 1);
         ErrorLine.printErrorsInLine(m_ow, errLin + 2);
         //if there is ERROR at last line
      }
   }
}
