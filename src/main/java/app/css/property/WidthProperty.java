/*
 * Parses width with KeywordValueParser plus the keyword auto from a static table, then rejects
 * negative lengths. Any other kind of result is returned unchanged.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import css.color.parse.KeywordValueParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.AbstractValue;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import app.css.values.CssValues;
import app.css.values.Element2;

public class WidthProperty extends KeywordValueParser {
    private static KeywordMap<Element2> keywords = new KeywordMap();

    static {
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext pc) {
        // Parsing happens first, so auto and any non-length result reach the check only to pass
        // through it.
        Element2 result = super.parseValue(value, pc);
        AbstractValue valuevalue = ValueConverter.coerce(result, AbstractValue.class);
        // The check throws only for a non-null IntLengthValue or FloatLengthValue whose
        // scale(getCode()) is below zero. For example, -10 throws while 0 and auto are returned as
        // parsed.
        if (!(valuevalue == null || !(ValueConverter.isInstanceOfType(valuevalue, IntLengthValue.class) || ValueConverter.isInstanceOfType(valuevalue, FloatLengthValue.class))) && valuevalue.scale(valuevalue.getCode()) < 0.0f) {
            throw CssSyntaxErrors.invalidValue(valuevalue.describe());
        }
        return result;
    }

    @Override
    public String getName() {
        return "width";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.WIDTH;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
