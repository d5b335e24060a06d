/*
 * Translates eight alternates keywords to FontVariantAlternates constants and formats them back.
 * format reads getBits() and accepts 0 to 7. parseInto looks the normalised token up in the
 * keyword list, whose order mirrors those bit numbers, and writes the constant to flags[0].
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.FontVariantAlternates;

final class FontVariantAlternatesConverter extends KeywordMapperBase {
	
	/**
	 * Keep this order in step with both switches: "swash" is position 5 here, case 5 in parseInto
	 * and bits 5 in format.
	 */
	private static final StringIndexMap keywords = new StringIndexMap(
		"normal", 
		"stylistic", 
		"historical-forms", 
		"styleset", 
		"character-variant", 
		"swash", 
		"ornaments", 
		"annotation");

	@Override
	public final String format(final BitFlags value) {
		switch (((FontVariantAlternates)value).getBits()) {
			case 0:
				return "normal";
			case 1:
				return "stylistic";
			case 2:
				return "historical-forms";
			case 3:
				return "styleset";
			case 4:
				return "character-variant";
			case 5:
				return "swash";
			case 6:
				return "ornaments";
			case 7:
				return "annotation";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		// A ClassCastException results if flags is not a FontVariantAlternates array at run time.
		final FontVariantAlternates[] arr = (FontVariantAlternates[])flags;
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = FontVariantAlternates.NORMAL;
				return true;
			case 1:
				arr[0] = FontVariantAlternates.STYLISTIC;
				return true;
			case 2:
				arr[0] = FontVariantAlternates.HISTORICAL_FORMS;
				return true;
			case 3:
				arr[0] = FontVariantAlternates.STYLESET;
				return true;
			case 4:
				arr[0] = FontVariantAlternates.CHARACTER_VARIANT;
				return true;
			case 5:
				arr[0] = FontVariantAlternates.SWASH;
				return true;
			case 6:
				arr[0] = FontVariantAlternates.ORNAMENTS;
				return true;
			case 7:
				arr[0] = FontVariantAlternates.ANNOTATION;
				return true;
			// Any token outside the eight keywords ends here with ArgumentException.
			default:
				throw new ArgumentException("value");
		}
	}	
}
