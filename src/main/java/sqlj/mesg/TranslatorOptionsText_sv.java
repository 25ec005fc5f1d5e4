/*
 * Provides the Swedish texts for the SQLJ translator's option help and for the cause and action
 * headings, held as a constant two-column table. java.util.ListResourceBundle reads the table
 * through getContents once, turns it into a keyed map, and serves later getString calls from that
 * map. Each key pairs an option name with .range, a brief statement of the values the option
 * takes, or with .description, a fuller explanation. The Dutch bundle in this package has the same
 * keys in the same order. The table is fixed at class initialization and never changed by this
 * code.
 */
package sqlj.mesg;

import java.util.ListResourceBundle;

/**
 * The _sv suffix lets ResourceBundle.getBundle select this class when asked for base name
 * sqlj.mesg.TranslatorOptionsText under a Swedish locale. Keys missing here fall back along the
 * parent bundle chain before a MissingResourceException is raised.
 */
public class TranslatorOptionsText_sv extends ListResourceBundle
{

    /**
     * Called by ListResourceBundle the first time a lookup needs the data. Each row must hold a
     * non-null String key and a non-null value, because a null in either throws
     * NullPointerException while the map is built. When a key repeats, the map keeps the value
     * from the later row, so keys must stay distinct.
     */
    public Object[][] getContents()
    {
        // Returns the one static array, not a copy, so repeated calls yield identical rows in
        // identical order.
        return contents;
    }

