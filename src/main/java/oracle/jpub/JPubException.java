package oracle.jpub;

/**
 * An error of the generator whose message is already in the user's words, such as a type that
 * does not exist or an option value that is not allowed.
 */
public class JPubException extends Exception
{
  public JPubException()
  {
    super();
  }

  public JPubException(String message)
  {
    super(message);
  }
}
