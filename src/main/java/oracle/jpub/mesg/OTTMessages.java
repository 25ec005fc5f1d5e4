/*
 * Supplies message text from one ResourceBundle that is loaded lazily into a static field and
 * shared by every caller. Each accessor passes a fixed key and its arguments to the private msg.
 * Static accessors use keys beginning with "t" and return the bundle text as is. Instance
 * accessors use numbered keys, and their text gets the inherited error prefix and the key in
 * front. printError and handleException show a message on standard output and also record it with
 * its line and column.
 */
package oracle.jpub.mesg;

import java.util.ResourceBundle;

public class OTTMessages extends Messages
{
    /**
     * The bundle is cached after the first successful load and reused by every later lookup; while
     * loading fails it stays null, so each call tries again.
     */
    private static ResourceBundle bundle;
    private static final String fileName = "oracle.jpub.mesg.OTTMessagesText";


    public OTTMessages() {
        super ("O2T-");
    }

    /**
     * Every static accessor uses a "t" key, so it returns bundle text without the error prefix or
     * key number.
     */
    public static String access()
    {
        return msg ("t1124", new Object [] {});
    }


    /**
     * Instance accessors use numbered keys; the two arguments go to Messages.getMessage in this
     * order, attribute first and then type.
     */
    public String attribNotFound (String argt, String type)
    {
        return msg ("1105", new Object [] {argt, type});
    }


    public String badBoolean (String opt, String val)
    {
        return msg ("1115", new Object [] {opt, val});
    }


    public String badValue (String opt, String val)
    {
        return msg ("1103", new Object [] {opt, val});
    }


    public String cannotReg (String type)
    {
        return msg ("1118", new Object [] {type});
    }


    public static String code ()
    {
        return msg ("t1107", new Object [] {});
    }


    public static String config ()
    {
        return msg ("t1109", new Object [] {});
    }


    public String configRead (String config)
    {
        return msg ("1104", new Object [] {config});
    }


    public static String copyright()
    {
        return msg ("t1101", new Object [] {});
    }


    public String cppOptionWoCPP (String name)
    {
        return msg ("1108", new Object [] {name});
    }


    public static String cppfile ()
    {
        return msg ("t1125", new Object [] {});
    }


    public static String cppnote ()
    {
        return msg ("t1132", new Object [] {});
    }


    public static String errtype ()
    {
        return msg ("t1111", new Object [] {});
    }


    /**
     * Delegates to printError, so the exception's message is both printed and recorded at the
     * given line and column; the exception is not rethrown.
     */
    public void handleException (Exception e, int line, int col)
    {
        printError (e.getMessage(), line, col);
    }


    public static String heading()
    {
        return msg ("t1103", new Object [] {});
    }


    public static String headingLine ()
    {
        return msg ("t1104", new Object [] {});
    }


    public static String hfile ()
    {
        return msg ("t1113", new Object [] {});
    }


    public String illegalAttrChars (String name)
    {
        return msg ("1121", new Object [] {name});
    }


    public String illegalChars (String name)
    {
        return msg ("1119", new Object [] {name});
    }


    public String illegalId (String name)
    {
        return msg ("1120", new Object [] {name});
    }


    public static String initfile ()
    {
        return msg ("t1115", new Object [] {});
    }


    public static String initfunc()
    {
        return msg ("t1117", new Object [] {});
    }


    public static String intype ()
    {
        return msg ("t1118", new Object [] {});
    }


    public static String kase()
    {
        return msg ("t1105", new Object [] {});
    }


    public static String mapfile()
    {
        return msg ("t1127", new Object [] {});
    }


    public static String mapfunc ()
    {
        return msg ("t1129", new Object [] {});
    }


    /**
     * The named bundle is loaded only when none is cached yet, so after the first success the
     * cached bundle is used whatever bundleName is given. A failed load returns a readable string
     * instead of throwing, for example "Error: file 'oracle.jpub.mesg.OTTMessagesText' is
     * missing.".
     */
    protected static String msg (String bundleName, String key, Object [] args)
    {
        try
        {
            if (bundle == null)
                bundle = ResourceBundle.getBundle (bundleName);
        }
        catch (Exception ex)
        {
            return "Error: file '" + bundleName + "' is missing.";
        }

        return Messages.getMessage (bundle, key, args, bundleName);
    }


    /**
     * A key starting with "t" yields the plain bundle text, and any other key is treated as an
     * error number. For example, noCode passes "1101" and gets m_errorPrefix + "1101, " followed
     * by the text stored for 1101.
     */
    private static String msg (String key, Object [] args)
    {
        return key.startsWith ("t") ?
            msg (fileName, key, args) :
            Messages.m_errorPrefix + key + ", " + msg (fileName, key, args);
    }


    public String noCPPfile()
    {
        return msg ("1114", new Object [] {});
    }


    public String noCode()
    {
        return msg ("1101", new Object [] {});
    }


    public String noHfile()
    {
        return msg ("1110", new Object [] {});
    }


    public String noIntype()
    {
        return msg ("1116", new Object [] {});
    }


    public String noMapfile()
    {
        return msg ("1109", new Object [] {});
    }


    public String noOuttype()
    {
        return msg ("1102", new Object [] {});
    }


    public String noType()
    {
        return msg ("1107", new Object [] {});
    }


    public String noTypesInSchema()
    {
        return msg ("1113", new Object [] {});
    }


    public static String outdir ()
    {
        return msg ("t1119", new Object [] {});
    }


    public static String outtype()
    {
        return msg ("t1121", new Object [] {});
    }


    /**
     * Surrounds the message with blank lines on standard output, then hands line, column and text
     * to OttError.addError so the error is kept as well as shown.
     */
    public void printError (String mess, int line, int col)
    {
        System.out.println ("");
        System.out.println (mess);
        System.out.println ("");
        oracle.jpub.c.OttError.addError (line, col, mess);
    }


    public String regErr (String type, String regMessage)
    {
        return msg ("1117", new Object [] {type, regMessage});
    }


    public static String schemaNames ()
    {
        return msg ("t1122", new Object [] {});
    }


    public static String systemDef (String version)
    {
        return msg ("t1102", new Object [] {version});
    }


    public static String transitive ()
    {
        return msg ("t1133", new Object [] {});
    }


    public String typeNameTooLong()
    {
        return msg ("1106", new Object [] {});
    }


    public static String unicode ()
    {
        return msg ("t1130", new Object [] {});
    }


    public static String url ()
    {
        return msg ("t1134", new Object [] {});
    }


    public static String userid ()
    {
        return msg ("t1123", new Object [] {});
    }


    /**
     * Only this accessor and systemDef pass an argument, as the sole element of the argument
     * array.
     */
    public static String version (String num)
    {
       return msg ("t1100", new Object [] {num});
    }
}
