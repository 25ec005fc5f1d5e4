// Stand-in for the SQLJ runtime's sqlj.runtime.NamedIterator: marks an iterator whose columns are
// read by name.
package sqlj.runtime;

public interface NamedIterator
{
}
