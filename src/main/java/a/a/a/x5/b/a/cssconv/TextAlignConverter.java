/*
 * Converts seven text-align keywords to IndexedKindY2 constants and back. format follows the bit
 * order auto, start, end, left, right, center, justify, whereas the keyword list is alphabetical,
 * so each direction has its own index scheme.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindY2;

final class TextAlignConverter extends KeywordMapperBase {

	/**
	 * The list is alphabetical, so "start" is position 6 here but bits 1 in format; reordering
	 * this list changes only parseInto.
	 */
	private static final StringIndexMap keywords = new StringIndexMap(
		"auto", 
		"center", 
		"end", 
		"justify", 
		"left", 
		"right", 
		"start");

	@Override
	public final String format(final BitFlags value) {
		switch (((IndexedKindY2) value).getBits()) {
			case 0:
				return "auto";
			case 1:
				return "start";
			case 2:
				return "end";
			case 3:
				return "left";
			case 4:
				return "right";
			case 5:
				return "center";
			case 6:
				return "justify";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		final IndexedKindY2[] arr = (IndexedKindY2[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = IndexedKindY2.AUTO;
				return true;
			case 1:
				arr[0] = IndexedKindY2.CENTER;
				return true;
			case 2:
				arr[0] = IndexedKindY2.END;
				return true;
			case 3:
				arr[0] = IndexedKindY2.JUSTIFY;
				return true;
			case 4:
				arr[0] = IndexedKindY2.LEFT;
				return true;
			case 5:
				arr[0] = IndexedKindY2.RIGHT;
				return true;
			case 6:
				arr[0] = IndexedKindY2.START;
				return true;
			// A token with no keyword match throws ArgumentException; true is returned only after
			// arr[0] is set.
			default:
				throw new ArgumentException("value");
		}
	}	
}
