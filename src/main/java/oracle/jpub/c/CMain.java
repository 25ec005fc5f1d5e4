/*
 * Entry point that passes the command-line arguments to Doit.main with true.
 */
package oracle.jpub.c;

import oracle.jpub.Doit;

public class CMain
{
    public static void main (final String[] args)
    {
     Doit.main(args, true);
    }
}
