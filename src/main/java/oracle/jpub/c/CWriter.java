/*
 * Base for writers of C-side type output. It passes the inherited database, full and schema names
 * through the shared OttCharacterSet converter and builds two text fragments from them.
 * writeOCIInitStmt gives a C statement that registers the type with OCITypeVTInsert.
 * writeOuttypeStmt gives a TYPE entry, with optional GENERATE and TRANSLATE clauses, for the
 * outtype file. Subclasses supply getTypeDeclaration, which writeDeclaration returns unchanged.
 */
package oracle.jpub.c;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.Util;
import oracle.jpub.VectorIterator;
import oracle.jpub.Writer;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;
import oracle.jpub.reflect.Field;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

abstract public class CWriter extends Writer
{

  public CWriter(String generateType, SqlType sqlType) throws SQLException, JPubException
  {
    super(generateType, sqlType);
  }

  /**
   * Each name getter converts the superclass value through the single object that
   * OttCharacterSet.getOttCharSet returns.
   */
  public String getDBName()
  {
    return (OttCharacterSet.getOttCharSet()).convert(super.getDBName());
  }

  public String getFullDBName(int format)
  {
    return (OttCharacterSet.getOttCharSet()).convert(super.getFullDBName(format));
  }

  public String getSchemaName()
  {
    return (OttCharacterSet.getOttCharSet()).convert(super.getSchemaName());
  }

  public abstract String getTypeDeclaration();

  public String writeDeclaration() throws SQLException, JPubException
  {
    return getTypeDeclaration();
  }

  /**
   * The generated call runs only while status is still OCI_SUCCESS, so the first failure skips
   * later calls. It relies on env, err and status being declared in the surrounding C code.
   * Lengths are Java char counts of the converted names: schema HR and type EMP give 2 and 3.
   */
  public String writeOCIInitStmt()
  {
    String schemaName = getSchemaName();
    String tdoName = getDBName();
    
    return ("\n" +
            "   if (status == OCI_SUCCESS)\n" +
            "      status = OCITypeVTInsert(env, err,\n" +
            "         (unsigned char *) \"" + schemaName + "\", " + schemaName.length() + "," +
            "\n" +
            "         (unsigned char *) \"" + tdoName + "\", " + tdoName.length() + "," +
            "\n" +
            "         (unsigned char *) \"$8.0\", 4);");

  }

  public String writeOuttypeStmt(int format)
  {
    VectorIterator transNames = getTranslations();
    Hashtable       annotation = getAnnotation();
    boolean         generateFound = m_sqlName.generateFound();
    String          generateName = getGenerateName();
    String          useClass = m_sqlName.getUseClass();
    OttCharacterSet  os = OttCharacterSet.getOttCharSet();

    // The unconverted name comes from the superclass so that the lower-case and quoting tests see
    // it before the charset conversion further down.
    String tdoName = super.getFullDBName(format);

    // A TDO name with lower case characters is quoted in the "outtype" file,
    // except for an unquoted name that is not taken from the database, or a
    // -fromdb name whose dbified form differs from its upper case form.
    if (SqlName.containsLowerChar(tdoName))
    {
      if (getFromDB() || isQuoted() || tdoName.equals(tdoName.toUpperCase()))
      {
        if (!(getFromDB() && !(SqlName.dbifyName(tdoName).equals(tdoName.toUpperCase()))))
          tdoName = "\"" + tdoName + "\"";
      }
    }
    tdoName = os.convert(tdoName);

    int ntrans = 0;
    String[]    tranStr;
    Field[]     fieldElems;
    Vector      vFieldEles;
    String      tempTranslation;
    String      translation;

    String transStmt;

    // With no translation list the entry ends with a newline and has no TRANSLATE clause.
    if (transNames.getVector() == null)
      transStmt = (CName.convertToCompCharset("\n"));
    else 
    {
      tranStr = new String[transNames.getVector().size()];
      ntrans = 0;

      fieldElems = getFields();
      vFieldEles = new Vector(fieldElems.length);

      for (int i = 0; i < fieldElems.length; i++)
      {
        vFieldEles.addElement(fieldElems[i].getName());
      }
      
      while(transNames.hasNext())
      {
	tempTranslation = (String)transNames.next();
	
        if (SqlName.isQuoted(tempTranslation))
          translation = os.convert(tempTranslation);
        else
          translation = os.convert(tempTranslation.toUpperCase());
        
        String stmt;
        
        // A translation is kept only when its dbified form is one of the type's field names. Its C
        // name is read from the annotation under that same key.
        if (vFieldEles.contains(SqlName.dbifyName(tempTranslation)))
        {
          // If an entry was already added
          if (ntrans > 0)
            // Make proper gap from "TRANSLATE"
            stmt = "          ";
          else
            stmt = "";
          
          tranStr[ntrans++] = CName.convertToCompCharset(stmt) + translation +
                  CName.convertToCompCharset(" AS " +
                  annotation.get(SqlName.dbifyName(tempTranslation)).toString() + "\n");
        }
        else
        {
          // An unknown attribute is reported and skipped, and the remaining names are still
          // processed.
          OTTMessages ottmesgs = (OTTMessages)Messages.getMessages();
          ottmesgs.printError( ottmesgs.attribNotFound(os.convert(tempTranslation), useClass));
        }
      }

      // Skipped names leave unused slots at the end of tranStr, so only the first ntrans entries
      // are copied before joining.
      String[] tempTransStr = new String[ntrans];
      for (int ii=0; ii < ntrans; ii++)
        tempTransStr[ii] = tranStr[ii];
      
      tranStr = tempTransStr;
      transStmt = (CName.convertToCompCharset("\nTRANSLATE ") + Util.concat(tranStr));
    }

    // For type EMP used as class emp_t with no GENERATE, this reads TYPE EMP AS emp_t, then the
    // VERSION and HFILE lines, then transStmt.
    return (CName.convertToCompCharset("\nTYPE ") + tdoName +
            CName.convertToCompCharset((generateFound ? "\n  GENERATE " + generateName + "\n  " : " ") +
             "AS " + useClass + "\n" +
            "  VERSION = \"$8.0\"" + "\n" +
            "  HFILE = " + m_sqlName.getUseHfile()) + 
            transStmt);
  }

}
