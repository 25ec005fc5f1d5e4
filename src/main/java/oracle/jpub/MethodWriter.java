package oracle.jpub;

import oracle.jpub.reflect.Method;

/**
 * Writes the wrapper methods of a type or package.
 */
public interface MethodWriter
{
  /**
   * @param className prefix for the SQL name of a called subprogram
   * @param methodInfo the methods to wrap
   * @param ownJavaConnection true to leave a leading SELF parameter out of the signatures
   * @param map maps the SQL types of the parameters to Java
   */
  String methodDeclarations(String className, Method[] methodInfo,
                            boolean ownJavaConnection, Map map);
}
