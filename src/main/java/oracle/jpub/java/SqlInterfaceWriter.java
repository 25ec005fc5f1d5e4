/*
 * Supplies the SQLData parts of a generated interface: the JDBC and SQLData imports, an implements
 * clause, the Publisher implements flag, and constructors and members taken from the given
 * JavaWriter.
 */
package oracle.jpub.java;

import oracle.jpub.Publisher;

public class SqlInterfaceWriter extends InterfaceWriter {
    SqlInterfaceWriter()
    {}

    /**
     * Uses the writer's SQLData constructor text as it is.
     */
    String getConstructorsForInterface(JavaWriter partialWriter)
    {
        return partialWriter.getSqlDataConstructors();
    }

    int getImplements()
    {
        return Publisher.IMPLEMENTS_SQLDATA;
    }

    String getImplementsExtends()
    {
        return " implements SQLData\n";
    }

    String getImportsForInterface()
    {
        return
            "import oracle.jdbc.OracleConnection;\n" +
            "import oracle.jdbc.OracleTypes;\n" +
            "import java.sql.SQLData;\n" +
            "import java.sql.SQLInput;\n" +
            "import java.sql.SQLOutput;\n";
    }

    String getMembersForInterface(JavaWriter partialWriter)
    {
        return partialWriter.getSqlDataMembers();
    }
}
