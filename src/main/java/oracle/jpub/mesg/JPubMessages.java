/*
 * Returns the Java generator's help lines and error messages, each looked up by key in the
 * JPubMessagesText bundle. Every public method passes its key and arguments to the private msg.
 * For numbered keys, that msg puts the error prefix and number in front; t keys come back bare. It
 * then calls the protected msg, which loads the bundle, and Messages.getMessage finds and formats
 * the text. The prefix is the static one in Messages, set by whichever Messages was created last,
 * so it is J2T- after this class's constructor runs.
 */
package oracle.jpub.mesg;

import java.util.ResourceBundle;

/**
 * Message lookups for the Java generator. Keys that start with "t" are plain text such as the
 * lines of the option help. All other keys are numbered errors and get an error prefix.
 */
public class JPubMessages extends Messages
{
    /**
     * Loaded on first use and then shared by every call. Once it is set, the bundle name passed to
     * msg is not used to load anything again.
     */
    private static ResourceBundle bundle;
    /**
     * The class name of JPubMessagesText, which ResourceBundle.getBundle takes as its base name.
     * Variants for the default locale are tried before the class itself.
     */
    private static final String fileName = "oracle.jpub.mesg.JPubMessagesText";


    /**
     * Sets the shared error prefix to J2T- and makes this instance the one Messages.getMessages
     * returns. Both are static, so a Messages created afterwards replaces them for this class's
     * errors too.
     */
    public JPubMessages() {
        super ("J2T-");
    }

    /**
     * Static methods like this one each return one help line from a t key, with no prefix and
     * nothing to fill in.
     */
    public static String access()
    {
        return msg ("t1227", new Object [] {});
    }


    /**
     * Error methods are instance methods that fill {0} with their argument: badAccess("private")
     * gives "J2T-1209, Bad value private for -access: use public, protected or package."
     */
    public String badAccess (String val)
    {
        return msg ("1209", new Object [] {val});
    }


    public String badBuiltinTypes (String val)
    {
        return msg ("1206", new Object [] {val});
    }


    public String badCase (String val)
    {
        return msg ("1210", new Object [] {val});
    }


    public String badCompatibility (String val)
    {
        return msg ("1211", new Object [] {val});
    }


    public String badContext (String val)
    {
        return msg ("1212", new Object [] {val});
    }


    public String badLobTypes (String val)
    {
        return msg ("1205", new Object [] {val});
    }


    public String badMapping (String val)
    {
        return msg ("1203", new Object [] {val});
    }


    public String badMethods (String val)
    {
        return msg ("1202", new Object [] {val});
    }


    public String badNumberTypes (String val)
    {
        return msg ("1204", new Object [] {val});
    }


    public String badUserTypes (String val)
    {
        return msg ("1207", new Object [] {val});
    }


    public static String builtintypes ()
    {
        return msg ("t1216", new Object [] {});
    }


    public static String caise ()
    {
        return msg ("t1219", new Object [] {});
    }


    public static String compatibility ()
    {
        return msg ("t1228", new Object [] {});
    }


    public static String context ()
    {
        return msg ("t1229", new Object [] {});
    }


    public static String defaultDriver ()
    {
        return msg ("t1222", new Object [] {});
    }


    public static String defaultUrl ()
    {
        return msg ("t1232", new Object [] {});
    }


    public static String dir ()
    {
        return msg ("t1220", new Object [] {});
    }


    public static String driver ()
    {
        return msg ("t1221", new Object [] {});
    }


    public static String encoding ()
    {
        return msg ("t1223", new Object [] {});
    }


    /**
     * inputfile to inputfile5 return t1203 to t1207: the first line of the -input entry and then
     * its indented continuation lines.
     */
    public static String inputfile ()
    {
        return msg ("t1203", new Object [] {});
    }


    public static String inputfile2 ()
    {
        return msg ("t1204", new Object [] {});
    }


    public static String inputfile3 ()
    {
        return msg ("t1205", new Object [] {});
    }


    public static String inputfile4 ()
    {
        return msg ("t1206", new Object [] {});
    }


