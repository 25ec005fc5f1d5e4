/*
 * Holds the database character set used to convert text for EBCDIC output and to decode input
 * files. The constructor asks the database for the numeric id of the named set over the default
 * SQLJ connection, keeps id 1 when no name is given or no row comes back, and builds an
 * oracle.sql.CharacterSet from that id. One shared instance is stored with setOttCharSet and read
 * by the writers through getOttCharSet.
 */
package oracle.jpub.c;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jpub.mesg.Messages;
import oracle.sql.CharacterSet;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;

public class OttCharacterSet 
{
   public static OttCharacterSet m_ottcharset = null;

   private CharacterSet    m_dbCs;
   private int m_csId;

   public int getCharSetId()          { return m_csId; }

   public OttCharacterSet( String csName ) throws SQLException
   {
	  // Id 1 stays when csName is null or the query returns no row.
	  m_csId = 1;     // us7ascii db default

	  if ( csName != null) {
		 Connection conn = null;
		 ExecutionContext ectx = null;

		CharsetId csId = null;
		String sql = "SELECT NLS_CHARSET_ID( :1 ) AS NLS_CSID\n                      FROM DUAL";

		conn = DefaultContext.getDefaultContext ().getConnection ();
		ectx  = DefaultContext.getDefaultContext ().getExecutionContext ();

		PreparedStatement _jPubCharSetIdStmt = null;

		_jPubCharSetIdStmt = conn.prepareStatement(sql);

		// Limits set on the default execution context are copied to the statement; zero means none
		// was set.
		if (ectx.getMaxRows() != 0)
			_jPubCharSetIdStmt.setMaxRows(ectx.getMaxRows());
		if (ectx.getMaxFieldSize() != 0)
			_jPubCharSetIdStmt.setMaxFieldSize(ectx.getMaxFieldSize());
		if (ectx.getQueryTimeout() != 0)
			_jPubCharSetIdStmt.setQueryTimeout(ectx.getQueryTimeout());

		_jPubCharSetIdStmt.setString( 1, csName );

		ResultSet rs = _jPubCharSetIdStmt.executeQuery();
		// The CharsetId iterator reads the result set, and the finally block below closes it even
		// when reading fails.
		csId = new CharsetId(new JdbcRTResultSet(rs, _jPubCharSetIdStmt, null));

		try {
		  if ( csId.next() ) {
			 // The id comes back as a string; a non-numeric value throws NumberFormatException.
			 m_csId = Integer.parseInt( csId.NLS_CSID() );
		  }
		}
		finally {
		  csId.close();
		}
	  }

	  m_dbCs = CharacterSet.make( m_csId );

   }
   public String
   convert(String str)
   {
      int length = str.length();
      byte[] ba = new byte[length];
      // convert str to bytes of the database character set and
      // carry them in a string through the ISO8859-1 encoding.

      String returnStr = "";

      try
      {
         // Characters the set can't hold are replaced; the bytes are then carried one char per
         // byte through ISO8859-1, so FileWriter's ISO8859-1 writer puts out exactly these bytes.
         ba = m_dbCs.convertWithReplacement(str);

         returnStr = new String(ba, "ISO8859_1");

      }
      catch(Exception e)
      {
         // On failure the empty string is returned.
         Messages.getMessages().handleException(e);
      }
      return returnStr;
   }



   public String getInputStr(String inFileName)
      throws SQLException, FileNotFoundException, IOException
   {
      FileInputStream is = new FileInputStream(inFileName);
      // available() sizes the buffer and read may return fewer bytes, so only len bytes are
      // decoded.
      byte[] inBinByte = new byte[is.available()];
      int len = is.read(inBinByte);
      is.close();
      String inString = m_dbCs.toStringWithReplacement(inBinByte, 0, len);

      // The decoded text always ends with a newline.
      if(inString.endsWith("\n") == false)
         inString = inString + "\n";

      return inString;
   }
   public static OttCharacterSet
   getOttCharSet()
   {
      return m_ottcharset;
   }

   public static void
   setOttCharSet(OttCharacterSet jpubCharSet)
   {
      m_ottcharset = jpubCharSet;
   }
   static String stringtoHexString(String s)
   {
      String str = new String("");
      for (int i = 0; i < s.length(); i++)
      {
         // Each char is written in hex without padding, for example 'A' gives "41 ".
         int ch = 0x0000 | s.charAt(i);
         str += Integer.toHexString(ch);
         str += " ";
      }
      return str;
   }

   static String toHexString( byte b[] )
   {
      String str = new String("");

      for ( int i = 0; i < b.length; i++ ) {
         // Masking with 0xFF makes byte -1 print as "ff" rather than "ffffffff".
         str += Integer.toHexString(0x00FF & b[i]);
         str += " ";
      }
      return str;
   }

}
