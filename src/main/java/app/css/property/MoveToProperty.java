/*
 * Declares move-to. parseValue maps a type-35 term to the keyword normal or here when its
 * lowercased text matches; otherwise it keeps the text as a quoted string, so any other word
 * becomes a name. Any other term type throws a syntax error.
 */
package app.css.property;

import a.a.a.x5.b.a.array.StringHelper;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.color.parse.KeywordOrInitialParser;
import css.value.StringValue;

public class MoveToProperty extends KeywordOrInitialParser {

    private static KeywordMap<Element2> valueMap = new KeywordMap<Element2>();

    static {
        valueMap.put("normal", CssValues.NORMAL);
        valueMap.put("here", CssValues.HERE);
    }

    @Override
    public Element2 parseValue(Term term, ParseContext state) {
        switch (term.getType()) {
            // a keyword, or else taken as a target name
            case 35:
                String name = term.getString();
                // The lookup uses the lowercased text, but the fallback string keeps the original
                // case. For example, HERE gives CssValues.HERE, while Chapter1 gives the string
                // Chapter1.
                Element2 result = valueMap.get(StringHelper.toLowerInvariant(name));
                if (result != null) {
                    return result;
                }
                return StringValue.ofQuotedString(name);
            default:
                throw CssSyntaxErrors.unexpectedType(term.getType());
        }
    }

    @Override
    public String getName() {
        return "move-to";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.MOVE_TO;
    }

    @Override
    public KeywordMap<Element2> getKeywords() {
        return valueMap;
    }
    
}
