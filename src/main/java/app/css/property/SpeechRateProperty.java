/*
 * Parses speech-rate with the KeywordValueParser base and then narrows numeric results. The
 * keyword map holds five absolute rates from x-slow to x-fast plus the relative faster and slower.
 * After parsing, a FloatLengthValue survives only if its code is 1.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.Term;
import app.css.value.CssSyntaxErrors;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.NumericValue;
import app.style.css.ParseContext;
import css.color.parse.KeywordValueParser;
import css.value.FloatLengthValue;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Property implementation.
 */
public class SpeechRateProperty extends KeywordValueParser {

    /**
     * Seven entries shared by all instances, filled once when the class initializes.
     */
    private static KeywordMap<Element2> keywords
            = new KeywordMap<Element2>();

    static {
        keywords.put("x-slow", CssValues.X_SLOW);
        keywords.put("slow", CssValues.SLOW);
        keywords.put("medium", CssValues.MEDIUM);
        keywords.put("fast", CssValues.FAST);
        keywords.put("x-fast", CssValues.X_FAST);
        keywords.put("faster", CssValues.FASTER);
        keywords.put("slower", CssValues.SLOWER);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext context) {
        // The base parse runs first. A FloatLengthValue with any code other than 1 is then
        // rejected with an unexpected-token error built from the original term's type, not from
        // the parsed value. Results of any other type are returned as parsed.
        Element2 elem = super.parseValue(value, context);
        // only plain numbers (code 1) are accepted
        if(ValueConverter.isInstanceOfType(elem, FloatLengthValue.class)
                && ((NumericValue)elem).getCode() != 1)
            throw CssSyntaxErrors.unexpected(value.getType());
        return elem;
    }

    @Override
    public String getName() {
        return "speech-rate";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.SPEECH_RATE;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }
}
