/*
 * Supplies Dutch display text for the SQLJ translator's command-line options and for the cause and
 * action labels, as a fixed table of key and text pairs. The java.util.ListResourceBundle
 * machinery calls getContents, builds its own lookup map from the returned rows, and then answers
 * getString or getObject requests by key. Each option has a key stem such as compile or outline.
 * That stem is followed by .range for the short text naming accepted values, or by .description
 * for the longer explanation, while cause and action stand alone. Nothing here changes after class
 * initialization.
 */
package sqlj.mesg;

import java.util.ListResourceBundle;

/**
 * The _nl suffix follows the ResourceBundle naming scheme, so ResourceBundle.getBundle can pick
 * this class for a Dutch locale when asked for the TranslatorOptionsText base name in package
 * sqlj.mesg. A key not found here is then looked up in the parent bundle of the chain, and
 * getString throws MissingResourceException only if no bundle in the chain has it.
 */
public class TranslatorOptionsText_nl extends ListResourceBundle
{

    /**
     * ListResourceBundle invokes this when it first needs a key and turns each two-element row
     * into a map entry, with the first element as key and the second as value. A null key or value
     * in any row makes that loading step throw NullPointerException. If a key appeared twice, the
     * later row would replace the earlier one, so any new row needs a unique, non-null key and a
     * non-null text.
     */
    public Object[][] getContents()
    {
        // Hands back the shared static array itself rather than a copy, so every call sees the
        // same rows in the same order. The order matters only to a caller reading the array
        // directly, since keyed lookup goes through the map built from it.
        return contents;
    }

