/*
 * Expands text-emphasis into colour and style longhands. Identifiers are classed with the keyword
 * table of the text-emphasis-style parser held in the context: words in that table are styles, and
 * all other identifiers are colours. Strings count as styles, and type 12 goes to both lists. Any
 * other type aborts the whole shorthand.
 */
package app.css.property;

import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.ShorthandParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;
import java.util.Iterator;

public class TextEmphasisProperty extends ShorthandParser {
    @Override
    public String getName() {
        return "text-emphasis";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_EMPHASIS;
    }

    @Override
    public void writeTo(ParseContext pc, DeclarationVisitor visitor, Term value, boolean important) {
        // This requires the context's parser for TEXT_EMPHASIS_STYLE to be a
        // KeywordOrInitialParser, or the cast fails.
        KeywordLookup keywords = ((KeywordOrInitialParser) pc.itemFor(PropertyId.TEXT_EMPHASIS_STYLE)).getKeywords();
        GrowableList<Term> styles = new GrowableList();
        GrowableList<Term> colors = new GrowableList();
        Iterator it = CssTerm.flatten(value).iterator();
        while (it.hasNext()) {
            Term term = (Term) it.next();
            switch (term.getType()) {
                case (short) 12:
                    styles.add(term);
                    colors.add(term);
                    break;
                case (short) 35:
                    // The lookup uses the lower-cased text. Any identifier missing from the style
                    // table is assumed to be a colour, so this classification never rejects an
                    // identifier.
                    if (!keywords.contains(StringUtils2.toLowerInvariant(term.getString()))) {
                        colors.add(term);
                        break;
                    }
                    styles.add(term);
                    break;
                // Type 36 terms, which TextEmphasisStyleProperty turns into StringValue, can only
                // be styles.
                case (short) 36:
                    styles.add(term);
                    break;
                // Unlike BorderLeftProperty, which skips unknown types, an unexpected type here
                // throws.
                default:
                    throw CssSyntaxErrors.unexpectedType(term.getType());
            }
        }
        // Both lists are written even when empty, with no "initial" fallback, and colour is
        // written before style.
        writeValueList(visitor, "text-emphasis-color", colors, important);
        writeValueList(visitor, "text-emphasis-style", styles, important);
    }
}
