/*
 * Parses font-size-adjust with the inherited KeywordValueParser logic, then checks numeric
 * results: a tag 1 value whose code is not 23 is coerced to FloatLengthValue, and if that coercion
 * succeeds with a code other than 1, the declaration fails with invalidValue.
 */
package app.css.property;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.css.PropertyId;
import css.value.FloatLengthValue;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.style.css.ParseContext;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.NumericValue;

public class FontSizeAdjust extends KeywordValueParser {

	private static KeywordMap<Element2> keywords = new KeywordMap<>();
	
	static {
		// auto and none both map to the NONE constant, so the two spellings parse the same way.
		keywords.put("auto", CssValues.NONE);
		keywords.put("none", CssValues.NONE);
	}
	
    /** {@inheritDoc} */
    @Override
    public Element2 parseValue(Term value, ParseContext ctx) {
        Element2 v = super.parseValue(value, ctx);
        int type = v.getTag();
        if(type == 1) {
            if(((NumericValue)v).getCode() != 23) {
                FloatLengthValue l = ValueConverter.coerce(v, FloatLengthValue.class);
                // If the coercion returns null, the value is returned unchanged.
                if(l != null && l.getCode() != 1) throw CssSyntaxErrors.invalidValue(l.describe());
            }
        }
        
        return v;
    }

	@Override
	public String getName() {
		return "font-size-adjust";
	}
	
	@Override
	public PropertyId getValueType() {
		return PropertyId.FONT_SIZE_ADJUST;
	}

	@Override
	public KeywordMap<Element2> getKeywords() {
		return keywords;
	}
}
