/*
 * Converts between azimuth keyword text and CodeSetP values in both directions. format reads the
 * value's bits and returns the matching keyword. parseInto finds the token's position in a fixed
 * keyword list and stores the matching constant in the first slot of the caller's array. Both
 * directions cover eleven keywords, and anything else ends in an ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetP;

final class AzimuthConverter extends KeywordMapperBase {

	/**
	 * parseInto's switch depends on each entry's position in this list, not on its spelling, so
	 * inserting or reordering entries changes which constant each keyword yields.
	 */
	private static final StringIndexMap keywords = new StringIndexMap(
		"left-side",
		"far-left",
		"left",
		"center-left",
		"center",
		"center-right",
		"right",
		"far-right",
		"right-side",
		"leftwards",
		"rightwards"
	);

	@Override
	public final String format(final BitFlags value) {
		// Bits 0 to 10 each map to one keyword; for example, bits 4 give "center". Any other bit
		// value throws ArgumentException.
		switch (((CodeSetP)value).getBits()) {
			case 0:
				return "left-side";
			case 1:
				return "far-left";
			case 2:
				return "left";
			case 3:
				return "center-left";
			case 4:
				return "center";
			case 5:
				return "center-right";
			case 6:
				return "right";
			case 7:
				return "far-right";
			case 8:
				return "right-side";
			case 9:
				return "leftwards";
			case 10:
				return "rightwards";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// The cast throws ClassCastException unless the caller passed a CodeSetP array, and only
		// index 0 is written.
		final CodeSetP[] arr = (CodeSetP[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = CodeSetP.LEFT_SIDE;
				return true;
			case 1:
				arr[0] = CodeSetP.FAR_LEFT;
				return true;
			case 2:
				arr[0] = CodeSetP.LEFT;
				return true;
			case 3:
				arr[0] = CodeSetP.CENTER_LEFT;
				return true;
			case 4:
				arr[0] = CodeSetP.CENTER;
				return true;
			case 5:
				arr[0] = CodeSetP.CENTER_RIGHT;
				return true;
			case 6:
				arr[0] = CodeSetP.RIGHT;
				return true;
			case 7:
				arr[0] = CodeSetP.FAR_RIGHT;
				return true;
			case 8:
				arr[0] = CodeSetP.RIGHT_SIDE;
				return true;
			case 9:
				arr[0] = CodeSetP.LEFTWARDS;
				return true;
			case 10:
				arr[0] = CodeSetP.RIGHTWARDS;
				return true;
			// An unlisted token throws here, so parseInto never returns false.
			default:
				throw new ArgumentException("token");
		}
	}
}
