/*
 * Resolves identifiers through the keyword map as written, turns type 36 into a StringValue rather
 * than a URL, and maps type 12 to the empty value; any other type throws. It never calls
 * KeywordOrInitialParser, so that class's lowercasing and "initial" fallback are bypassed.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import css.value.StringValue;

public abstract class KeywordLookupParser extends KeywordOrInitialParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        switch (term.getType()) {
        case 35:
            Element2 value = getKeywords().get(term.getString());
            if (value == null) {
                throw CssSyntaxErrors.unknownIdentifier(term.getString());
            }
            return value;
        case 36:
            return StringValue.ofString(term.getString());
        case 12:
            return CssValues.EMPTY_VALUE;
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

}
