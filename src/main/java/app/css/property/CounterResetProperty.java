/*
 * Parses a counter-reset value by walking the term chain and collecting one element per term. Type
 * 35 words become quoted-string values, and type 13 terms become integer length values with code
 * 1. A word found in the keyword map collapses the whole result to NONE. A type 12 term returns
 * the empty value, and any other type raises a syntax error.
 */
package app.css.property;

import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;
import app.css.value.CssSyntaxErrors;
import app.css.value.Term;
import css.value.IntLengthValue;
import css.value.StringValue;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;

public class CounterResetProperty extends KeywordValueParser
{

    /**
     * Static and shared by all instances. It holds only "none" and is filled once by the static
     * block.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("none", CssValues.NONE);
    }

    @Override
    public Element2 parseValue(Term value, ParseContext context)
    {
        ElementList items = new ElementList();
        Term current = value;
        while (current != null)
        {
            Element2 result;
            switch (current.getType())
            {
                case 35:
                    // a keyword makes the whole value "none"
                    String string = current.getString();
                    // The lookup uses the raw string, not a lower-cased one, so only an exact
                    // "none" matches. For example, "a 1 none" returns NONE even after "a" and 1
                    // were already collected.
                    result = keywordValues.get(string);
                    if (result != null)
                        return CssValues.NONE;
                    // Any word not in the map is kept as a quoted string value.
                    result = StringValue.ofQuotedString(current.getString());
                    break;
                case 13:
                    // The integer is wrapped with code 1, so a term 2 becomes IntLengthValue(2,
                    // 1).
                    result = new IntLengthValue(current.getInt(), (short) 1);
                    break;
                case 12:
                    // Items gathered so far are dropped and the empty value stands for the whole
                    // declaration.
                    return CssValues.EMPTY_VALUE;
                default:
                    // Any term type other than 35, 13 or 12 fails the whole declaration.
                    throw CssSyntaxErrors.unexpectedToken(current.getType());
            }
            items.add(result);
            current = current.next();
        }
        // A null starting term returns an empty list.
        return items;
    }

    @Override
    public String getName()
    {
        return "counter-reset";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COUNTER_RESET;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