    public static String inputfile5 ()
    {
        return msg ("t1207", new Object [] {});
    }


    public static String invocation ()
    {
        return msg ("t1235", new Object [] {});
    }


    public static String jpubOptions ()
    {
        return msg ("t1236", new Object [] {});
    }


    public static String lobtypes ()
    {
        return msg ("t1217", new Object [] {});
    }


    public static String mappings ()
    {
        return msg ("t1214", new Object [] {});
    }


    public static String mappings2 ()
    {
        return msg ("t1215", new Object [] {});
    }


    /**
     * Error 1214, with the method name in {0}.
     */
    public String methodNotGenerated (String name)
    {
        return msg ("1214", new Object [] {name});
    }


    public static String methods ()
    {
        return msg ("t1224", new Object [] {});
    }


    /**
     * Error 1213; the argument is a package name, put in {0}.
     */
    public String methodsFalse (String pack)
    {
        return msg ("1213", new Object [] {pack});
    }


    /**
     * Messages.getMessage then looks the key up and formats the text with MessageFormat, t keys
     * with no arguments included. The doubled quote in t1213 therefore comes out as one, giving
     * "user's schema".
     */
    protected static String msg (String bundleName, String key, Object [] args)
    {
        try
        {
            // If loading fails, bundle stays null, so the next call tries to load it again.
            if (bundle == null)
                bundle = ResourceBundle.getBundle (bundleName);
        }
        catch (Exception ex)
        {
            // A failed load returns this text instead of throwing, so callers always get a string.
            return "Error: file '" + bundleName + "' is missing.";
        }

        return Messages.getMessage (bundle, key, args, bundleName);
    }


    private static String msg (String key, Object [] args)
    {
        // For an error key such as "1202", the result is m_errorPrefix, then "1202, ", then the
        // formatted text. A "t" key returns only the formatted text.
        return key.startsWith ("t") ?
            msg (fileName, key, args) :
            Messages.m_errorPrefix + key + ", " + msg (fileName, key, args);
    }


    public static String numbertypes ()
    {
        return msg ("t1218", new Object [] {});
    }


    public static String omitSchemaNames ()
    {
        return msg ("t1225", new Object [] {});
    }


    public static String otherOptions ()
    {
        return msg ("t1202", new Object [] {});
    }


    public static String pakkage ()
    {
        return msg ("t1226", new Object [] {});
    }


    /**
     * Error 1201, naming the properties file that could not be read.
     */
    public String propRead (String props)
    {
        return msg ("1201", new Object [] {props});
    }


    public static String props ()
    {
        return msg ("t1230", new Object [] {});
    }


    /**
     * typeDotJava (t1233) and this method (t1234) return the two halves of one sentence about the
     * files written for each object type.
     */
    public static String refDotJava ()
    {
        return msg ("t1234", new Object [] {});
    }


    public static String requiredOption ()
    {
        return msg ("t1200", new Object [] {});
    }


    public static String typeDotJava ()
    {
        return msg ("t1233", new Object [] {});
    }


    /**
     * types to types6 return t1208 to t1213: the -types entry, its three forms of list element,
     * the -sql line, and the line about translating the whole schema.
     */
    public static String types ()
    {
        return msg ("t1208", new Object [] {});
    }


    public static String types2 ()
    {
        return msg ("t1209", new Object [] {});
    }


    public static String types3 ()
    {
        return msg ("t1210", new Object [] {});
    }


    public static String types4 ()
    {
        return msg ("t1211", new Object [] {});
    }


    public static String types5 ()
    {
        return msg ("t1212", new Object [] {});
    }


    public static String types6 ()
    {
        return msg ("t1213", new Object [] {});
    }


    public static String url ()
    {
        return msg ("t1231", new Object [] {});
    }


    public static String user ()
    {
        return msg ("t1201", new Object [] {});
    }


    public static String usertypes ()
    {
        return msg ("t1237", new Object [] {});
    }


    /**
     * The one-line description of the generator, key t1238.
     */
    public static String version ()
    {
        return msg ("t1238", new Object [] {});
    }
}
