/*
 * Parses a linear-gradient function into a FunctionValue whose elements are a direction name, an
 * angle, and then one IdentifierValue per color stop. parseFunction checks the name, calls
 * parseDirection once on the first argument, then calls parseColorStop until the terms run out,
 * stepping one extra term past each part, and requires two or more stops. The nested parsers reuse
 * inherited parseValue logic; their getName and getValueType throw NotSupportedException.
 */
package css.color.parse;

import app.css.value.CssSyntaxErrors;
import app.css.value.SyntaxError;
import app.css.value.Term;
import app.css.values.Element2;
import app.css.values.NumericValue;
import app.codes2.GradientDirection;
import app.style.css.ParseContext;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.css.PropertyId;
import a.a.a.x5.collections.GrowableList;
import css.value.FloatLengthValue;
import css.value.FunctionValue;
import css.value.IdentifierValue;
import css.value.StringValue;

public abstract class GradientParser extends FunctionOrIdentParser {

    /**
     * The switches below rely on these indexes: 0 to 3 are the function names and 4 to 7 are left,
     * top, bottom and right, so reordering the entries changes which case each word reaches.
     */
    private static final StringIndexMap gradientKeywords = new StringIndexMap("linear-gradient", "radial-gradient",
            "repeating-linear-gradient", "repeating-radial-gradient", "left", "top", "bottom", "right");

    /**
     * A SyntaxError from this color parser marks a term that does not start a stop.
     */
    private final NullKeywordParser firstParser = new NullKeywordParser();
    private final NullNumericParser secondParser = new NullNumericParser();
    private final NullUnitParser angleParser = new NullUnitParser();


    /**
     * Stores one stop (or null) in the array's only slot and returns the term where parsing
     * stopped; the caller then calls next() on it once.
     */
    private Term parseColorStop(Term value, ParseContext context, IdentifierValue[] ids) {
        // Cleared first so that a failed color leaves null and the caller adds nothing.
        ids[0] = null;

        //A color, optionally followed by a numeric value.
        NumericValue one;
        NumericValue two = null;
        try {
            one = (NumericValue) firstParser.parseValue(value, context);
            value = value.next();
        } catch (SyntaxError ignored) {
            return value;
        }
        if (value != null) {
            try {
                two = (NumericValue) secondParser.parseValue(value, context);
            } catch (SyntaxError ignored) {
                // The term after the color is returned unconsumed, so the caller's next() steps
                // past it, and the stop keeps a null position.
                ids[0] = IdentifierValue.of(one, two);
                return value;
            }
            try {
                value = value.next();
            } catch (SyntaxError ignored) {
            }

        }
        // When a number was read, value already points past it, so the caller skips one more term.
        ids[0] = IdentifierValue.of(one, two);

        return value;
    }

    //Either an angle or side keywords.
    private Term parseDirection(Term value, ParseContext context, GradientDirection[] os, FloatLengthValue[] lvs) {
        // Both outputs start null; if neither an angle nor side keywords match, the caller sees no
        // direction and uses its default.
        GradientDirection direction = null;
        FloatLengthValue angle = null;
        os[0] = null;
        lvs[0] = null;
        try {
            // A SyntaxError only means the first term is not an angle, and the keyword form is
            // tried next.
            angle = (FloatLengthValue) angleParser.parseValue(value, context);
            direction = GradientDirection.ANGLE;
            value = value.next();
        } catch (SyntaxError ignored) {
        }
        if (angle == null && value.getType() == 47) {
            String[] keywords = StringUtils2.splitWithOptions(value.getString(), new char[]{' '}, (short) 1);
            Boolean upOrDown = null;
            Boolean leftOrRight = null;
            for (String key : keywords) {
                // Indexes other than 4 to 7, the gradient names included, match no case and are
                // ignored; a later word on the same axis wins, so "left right" ends as right.
                switch (gradientKeywords.indexOf(StringUtils2.toLowerInvariant(key))) {
                    case 4: //left:
                        leftOrRight = Boolean.TRUE;
                        break;
                    case 5: //top:
                        upOrDown = Boolean.TRUE;
                        break;
                    case 6: //bottom:
                        upOrDown = Boolean.FALSE;
                        break;
                    case 7: //right:
                        leftOrRight = Boolean.FALSE;
                        break;
                }
            }
            value = value.next();
            Float angleValue = null;
            // One word from each axis gives a corner and leaves the angle null, for example "top
            // left" gives LEFT_TOP.
            if (upOrDown != null && leftOrRight != null) {
                if (leftOrRight && upOrDown) {
                    direction = GradientDirection.LEFT_TOP;
                } else if (!leftOrRight && upOrDown) {
                    direction = GradientDirection.RIGHT_TOP;
                } else if (leftOrRight && !upOrDown) {
                    direction = GradientDirection.LEFT_BOTTOM;
                } else if (!leftOrRight && !upOrDown) {
                    direction = GradientDirection.RIGHT_BOTTOM;
                }
            } else if (leftOrRight != null) {
                angleValue = leftOrRight ? 270f : 90f;
                direction = GradientDirection.ANGLE;
            } else if (upOrDown != null) {
                angleValue = upOrDown ? 0f : 180f;
                direction = GradientDirection.ANGLE;
            }
            if (angleValue != null) {
                angle = new FloatLengthValue(angleValue, (short) 11);
            }
        }

        os[0] = direction;
        lvs[0] = angle;
        return value;
    }

