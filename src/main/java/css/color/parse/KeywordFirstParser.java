/*
 * Checks identifiers, lowercased, against a second keyword map before falling back to the
 * inherited color parsing. Unlike the other keyword parsers here, a miss does not throw but passes
 * the identifier on to CssColorParser.
 */
package css.color.parse;

import app.css.value.Term;
import app.css.values.Element2;
import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.array.StringUtils2;

public abstract class KeywordFirstParser extends CssColorParser {

    @Override
    public Element2 parseValue(Term value, ParseContext context) {
        if (value.getType() == 35) {
            String keyword = StringUtils2.toLowerInvariant(value.getString());
            Element2 element = getKeywords2().get(keyword);
            if (element != null) {
                return element;
            }
        }
        return super.parseValue(value, context);
    }

    protected abstract KeywordMap<Element2> getKeywords2();

}
