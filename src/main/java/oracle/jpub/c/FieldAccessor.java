package oracle.jpub.c;

import oracle.jpub.Accessor;
import oracle.jpub.Util;

/**
 * Builds the C struct member declaration of a field and the matching indicator member.
 */
public class
FieldAccessor
   extends
      Accessor
{
    public
    FieldAccessor()
    {
    }

    private
    FieldAccessor(
            String   type,
            String    name,
            int     index,
            int      ncol
            )
    {
        // Example: type "struct foo" and name "bar" give "   struct foo bar;" and "   struct
        // foo_ind bar;". Any other type gets an OCIInd indicator. index and ncol are not used.
        super(
                type,
                Util.concat5(
                        "   ",
                        type,
                        " ",
                        name,
                        ";"
                        ),
                Util.concat5(
                        "   ",
                        type.startsWith("struct ") ?
                              type + "_ind" : "OCIInd",
                        " ",
                        name,
                        ";"
                        )
                );
    }

    public Accessor
    newAccessor(
            String   type,
            int     index,
            String    name,
            String  jdbcttn,
            int     index1,
            int      ncol
            )
    {
        // index1 is the index passed on; index and jdbcttn are dropped.
        return new FieldAccessor(type, name, index1, ncol);
    }
}
