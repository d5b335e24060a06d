/*
 * Converts four font-spacing keywords to Stage constants and back. The keyword list order matches
 * format's bit order, so "use-glyphs" is bits 2 in format and position 2 in parseInto.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.Stage;

final class FontSpacingConverter extends KeywordMapperBase {

	private static final StringIndexMap keywords = new StringIndexMap(
		"auto", 
		"compress",
		"use-glyphs",
		"no-compress"
	);

	@Override
	public final String format(final BitFlags value) {
		switch (((Stage)value).getBits()) {
			case 0:
				return "auto";
			case 1:
				return "compress";
			case 2:
				return "use-glyphs";
			case 3:
				return "no-compress";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public final boolean parseInto(final String cssToken, final BitFlags[] flags) {
		final Stage[] arr = (Stage[])flags;
		// The lookup uses the form returned by StringUtils2.toLowerCurrent, not the raw token.
		String v = StringUtils2.toLowerCurrent(cssToken);
		switch (keywords.indexOf(v)) {
			case 0:
				arr[0] = Stage.AUTO;
				return true;
			case 1:
				arr[0] = Stage.COMPRESS;
				return true;
			case 2:
				arr[0] = Stage.USE_GLYPHS;
				return true;
			case 3:
				arr[0] = Stage.NO_COMPRESS;
				return true;
			// A failed lookup throws ArgumentException; parseInto has no false return.
			default:
				throw new ArgumentException("value");
		}
	}	
}
