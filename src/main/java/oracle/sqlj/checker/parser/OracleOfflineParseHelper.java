/*
 * Declares a package-private class that has no fields, constructors or methods.
 */
package oracle.sqlj.checker.parser;

class OracleOfflineParseHelper
{
}
