/*
 * Character substitution by table. Three static lookup tables are filled once when the class
 * loads, and each maps single characters to replacements. Three static methods each copy a string,
 * replacing every character found in their own table and leaving all others unchanged.
 * MultibyteToSinglebyte reads mb_hash, toEBCDIC reads eb_hash and toUS7ASCII reads sb_hash. The
 * methods only read the tables and do one lookup per char, so each result has the same length as
 * its input.
 */
package oracle.jpub.c;

import java.util.Hashtable;

/**
 * Holds only static state and static methods, so nothing here depends on an instance.
 */
public class Conversion
{
  /**
   * Table read by toUS7ASCII. Keys and values are Character objects, one output char per key.
   */
  static Hashtable sb_hash;
  /**
   * Table read by MultibyteToSinglebyte, in the same Character-to-Character form.
   */
  static Hashtable mb_hash;
  /**
   * Table read by toEBCDIC. Unlike the other two, some of its values lie above the 7-bit ASCII
   * range. All three fields are package-visible and not final, so code in this package that
   * changes them alters every later result.
   */
  static Hashtable eb_hash;

  /**
   * Runs once during class initialization, before any method here can run, so the tables are
   * complete at first use.
   */
  static 
  {
    // These numbers are starting capacities, not limits. A Hashtable grows as entries arrive, and
    // sb_hash ends up with more than 100 entries.
    sb_hash = new Hashtable(100);
    mb_hash = new Hashtable(80);
    eb_hash = new Hashtable(5);
 

    // Each put maps one key character to a single ASCII value. If a key were put twice, the later
    // value would replace the earlier one, so order matters only for repeated keys.
    sb_hash.put(new Character('\u00a1'),new Character('!'));
    sb_hash.put(new Character('\u00a0'),new Character(' '));
    sb_hash.put(new Character('\u223c'),new Character('~'));
    sb_hash.put(new Character('\u0104'),new Character('A'));
    sb_hash.put(new Character('\u00c0'),new Character('A'));
    sb_hash.put(new Character('\u0110'),new Character('D'));
    sb_hash.put(new Character('\u011a'),new Character('E'));
    sb_hash.put(new Character('\u0139'),new Character('L'));
    sb_hash.put(new Character('\u00d2'),new Character('O'));
    sb_hash.put(new Character('\u0154'),new Character('R'));
    sb_hash.put(new Character('\u0164'),new Character('T'));
    sb_hash.put(new Character('\u00dc'),new Character('U'));
    sb_hash.put(new Character('\u017d'),new Character('Z'));
    sb_hash.put(new Character('\u00e4'),new Character('a'));
    sb_hash.put(new Character('\u00e7'),new Character('c'));
    sb_hash.put(new Character('\u00ea'),new Character('e'));
    sb_hash.put(new Character('\u00ed'),new Character('i'));
    sb_hash.put(new Character('\u0144'),new Character('n'));
    sb_hash.put(new Character('\u00f6'),new Character('o'));
    sb_hash.put(new Character('\u0161'),new Character('s'));
    sb_hash.put(new Character('\u00fa'),new Character('u'));
    sb_hash.put(new Character('\u00fd'),new Character('y'));
    sb_hash.put(new Character('\u00ef'),new Character('i'));
    sb_hash.put(new Character('\u00ab'),new Character('<'));
    sb_hash.put(new Character('\u00ad'),new Character('-'));
    sb_hash.put(new Character('\u00a3'),new Character('#'));
    sb_hash.put(new Character('\u00c1'),new Character('A'));
    sb_hash.put(new Character('\u0106'),new Character('C'));
    sb_hash.put(new Character('\u00c8'),new Character('E'));
    sb_hash.put(new Character('\u0118'),new Character('E'));
    sb_hash.put(new Character('\u013d'),new Character('L'));
    sb_hash.put(new Character('\u00d3'),new Character('O'));
    sb_hash.put(new Character('\u0158'),new Character('R'));
    sb_hash.put(new Character('\u0162'),new Character('T'));
    sb_hash.put(new Character('\u0170'),new Character('U'));
    sb_hash.put(new Character('\u017b'),new Character('Z'));
    sb_hash.put(new Character('\u0103'),new Character('a'));
    sb_hash.put(new Character('\u010f'),new Character('d'));
    sb_hash.put(new Character('\u00eb'),new Character('e'));
    sb_hash.put(new Character('\u00ee'),new Character('i'));
    sb_hash.put(new Character('\u0148'),new Character('n'));
    sb_hash.put(new Character('\u0151'),new Character('o'));
    sb_hash.put(new Character('\u015f'),new Character('s'));
    sb_hash.put(new Character('\u00fb'),new Character('u'));
    sb_hash.put(new Character('\u017a'),new Character('z'));
    sb_hash.put(new Character('\u00ff'),new Character('y'));
    sb_hash.put(new Character('\u00bb'),new Character('>'));
    sb_hash.put(new Character('\u00a6'),new Character('|'));
    sb_hash.put(new Character('\u00a5'),new Character('Y'));
    sb_hash.put(new Character('\u00c2'),new Character('A'));
    sb_hash.put(new Character('\u010c'),new Character('C'));
    sb_hash.put(new Character('\u00c9'),new Character('E'));
    sb_hash.put(new Character('\u00cc'),new Character('I'));
    sb_hash.put(new Character('\u0141'),new Character('L'));
    sb_hash.put(new Character('\u00d4'),new Character('O'));
    sb_hash.put(new Character('\u015a'),new Character('S'));
    sb_hash.put(new Character('\u00d9'),new Character('U'));
    sb_hash.put(new Character('\u016e'),new Character('U'));
    sb_hash.put(new Character('\u00e0'),new Character('a'));
    sb_hash.put(new Character('\u0105'),new Character('a'));
    sb_hash.put(new Character('\u0111'),new Character('d'));
    sb_hash.put(new Character('\u011b'),new Character('e'));
    sb_hash.put(new Character('\u013a'),new Character('l'));
    sb_hash.put(new Character('\u00f2'),new Character('o'));
    sb_hash.put(new Character('\u0155'),new Character('r'));
    sb_hash.put(new Character('\u0165'),new Character('t'));
    sb_hash.put(new Character('\u00fc'),new Character('u'));
    sb_hash.put(new Character('\u017e'),new Character('z'));
    sb_hash.put(new Character('\u2018'),new Character('`'));
    sb_hash.put(new Character('\u00b4'),new Character('\''));
    sb_hash.put(new Character('\uf8fd'),new Character('f'));
    sb_hash.put(new Character('\u00c4'),new Character('A'));
    sb_hash.put(new Character('\u00c7'),new Character('C'));
    sb_hash.put(new Character('\u00ca'),new Character('E'));
    sb_hash.put(new Character('\u00cd'),new Character('I'));
    sb_hash.put(new Character('\u0143'),new Character('N'));
    sb_hash.put(new Character('\u00d6'),new Character('O'));
    sb_hash.put(new Character('\u0160'),new Character('S'));
    sb_hash.put(new Character('\u00da'),new Character('U'));
    sb_hash.put(new Character('\u00dd'),new Character('Y'));
    sb_hash.put(new Character('\u00e1'),new Character('a'));
    sb_hash.put(new Character('\u0107'),new Character('c'));
    sb_hash.put(new Character('\u00e8'),new Character('e'));
    sb_hash.put(new Character('\u0119'),new Character('e'));
    sb_hash.put(new Character('\u013e'),new Character('l'));
    sb_hash.put(new Character('\u00f3'),new Character('o'));
    sb_hash.put(new Character('\u0159'),new Character('r'));
    sb_hash.put(new Character('\u0163'),new Character('t'));
    sb_hash.put(new Character('\u0171'),new Character('u'));
    sb_hash.put(new Character('\u017c'),new Character('z'));
    sb_hash.put(new Character('\u2015'),new Character('-'));
    sb_hash.put(new Character('\u2038'),new Character('^'));
    sb_hash.put(new Character('\u204a'),new Character('L'));
    sb_hash.put(new Character('\u0102'),new Character('A'));
    sb_hash.put(new Character('\u010e'),new Character('D'));
    sb_hash.put(new Character('\u00cb'),new Character('E'));
    sb_hash.put(new Character('\u00ce'),new Character('I'));
    sb_hash.put(new Character('\u0147'),new Character('N'));
    sb_hash.put(new Character('\u0150'),new Character('O'));
    sb_hash.put(new Character('\u015e'),new Character('S'));
    sb_hash.put(new Character('\u00db'),new Character('U'));
    sb_hash.put(new Character('\u0179'),new Character('Z'));
    sb_hash.put(new Character('\u00e2'),new Character('a'));
    sb_hash.put(new Character('\u010d'),new Character('c'));
    sb_hash.put(new Character('\u00e9'),new Character('e'));
    sb_hash.put(new Character('\u00ec'),new Character('i'));
    sb_hash.put(new Character('\u0142'),new Character('l'));
    sb_hash.put(new Character('\u00f4'),new Character('o'));
    sb_hash.put(new Character('\u015b'),new Character('s'));
    sb_hash.put(new Character('\u00f9'),new Character('u'));
    sb_hash.put(new Character('\u016f'),new Character('u'));
    // Some keys here, such as U+223C and U+2018, are also keys in mb_hash. The tables are
    // separate, so each method sees only its own entry.
    sb_hash.put(new Character('\u00cf'),new Character('I'));

    // Every mb value is one 7-bit ASCII character. For example, U+FF21 to U+FF3A map in order onto
    // A to Z, and U+FF10 to U+FF19 map onto 0 to 9.
    mb_hash.put(new Character('\u3000'),new Character(' '));
    mb_hash.put(new Character('\ufe57'),new Character('!'));
    mb_hash.put(new Character('\u201d'),new Character('"'));
    mb_hash.put(new Character('\uff03'),new Character('#'));
    mb_hash.put(new Character('\uff04'),new Character('$'));
    mb_hash.put(new Character('\uff05'),new Character('%'));
    mb_hash.put(new Character('\ufe60'),new Character('&'));
    mb_hash.put(new Character('\u2032'),new Character('\''));
    mb_hash.put(new Character('\uff08'),new Character('('));
    mb_hash.put(new Character('\uff09'),new Character(')'));
    mb_hash.put(new Character('\uff0a'),new Character('*'));
    mb_hash.put(new Character('\uff0b'),new Character('+'));
    mb_hash.put(new Character('\ufe50'),new Character(','));
    mb_hash.put(new Character('\u2014'),new Character('-'));
    mb_hash.put(new Character('\ufe52'),new Character('.'));
    mb_hash.put(new Character('\ufe67'),new Character('/'));
    mb_hash.put(new Character('\uff10'),new Character('0'));
    mb_hash.put(new Character('\uff11'),new Character('1'));
    mb_hash.put(new Character('\uff12'),new Character('2'));
    mb_hash.put(new Character('\uff13'),new Character('3'));
    mb_hash.put(new Character('\uff14'),new Character('4'));
    mb_hash.put(new Character('\uff15'),new Character('5'));
    mb_hash.put(new Character('\uff16'),new Character('6'));
    mb_hash.put(new Character('\uff17'),new Character('7'));
    mb_hash.put(new Character('\uff18'),new Character('8'));
    mb_hash.put(new Character('\uff19'),new Character('9'));
    mb_hash.put(new Character('\ufe55'),new Character(':'));
    mb_hash.put(new Character('\ufe54'),new Character(';'));
    mb_hash.put(new Character('\uff1c'),new Character('<'));
    mb_hash.put(new Character('\uff1d'),new Character('='));
    mb_hash.put(new Character('\uff1e'),new Character('>'));
    mb_hash.put(new Character('\uff1f'),new Character('?'));
    mb_hash.put(new Character('\uff20'),new Character('@'));
    mb_hash.put(new Character('\uff21'),new Character('A'));
    mb_hash.put(new Character('\uff22'),new Character('B'));
    mb_hash.put(new Character('\uff23'),new Character('C'));
    mb_hash.put(new Character('\uff24'),new Character('D'));
    mb_hash.put(new Character('\uff25'),new Character('E'));
    mb_hash.put(new Character('\uff26'),new Character('F'));
    mb_hash.put(new Character('\uff27'),new Character('G'));
    mb_hash.put(new Character('\uff28'),new Character('H'));
    mb_hash.put(new Character('\uff29'),new Character('I'));
    mb_hash.put(new Character('\uff2a'),new Character('J'));
    mb_hash.put(new Character('\uff2b'),new Character('K'));
    mb_hash.put(new Character('\uff2c'),new Character('L'));
    mb_hash.put(new Character('\uff2d'),new Character('M'));
    mb_hash.put(new Character('\uff2e'),new Character('N'));
    mb_hash.put(new Character('\uff2f'),new Character('O'));
    mb_hash.put(new Character('\uff30'),new Character('P'));
    mb_hash.put(new Character('\uff31'),new Character('Q'));
    mb_hash.put(new Character('\uff32'),new Character('R'));
    mb_hash.put(new Character('\uff33'),new Character('S'));
    mb_hash.put(new Character('\uff34'),new Character('T'));
    mb_hash.put(new Character('\uff35'),new Character('U'));
    mb_hash.put(new Character('\uff36'),new Character('V'));
    mb_hash.put(new Character('\uff37'),new Character('W'));
    mb_hash.put(new Character('\uff38'),new Character('X'));
    mb_hash.put(new Character('\uff39'),new Character('Y'));
    mb_hash.put(new Character('\uff3a'),new Character('Z'));
    mb_hash.put(new Character('\u3014'),new Character('['));
    mb_hash.put(new Character('\uff3c'),new Character('\\'));
    mb_hash.put(new Character('\u3015'),new Character(']'));
    mb_hash.put(new Character('\ufe3f'),new Character('^'));
    mb_hash.put(new Character('\uff3f'),new Character('_'));
    mb_hash.put(new Character('\u2018'),new Character('`'));
    mb_hash.put(new Character('\uff41'),new Character('a'));
    mb_hash.put(new Character('\uff42'),new Character('b'));
    mb_hash.put(new Character('\uff43'),new Character('c'));
    mb_hash.put(new Character('\uff44'),new Character('d'));
    mb_hash.put(new Character('\uff45'),new Character('e'));
    mb_hash.put(new Character('\uff46'),new Character('f'));
    mb_hash.put(new Character('\uff47'),new Character('g'));
    mb_hash.put(new Character('\uff48'),new Character('h'));
    mb_hash.put(new Character('\uff49'),new Character('i'));
    mb_hash.put(new Character('\uff4a'),new Character('j'));
    mb_hash.put(new Character('\uff4b'),new Character('k'));
    mb_hash.put(new Character('\uff4c'),new Character('l'));
    mb_hash.put(new Character('\uff4d'),new Character('m'));
    mb_hash.put(new Character('\uff4e'),new Character('n'));
    mb_hash.put(new Character('\uff4f'),new Character('o'));
    mb_hash.put(new Character('\uff50'),new Character('p'));
    mb_hash.put(new Character('\uff51'),new Character('q'));
    mb_hash.put(new Character('\uff52'),new Character('r'));
    mb_hash.put(new Character('\uff53'),new Character('s'));
    mb_hash.put(new Character('\uff54'),new Character('t'));
    mb_hash.put(new Character('\uff55'),new Character('u'));
    mb_hash.put(new Character('\uff56'),new Character('v'));
    mb_hash.put(new Character('\uff57'),new Character('w'));
    mb_hash.put(new Character('\uff58'),new Character('x'));
    mb_hash.put(new Character('\uff59'),new Character('y'));
    mb_hash.put(new Character('\uff5a'),new Character('z'));
    mb_hash.put(new Character('\uff5b'),new Character('{'));
    mb_hash.put(new Character('\ufe31'),new Character('|'));
    mb_hash.put(new Character('\uff5d'),new Character('}'));
    mb_hash.put(new Character('\u223c'),new Character('~'));
   
  
    // Only five entries, so toEBCDIC changes at most these five characters. The key U+2018 maps to
    // a backquote in the other two tables but to y here, so the same input gives different results
    // from different methods.
    eb_hash.put(new Character('\u2018'),new Character('y'));     
    eb_hash.put(new Character('\u2038'),new Character('\u00b0'));
    eb_hash.put(new Character('\u233c'),new Character('\u00a1'));
    eb_hash.put(new Character('\u0178'),new Character('\u00e8'));
    eb_hash.put(new Character('\uf8ff'),new Character('%'));
  }

