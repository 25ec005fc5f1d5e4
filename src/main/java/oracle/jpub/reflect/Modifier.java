package oracle.jpub.reflect;

/**
 * Modifier bits of types and methods: the Java ones, and INCOMPLETE for a type that is declared
 * but not yet defined in the database.
 */
public class Modifier
{
  public static final int PUBLIC = java.lang.reflect.Modifier.PUBLIC;
  public static final int FINAL = java.lang.reflect.Modifier.FINAL;
  public static final int ABSTRACT = java.lang.reflect.Modifier.ABSTRACT;
  public static final int INCOMPLETE = 0x10000;

  public static boolean isAbstract(int mod)
  {
    return (mod & ABSTRACT) != 0;
  }

  public static boolean isFinal(int mod)
  {
    return (mod & FINAL) != 0;
  }

  public static boolean isIncomplete(int mod)
  {
    return (mod & INCOMPLETE) != 0;
  }
}
