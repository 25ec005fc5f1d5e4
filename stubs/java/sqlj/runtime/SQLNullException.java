// Stand-in for the SQLJ runtime's sqlj.runtime.SQLNullException: a SQL NULL read into a Java
// primitive.
package sqlj.runtime;

import java.sql.SQLException;

public class SQLNullException extends SQLException
{
  public SQLNullException()
  {
    super("cannot fetch null into primitive data type");
  }
}
