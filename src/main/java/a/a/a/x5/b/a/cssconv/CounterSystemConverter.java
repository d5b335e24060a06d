/*
 * Maps seven counter-system keywords, held alphabetically, to PrefixKind constants when parsing,
 * and formats a PrefixKind back to a keyword by its bits. The two directions use different
 * orderings: bits 0 format as "repeating", while "repeating" is at position 5 in the keyword list.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.css.PrefixKind;

final class CounterSystemConverter extends KeywordMapperBase {

	private static final StringIndexMap keywords = new StringIndexMap(
		"additive",
		"alphabetic",
		"non-repeating",
		"numeric",
		"override",
		"repeating",
		"symbolic"
	);

	@Override
	public final String format(final BitFlags value) {
		// Any bit value outside 0 to 6 throws ArgumentException.
		switch (((PrefixKind)value).getBits()) {
			case 0:
				return "repeating";
			case 1:
				return "numeric";
			case 2:
				return "alphabetic";
			case 3:
				return "symbolic";
			case 4:
				return "additive";
			case 5:
				return "non-repeating";
			case 6:
				return "override";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		final PrefixKind[] arr = (PrefixKind[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		// The cases follow keyword positions, so "additive" at position 0 stores PrefixKind.ATSC;
		// reordering the list changes these results.
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = PrefixKind.ATSC;
				return true;
			case 1:
				arr[0] = PrefixKind.MOZ;
				return true;
			case 2:
				arr[0] = PrefixKind.WAP;
				return true;
			case 3:
				arr[0] = PrefixKind.MS;
				return true;
			case 4:
				arr[0] = PrefixKind.KHTML;
				return true;
			case 5:
				arr[0] = PrefixKind.NONE;
				return true;
			case 6:
				arr[0] = PrefixKind.OPERA;
				return true;
			default:
				throw new ArgumentException("token");
		}
	}	
}
