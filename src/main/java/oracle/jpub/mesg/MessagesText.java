/*
 * Maps numeric error keys to MessageFormat patterns for the code shared by both generators. The
 * ListResourceBundle base class reads these pairs through getContents, and the caller supplies the
 * argument that fills {0}.
 */
package oracle.jpub.mesg;

import java.util.ListResourceBundle;

/**
 * Texts of the errors that Messages reports for code common to both generators. MessageFormat
 * fills in {0}; a single quote is written twice.
 */
public class MessagesText extends ListResourceBundle
{
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each row is a key and its pattern. For example, looking up "1005" with the argument EMP_T
     * formats to "Type EMP_T is declared more than once."
     */
    static final Object[][] contents = {
        {
            "1001", "Unrecognized option or bad option value: {0}"
        },
        {
            "1002", "Unable to open file {0} for output."
        },
        {
            "1003", "Unable to determine the schema of the connected user."
        },
        {
            "1004", "{0} does not follow a type declaration it can belong to."
        },
        {
            "1005", "Type {0} is declared more than once."
        },
        {
            "1006", "Type {0} is of a kind that is not supported."
        },
        {
            "1007", "Package {0} was not found."
        },
        {
            "1008", "Type {0} is incomplete: it is declared but has no definition."
        },
        {
            "1009", "{0} is a collection type, which is not accepted here."
        },
        {
            "1010", "No type or package named {0} was found."
        },
        {
            "1011", "Type {0} was not found."
        }
    };
}
