/*
 * Walks a query node's children left to right, skips the word "and" and chains the other keyword
 * and feature conditions with BaseMediaCondition.and. A feature value goes through value, which
 * accepts one atom or a ratio, and then valueOf, which maps the token type and unit suffix to a
 * value object. A RuntimeException or an unexpected child type turns the whole query into a single
 * "not all" keyword.
 */
package app.css.value;

import a.a.a.x5.b.a.array.StringUtils2;
import app.css.ident.CssLexer;
import app.css.values.Element2;
import app.css.values.ElementList;
import app.text.tree.TreeNodeApi;
import css.mediaquery.BaseMediaCondition;
import css.mediaquery.MediaCondition;
import css.mediaquery.MediaFeature;
import css.mediaquery.MediaKeyword;
import css.value.FloatLengthValue;
import css.value.ResolutionValue;
import css.value.StringValue;

/**
 * Reads a MEDIA_QUERY node of CssLexer's tree (Media Queries Level 3): its words (media types,
 * "only", "not") become MediaKeyword conditions and its parenthesised features MediaFeature ones,
 * joined by "and". A query with a feature that cannot be read is "not all", as Media Queries
 * 3.1 says of a malformed query; a feature of an unknown name is left out.
 */
public class MediaQueryParser {
    /**
     * Kept in step with UNIT_CODES: the unit at position k gets the code at position k, so both
     * arrays must change together.
     */
    private static final String[] UNITS = {"%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad", "grad", "ms", "s", "hz", "khz", "emr", "ch"};
    /** The FloatLengthValue unit codes of UNITS. */
    private static final short[] UNIT_CODES = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19, 20};
    /**
     * Checked before UNITS; the unit at position k gets code 28 + k, so "dpcm" gives 29.
     */
    private static final String[] RESOLUTION_UNITS = {"dpi", "dpcm", "dppx"};

    public MediaCondition parse(TreeNodeApi query) {
        // Stays null, and is returned as null, when the query has no children or only "and" words
        // and dropped features.
        BaseMediaCondition result = null;
        try {
            for (int i = 0; i < query.childCount(); i++) {
                TreeNodeApi child = query.childAt(i);
                BaseMediaCondition condition;
                switch (child.getErrorType()) {
                    case CssLexer.IDENT:
                        if ("and".equals(StringUtils2.toLowerInvariant(child.getText()))) {
                            continue;
                        }
                        condition = new MediaKeyword(child.getText());
                        break;
                    case CssLexer.MEDIA_FEATURE: {
                        String name = child.childAt(0).getText();
                        // A feature with only its name child is built from the name alone; a
                        // second child is read as its value.
                        MediaFeature feature = child.childCount() < 2 ? MediaFeature.parse(name) : MediaFeature.create(name, value(child.childAt(1)));
                        if (feature == null) {
                            // A null feature, for example one with an unknown name, is dropped and
                            // the rest of the query is kept.
                            continue;
                        }
                        condition = feature;
                        break;
                    }
                    default:
                        // Any other child type makes the whole query "not all" at once and
                        // discards the conditions already gathered.
                        return new MediaKeyword("not all");
                }
                // Conditions chain from the left: a, b, c becomes a.and(b), then .and(c).
                result = result == null ? condition : result.and(condition);
            }
        } catch (RuntimeException e) {
            return new MediaKeyword("not all");
        }
        return result;
    }

    /** A feature's value: a number, a length, a resolution, a ratio "a / b" or a word. */
    private static Element2 value(TreeNodeApi value) {
        // A ratio such as "16 / 9" arrives as three children with a SLASH in the middle and
        // becomes the list 16, "/", 9.
        if (value.childCount() == 3 && value.childAt(1).getErrorType() == CssLexer.SLASH) {
            ElementList ratio = new ElementList();
            ratio.add(valueOf(value.childAt(0)));
            ratio.add(new StringValue("/"));
            ratio.add(valueOf(value.childAt(2)));
            return ratio;
        }
        // Any child count other than one, such as two atoms with no slash, is rejected with the
        // value's whole text.
        if (value.childCount() != 1) {
            throw CssSyntaxErrors.invalidValue(value.getText());
        }
        return valueOf(value.childAt(0));
    }

    private static Element2 valueOf(TreeNodeApi atom) {
        String text = atom.getText();
        switch (atom.getErrorType()) {
            case CssLexer.IDENT:
                return new StringValue(text);
            case CssLexer.INTEGER:
            case CssLexer.NUMBER:
                // Plain numbers get unit code 1; percentages get code 2, the same code that UNITS
                // gives "%".
                return new FloatLengthValue(Float.parseFloat(text), (short) 1);
            case CssLexer.PERCENTAGE:
                // The trailing percent sign is cut off before parsing, so "50%" gives 50.
                return new FloatLengthValue(Float.parseFloat(text.substring(0, text.length() - 1)), (short) 2);
            case CssLexer.DIMENSION: {
                int i = 0;
                // Scans the numeric prefix, unit lower-cased: "3em" stops at "e" because "m"
                // follows, giving 3 and "em"; "2e3PX" reads the exponent, giving 2000 and "px".
                while (i < text.length() && "+-.0123456789eE".indexOf(text.charAt(i)) >= 0) {
                    // an "e" starts the unit unless a digit or sign follows it
                    if ((text.charAt(i) == 'e' || text.charAt(i) == 'E') && !(i + 1 < text.length() && "+-0123456789".indexOf(text.charAt(i + 1)) >= 0)) {
                        break;
                    }
                    i++;
                }
                float number = Float.parseFloat(text.substring(0, i));
                String unit = StringUtils2.toLowerInvariant(text.substring(i));
                for (int k = 0; k < RESOLUTION_UNITS.length; k++) {
                    if (RESOLUTION_UNITS[k].equals(unit)) {
                        return new ResolutionValue(number, (short) (28 + k));
                    }
                }
                for (int k = 0; k < UNITS.length; k++) {
                    if (UNITS[k].equals(unit)) {
                        return new FloatLengthValue(number, UNIT_CODES[k]);
                    }
                }
                // An unknown unit, as in "5vw", falls through to the invalidValue error below.
                break;
            }
            default:
                break;
        }
        throw CssSyntaxErrors.invalidValue(text);
    }
}
