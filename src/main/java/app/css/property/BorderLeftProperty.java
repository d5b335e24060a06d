/*
 * Expands border-left into colour, style and width longhands. The keyword tables come from the
 * parsers that the ParseContext holds for the three longhands. Each flattened term is sorted into
 * one or more candidate lists by its type code and its keyword membership. Any list left empty
 * gets "initial", and each list is then written through writeValueList.
 */
package app.css.property;

import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import app.css.keyword.KeywordLookup;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import css.color.parse.ShorthandParser;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;
import java.util.Iterator;

public class BorderLeftProperty extends ShorthandParser {
    @Override
    public String getName() {
        return "border-left";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_LEFT;
    }

    @Override
    public void writeTo(ParseContext pc, DeclarationVisitor visitor, Term value, boolean important) {
        // These casts require the context to hold parsers of exactly these classes for the three
        // ids. Any other registration fails here with ClassCastException.
        KeywordLookup colors = ((KeywordOrInitialParser) pc.itemFor(PropertyId.BORDER_LEFT_COLOR)).getKeywords();
        KeywordLookup styles = ((KeywordOrInitialParser) pc.itemFor(PropertyId.BORDER_LEFT_STYLE)).getKeywords();
        KeywordLookup widths = ((KeywordValueParser) pc.itemFor(PropertyId.BORDER_LEFT_WIDTH)).getKeywords();
        GrowableList<Term> bColors = new GrowableList();
        GrowableList<Term> bStyles = new GrowableList();
        GrowableList<Term> bWidths = new GrowableList();
        Iterator it = CssTerm.flatten(value).iterator();
        while (it.hasNext()) {
            Term term = (Term) it.next();
            // Type code 12, which OpacityProperty and TextEmphasisStyleProperty turn into
            // CssValues.EMPTY_VALUE, is copied into all three lists.
            switch (term.getType()) {
                case (short) 12:
                    bColors.add(term);
                    bStyles.add(term);
                    bWidths.add(term);
                    break;
                // Codes 13 through 23 can only be widths.
                case (short) 13:
                case (short) 14:
                case (short) 15:
                case (short) 16:
                case (short) 17:
                case (short) 18:
                case (short) 19:
                case (short) 20:
                case (short) 21:
                case (short) 22:
                case (short) 23:
                    bWidths.add(term);
                    break;
                // Code 27 can only be a colour.
                case (short) 27:
                    bColors.add(term);
                    break;
                case (short) 35:
                    // The identifier is lower-cased first so the table lookups ignore case. A word
                    // found in several tables is added to each matching list, not just the first.
                    String nWords = StringUtils2.toLowerInvariant(term.getString());
                    if (colors.get(nWords) != null) {
                        bColors.add(term);
                    }
                    if (styles.get(nWords) != null) {
                        bStyles.add(term);
                    }
                    if (widths.get(nWords) != null) {
                        bWidths.add(term);
                    }
                    break;
                default:
                    // terms of other types are ignored
                    break;
            }
        }
        // An empty list is replaced by the identifier "initial", so all three longhands are always
        // written. For example, a value whose only term matched just the style table writes
        // "initial" for both colour and width.
        if (bColors.isEmpty()) {
            bColors.add(CssTerm.ident(null, "initial"));
        }
        if (bStyles.isEmpty()) {
            bStyles.add(CssTerm.ident(null, "initial"));
        }
        if (bWidths.isEmpty()) {
            bWidths.add(CssTerm.ident(null, "initial"));
        }
        // The longhands are written in a fixed order: colour, then style, then width.
        writeValueList(visitor, "border-left-color", bColors, important);
        writeValueList(visitor, "border-left-style", bStyles, important);
        writeValueList(visitor, "border-left-width", bWidths, important);
    }
}
