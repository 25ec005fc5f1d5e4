/*
 * Parses and checks the command-line options of the C/C++ type generator. printHeading runs first:
 * it loads the messages, strips nlslang= and orahome= from the arguments, reads defaults from a
 * bundled properties file, and applies the system config file. processOptions then maps each
 * name=value argument onto the inherited option fields, recursing for config= files, and clears
 * the matching "IsDefault" flag. isFatal and isIntypeFatal afterwards report, via printed
 * messages, whether required or C++-only options are wrong. The *IfDefault setters let later code
 * fill in values the user did not give.
 */
package oracle.jpub.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.Options;
import oracle.jpub.Publisher;
import oracle.jpub.mesg.Messages;
import oracle.jpub.mesg.OTTMessages;

public class COptions extends Options
{
  /**
   * Assigned in printHeading; every method that prints an error relies on that call having
   * happened first.
   */
  private static OTTMessages     m_messages;        // localizable messages

// Values and methods specific to OTT:
  public static final int CODE_C     = 1;
  public static final int CODE_ANSI_C= 2;
  public static final int CODE_KR_C   = 3;
  public static final int CODE_CPP   = 4;

// Constructor:

   public COptions(String[] args) throws JPubException
   {
      super(args, 1, Publisher.C_TYPES);
   }


   /**
    * Each C++-only option set under a non-cpp code gets its own error message but does not make
    * the result true. Only code=cpp without a mapfile returns true.
    */
   public boolean badCPPOption()
   {
      if (m_code != CODE_CPP)
      {
         if (!cppfileIsDefault)
            m_messages.printError(m_messages.cppOptionWoCPP("CPPFILE"));
         if (!mapfileIsDefault)
            m_messages.printError(m_messages.cppOptionWoCPP("MAPFILE"));
         if (!mapfuncIsDefault)
            m_messages.printError(m_messages.cppOptionWoCPP("MAPFUNC"));
         if (!unicodeIsDefault)
            m_messages.printError(m_messages.cppOptionWoCPP("UNICODE"));
         if (!attrAccessIsDefault)
            m_messages.printError(m_messages.cppOptionWoCPP("ATTRACCESS"));
      }

      if (m_code == CODE_CPP && mapfileIsDefault)
      {
         m_messages.printError(m_messages.noMapfile());
         return true;
      }

      return false;
   }


   public void explain()
   {
      System.out.println(OTTMessages.heading());
      System.out.println(OTTMessages.headingLine());
      System.out.println(OTTMessages.access());
      System.out.println(OTTMessages.kase());
      System.out.println(OTTMessages.code());
      System.out.println(OTTMessages.config());
      System.out.println(OTTMessages.cppfile());
      System.out.println(OTTMessages.errtype());
      System.out.println(OTTMessages.hfile());
      System.out.println(OTTMessages.initfile());
      System.out.println(OTTMessages.initfunc());
      System.out.println(OTTMessages.intype());
      System.out.println(OTTMessages.mapfile());
      System.out.println(OTTMessages.mapfunc());
      System.out.println(OTTMessages.outdir());
      System.out.println(OTTMessages.outtype());
      System.out.println(OTTMessages.schemaNames());
      System.out.println(OTTMessages.transitive());
      System.out.println(OTTMessages.unicode());
      System.out.println(OTTMessages.url());
      System.out.println(OTTMessages.userid());
      System.out.println("");
      System.out.println(OTTMessages.cppnote());
   }


   public int getAccess() { return m_attrAccess; }
   public String getCPPfile() { return m_cppfile; }
   public String getCharset() { return m_charset; }
   public int getCode() { return m_code; }
   public String getCompCharSet() { return m_compcharset; }
   public String getCppFileSfx() { return m_cppfilsfx; }
   public String getHfile() { return m_hfile; }
   public String getInitFile() { return m_initfile; }
   public String getInitFunc() { return m_initfunc; }
   public String getMapFile() { return m_mapfile; }
   public String getMapFunc() { return m_mapfunc; }
   public boolean getUnicode() { return m_unicode; }

   /**
    * Evaluation short-circuits: once an earlier check is true, noReqOptions is not called, so its
    * messages are not printed.
    */
   public boolean isFatal()
   {
      return m_badOption || m_badOptionValue || noReqOptions();
   }

   /**
    * badCPPOption is called only when no bad option or value was flagged, so its messages may not
    * appear in that case.
    */
   public boolean isIntypeFatal()
   {
      return m_badOption || m_badOptionValue || badCPPOption();
   }

