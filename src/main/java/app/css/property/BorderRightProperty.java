/*
 * Expands the border-right shorthand into its color, style and width longhands. writeTo sorts each
 * term into one or more of three lists, using the keyword tables of the parsers the ParseContext
 * holds for those longhands. It then pads any empty list with an initial identifier and writes the
 * longhands in color, style, width order with the shorthand's importance flag.
 */
package app.css.property;

import app.css.keyword.KeywordLookup;
import app.css.value.CssTerm;
import app.css.value.DeclarationVisitor;
import app.css.value.Term;
import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import css.color.parse.ShorthandParser;

import java.util.Iterator;

public class BorderRightProperty extends ShorthandParser {
    @Override
    public String getName() {
        return "border-right";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_RIGHT;
    }

    @Override
    public void writeTo(ParseContext state, DeclarationVisitor v, Term value, boolean isImportant) {
        //+border-right-color
        //+border-right-style
        //+border-right-width

        KeywordLookup clrLookup = ((KeywordOrInitialParser) state.itemFor(PropertyId.BORDER_RIGHT_COLOR)).getKeywords();
        // The parsers registered for these ids must be of the cast types, or a ClassCastException
        // is thrown; only their keyword tables are used.
        KeywordLookup styleLookup = ((KeywordOrInitialParser) state.itemFor(PropertyId.BORDER_RIGHT_STYLE)).getKeywords();
        KeywordLookup widthLookup = ((KeywordValueParser) state.itemFor(PropertyId.BORDER_RIGHT_WIDTH)).getKeywords();

        GrowableList<Term> clrs = new GrowableList<>();
        GrowableList<Term> styles = new GrowableList<>();
        GrowableList<Term> widths = new GrowableList<>();
        Iterator iterator = CssTerm.flatten(value).iterator();
        while (iterator.hasNext()) {
            Term term = (Term) iterator.next();
            // Term types without a case here are skipped without error.
            switch (term.getType()) {
                case 35: {
                    // keyword: may belong to any of the three sub-properties
                    String keyword = StringUtils2.toLowerInvariant(term.getString());
                    // A keyword lands in every list whose table knows it, so one term can feed
                    // several longhands; a keyword found in no table is dropped.
                    if (clrLookup.get(keyword) != null) clrs.add(term);
                    if (styleLookup.get(keyword) != null) styles.add(term);
                    if (widthLookup.get(keyword) != null) widths.add(term);

                    break;
                }
                // Type 27 terms count as colors only.
                case 27:
                {
                    clrs.add(term);
                    break;
                }
                // Types 13 through 23 count as widths only.
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23: {

                    widths.add(term);
                    break;
                }
                // A type 12 term is copied into all three lists.
                case 12:
                    clrs.add(term);
                    styles.add(term);
                    widths.add(term);
                    break;
            }


        }

        // Padding guarantees each longhand is written, e.g. a value holding only a style keyword
        // sets color and width to initial.
        if (clrs.isEmpty()) clrs.add(CssTerm.ident(null, "initial"));
        if (styles.isEmpty()) styles.add(CssTerm.ident(null, "initial"));
        if (widths.isEmpty()) widths.add(CssTerm.ident(null, "initial"));

        writeValueList(v, "border-right-color", clrs, isImportant);
        writeValueList(v, "border-right-style", styles, isImportant);
        writeValueList(v, "border-right-width", widths, isImportant);
    }
}
