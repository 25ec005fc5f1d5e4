// Stand-in for the SQLJ runtime's sqlj.runtime.ConnectionContext: the type of a connection
// context. The program names it only as a type.
package sqlj.runtime;

public interface ConnectionContext
{
}
