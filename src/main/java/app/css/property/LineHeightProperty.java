/*
 * Parses line-height through the inherited keyword parser, whose table holds only normal, then
 * post-processes the result: INITIAL is replaced by getDefaultValue, and length values are checked
 * not to be negative.
 */
package app.css.property;

import app.css.keyword.KeywordMap;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import a.a.a.x5.b.a.css.PropertyId;
import app.style.css.ParseContext;
import css.color.parse.KeywordValueParser;
import css.value.AbstractValue;
import css.value.FloatLengthValue;
import css.value.IntLengthValue;
import a.a.a.x5.b.a.convert.ValueConverter;

public class LineHeightProperty extends KeywordValueParser {
    private static KeywordMap<Element2> keywords = new KeywordMap<>();

    static {
        keywords.put("normal", CssValues.NORMAL);

    }

    @Override
    public Element2 parseValue(Term value, ParseContext state) {
        Element2 result = super.parseValue(value, state);
        if (result == CssValues.INITIAL) {
            // With the default shown, an initial declaration resolves to NORMAL.
            return getDefaultValue();
        } else {
            // The sign check runs only when the result coerces to an AbstractValue that is an int
            // or float length; other results, including a failed coercion, pass through unchecked.
            AbstractValue resultNum = ValueConverter.coerce(result, AbstractValue.class);
            if (resultNum != null) {
                if (ValueConverter.isInstanceOfType(resultNum, IntLengthValue.class) || ValueConverter.isInstanceOfType(resultNum, FloatLengthValue.class)) {
                    // The value is scaled by its own code before the test, so a result scaling to
                    // -2 throws invalidValue with its description while exactly 0 is accepted.
                    if (resultNum.scale(resultNum.getCode()) < 0) {
                        // negative line heights are rejected
                        throw CssSyntaxErrors.invalidValue(resultNum.describe());
                    }
                }
            }


            return result;
        }
    }

    @Override
    public String getName() {
        return "line-height";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.LINE_HEIGHT;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return keywords;
    }

    /**
     * Public and non-final, so a subclass can change what initial resolves to.
     */
    public Element2 getDefaultValue() {
        return CssValues.NORMAL;
    }


}
