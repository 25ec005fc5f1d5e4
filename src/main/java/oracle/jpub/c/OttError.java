package oracle.jpub.c;

import java.util.Vector;

import oracle.jpub.VectorIterator;

/**
 * One error reported with its place in the intype file: the line and column, and the message.
 * Every error that OTTMessages.printError reports is recorded here, in the order reported, for the
 * error-type file that ErrorLine groups by line. Errors tied to no line have line 0.
 */
public class OttError
{
   /**
    * The list is static and is never cleared, so it holds the errors of the whole run.
    */
   private static Vector m_userErrors = new Vector();

   private int     m_line;
   private int     m_column;
   private String  m_message;

   private OttError(int line, int column, String message)
   {
      m_line = line;
      m_column = column;
      m_message = message;
   }

   /**
    * Records an error. The message may be null when an exception without a message was reported.
    */
   public static void addError(int line, int column, String message)
   {
      m_userErrors.addElement(new OttError(line, column, message));
   }

   public int getColumn()
   {
      return m_column;
   }

   public int getLine()
   {
      return m_line;
   }

   public String getMessage()
   {
      return m_message;
   }

   public static VectorIterator userErrors()
   {
      return new VectorIterator(m_userErrors);
   }
}