   /**
    * Checks run in order and stop at the first failure, so only one missing requirement is
    * reported per call.
    */
   public boolean noReqOptions()
   {
      if (codeIsDefault)
      {
         m_messages.printError(m_messages.noCode());
         return true;
      }

      if (orahomeIsDefault)
      {
         final String NO_ORAHOME = "No ORACLE_HOME";
         m_messages.printError(NO_ORAHOME);
         return true;
      }

      // schema_names=from_intype requires an intype file
      if (m_schemaNames == 3 && m_inputfile == null)
      {
         m_messages.printError(m_messages.noIntype());
         return true;
      }

      return false;
   }

   /**
    * The order matters: m_messages must be set before any error can print, orahome= must be read
    * before processSystemConfig uses m_orahome, and the properties file must be loaded before
    * m_sysconfloc is read. The returned array no longer holds nlslang= or orahome= entries.
    */
   public String[] printHeading(String[] args) throws JPubException
   {
      final String date = (new java.util.Date()).toString();
      m_messages = (OTTMessages)(oracle.jpub.mesg.Messages.getMessages());

      args = processEnvironmentVars(args);
      processPropertiesFile();
      String loc = processSystemConfig();

      System.out.println("");
      System.out.println(OTTMessages.version(date));
      System.out.println("");
      System.out.println(OTTMessages.copyright());
      System.out.println("");
      System.out.println(OTTMessages.systemDef(loc));
      System.out.println("");

      return args;
   }


   // Process -config file: each non-empty line is an option
   private void processConfig(String location) throws JPubException
   {
      File      configFile = null;
      InputStream configStream;

      configFile = new File(location);

      try
      {
         // A read failure only prints an error; the options from lines already read are not
         // applied, because processOptions runs after the whole file is read.
         configStream = new FileInputStream(configFile);
         LineNumberReader reader = new LineNumberReader(new InputStreamReader(configStream));
         String line = null;
         Vector lines = new Vector();

         try
         {
            while((line = reader.readLine()) != null)
            {
               line = line.trim(); //cut off effects of existing white space
               if (!line.equals(""))
                  lines.addElement(line);
            }
         }
         finally
         {
            reader.close();
         }

         String[] linesStringArray = new String[lines.size()];
         for(int i=0;i<lines.size();i++)
         {
            linesStringArray[i] = (String) lines.elementAt(i);
         }
         // The lines go through the same parser as the command line, so in a config file a first
         // line that matches no option is taken as the userid.
         processOptions(linesStringArray);

         return;
      }
      catch (IOException e)
      {
         m_messages.printError(m_messages.configRead(location));
      }
   }


   // Handles nlslang= and orahome= arguments and removes them from the argument list
   private String[] processEnvironmentVars(String[] args)
   {
      // Works on a copy, so the indices of args stay valid while matches are removed.
      // removeElementAt(indexOf) drops the first equal entry, so each duplicate occurrence removes
      // one copy.
      Vector v = new Vector(args.length);
      String s;

      for (int i = 0; i < args.length; i++)
         v.addElement(args[i]);

      for (int i = 0; i < args.length; i++)
      {
         s = args[i];
         if (s.startsWith("nlslang="))
         {
            processNlslang(args[i].substring("nlslang=".length()));
            v.removeElementAt(v.indexOf(s));
         }
         else if (s.startsWith("orahome="))
         {
            m_orahome = args[i].substring("orahome=".length());
            orahomeIsDefault = false;
            v.removeElementAt(v.indexOf(s));
         }
      }

      String[] returnArgs = new String[v.size()];
      v.copyInto(returnArgs);
      return returnArgs;
   }


   // Value format: <Oracle NLS language>_<territory>[.charset]
   // Sets m_charset from the charset part, or to null if there is none.
   protected void processNlslang(String s)
   {
      // For "AMERICAN_AMERICA.UTF8" the charset becomes "UTF8"; with no dot it becomes null.
      int pos = s.indexOf(".");

      if (pos < 0)
      {
         m_charset = null;
      }
      else
      {
         // A trailing dot with nothing after it leaves m_charset as it was.
         if (pos + 1 < s.length())
            m_charset = s.substring(pos + 1);
      }
   }


