/*
 * Maps seven text-justify keywords to Stamp constants and back. The keyword list is in the same
 * order as format's bit switch, so "distribute-letter" is 4 on both sides.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Stamp;

final class TextJustifyConverter extends KeywordMapperBase {

	private static final StringIndexMap keywords = new StringIndexMap(
		"auto", 
		"left", 
		"center", 
		"right", 
		"distribute-letter", 
		"distribute-space", 
		"line-edge");

	@Override
	public final String format(final BitFlags value) {
		// getBits() values 0 to 6 each yield one keyword; any other value throws
		// ArgumentException.
		switch (((Stamp)value).getBits()) {
			case 0:
				return "auto";
			case 1:
				return "left";
			case 2:
				return "center";
			case 3:
				return "right";
			case 4:
				return "distribute-letter";
			case 5:
				return "distribute-space";
			case 6:
				return "line-edge";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// The caller must pass a Stamp array, and the result lands only in arr[0].
		final Stamp[] arr = (Stamp[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = Stamp.AUTO;
				return true;
			case 1:
				arr[0] = Stamp.LEFT;
				return true;
			case 2:
				arr[0] = Stamp.CENTER;
				return true;
			case 3:
				arr[0] = Stamp.RIGHT;
				return true;
			case 4:
				arr[0] = Stamp.DISTRIBUTE_LETTER;
				return true;
			case 5:
				arr[0] = Stamp.DISTRIBUTE_SPACE;
				return true;
			case 6:
				arr[0] = Stamp.LINE_EDGE;				
				return true;
			// An unmatched token throws ArgumentException naming "token" instead of returning
			// false.
			default:
				throw new ArgumentException("token");
		}
	}
}
