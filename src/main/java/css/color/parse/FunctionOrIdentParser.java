/*
 * Dispatches on term type: functions go to the subclass's parseFunction, types 36 and 24 both
 * become a UrlValue of the term's string, identifiers are lowercased and looked up in the keyword
 * map, and type 12 gives the empty value. It overrides KeywordOrInitialParser without calling it,
 * so the inherited "initial" fallback does not apply here.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.array.StringUtils2;
import css.value.UrlValue;

abstract class FunctionOrIdentParser extends KeywordOrInitialParser {

    @Override
    public Element2 parseValue(Term term, ParseContext context) {
        short type = term.getType();
        switch (type) {
        case 41:
            return parseFunction(term, context);
        case 36:
        case 24:
            return new UrlValue(term.getString());
        case 35:
            String keyword = StringUtils2.toLowerInvariant(term.getString());
            Element2 value = getKeywords().get(keyword);
            if (value == null) {
                throw CssSyntaxErrors.unknownIdentifier(term.getString());
            }
            return value;
        case 12:
            return CssValues.EMPTY_VALUE;
        }
        throw CssSyntaxErrors.unexpectedType(term.getType());
    }

    protected abstract Element2 parseFunction(Term term, ParseContext context);
}