    @Override
    protected final Element2 parseFunction(Term term, ParseContext context) {
        // After lowercasing, the last character is dropped, so only "linear-gradient" plus one
        // trailing character is accepted; the other three table names reach the default and throw.
        String functionName = StringUtils2.toLowerInvariant(term.getName());
        String actualFunctionName = StringUtils2.substringRange(functionName, 0, functionName.length() - 1);
        switch (gradientKeywords.indexOf(actualFunctionName)) {
            case 0://"linear-gradient":
                break;
            default:
                throw CssSyntaxErrors.unexpectedType(term.getType());
        }
        Term value = term.getArgument();
        if (value == null) {
            throw CssSyntaxErrors.invalidFunction(actualFunctionName);
        }
        GrowableList<Element2> elements = new GrowableList<Element2>();

        //Parse the direction (if any)
        int count = 0;
        GradientDirection[] os = {null};
        FloatLengthValue[] lvs = {null};
        value = parseDirection(value, context, os, lvs);
        BitFlags direction = os[0];
        Element2 angle = lvs[0];
        // A found direction adds its name and angle, then one more term is skipped before the
        // stops.
        if (direction != null) {
            elements.add(new StringValue(direction.getName()));
            elements.add(angle);
            if (value != null) {
                value = value.next();
            }
        } else {
            // Without a direction the default is ANGLE with 180 at type code 11, the same result
            // as a lone "bottom".
            elements.add(new StringValue(GradientDirection.ANGLE.getName()));
            elements.add(new FloatLengthValue(180f, (short) 11));
        }
        //Now come the color stops
        while (value != null) {
            IdentifierValue[] ids = {null};
            value = parseColorStop(value, context, ids);
            IdentifierValue id = ids[0];

            if (id != null) {
                elements.add(id);
                count++;
            }
            if (value != null) {
                value = value.next();
            }
        }
        if (count < 2) {
            throw CssSyntaxErrors.invalidFunction(actualFunctionName);
        }
        return new FunctionValue(actualFunctionName, elements.toArray(new Element2[0]));
    }

    /**
     * The three Null parsers are used only through parseValue, because their getName and
     * getValueType throw NotSupportedException.
     */
    final static class NullUnitParser extends UnitParser {
        @Override
        public final String getName() {
            throw new NotSupportedException();
        }

        @Override
        public final PropertyId getValueType() {
            throw new NotSupportedException();
        }
    }

    final static class NullKeywordParser extends CssColorParser {
        @Override
        public final String getName() {
            throw new NotSupportedException();
        }

        @Override
        public final PropertyId getValueType() {
            throw new NotSupportedException();
        }
    }

    final static class NullNumericParser extends NumericParser {
        @Override
        public final String getName() {
            throw new NotSupportedException();
        }

        @Override
        public final PropertyId getValueType() {
            throw new NotSupportedException();
        }
    }
}
