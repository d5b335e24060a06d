/*
 * Converts four line-break keywords to Matrix2 constants and back. The list order equals format's
 * bit order; for example, "strict" is 3 in both.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Matrix2;

final class LineBreakConverter extends KeywordMapperBase {
	
	private static final StringIndexMap keywords = new StringIndexMap(
		"auto", 
		"loose", 
		"normal", 
		"strict");

	@Override
	public final String format(final BitFlags value) {
		// Bits outside 0 to 3 throw ArgumentException.
		switch (((Matrix2)value).getBits()) {
			case 0:
				return "auto";
			case 1:
				return "loose";
			case 2:
				return "normal";
			case 3:
				return "strict";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		final Matrix2[] arr = (Matrix2[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = Matrix2.AUTO;
				return true;
			case 1:
				arr[0] = Matrix2.LOOSE;
				return true;
			case 2:
				arr[0] = Matrix2.NORMAL;
				return true;
			case 3:
				arr[0] = Matrix2.STRICT;
				return true;
			// An unknown token throws rather than leaving arr[0] unset and returning false.
			default:
				throw new ArgumentException("value");
		}
	}	
}
