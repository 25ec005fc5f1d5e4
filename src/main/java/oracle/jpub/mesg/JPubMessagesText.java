/*
 * Holds the English texts of the Java generator's help and error messages as key and text pairs.
 * JPubMessages loads them by class name through ResourceBundle.getBundle and reads them with
 * getString. Keys starting with t are help lines with no placeholders and are returned without a
 * prefix. The numbered keys are error texts whose single placeholder {0} takes the argument of the
 * matching JPubMessages method; the J2T- prefix and the number are then put in front.
 */
package oracle.jpub.mesg;

import java.util.ListResourceBundle;

/**
 * English texts of the Java generator's messages, read through JPubMessages. Every text is a
 * MessageFormat pattern, so a single quote is written twice.
 */
public class JPubMessagesText extends ListResourceBundle
{

    /**
     * ListResourceBundle calls this to build its key lookup, so every key the messages ask for
     * must appear in contents. A key it lacks makes getString throw MissingResourceException,
     * which Messages.getMessage turns into an error text.
     */
    public Object[][] getContents()
    {
        // Returns the static array itself, so every call sees the same rows. The base class reads
        // it when the bundle is first asked for a key.
        return contents;
    }

    /**
     * Each row is a key and its text. Most option lines begin with two spaces and the option, with
     * the description starting in column 29, so -user=<user>/<password> is followed by three
     * spaces. Continuation lines start with 28 spaces to line up under the descriptions, and the
     * lines under -input and -types start with 30. Error texts 1202 to 1212 name the bad value and
     * the accepted ones, so badLobTypes("blob") gives "J2T-1205, Bad value blob for -lobtypes: use
     * oracle or jdbc."
     */
    static final Object[][] contents = {
        {
            "t1200", "Required option:"
        }, {
            "t1201", "  -user=<user>/<password>   database user whose schema is read, with its password"
        }, {
            "t1202", "Other options:"
        }, {
            "t1203", "  -input=<file>             file naming the types and packages to translate, one entry each:"
        }, {
            "t1204", "                              SQL <name> [GENERATE <class>] [AS <class>]"
        }, {
            "t1205", "                              TYPE <name> [GENERATE <class>] [AS <class>]"
        }, {
            "t1206", "                              optionally followed by TRANSLATE <attribute> AS <name>, ..."
        }, {
            "t1207", "                              SQL names a type or a package (TOPLEVEL: the top-level subprograms), TYPE only a type"
        }, {
            "t1208", "  -types=<list>             object types and collections to translate, separated by commas:"
        }, {
            "t1209", "                              <type>                 the class name is made from the type name"
        }, {
            "t1210", "                              <type>:<class>         the class <class> is written for <type>"
        }, {
            "t1211", "                              <type>:<gen>:<class>   the class <gen> is written and <type> maps to <class>"
        }, {
            "t1212", "  -sql=<list>               like -types, and the list may also name PL/SQL packages and TOPLEVEL"
        }, {
            "t1213", "                            Without -types, -sql or -input, every type of the user''s schema is translated."
        }, {
            "t1214", "  -mapping=objectjdbc|jdbc|bigdecimal|oracle   sets all of the four mappings below (default: objectjdbc)"
        }, {
            "t1215", "                            oracle: oracle.sql classes; jdbc: JDBC types; objectjdbc: JDBC types with wrapper objects for numbers"
        }, {
            "t1216", "  -builtintypes=jdbc|oracle           Java types of character, RAW and DATE values"
        }, {
            "t1217", "  -lobtypes=oracle|jdbc               Java types of BLOB and CLOB values"
        }, {
            "t1218", "  -numbertypes=objectjdbc|jdbc|bigdecimal|oracle   Java types of numbers: wrapper objects, primitives, BigDecimal or NUMBER"
        }, {
            "t1219", "  -case=mixed|same|upper|lower   case of the Java names made from SQL names"
        }, {
            "t1220", "  -dir=<directory>          root directory of the generated files"
        }, {
            "t1221", "  -driver=<class>           JDBC driver class to load"
        }, {
            "t1222", "                            (default: oracle.jdbc.OracleDriver)"
        }, {
            "t1223", "  -encoding=<encoding>      character encoding of the generated files"
        }, {
            "t1224", "  -methods=all|named|always|none   wrappers for methods and packages: all of them, only those named in TRANSLATE, also for types without methods, or none"
        }, {
            "t1225", "  -omit_schema_names        leaves the schema out of the SQL type names in the generated code"
        }, {
            "t1226", "  -package=<name>           Java package of the generated classes"
        }, {
            "t1227", "  -access=public|protected|package   access of the generated methods"
        }, {
            "t1228", "  -compatible=oradata|customdatum|8i   interface the classes implement: ORAData, CustomDatum, or CustomDatum with 8i code"
        }, {
            "t1229", "  -context=generated|DefaultContext|<class>   connection context of the generated SQLJ code: an inner class _Ctx, DefaultContext, or a class of yours"
        }, {
            "t1230", "  -props=<file>             reads options from a file: each line jpub.<option>=<value> counts as -<option>=<value>"
        }, {
            "t1231", "  -url=<URL>                JDBC URL of the database"
        }, {
            "t1232", "                            (default: jdbc:oracle:oci8:@)"
        }, {
            "t1233", "For each SQL object type it writes a class <Type>.java (<Type>.sqlj when methods are wrapped)"
        }, {
            "t1234", "and a class <Type>Ref.java for references to that type."
        }, {
            "t1235", "Usage: java oracle.jpub.Doit <options>"
        }, {
            "t1236", "Options are written -option=value; option names are not case sensitive."
        }, {
            "t1237", "  -usertypes=oracle|jdbc    classes of object types: ORAData or CustomDatum classes, or SQLData classes"
        }, {
            "t1238", "Java source generator for SQL object types, collections and PL/SQL packages"
        }, {
            "1201", "Unable to read the properties file {0}."
        }, {
            "1202", "Bad value {0} for -methods: use all, named, always or none."
        }, {
            "1203", "Bad value {0} for -mapping: use objectjdbc, jdbc, bigdecimal or oracle."
        }, {
            "1204", "Bad value {0} for -numbertypes: use objectjdbc, jdbc, bigdecimal or oracle."
        }, {
            "1205", "Bad value {0} for -lobtypes: use oracle or jdbc."
        }, {
            "1206", "Bad value {0} for -builtintypes: use jdbc or oracle."
        }, {
            "1207", "Bad value {0} for -usertypes: use oracle or jdbc."
        }, {
            "1209", "Bad value {0} for -access: use public, protected or package."
        }, {
            "1210", "Bad value {0} for -case: use mixed, same, upper or lower."
        }, {
            "1211", "Bad value {0} for -compatible: use oradata, customdatum or 8i."
        }, {
            "1212", "Bad value {0} for -context: use generated, DefaultContext or the name of a class that implements sqlj.runtime.ConnectionContext."
        }, {
            "1213", "Package {0} is not published: a package needs its methods, and -methods=none was given."
        }, {
            "1214", "Method {0} is not generated because it uses a type that is not supported."
        }
    };
}
