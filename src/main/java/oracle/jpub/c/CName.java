/*
 * Holds the C-side naming of one type: a short class name, an optional user-given name split into
 * context and simple name, and the header and C++ file it is written to. The constructor fixes the
 * names; the file fields may be changed later through setters. Static defaults (file suffix,
 * default header and C++ files, compiler charset) are set once through the static setters and
 * shared by every instance. getUseHfile and getUseCPPfile fall back to those defaults and add an
 * extension when the name has none.
 */
package oracle.jpub.c;

import oracle.jpub.LangName;
import oracle.jpub.reflect.SqlName;
import oracle.jpub.reflect.SqlType;

// Class uses dot-separated CLASS NAME internally, except for the user-specified hfile & cppfile
public class CName extends LangName
{
   /**
    * Static settings shared by all instances; each stays null until its setter runs.
    */
   static   String m_compCharSet;
   static   String m_cppfilsfx;
   static   String m_defaultCPPfile;
   static   String m_defaultHfile;

   /**
    * Per-instance values; m_hfile and m_firstParent may be null, and m_generateFound is true only
    * when a name was passed in.
    */
   SqlType         m_firstParent;
   String          m_cppfile;
   String          m_hfile;
   boolean         m_generateFound = false;

   public CName(String useClass, String name,
                String hfile, SqlType firstParent, String cppfile, SqlName sqlName)
   {
      // Only the part after the last dot is kept, so useClass "a.b.Emp" gives m_useClass "Emp".
      int dot = useClass.lastIndexOf('.');
      if (dot >= 0)
         m_useClass = useClass.substring(dot+1);      // discard context for user-specified name
      else
         m_useClass = useClass;

      if (name == null)
      {
         m_context = "";
         m_name = m_useClass;
      }
      else
      {
         // The part after the last dot becomes m_name and the rest becomes m_context: "S.EMP"
         // gives context "S" and name "EMP".
         m_generateFound = true;
         dot = name.lastIndexOf('.');
         if (dot >= 0)
         {
            m_context = name.substring(0, dot);
            m_name = name.substring(dot+1);
         }
         else
         {
            m_context = "";
            m_name = name;
         }

         // Only the simple name goes through sqlIdToCId; the context keeps its original spelling.
         m_name = SqlName.sqlIdToCId(m_name, sqlName);
      }

      m_hfile = hfile;                  // may be null
      m_firstParent = firstParent;      // may be null
      m_cppfile = cppfile;
   }

   /**
    * Returns s unchanged when it already has a dot anywhere, otherwise appends ext: "emp" with
    * ".h" gives "emp.h", while "emp.hpp" stays as it is; null gives null.
    */
   private static String addExt(String s, String ext)
   {
      if (s == null)
         return null;

      int dot = s.lastIndexOf('.');
      if (dot >= 0)
         return s;
      return new StringBuffer(s).append(ext).toString();
   }

   public static String convertToCompCharset(String str)
   {
      // setCompCharSet must have been given a non-null value first, or equals throws. Charsets
      // other than the two named ones leave str unchanged.
      String compCharSet = getCompCharSet();

      if (compCharSet.equals("US7ASCII"))
      {
         str = Conversion.toUS7ASCII(str);
      }
      else if (compCharSet.equals("EBCDIC"))
      {
         OttCharacterSet ottCharSet = OttCharacterSet.getOttCharSet();
         str = ottCharSet.convert(str);
      }

      return str;
   }

   public boolean generateFound()
   {
      return m_generateFound;
   }

   // Returns m_cppfile, maybe null
   public String getCPPfile()
   {
      return m_cppfile;      // may be null
   }

   public static String getCompCharSet()
   {
      return m_compCharSet;
   }

   public static String getCppFileSuffix()
   {
      return m_cppfilsfx;
   }

   public String getDefaultCPPfile()
   {
      return m_defaultCPPfile;
   }

   public String getDefaultHfile()
   {
      return m_defaultHfile;
   }

   // Returns m_firstparent, may be null
   public SqlType getFirstParent()
   {
      return m_firstParent;
   }

   // Returns m_hfile, may be null
   public String getHfile()
   {
      return m_hfile;
   }

   // Adds the cpp file suffix, if needed, using m_defaultCPPfile if m_cppfile == null
   public String getUseCPPfile()
   {
      if (m_cppfile != null)
         return addExt(m_cppfile, m_cppfilsfx);
      else
         return addExt(m_defaultCPPfile, m_cppfilsfx);
   }

   public String getUseClass()
   {
      return m_useClass;
   }

   // Adds suffix, if needed, using m_defaultHfile if m_hfile == null
   public String getUseHfile()
   {
      if (m_hfile != null)
         return addExt(m_hfile, ".h");
      else
         return addExt(m_defaultHfile, ".h");
   }

   /**
    * Both names must be non-null and equal, so two null names never count as equal.
    */
   static public boolean hfileEquals(String a, String b)
   {
      if (a != null && b != null && a.equals(b))
         return true;
      else
         return false;
   }

   public void setCPPfile(String cppFile)
   {
      m_cppfile = cppFile;
   }

   public static void setCompCharSet(String compcharset)
   {
      m_compCharSet = compcharset;
   }

   public static void setCppFileSuffix(String cppfilsfx)
   {
      m_cppfilsfx = cppfilsfx;
   }

   public static void setDefaultCPPfile(String defaultCPPfile)
   {
      m_defaultCPPfile = defaultCPPfile;
   }

   public static void setDefaultHfile(String defaultHfile)
   {
      m_defaultHfile = defaultHfile;
   }

   public void setHfile(String hfile)
   {
      m_hfile = hfile;
   }

   /**
    * An empty name shows as "<top-level scope>", and a name or context containing a dot is quoted.
    * The file fields and the parent follow, separated by spaces, with null printed as "null".
    */
   public String toString()
   {
      String s = m_name;
      if (s.equals(""))
         s = "<top-level scope>";
      else if (s.indexOf(".") >= 0)
         s = new StringBuffer("\"").append(s).append("\"").toString();

      if (m_context != "")
      {
         String o = m_context;
         if (o.indexOf(".") >= 0)
            o = new StringBuffer("\"").append(o).append("\"").toString();
         s = new StringBuffer(o).append(".").append(s).toString();
      }

      return new StringBuffer(s).append(" ").append(m_hfile).append(" ")
                                .append(m_firstParent).append(" ").append(m_cppfile).toString();
   }
}
