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
            int     mapping,
            int      index
            )
    {
        // Example: type "struct foo" and name "bar" give "   struct foo bar;" and "   struct
        // foo_ind bar;". Any other type gets an OCIInd indicator. mapping and index are not used.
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
            int     sqlTypecode,
            String    name,
            String  memberSuffix,
            int     mapping,
            int      index
            )
    {
        // mapping and index are passed on; sqlTypecode and memberSuffix are dropped.
        return new FieldAccessor(type, name, mapping, index);
    }
}
