/*
 * Groups the user errors from OttError by source line and prints them, column by column, under the
 * matching line of a listing. orderErrors must run first: it walks OttError.userErrors() and fills
 * the static table shared by all instances, making one ErrorLine per distinct line.
 * printErrorsInLine then looks a line up in that table, groups its errors by column in first-seen
 * order, and writes a dotted marker followed by each message. Nothing in this class empties the
 * table, so a second orderErrors call adds every error again.
 */
package oracle.jpub.c;

import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.Publisher;
import oracle.jpub.VectorIterator;

public class
ErrorLine
{
   /**
    * Maps a line number, as an Integer, to its ErrorLine; it is static, so it keeps its entries
    * across calls.
    */
   private static Hashtable m_userErrorLinesHT = new Hashtable();

   public
   ErrorLine(
            int   errLin,
            OttError  error
            )
   {
      // Field initializers run before this body, so the vector declared below already exists here.
      m_userErrorsInLine.addElement(error);
      // A second ErrorLine built for the same line would replace the first one in the table.
      m_userErrorLinesHT.put(new Integer(errLin), this);
   }

   /**
    * Errors on this line, in the order orderErrors met them.
    */
   private Vector m_userErrorsInLine = new Vector();

   public VectorIterator
   getErrorsInLine()
   {
      return new VectorIterator(m_userErrorsInLine);
   }

   //classify errors based on errLin
   public static void
   orderErrors()
   {
      VectorIterator errors = OttError.userErrors();

      while(errors.hasNext())
      {
         int  errLin;
         ErrorLine erLin;
         OttError error;

         error = (OttError)errors.next();
         errLin = error.getLine();
         // The first error on a line creates its ErrorLine; later ones are appended to it.
         erLin = (ErrorLine)m_userErrorLinesHT.get(new Integer(errLin));
         if(erLin == null)
            erLin = new ErrorLine(errLin, error);
         else
            erLin.m_userErrorsInLine.addElement(error);
      }
   }

   public static void
   printErrorsInLine(
            OutputStreamWriter ow,
            int   errLin
            )
   {
      ErrorLine  erLin;
      String  compCharSet;

      // A line with no errors has no entry, and then nothing is printed.
      erLin = (ErrorLine)m_userErrorLinesHT.get(new Integer(errLin));

      compCharSet = CName.getCompCharSet();

      if(erLin != null)
      {
         try
         {
            VectorIterator colErrors;
            Hashtable  colErrorMessagesHT;
            Vector     colLin;
            String line;

            colErrorMessagesHT = new Hashtable();
            colLin = new Vector();
            colErrors = erLin.getErrorsInLine();
            while(colErrors.hasNext())
            {
               int col;
               Integer colKey;
               OttError  error;

               error = (OttError)colErrors.next();
               // Errors are grouped only for a line number of zero or more; for a negative line
               // nothing is collected and nothing printed.
               if(errLin >= 0)
               {
                  col = error.getColumn();
                  colKey = new Integer(col); //key

                  Vector colErrorMessages =
                        (Vector)colErrorMessagesHT.get(new Integer(col));
                  if(colErrorMessages == null)
                  {
                     colErrorMessages = new Vector();
                     colErrorMessages.addElement(error.getMessage());
                     colErrorMessagesHT.put(colKey, colErrorMessages);
                     // colLin keeps the columns in first-seen order, because iterating the
                     // Hashtable would not.
                     colLin.addElement(colKey);
                  }
                  else
                     colErrorMessages.addElement(error.getMessage());
               }
            }
            VectorIterator colI = new VectorIterator(colLin);
            while(colI.hasNext())
            {
               int   col;
               Integer    colKey;
               Vector colErrorMessages;

               colKey = (Integer)colI.next();
               col = colKey.intValue();
               colErrorMessages =
                     (Vector)colErrorMessagesHT.get(colKey);
               if(colErrorMessages != null)
               {
                  // Column marker: dots up to the column, then the message numbers
                  line = "                   ";
                  // For column 4 with two messages the marker is the fixed indent, three dots,
                  // then "12", each digit numbering one of the messages written below it.
                  for(int i = 0; i < col - 1; i++)
                     line += ".";

                  for(int j = 1; j <= colErrorMessages.size(); j++)
                     line += j;

                  if(errLin > 0)
                     ow.write(
                           CName.convertToCompCharset(line + "\n")
                           );

                  VectorIterator colErrorMessagesI =
                        new VectorIterator(colErrorMessages);
                  while(colErrorMessagesI.hasNext())
                  {
                     String msg = (String)colErrorMessagesI.next();

                     // Markers go through CName.convertToCompCharset, but messages go through the
                     // shared OttCharacterSet when the compilation set is EBCDIC, so setOttCharSet
                     // must have run; otherwise messages are written unchanged.
                     if(compCharSet.equals("EBCDIC"))
                        ow.write(
                              OttCharacterSet.getOttCharSet().convert(msg +
                              "\n"));
                     else
                        ow.write( msg + "\n");
                  }
               }
            }
         }
         catch(Exception e)
         {
            // A write failure is handed to the publisher and the remaining columns of this line
            // are skipped.
            Publisher.getPublisher().handleException(e);
         }
      }
   }
}
