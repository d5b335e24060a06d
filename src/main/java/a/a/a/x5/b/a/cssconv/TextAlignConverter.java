package a.a.a.x5.b.a.cssconv;

import web.engine.core.render.style.model.exceptions.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import web.engine.core.render.style.model.codes2.TextAlign;

/**
 * Maps text alignment values between their bit codes and CSS keywords, in both directions.
 */
final class TextAlignConverter extends KeywordMapperBase {

	/**
	 * Positions in this list are the case numbers in parseCss, so reordering or inserting an entry
	 * remaps every keyword.
	 */
	private static final StringIndexMap keywords = new StringIndexMap(
		"auto", 
		"center", 
		"end", 
		"justify", 
		"left", 
		"right", 
		"Start");

	@Override
	public final String toCss(final BitFlags value) {
		// Bit codes follow their own order, not the keyword list: "center" is bit 5 here but index
		// 1 in keywords.
		switch (((TextAlign) value).getBits()) {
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
	public final boolean parseCss(final String cssToken, final BitFlags[] flags) {
		final TextAlign[] arr = (TextAlign[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		// Lookup uses the lowercased token. An unknown token throws instead of returning false, so
		// a successful call always returns true.
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = TextAlign.AUTO;
				return true;
			case 1:
				arr[0] = TextAlign.CENTER;
				return true;
			case 2:
				arr[0] = TextAlign.END;
				return true;
			case 3:
				arr[0] = TextAlign.JUSTIFY;
				return true;
			case 4:
				arr[0] = TextAlign.LEFT;
				return true;
			case 5:
				arr[0] = TextAlign.RIGHT;
				return true;
			case 6:
				arr[0] = TextAlign.START;
				return true;
			default:
				throw new ArgumentException("value");
		}
	}	
}