   public void processOptions(String[] args) throws JPubException
   {
      boolean asUserid = false;

      for (int i = 0; i < args.length; i++)
      {
         // Only the lowercase copy is matched against option names, so "CODE=cpp" is accepted;
         // values are cut from the original argument and keep their case.
         String lowerArg = args[i].toLowerCase();

         if (lowerArg.startsWith("attraccess="))
            setAttrAccess(args[i].substring("attraccess=".length()));
         else if (lowerArg.startsWith("case="))
            setCase(args[i].substring("case=".length()));
         else if (lowerArg.startsWith("code="))
            setCode(args[i].substring("code=".length()));
         else if (lowerArg.startsWith("config="))
            processConfig(args[i].substring("config=".length()));
         else if (lowerArg.startsWith("cppfile="))
         {
            m_cppfile = args[i].substring("cppfile=".length());
            cppfileIsDefault = false;
         }
         else if (lowerArg.startsWith("errtype="))
            errfname = args[i].substring("errtype=".length());
         else if (lowerArg.startsWith("hfile="))
            m_hfile = args[i].substring("hfile=".length());
         else if (lowerArg.startsWith("initfile="))
            setInitfile(args[i].substring("initfile=".length()));
         else if (lowerArg.startsWith("initfunc="))
            setInitfunc(args[i].substring("initfunc=".length()));
         else if (lowerArg.startsWith("intype="))
            m_inputfile = args[i].substring("intype=".length());
         else if (lowerArg.startsWith("mapfile="))
            setMapfile(args[i].substring("mapfile=".length()));
         else if (lowerArg.startsWith("mapfunc="))
            setMapfunc(args[i].substring("mapfunc=".length()));
         else if (lowerArg.startsWith("outdir="))
            directory = args[i].substring("outdir=".length());
         else if (lowerArg.startsWith("outtype="))
         {
            outfname = args[i].substring("outtype=".length());
            outtypeIsDefault = false;
         }
         else if (lowerArg.startsWith("schema_names="))
            setSchema(args[i].substring("schema_names=".length()));
         else if (lowerArg.startsWith("transitive="))
         {
            String s = args[i].substring("transitive=".length());
            if (!setTransitive(s))
               m_messages.printError(m_messages.badBoolean("transitive", s));
         }
         else if (lowerArg.startsWith("unicode="))
            setUnicode(args[i].substring("unicode=".length()));
         else if (lowerArg.startsWith("url="))
            url = args[i].substring("url=".length());
         else if (lowerArg.startsWith("userid="))
            processUser(args[i].substring("userid=".length()));
         else if (i == 0)
         {
            processUser(args[i]);
            asUserid = true;
         }
         else if (i == 1 && asUserid)
            m_inputfile = args[i];
         else
         {
            explain();
            m_messages.printError(m_messages.badOption(args[i]));
            m_badOption = true;
         }
      }
   }


   private void processPropertiesFile()
   {
      // Each missing key falls back to "", and a load failure is ignored, so all three fields are
      // always non-null afterwards.
      Properties prop = new Properties();
      InputStream is = null;
      String resourceName = "oracle/jpub/mesg/ott.properties";

      ClassLoader loader = this.getClass().getClassLoader();
      if(loader != null)
         is = loader.getResourceAsStream(resourceName);
      else
         is = ClassLoader.getSystemResourceAsStream(resourceName);

      if(is != null)
      {
         try (InputStream in = is)
         {
            prop.load(in);
         }
         catch (IOException ex)
         {
         }
      }
      else
         System.out.println("Warning: OTT properties file could not be found: " + resourceName);

      m_sysconfloc = prop.getProperty("ott.confloc", "");
      m_cppfilsfx = prop.getProperty("ott.cppfilsfx", "");
      m_compcharset = prop.getProperty("ott.compcharset", "");
   }


   private String processSystemConfig() throws JPubException
   {
      String loc;

      // Without a colon the location is taken relative to ORACLE_HOME

      if (m_sysconfloc.indexOf(':') < 0)
         loc = m_orahome + m_sysconfloc;
      else
         loc = m_sysconfloc;

      // With an empty m_sysconfloc there is no colon, so loc is just m_orahome.
      processConfig(loc);
      return loc;
   }

   /**
    * Unlike setSchema, this clears attrAccessIsDefault even for a bad value, so badCPPOption also
    * reports it under a non-cpp code.
    */
   private void setAttrAccess(String s)
   {
      if (s.equalsIgnoreCase("private"))
         m_attrAccess = 1;
      else if (s.equalsIgnoreCase("protected"))
         m_attrAccess = 2;
      else
      {
         m_messages.printError(m_messages.badValue("attraccess", s));
         m_badOptionValue = true;
      }

      attrAccessIsDefault = false;
   }


