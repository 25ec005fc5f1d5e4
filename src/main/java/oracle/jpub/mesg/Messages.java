package oracle.jpub.mesg;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the message classes. Creating a subclass instance makes it the shared instance that
 * getMessages returns and sets the error prefix, so the last one created wins. The messages here
 * are the ones that code common to both tools asks for; each is an error and gets the prefix.
 */
public class Messages
{
    /**
     * Put before the number of every error message, for example "O2T-".
     */
    protected static String m_errorPrefix;

    private static Messages m_messages;

    private static ResourceBundle bundle;
    private static final String fileName = "oracle.jpub.mesg.MessagesText";

    /** Set once any error has been printed; Doit's exit status tells it. */
    private static boolean m_errorReported = false;


    public Messages (String errorPrefix)
    {
        m_errorPrefix = errorPrefix;
        m_messages = this;
    }


    public String badOption (String opt)
    {
        return err ("1001", new Object [] {opt});
    }


    public String cantGetSchemaName ()
    {
        return err ("1003", new Object [] {});
    }


    public String cantOpenForOutput (String file)
    {
        return err ("1002", new Object [] {file});
    }


    public String collectionFound (String type)
    {
        return err ("1009", new Object [] {type});
    }


    public String duplicateType (String type)
    {
        return err ("1005", new Object [] {type});
    }


    /**
     * Formats the error text of the bundle and puts the prefix and the number in front of it, the
     * way the subclasses format their numbered errors.
     */
    private static String err (String num, Object [] args)
    {
        if (bundle == null)
            bundle = ResourceBundle.getBundle (fileName);
        return m_errorPrefix + num + ", " + getMessage (bundle, num, args, fileName);
    }


    /**
     * A key that the bundle lacks gives a text that says so instead of an exception.
     */
    public static String getMessage (ResourceBundle bundle, String key, Object [] args, String name)
    {
        String text;

        try
        {
            text = bundle.getString (key);
        }
        catch (MissingResourceException ex)
        {
            return "Error: key '" + key + "' is missing from file '" + name + "'.";
        }

        return MessageFormat.format (text, args);
    }


    public static boolean errorReported ()
    {
        return m_errorReported;
    }


    public static Messages getMessages ()
    {
        return m_messages;
    }


    /**
     * An exception without a message is printed as its class name instead.
     */
    public void handleException (Exception e)
    {
        String mess = e.getMessage();

        printError (mess != null ? mess : e.toString());
    }


    public void handleException (Exception e, int line, int col)
    {
        printError (e.getMessage(), line, col);
    }


    public String IncompleteType (String type)
    {
        return err ("1008", new Object [] {type});
    }


    public String memberWOType (String member)
    {
        return err ("1004", new Object [] {member});
    }


    public String packNotFound (String pack)
    {
        return err ("1007", new Object [] {pack});
    }


    /**
     * The message is printed to standard output between blank lines.
     */
    public void printError (String mess)
    {
        m_errorReported = true;
        System.out.println ("");
        System.out.println (mess);
        System.out.println ("");
    }


    /**
     * Prints the message only. A subclass that keeps errors by position overrides this.
     */
    public void printError (String mess, int line, int col)
    {
        printError (mess);
    }


    public String tpNotFound (String name)
    {
        return err ("1010", new Object [] {name});
    }


    public String typeNotFound (String type)
    {
        return err ("1011", new Object [] {type});
    }


    public String unsupportedType (String type)
    {
        return err ("1006", new Object [] {type});
    }
}
