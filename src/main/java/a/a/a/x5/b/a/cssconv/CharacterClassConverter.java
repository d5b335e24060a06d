/*
 * Translates between five character-class keywords and CodeSetL3 values. format picks the text
 * from the value's bits, and parseInto picks a constant from the token's place in an alphabetical
 * keyword list.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetL3;

final class CharacterClassConverter extends KeywordMapperBase {

	/**
	 * This order differs from format's bit order: "numeric" is bits 0 in format but position 4
	 * here, so the two switches must be edited separately.
	 */
	private static final StringIndexMap keywords = new StringIndexMap(
		"alpha", 
		"alphanumeric", 
		"digits", 
		"latin", 
		"numeric");

	@Override
	public final String format(final BitFlags value) {
		switch (((CodeSetL3)value).getBits()) {
			case 0:
				return "numeric";
			case 1:
				return "digits";
			case 2:
				return "alpha";
			case 3:
				return "latin";
			case 4:
				return "alphanumeric";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		final CodeSetL3[] arr = (CodeSetL3[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = CodeSetL3.ALPHA;
				return true;
			case 1:
				arr[0] = CodeSetL3.ALPHANUMERIC;
				return true;
			case 2:
				arr[0] = CodeSetL3.DIGITS;
				return true;
			case 3:
				arr[0] = CodeSetL3.LATIN;
				return true;
			case 4:
				arr[0] = CodeSetL3.NUMERIC;
				return true;
			// A missing keyword, or any index outside 0 to 4, throws ArgumentException rather than
			// returning false.
			default:
				throw new ArgumentException("value");
		}
	}
}
