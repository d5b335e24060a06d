/*
 * Parses word-spacing with the inherited KeywordValueParser logic, whose table knows normal, then
 * refuses one kind of numeric result: a tag 1 value whose code is 2 raises invalidValue.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.style.css.ParseContext;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.NumericValue;

public class WordSpacing extends KeywordValueParser {

	/**
	 * A shared static table that holds only normal.
	 */
	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		keywords.put("normal", CssValues.NORMAL);
	}
	
    /** {@inheritDoc} */
    @Override
    public Element2 parseValue(Term value, ParseContext ctx) {
        Element2 v = super.parseValue(value, ctx);
        // Keyword results, and numeric results with any code other than 2, are returned as parsed.
        if(v.getTag() == 1) {
            if(((NumericValue)v).getCode() == 2) throw CssSyntaxErrors.invalidValue(v.describe());
        }
        
        return v;
    }

	@Override
	public String getName() {
		return "word-spacing";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.WORD_SPACING;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
