/*
 * Maps the five strength keywords, ordered weakest to strongest, to Sign constants and back. List
 * position and format bits line up, so "medium" is 2 in both.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Sign;

final class StrengthLevelConverter extends KeywordMapperBase {

	private static final StringIndexMap keywords = new StringIndexMap(
		"x-weak",
		"weak",
		"medium",
		"strong",
		"x-strong"
	);

	@Override
	public final String format(final BitFlags value) {
		switch (((Sign)value).getBits()) {
			case 0:
				return "x-weak";
			case 1:
				return "weak";
			case 2:
				return "medium";
			case 3:
				return "strong";
			case 4:
				return "x-strong";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// The cast requires a Sign array, and only arr[0] is written.
		final Sign[] arr = (Sign[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = Sign.X_WEAK;
				return true;
			case 1:
				arr[0] = Sign.WEAK;
				return true;
			case 2:
				arr[0] = Sign.MEDIUM;
				return true;
			case 3:
				arr[0] = Sign.STRONG;
				return true;
			case 4:
				arr[0] = Sign.X_STRONG;
				return true;
			// A failed lookup throws ArgumentException naming "token".
			default:
				throw new ArgumentException("token");
		}
	}	
}
