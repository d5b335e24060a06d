/*
 * Expands the border-top shorthand into border-top-color, border-top-style and border-top-width.
 * writeTo gets the keyword tables of those longhands' parsers from the ParseContext and sorts each
 * flattened term into one or more of three lists by its type. It fills any list left empty with an
 * initial identifier, then writes the lists in color, style, width order.
 */
package app.css.property;

import a.a.a.x5.b.a.css.PropertyId;
import app.css.value.DeclarationVisitor;
import app.css.value.CssTerm;
import app.css.value.Term;
import app.css.keyword.KeywordLookup;
import a.a.a.x5.collections.GrowableList;
import app.style.css.ParseContext;
import a.a.a.x5.b.a.array.StringHelper;
import css.color.parse.KeywordOrInitialParser;
import css.color.parse.KeywordValueParser;
import css.color.parse.ShorthandParser;
import java.util.Iterator;

public class BorderTopProperty extends ShorthandParser {

    @Override
    public String getName() {
        return "border-top";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_TOP;
    }

    @Override
    public void writeTo(ParseContext state, DeclarationVisitor output, Term value, boolean important) {

        // The casts require the context to register a KeywordOrInitialParser for the color and
        // style ids and a KeywordValueParser for the width id; any other parser type there makes
        // these lines throw ClassCastException.
        KeywordLookup colorValueMap = ((KeywordOrInitialParser) state.itemFor(PropertyId.BORDER_TOP_COLOR)).getKeywords();
        KeywordLookup styleValueMap = ((KeywordOrInitialParser) state.itemFor(PropertyId.BORDER_TOP_STYLE)).getKeywords();
        KeywordLookup widthValueMap = ((KeywordValueParser) state.itemFor(PropertyId.BORDER_TOP_WIDTH)).getKeywords();

        GrowableList<Term> colorValues = new GrowableList<Term>();
        GrowableList<Term> styleValues = new GrowableList<Term>();
        GrowableList<Term> widthValues = new GrowableList<Term>();

        // Terms are taken one at a time from CssTerm.flatten. Any type not listed in the switch is
        // dropped without error and reaches no list.
        Iterator iterator = CssTerm.flatten(value).iterator();
        while (iterator.hasNext()) {
            Term t = (Term) iterator.next();
            switch (t.getType()) {
                // a keyword goes to every longhand that knows it
                case 35: {
                    // The word is lowercased before it is matched against each table. A word found
                    // in several tables lands in several lists, and a word found in none is
                    // dropped. For example, a word found only in the style table goes to
                    // styleValues alone.
                    String s = StringHelper.toLowerInvariant(t.getString());

                    if (colorValueMap.get(s) != null) {
                        colorValues.add(t);
                    }
                    if (styleValueMap.get(s) != null) {
                        styleValues.add(t);
                    }
                    if (widthValueMap.get(s) != null) {
                        widthValues.add(t);
                    }

                    break;
                }

                // colour only
                case 27: {
                    colorValues.add(t);
                }
                break;

                // applies to all three longhands
                case 12: {
                    colorValues.add(t);
                    styleValues.add(t);
                    widthValues.add(t);
                }
                break;

                // width only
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
                    widthValues.add(t);
                }
                break;
            }
        }

        // A longhand with no matching input still gets the identifier initial, so all three
        // longhands are always written. For example, input with only type-27 terms writes those
        // terms as the color and initial for both style and width.
        if (colorValues.isEmpty()) {
            colorValues.add(CssTerm.ident(null, "initial"));
        }
        if (styleValues.isEmpty()) {
            styleValues.add(CssTerm.ident(null, "initial"));
        }
        if (widthValues.isEmpty()) {
            widthValues.add(CssTerm.ident(null, "initial"));
        }

        writeValueList(output, "border-top-color", colorValues, important);
        writeValueList(output, "border-top-style", styleValues, important);
        writeValueList(output, "border-top-width", widthValues, important);
    }
}
