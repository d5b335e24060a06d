/*
 * Parses text-shadow by position: the index of each term in the chain decides how it is parsed,
 * and each result is appended to one list. Positions 0 and 1 use the inherited numeric parser.
 * Position 2 is numeric unless it is a type 35 word, and position 3 always uses the parser the
 * context registers for the generic value type. A leading word must be none and ends parsing at
 * once.
 */
package app.css.property;

import app.style.css.ParseContext;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.NumericParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;

public class TextShadowProperty extends NumericParser
{

    @Override
    public Element2 parseValue(Term value, ParseContext context)
    {
        ElementList numbers = new ElementList();
        Term current = value;
        // Counts terms seen, so it equals the position of the current term.
        int i = 0;
        // the position of each term decides how it is parsed
        while (current != null)
        {
            Element2 result = null;
            switch (i)
            {
                case 0:
                    if (35 == current.getType())
                    {
                        // Any other leading word raises an invalid-keyword error built from the
                        // first term's string.
                        if (!StringUtils2.equalsWithComparison("none", current.getString(), (short) 3))
                            throw CssSyntaxErrors.invalidKeyword(value.getString());
                        // The list returned holds just NONE, and any terms after it are never
                        // read.
                        numbers.add(CssValues.NONE);
                        return numbers;
                    }
                    result = super.parseValue(current, context);
                    break;
                case 1:
                    result = super.parseValue(current, context);
                    break;
                // In "1px 2px red", "red" goes to the generic parser, while in "1px 2px 3px" the
                // third term is parsed numerically.
                case 2:
                    if (35 != current.getType())
                        result = super.parseValue(current, context);
                    else
                        result = context.itemFor(PropertyId.GENERIC_VALUE).parseValue(current, context);
                    break;
                case 3:
                    // A fourth term always goes to the generic parser, as with the colour in "1px
                    // 2px 3px red".
                    result = context.itemFor(PropertyId.GENERIC_VALUE).parseValue(current, context);
                    break;
                default:
                    // A fifth term throws an unexpected-token error built from the type of the
                    // first term.
                    throw CssSyntaxErrors.unexpectedToken(value.getType());
            }
            numbers.add(result);
            current = current.next();
            i++;
        }
        // A null starting term returns an empty list.
        return numbers;
    }

    @Override
    public String getName()
    {
        return "text-shadow";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TEXT_SHADOW;
    }
}
