/*
 * Holds the help screen and error texts of the C/C++ generator as key and pattern pairs. Keys
 * prefixed with t are lines of the usage listing, such as the header, the rule and one row per
 * option. Plain numeric keys are error texts. ListResourceBundle builds its lookup from the array
 * that getContents returns, and the caller formats the looked-up pattern with MessageFormat using
 * its arguments. Errors 1103 and 1115 take two arguments: the option name fills {0} and the bad
 * value fills {1}.
 */
package oracle.jpub.mesg;

import java.util.ListResourceBundle;

/**
 * English texts of the C/C++ generator's messages, read through OTTMessages. Every text is a
 * MessageFormat pattern, so a single quote is written twice.
 */
public class OTTMessagesText extends ListResourceBundle
{

    /**
     * Called by the ListResourceBundle base class. It returns the static array itself, so the rows
     * must not be changed at run time.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * The option rows are padded so that their value and description columns line up under the
     * header t1103 and the dash groups of t1104. A new option row must keep the same widths or the
     * help listing will be ragged. The pattern for 1103, formatted with case and mixed, gives "Bad
     * value mixed for option case." Key t1132 is a note rather than an option row, so it is not
     * padded to the columns. Keys need not be contiguous; lookup is by key, not by position.
     */
    static final Object[][] contents = {
        {
            "t1100", "C/C++ type generator: run of {0}"
        }, {
            "t1101", "Distributed under the terms of the project license."
        }, {
            "t1102", "System default option values taken from: {0}"
        }, {
            "t1103", "Option        Values                        Description"
        }, {
            "t1104", "------------  ----------------------------  -----------------------------------------------"
        }, {
            "t1105", "case          same|upper|lower|opposite     case of the C names made from SQL names"
        }, {
            "t1107", "code          c|ansi_c|kr_c|cpp             language of the generated code (required)"
        }, {
            "t1109", "config        <file>                        file of further options, one on each line"
        }, {
            "t1111", "errtype       <file>                        lists the intype file with each error under its line"
        }, {
            "t1113", "hfile         <file>                        header file for the declarations"
        }, {
            "t1115", "initfile      <file>                        C file of the function that registers the types"
        }, {
            "t1117", "initfunc      <name>                        name of the function in the initfile"
        }, {
            "t1118", "intype        <file>                        file naming the types to translate (default: all types of the schema)"
        }, {
            "t1119", "outdir        <directory>                   directory of the generated files"
        }, {
            "t1121", "outtype       <file>                        file listing every type written, with its name, version and header"
        }, {
            "t1122", "schema_names  always|if_needed|from_intype  when the outtype file writes the schema of a type name"
        }, {
            "t1123", "userid        <user>/<password>             database user whose types are read, with its password"
        }, {
            "t1124", "attraccess    private|protected             access of the attributes of the generated C++ classes"
        }, {
            "t1125", "cppfile       <file>                        C++ source file of the generated classes"
        }, {
            "t1127", "mapfile       <file>                        C++ file of the function that registers the classes"
        }, {
            "t1129", "mapfunc       <name>                        name of the function in the mapfile"
        }, {
            "t1130", "unicode       true|false                    C++ character attributes as Unicode strings"
        }, {
            "t1132", "attraccess, cppfile, mapfile and mapfunc apply only with code=cpp, and code=cpp requires mapfile."
        }, {
            "t1133", "transitive    true|false                    also translate the types that the named types use"
        }, {
            "t1134", "url           <URL>                         JDBC URL of the database"
        }, {
            "1101", "The code option is required: code=c, ansi_c, kr_c or cpp."
        }, {
            "1102", "The outtype option is required."
        }, {
            "1103", "Bad value {1} for option {0}."
        }, {
            "1104", "Unable to read the configuration file {0}."
        }, {
            "1105", "{0} in the TRANSLATE clause is not an attribute of type {1}."
        }, {
            "1106", "The type name is longer than 30 characters."
        }, {
            "1107", "None of the types in the intype file could be translated."
        }, {
            "1108", "Option {0} applies only with code=cpp."
        }, {
            "1109", "The mapfile option is required with code=cpp."
        }, {
            "1110", "No header file was given for a type: use the hfile option or the HFILE clause."
        }, {
            "1113", "The schema has no types to translate."
        }, {
            "1114", "No C++ source file was given for a type: use the cppfile option."
        }, {
            "1115", "Bad value {1} for option {0}: use true or false."
        }, {
            "1116", "An intype file is required with schema_names=from_intype."
        }, {
            "1117", "Unable to register type {0}: {1}"
        }, {
            "1118", "Type {0} cannot be registered."
        }, {
            "1119", "{0} contains characters that a C name cannot have."
        }, {
            "1120", "{0} is not a valid C identifier."
        }, {
            "1121", "Attribute name {0} contains characters that a C name cannot have."
        }
    };
}