  /**
   * Builds a new string by replacing each char that is a key in mb_hash with its value. For
   * example, U+FF28, U+FF29, x gives HIx. An empty string returns an empty string.
   */
  public static String MultibyteToSinglebyte(String str)
  {
   // A null str throws NullPointerException here, since length() is called on it directly.
   int len = str.length();
   // The capacity equals the input length, which is also the output length, because each char
   // yields exactly one char.
   StringBuffer ret = new StringBuffer(len);
  for(int i =0;i < len;i++)
  {

   char c = str.charAt(i);
    // Each char is boxed because the keys are Character objects, and a char with no key gives
    // null. Chars are handled one at a time, so the two halves of a surrogate pair pass through
    // unchanged, as no key lies in that range.
    Character mapped = (Character)mb_hash.get(new Character(c));
    if(mapped!=null)
    c = mapped.charValue();

// The replacement is appended as it is and never looked up again, so only one substitution pass is
// applied.
ret.append(c);
  }

return ret.toString();
}

/**
 * Same loop as MultibyteToSinglebyte but over eb_hash, with the same null and empty-string
 * behaviour.
 */
public static String toEBCDIC(String str)
{
  int len = str.length();
  StringBuffer ret = new StringBuffer(len);
  for(int i =0;i < len;i++)
  {
    char c = str.charAt(i);
    // eb_hash values can themselves be non-ASCII chars, so the result may still hold chars above
    // the 7-bit range.
    Character mapped = (Character)eb_hash.get(new Character(c));
    if(mapped!=null)
      c = mapped.charValue();
    
    ret.append(c);
  }
  return ret.toString();
}

/**
 * Same loop over sb_hash. Each listed character becomes its ASCII value, and characters absent
 * from the table pass through unchanged whatever their range. For example, U+00C0 followed by b
 * gives Ab.
 */
public static String toUS7ASCII(String str)
{
  int len = str.length();
  StringBuffer ret = new StringBuffer(len);
  for(int i =0;i < len;i++)
  {
    char c = str.charAt(i);
    // Keys shared with mb_hash, such as U+223C, have the same value in both tables, so either
    // method turns that character into ~.
    Character mapped = (Character)sb_hash.get(new Character(c));
    if(mapped!=null)
      c = mapped.charValue();
    ret.append(c);
  }
  return ret.toString();
}
}
