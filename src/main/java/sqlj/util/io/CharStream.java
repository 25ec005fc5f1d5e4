package sqlj.util.io;

import java.io.IOException;

/**
 * The characters that the intype token managers read. A token manager calls BeginToken for the
 * first character of a token, readChar for the rest, backup to give back characters it read too
 * far, and then GetImage and the line and column getters to build the token. Lines and columns are
 * 1-based.
 */
public interface CharStream {

  /**
   * Starts a new token at the next character and returns that character. Characters given back
   * by backup are read again first.
   * @throws IOException at the end of the input
   */
  char BeginToken() throws IOException;

  /**
   * Returns the next character of the current token.
   * @throws IOException at the end of the input
   */
  char readChar() throws IOException;

  /** Gives back the last amount characters read; they are read again by the next readChar. */
  void backup(int amount);

  /** The text from the character BeginToken returned to the last character read. */
  String GetImage();

  /**
   * Line of the character BeginToken returned, or of the end of the input when it found none.
   */
  int getBeginLine();

  /**
   * Column of the character BeginToken returned, or of the end of the input when it found none.
   */
  int getBeginColumn();

  /** Line of the last character read. */
  int getEndLine();

  /** Column of the last character read. */
  int getEndColumn();
}
