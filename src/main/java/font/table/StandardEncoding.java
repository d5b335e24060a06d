/*
 * Maps integer character codes to glyph names. A new instance starts empty. initStandard fills it
 * with a fixed set of codes written as strings and converted by putGlyphName. putCode and
 * putCodeAt store integer keys supplied by the caller directly. getGlyphName reads from the same
 * map and returns null for any code never stored.
 */
package font.table;

import app.convert.Converter;
import app.collections4.HashDictionary;

final class StandardEncoding extends HashDictionary<Integer, String>
{
	/**
	 * Converts the code string with Converter.toInt32 and the argument 8. The resulting integer,
	 * not the string, becomes the key.
	 */
	private void putGlyphName(String code, String name)
	{
		super.set(Converter.toInt32(code, 8), name);
	}
	/**
	 * Stores a name under a code that is already numeric, with no conversion.
	 */
	public final void putCode(int code, String value)
	{
		super.set(code, value);
	}
	/**
	 * containsKey is checked first, so a missing code yields null instead of whatever get does for
	 * an absent key.
	 */
	public final String getGlyphName(int code)
	{
		if (!super.containsKey(code))
		{
			return null;
		}
		return super.get(code);
	}
	/**
	 * The class never calls this itself, so a caller must run it before lookups can expect these
	 * names. Entries are listed by glyph name, not by code, so insertion order does not follow key
	 * order.
	 */
	public final void initStandard()
	{
		putGlyphName("101", "A");
		// Because the list is sorted by name, adjacent lines can hold distant codes, such as 101
		// on the line above and 341 here.
		putGlyphName("341", "AE");
		putGlyphName("102", "B");
		putGlyphName("103", "C");
		putGlyphName("104", "D");
		putGlyphName("105", "E");
		putGlyphName("106", "F");
		putGlyphName("107", "G");
		putGlyphName("110", "H");
		putGlyphName("111", "I");
		putGlyphName("112", "J");
		putGlyphName("113", "K");
		putGlyphName("114", "L");
		putGlyphName("350", "Lslash");
		putGlyphName("115", "M");
		putGlyphName("116", "N");
		putGlyphName("117", "O");
		putGlyphName("352", "OE");
		putGlyphName("351", "Oslash");
		putGlyphName("120", "P");
		putGlyphName("121", "Q");
		putGlyphName("122", "R");
		putGlyphName("123", "S");
		putGlyphName("124", "T");
		putGlyphName("125", "U");
		putGlyphName("126", "V");
		putGlyphName("127", "W");
		putGlyphName("130", "X");
		putGlyphName("131", "Y");
		putGlyphName("132", "Z");
		putGlyphName("141", "a");
		putGlyphName("302", "acute");
		putGlyphName("361", "ae");
		putGlyphName("046", "ampersand");
		putGlyphName("136", "asciicircum");
		putGlyphName("176", "asciitilde");
		putGlyphName("052", "asterisk");
		putGlyphName("100", "at");
		putGlyphName("142", "b");
		putGlyphName("134", "backslash");
		putGlyphName("174", "bar");
		putGlyphName("173", "braceleft");
		putGlyphName("175", "braceright");
		putGlyphName("133", "bracketleft");
		putGlyphName("135", "bracketright");
		putGlyphName("306", "breve");
		putGlyphName("267", "bullet");
		putGlyphName("143", "c");
		putGlyphName("317", "caron");
		putGlyphName("313", "cedilla");
		putGlyphName("242", "cent");
		putGlyphName("303", "circumflex");
		putGlyphName("072", "colon");
		putGlyphName("054", "comma");
		putGlyphName("250", "currency");
		putGlyphName("144", "d");
		putGlyphName("262", "dagger");
		putGlyphName("263", "daggerdbl");
		putGlyphName("310", "dieresis");
		putGlyphName("044", "dollar");
		putGlyphName("307", "dotaccent");
		putGlyphName("365", "dotlessi");
		putGlyphName("145", "e");
		putGlyphName("070", "eight");
		putGlyphName("274", "ellipsis");
		putGlyphName("320", "emdash");
		putGlyphName("261", "endash");
		putGlyphName("075", "equal");
		putGlyphName("041", "exclam");
		putGlyphName("241", "exclamdown");
		putGlyphName("146", "f");
		putGlyphName("256", "fi");
		putGlyphName("065", "five");
		putGlyphName("257", "fl");
		putGlyphName("246", "florin");
		putGlyphName("064", "four");
		putGlyphName("244", "fraction");
		putGlyphName("147", "g");
		putGlyphName("373", "germandbls");
		putGlyphName("301", "grave");
		putGlyphName("076", "greater");
		putGlyphName("253", "guillemotleft");
		putGlyphName("273", "guillemotright");
		putGlyphName("254", "guilsinglleft");
		putGlyphName("255", "guilsinglright");
		putGlyphName("150", "h");
		putGlyphName("315", "hungarumlaut");
		putGlyphName("055", "hyphen");
		putGlyphName("151", "i");
		putGlyphName("152", "j");
		putGlyphName("153", "k");
		putGlyphName("154", "l");
		putGlyphName("074", "less");
		putGlyphName("370", "lslash");
		putGlyphName("155", "m");
		putGlyphName("305", "macron");
		putGlyphName("156", "n");
		putGlyphName("071", "nine");
		putGlyphName("043", "numbersign");
		putGlyphName("157", "o");
		putGlyphName("372", "oe");
		putGlyphName("316", "ogonek");
		putGlyphName("061", "one");
		putGlyphName("343", "ordfeminine");
		putGlyphName("353", "ordmasculine");
		putGlyphName("371", "oslash");
		putGlyphName("160", "p");
		putGlyphName("266", "paragraph");
		putGlyphName("050", "parenleft");
		putGlyphName("051", "parenright");
		putGlyphName("045", "percent");
		putGlyphName("056", "period");
		putGlyphName("264", "periodcentered");
		putGlyphName("275", "perthousand");
		putGlyphName("053", "plus");
		putGlyphName("161", "q");
		putGlyphName("077", "question");
		putGlyphName("277", "questiondown");
		putGlyphName("042", "quotedbl");
		putGlyphName("271", "quotedblbase");
		putGlyphName("252", "quotedblleft");
		putGlyphName("272", "quotedblright");
		putGlyphName("140", "quoteleft");
		putGlyphName("047", "quoteright");
		putGlyphName("270", "quotesinglbase");
		putGlyphName("251", "quotesingle");
		putGlyphName("162", "r");
		putGlyphName("312", "ring");
		putGlyphName("163", "s");
		putGlyphName("247", "section");
		putGlyphName("073", "semicolon");
		putGlyphName("067", "seven");
		putGlyphName("066", "six");
		putGlyphName("057", "slash");
		putGlyphName("040", "space");
		putGlyphName("243", "sterling");
		putGlyphName("164", "t");
		putGlyphName("063", "three");
		putGlyphName("304", "tilde");
		putGlyphName("062", "two");
		putGlyphName("165", "u");
		putGlyphName("137", "underscore");
		putGlyphName("166", "v");
		putGlyphName("167", "w");
		putGlyphName("170", "x");
		putGlyphName("171", "y");
		putGlyphName("245", "yen");
		putGlyphName("172", "z");
		putGlyphName("060", "zero");
	}

	/**
	 * Has the same effect as putCode: the parameter is named index but is used as the map key.
	 */
	public final void putCodeAt(int index, String name)
	{
		super.set(index, name);
	}
}