   /**
    * Maps same, upper, lower and opposite to 1, 2, 3 and 5. A bad value throws instead of
    * printing, so processOptions stops at that argument.
    */
   void setCase(String s) throws JPubException
   {
      if (s.equalsIgnoreCase("same"))
         m_case = 1;
      else if (s.equalsIgnoreCase("upper"))
         m_case = 2;
      else if (s.equalsIgnoreCase("lower"))
         m_case = 3;
      else if (s.equalsIgnoreCase("opposite"))
         m_case = 5;
      else
      {
         m_badOptionValue = true;
         throw new JPubException(m_messages.badValue("case", s));
      }

      caseIsDefault = false;
   }


   /**
    * Applies s only when the user gave no case= option; after it runs, caseIsDefault is false, so
    * later calls do nothing.
    */
   public void setCaseIfDefault(String s) throws JPubException
   {
      if (caseIsDefault)
         setCase(s);
   }


   /**
    * codeIsDefault is cleared even for a bad value, so noReqOptions does not also report a missing
    * code.
    */
   private void setCode(String s)
   {
      if (s.equalsIgnoreCase("c"))
         m_code = CODE_C;
      else if (s.equalsIgnoreCase("ansi_c"))
         m_code = CODE_ANSI_C;
      else if (s.equalsIgnoreCase("kr_c"))
         m_code = CODE_KR_C;
      else if (s.equalsIgnoreCase("cpp"))
      {
         // Choosing cpp also sets m_mapping to CPP_TYPES, or to CPP_UNICODE_TYPES when unicode=true
         // came before it.
         m_code = CODE_CPP;
         m_mapping = m_unicode ? Publisher.CPP_UNICODE_TYPES : Publisher.CPP_TYPES;
      }
      else
      {
         m_messages.printError(m_messages.badValue("code", s));
         m_badOptionValue = true;
      }

      codeIsDefault = false;
   }


   protected void setInitfile(String s)
   {
      m_initfile = s;
      initfileIsDefault = false;
   }


   public void setInitfileIfDefault(String s)
   {
      if (initfileIsDefault)
         setInitfile(s);
   }


   /**
    * Only letters, digits, '.' and '_' are allowed: "my_init" passes and "my-init" throws. An
    * empty string passes.
    */
   protected void setInitfunc(String s) throws JPubException
   {
      boolean invalidCharFound=false;
      char[] initfuncArray = s.toCharArray();

      for(int i=0;i<s.length();i++)
      {
         if(!Character.isLetterOrDigit(initfuncArray[i])
            && initfuncArray[i] != '.' && initfuncArray[i] != '_')
            invalidCharFound = true;
      }

      if(invalidCharFound)
      {
         m_badOptionValue = true;
         throw new JPubException(m_messages.badValue("initfunc", s));
      }

      m_initfunc = s;
      initfuncIsDefault = false;
   }


   public void setInitfuncIfDefault(String s) throws JPubException
   {
      if (initfuncIsDefault)
         setInitfunc(s);
   }

   protected void setMapfile(String s)
   {
      m_mapfile = s;
      mapfileIsDefault = false;
   }


   /**
    * As with the other *IfDefault setters, a value given by the user always wins over the one
    * passed here.
    */
   public void setMapfileIfDefault(String s)
   {
      if (mapfileIsDefault)
         setMapfile(s);
   }


   protected void setMapfunc(String s)
   {
      m_mapfunc = s;
      mapfuncIsDefault = false;
   }


   public void setMapfuncIfDefault(String s)
   {
      if (mapfuncIsDefault)
         setMapfunc(s);
   }

   /**
    * No default flag is kept for this option; a bad value leaves m_schemaNames unchanged.
    */
   private void setSchema(String s)
   {
      if (s.equalsIgnoreCase("always"))
         m_schemaNames = 1;
      else if (s.equalsIgnoreCase("if_needed"))
         m_schemaNames = 2;
      else if (s.equalsIgnoreCase("from_intype"))
         m_schemaNames = 3;
      else
      {
         m_messages.printError(m_messages.badValue("schema_names", s));
         m_badOptionValue = true;
      }
   }


   /**
    * "true" switches m_mapping to the unicode C++ types whatever the code, while "false" leaves
    * m_mapping as it is.
    */
   private void setUnicode(String s)
   {
      if (s.equalsIgnoreCase("true"))
      {
         m_unicode = true;
         m_mapping = Publisher.CPP_UNICODE_TYPES;
      }
      else if (s.equalsIgnoreCase("false"))
         m_unicode = false;
      else
      {
         m_messages.printError(m_messages.badBoolean("unicode", s));
         m_badOptionValue = true;
      }

      unicodeIsDefault = false;
   }

}
