/*
 * Converts "visible" and "hidden" to VisibilityMode constants and back. format switches on bits 0
 * and 1, and parseInto switches on the token's list position, which uses the same order.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.VisibilityMode;

final class VisibilityConverter extends KeywordMapperBase {
	
	private static final StringIndexMap keywords = new StringIndexMap(
		"visible",
		"hidden"
	);

	@Override
	public final String format(final BitFlags value) {
		switch (((VisibilityMode)value).getBits()) {
			case 0: // visible
				return "visible";
			case 1: // hidden
				return "hidden";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// The cast needs a VisibilityMode array with at least one slot, since only index 0 is
		// written; unknown tokens throw below.
		final VisibilityMode[] arr = (VisibilityMode[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = VisibilityMode.VISIBLE;
				return true;
			case 1:
				arr[0] = VisibilityMode.HIDDEN;
				return true;
			default:
				throw new ArgumentException("value");
		}
	}	
}
