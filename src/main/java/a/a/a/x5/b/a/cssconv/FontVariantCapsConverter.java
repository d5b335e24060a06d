/*
 * Maps seven caps keywords to CodeSetP0 constants and back. The keyword list and format's bit
 * switch use the same order, so "petite-caps" is 3 on both sides. parseInto stores its result only
 * in the first array slot and either returns true or throws.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetP0;

final class FontVariantCapsConverter extends KeywordMapperBase {
	
	private static final StringIndexMap keywords = new StringIndexMap(
		"normal", 
		"small-caps", 
		"all-small-caps", 
		"petite-caps", 
		"all-petite-caps", 
		"titling-caps", 
		"unicase");

	@Override
	public final String format(final BitFlags value) {
		// Bits outside 0 to 6 throw ArgumentException instead of producing a keyword.
		switch (((CodeSetP0)value).getBits()) {
			case 0:
				return "normal";
			case 1:
				return "small-caps";
			case 2:
				return "all-small-caps";
			case 3:
				return "petite-caps";
			case 4:
				return "all-petite-caps";
			case 5:
				return "titling-caps";
			case 6:
				return "unicase";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// The caller must pass a CodeSetP0 array with at least one element, or the cast or the
		// store at index 0 fails.
		final CodeSetP0[] arr = (CodeSetP0[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = CodeSetP0.NORMAL;
				return true;
			case 1:
				arr[0] = CodeSetP0.SMALL_CAPS;				
				return true;
			case 2:
				arr[0] = CodeSetP0.ALL_SMALL_CAPS;
				return true;
			case 3:
				arr[0] = CodeSetP0.PETITE_CAPS;
				return true;
			case 4:
				arr[0] = CodeSetP0.ALL_PETITE_CAPS;				
				return true;
			case 5:
				arr[0] = CodeSetP0.TITLING_CAPS;
				return true;
			case 6:
				arr[0] = CodeSetP0.UNICASE;	
				return true;
			default:
				throw new ArgumentException("value");
		}
	}	
}
