/*
 * Maps the two attachment keywords to CodeSetM0 values and back. format switches on the value's
 * bits, and parseInto switches on the token's position in the keyword list after
 * StringUtils2.toLowerCurrent.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetM0;

final class BackgroundAttachmentConverter extends KeywordMapperBase {

	private static final StringIndexMap keywords = new StringIndexMap(
		"scroll",
		"fixed"
	);

	@Override
	public final String format(final BitFlags value) {
		switch (((CodeSetM0)value).getBits()) {
			case 0: // scroll
				return "scroll";
			case 1: // fixed
				return "fixed";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// Only arr[0] is written, so the caller must pass a CodeSetM0 array with at least one
		// slot, or the cast or the store throws.
		final CodeSetM0[] arr = (CodeSetM0[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = CodeSetM0.SCROLL;
				return true;
			case 1:
				arr[0] = CodeSetM0.FIXED;
				return true;
			default:
				throw new ArgumentException("value");
		}
	}	
}
