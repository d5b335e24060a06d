/*
 * Gives voice-duration its single keyword, auto, through a static map that the IdentLookupParser
 * base reads via getKeywords.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.IdentLookupParser;
import app.css.values.CssValues;
import app.css.values.Element2;

public class VoiceDuration extends IdentLookupParser {

	/**
	 * Static and filled once at class load, so every instance shares the one entry.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();

	@Override
	public String getName() {
		return "voice-duration";
	}

	@Override
	public PropertyId getValueType() {
		return PropertyId.VOICE_DURATION;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return VoiceDuration.keywords;
	}

	static {
		VoiceDuration.keywords.put("auto", CssValues.AUTO);
	}
}
