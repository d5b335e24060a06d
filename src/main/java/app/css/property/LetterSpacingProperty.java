package app.css.property;

public class LetterSpacingProperty extends KeywordValueParser {

	/**
	 * The single keyword is normal; all other parsing is left to the KeywordValueParser base.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<Element2>();
	static {
		keywords.put("normal", CssValues.NORMAL);
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.LETTER_SPACING;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}

	@Override
	public String getName() {
		return "letter-spacing";
	}

}
