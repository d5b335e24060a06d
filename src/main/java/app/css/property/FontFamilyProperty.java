/*
 * Parses a font-family value into an ElementList of quoted strings, one per family. parseValue
 * walks the linked terms. Type-35 words are joined with single spaces into a pending name, and a
 * type-0 term closes that name. A type-36 term adds its text as a family directly.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordMap;
import a.a.a.x5.collections.GrowableList;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.style.css.ParseContext;
import app.text.buffer.TextBuilder;
import css.color.parse.KeywordLookupParser;
import css.value.StringValue;

public class FontFamilyProperty extends KeywordLookupParser {

    @Override
    public Element2 parseValue(Term term, ParseContext state) {

        GrowableList<Element2> values = new GrowableList<Element2>();
        // Holds the name being joined from consecutive words. It is replaced with a fresh builder
        // each time a name is closed.
        TextBuilder fontName = new TextBuilder();

        do {

            switch (term.getType()) {
                // separator: closes the family name built so far
                case 0:
                    // An empty pending name is skipped, so two separators in a row add no empty
                    // family.
                    if (fontName.length() != 0) {
                        values.add(StringValue.ofQuotedString(fontName.toString()));
                        fontName = new TextBuilder();
                    }
                    break;

                // consecutive words are joined into one family name
                case 35:
                    if (fontName.length() != 0) {
                        fontName.appendString(" ").appendString(term.getString());
                    }
                    else {
                        fontName.appendString(term.getString());
                    }
                    break;

                // a family name given as a single term
                case 36:
                    values.add(StringValue.ofQuotedString(term.getString()));
                    break;

                // A type-12 term anywhere ends parsing at once with EMPTY_VALUE and discards the
                // names collected so far.
                case 12:
                    return CssValues.EMPTY_VALUE;

                default:
                    throw CssSyntaxErrors.unexpectedType(term.getType());
            }

        term = term.next();
        } while (term != null);

        // Closes the last name, since the input need not end with a separator. For example, words
        // A and B with no separator after them give one family, "A B".
        if (fontName.length() != 0) {
            values.add(StringValue.ofQuotedString(fontName.toString()));
        }

        return new ElementList(values);
    }

    @Override

    public String getName() {
        return "font-family";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FONT_FAMILY;
    }

    /**
     * No keyword table, because parseValue handles every term type itself.
     */
    @Override
    public KeywordMap<Element2> getKeywords() {
        return null;
    }

}