    /**
     * Rows run option by option, with each .range row placed before its .description row. help and
     * version carry only a .description row, so a request for help.range finds nothing in this
     * bundle and falls through to the parent chain. The quotes around file.encoding in the
     * encoding description are escaped with backslashes so the string literal stays closed.
     * Lookups are exact string matches, so a key stem added here must match the key a caller asks
     * for character for character, including the hyphens in names such as compiler-output-file.
     */
    static final Object[][] contents = {
        {
            "cause", "Oorzaak:"
        }, {
            "action", "Actie:"
        }, {
            "help.description", "help-synopsis tonen"
        }, {
            "version.description", "de build-versie tonen"
        }, {
            "props.range", "bestandsnaam"
        }, {
            "props.description", "de naam van een eigenschappenbestand waaruit de opties worden geladen"
        }, {
            "compile.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "compile.description", "Schakelt de compilatie van generereerde Java-bestanden in of uit."
        }, {
            "profile.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "profile.description", "Schakelt de aanpassing van profielen in of uit."
        }, {
            "status.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "status.description", "Schakelt de onmiddellijke statusweergave van de SQLJ-verwerking in of uit."
        }, {
            "log.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "log.description", "Vlag waardoor gebruikers logbestanden van de Java-compileerprogramma voor het toewijzen van regelnummers kunnen doorgeven."
        }, {
            "v.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "v.description", "Aanvraag om informatie om verbose regeltoewijzing."
        }, {
            "linemap.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "linemap.description", "Schakelt de instrumentatie in of uit van klassebestanden met regelnummers uit sqlj-bronbestanden."
        }, {
            "jdblinemap.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "jdblinemap.description", "De functionaliteit is gelijk aan -linemap, met die uitzondering dat de Java-bestandsnaam wordt gebruikt en het .sqlj-bestand over het .java-bestand wordt gekopieerd. Op deze manier kan JDB worden gebruikt op de instrumentklassen."
        }, {
            "checksource.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "checksource.description", "Schakelt de controle van bronbestanden (.sqlj en .java) bij het herleiden van typen in of uit."
        }, {
            "checkfilename.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "checkfilename.description", "Schakelt in of uit dat wordt geverifieerd of de naam van het bronbestand van een publieke klasse overeenkomt met de naam van de Java-klasse."
        }, {
            "codegen.range", "iso, oracle of een Java-klassenaam"
        }, {
            "codegen.description", "Benaming van een codegenerator. De naam ansi is synoniem met iso. Dit kan ook een naam van een Java-klasse zijn die sqlj.framework.codegen.CodeGeneratorFactory implementeert. Wordt gebruikt voor het genereren van .java- en .ser-bestanden van .sqlj-code."
        }, {
            "parse.range", "alleen online, alleen offline, beide, geen of naam van een Java-klasse"
        }, {
            "parse.description", "Benaming van het SQL-ontleedmechanisme. De Java-klassenaam kan een naam zijn van een Java-klasse die sqlj.framework.checker.SimpleChecker implementeert en een nulargumentconstructor heeft. Wordt gebruikt om SQL-statements te ontleden die zijn ingesloten in SQLJ-programma's."
        }, {
            "bind-by-identifier.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "bind-by-identifier.description", "Wanneer deze optie op waar is ingesteld, worden meerdere instanties van dezelfde hostvariabele in het SQL-statement als een enkele parameter herkend en verwerkt. In het andere geval worden meerdere instanties van dezelfde hostvariabele als verschillende parameters beschouwd."
        }, {
            "explain.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "explain.description", "Schakelt de uitleg van de oorzaak/actie bij foutmeldingen in of uit."
        }, {
            "ser2class.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "ser2class.description", "Schakelt de conversie van geserialiseerde profielen in klassebestanden in of uit. Dit kan nodig zijn om SQLJ-programmabestanden in bepaalde browsers te kunnen starten."
        }, {
            "encoding.range", "Java-coderingen"
        }, {
            "encoding.description", "Specificeert de invoer- en uitvoercodering van bronbestanden. Als deze optie niet wordt opgegeven, wordt het bestand gecodeerd met de systeemeigenschap \"file.encoding\"."
        }, {
            "d.range", "directory"
        }, {
            "d.description", "Directory waar gegenereerde *.ser-bestanden worden geplaatst. Deze optie wordt ook doorgegeven aan de Java-compileerprogramma."
        }, {
            "compiler-executable.range", "bestandsnaam"
        }, {
            "compiler-executable.description", "Naam van het programmabestand van de Java-compileerprogramma."
        }, {
            "compiler-encoding-flag.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "compiler-encoding-flag.description", "Geeft op of de Java-compileerprogramma de vlag -encoding wel of niet begrijpt."
        }, {
            "compiler-pipe-output-flag.range", "Boole-waarde (ja,nee, waar,niet waar, aan,uit, 1,0)"
        }, {
            "compiler-pipe-output-flag.description", "Geeft op of de Java-compileerprogramma de systeemeigenschap javac.pipe.output wel of niet begrijpt."
        }, {
            "compiler-output-file.range", "bestandsnaam"
        }, {
            "compiler-output-file.description", "Naam van het bestand waarin de uitvoer van de Java-compileerprogramma wordt geplaatst. Als er geen bestand is opgegeven, wordt de uitvoer op stdout verwacht."
        }, {
            "default-customizer.range", "Java-klassenaam"
        }, {
            "default-customizer.description", "Naam van optie voor het aanpassen van profielen die standaard wordt gebruikt."
        }, {
            "outline.range", "true, false, category-name"
        }, {
            "outline.description", "Hiermee wordt aangegeven dat de outline-SQL moet worden gegenereerd als onderdeel van de vertaling als deze optie is ingesteld op 'true' of 'category-name'. Als de optie is ingesteld op 'true', wordt ervan uitgegaan dat de categorie de standaardwaarde heeft."
        }, {
            "outlineprefix.range", "none, prefix-name"
        }, {
            "outlineprefix.description", "Hiermee wordt het prefix opgegeven dat moet worden ingesteld voor de outline-naam. Als deze optie is ingesteld op 'none', wordt een door de server gegenereerde outline-naam gebruikt. Als er meerdere sqlj-bestanden worden vertaald met de optie -outlineprefix, moet een door komma's gescheiden outlineprefix worden ingesteld voor elk sqlj-bstand. Deze optie kan alleen worden ingesteld als de optie -outline is ingesteld op 'true' of 'category-name'."
        }, {
            "runoutline.range", "true, false"
        }, {
            "runoutline.description", "Hiermee wordt aangegeven of de gegenereerde CREATE OUTLINE-statements moeten worden uitgevoerd als onderdeel van de vertaling. Deze optie kan alleen worden ingesteld als de optie -outline is ingesteld op 'true' of 'category-name'."
        }
    };

}