    static final Object[][] contents = {
        {
            "cause", "Orsak:"
        }, {
            "action", "\u00c5tg\u00e4rd:"
        }, {
            "help.description", "visa synopsis f\u00f6r hj\u00e4lp"
        }, {
            "version.description", "visa build-versionen"
        }, {
            "props.range", "filnamn"
        }, {
            "props.description", "namnet p\u00e5 en egenskapsfil fr\u00e5n vilken alternativen laddas"
        }, {
            "compile.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "compile.description", "Aktivera eller avaktivera kompilering av genererade Java-filer"
        }, {
            "profile.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "profile.description", "Aktivera eller avaktivera profilanpassning"
        }, {
            "status.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "status.description", "Aktivera eller avaktivera statusvisning f\u00f6r SQLJ-bearbetning"
        }, {
            "log.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "log.description", "Flagga som l\u00e5ter anv\u00e4ndaren \u00f6verf\u00f6ra loggar fr\u00e5n Java-kompilatorn f\u00f6r mappning av radnummer"
        }, {
            "v.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "v.description", "Efterfr\u00e5gad mappningsinformation om VERBOSE-rad"
        }, {
            "linemap.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "linemap.description", "Aktivera eller avaktivera instrumentering av klassfiler med radnummer fr\u00e5n SQLJ-k\u00e4llfiler."
        }, {
            "jdblinemap.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "jdblinemap.description", "Funktioner som liknar -linemap, f\u00f6rutom det att Java-filnamn anv\u00e4nds och att .sqlj-filen kopieras \u00f6ver .java-filen. P\u00e5 s\u00e5 s\u00e4tt kan JDB anv\u00e4ndas i de instrumenterade klasserna."
        }, {
            "checksource.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "checksource.description", "Aktivera eller avaktivera kontroll av k\u00e4llfil (.sqlj och .java) vid tolkning av typer."
        }, {
            "checkfilename.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "checkfilename.description", "Aktivera eller avaktivera bekr\u00e4ftelsen att k\u00e4llfilnamnet f\u00f6r en allm\u00e4n klass motsvarar Java-klassnamnet."
        }, {
            "codegen.range", "iso, oracle eller ett Java-klassnamn"
        }, {
            "codegen.description", "Beteckning f\u00f6r en kodgenerator. Namnet ansi \u00e4r synonymt med iso. Kan ocks\u00e5 vara ett namn p\u00e5 en Java-klass som implementerar sqlj.framework.codegen.CodeGeneratorFactory. Anv\u00e4nds f\u00f6r att generera .java- och .ser-filer fr\u00e5n .sqlj-kod."
        }, {
            "parse.range", "endast anslutet, endast fr\u00e5nkopplat, b\u00e5da, inget eller namnet p\u00e5 Java-klassen"
        }, {
            "parse.description", "Tilldelning av SQL-analysmekanismen. Java-klassnamnet kan vara ett namn p\u00e5 en Java-klass som implementerar sqlj.framework.checker.SimpleChecker och har en konstruerare f\u00f6r noll-argument. Anv\u00e4nds f\u00f6r att analysera SQL-satser som \u00e4r inb\u00e4ddade i SQLJ-program."
        }, {
            "bind-by-identifier.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "bind-by-identifier.description", "N\u00e4r alternativet \u00e4r satt till sant, k\u00e4nns flera f\u00f6rekomster av samma v\u00e4rdvariabel i SQL-satsen igen och behandlas som en parameter. Annars kommer flera f\u00f6rekomster av samma v\u00e4rdvariabel att behandlas som olika parametrar."
        }, {
            "explain.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "explain.description", "Aktivera eller avaktivera f\u00f6rklaringar f\u00f6r orsak/\u00e5tg\u00e4rd i felmeddelanden."
        }, {
            "ser2class.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "ser2class.description", "Aktivera eller avaktivera konverteringen av serialiserade profiler till klassfiler. Detta kan beh\u00f6vas f\u00f6r att anv\u00e4nda k\u00f6rbara SQLJ-filer i vissa webbl\u00e4sare."
        }, {
            "encoding.range", "Java-koder"
        }, {
            "encoding.description", "Anger indata- och utdatakoder f\u00f6r k\u00e4llfiler. Har detta alternativ inte angetts, h\u00e4mtas filkoden fr\u00e5n systemegenskapen \"file.encoding\"."
        }, {
            "d.range", "katalog"
        }, {
            "d.description", "Katalogrot d\u00e4r genererade *.ser-filer placeras. Alternativet \u00f6verf\u00f6rs ocks\u00e5 till Java-kompilatorn."
        }, {
            "compiler-executable.range", "filnamn"
        }, {
            "compiler-executable.description", "Namn p\u00e5 k\u00f6rbar fil f\u00f6r Java-kompilatorn"
        }, {
            "compiler-encoding-flag.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "compiler-encoding-flag.description", "Anger om Java-kompilatorn kan tolka flaggan -encoding"
        }, {
            "compiler-pipe-output-flag.range", "booleskt v\u00e4rde (yes,no, true,false, on,off, 1,0)"
        }, {
            "compiler-pipe-output-flag.description", "Anger om Java-kompilatorn kan tolka systemegenskapen javac.pipe.output"
        }, {
            "compiler-output-file.range", "filnamn"
        }, {
            "compiler-output-file.description", "Namn p\u00e5 den fil som f\u00e5ngar utdata fr\u00e5n Java-kompilatorn. Om det inte anges \u00f6verf\u00f6rs utdata till stdout."
        }, {
            "default-customizer.range", "Java-klassnamn"
        }, {
            "default-customizer.description", "Namn p\u00e5 den profilanpassning som ska anv\u00e4ndas som standard."
        }, {
            "outline.range", "true, false, category-name"
        }, {
            "outline.description", "Anger att disposition-sql ska genereras som en del av \u00f6vers\u00e4ttningen n\u00e4r alternativet har angetts till true eller category-name. Om alternativet \u00e4r angett till true antas kategorin vara standard."
        }, {
            "outlineprefix.range", "none, prefix-name"
        }, {
            "outlineprefix.description", "Anger att prefixet ska anges f\u00f6r dispositionsnamnet. Om alternativet anges till \"none\" anv\u00e4nds ett servergenererat dispositionsnamn. Om flera sqlj-filer \u00f6vers\u00e4tts med alternativet -outlineprefix m\u00e5ste ett kommaseparerat outlineprefix anv\u00e4ndas f\u00f6r varje sqlj-fil. Det h\u00e4r alternativet kan bara anges om alternativet -outline angetts till true eller category-name."
        }, {
            "runoutline.range", "true, false"
        }, {
            "runoutline.description", "Anger om de genererade CREATE OUTLINE-satserna ska utf\u00f6ras som en del av \u00f6vers\u00e4ttningen. Det h\u00e4r alternativet kan bara anges om alternativet -outline har angetts till true eller category-name."
        }
    };

}
