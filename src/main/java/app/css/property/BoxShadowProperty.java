/*
 * Parses a box-shadow value by walking the linked term chain one term at a time, turning each term
 * into an element and appending it to a list. The switch on term type picks the conversion. Words
 * are checked against a small static keyword map first and otherwise go to the parser the context
 * registers for the generic value type. Other unlisted types fall back to the inherited parser.
 */
package app.css.property;

import app.style.css.ParseContext;
import app.css.keyword.KeywordMap;
import a.a.a.x5.b.a.css.PropertyId;
import css.color.parse.KeywordValueParser;
import app.css.value.Term;
import a.a.a.x5.b.a.array.StringUtils2;
import app.css.values.CssValues;
import app.css.values.Element2;
import app.css.values.ElementList;

public class BoxShadowProperty extends KeywordValueParser
{

    /**
     * Static, so one map is shared by every instance. It is filled once by the static block and
     * handed out by getKeywords.
     */
    private static KeywordMap<Element2> keywordValues = new KeywordMap<Element2>();

    static
    {
        keywordValues.put("none", CssValues.NONE);
        keywordValues.put("inset", CssValues.INSET);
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
                // Type 0 terms become the shared comma element, so the separators between shadows
                // stay in the list in their original places.
                case 0:
                    result = CssValues.COMMA;
                    break;
                case 35:
                    // known keywords first, anything else goes to the generic value parser
                    String w = StringUtils2.toLowerInvariant(current.getString());
                    // The lookup uses the lower-cased word, so "INSET" and "inset" give the same
                    // element.
                    result = keywordValues.get(w);
                    if (result == null)
                    {
                        result = context.itemFor(PropertyId.GENERIC_VALUE).parseValue(current, context);
                    }
                    break;
                case 12:
                    // A type 12 term discards everything collected so far and returns the empty
                    // value for the whole declaration.
                    return CssValues.EMPTY_VALUE;
                default:
                    result =  super.parseValue(current, context);
                    break;
            }
            items.add(result);
            current = current.next();
        }
        // A null starting term skips the loop and returns an empty list, not null.
        return items;
    }

    @Override
    public String getName()
    {
        return "box-shadow";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BOX_SHADOW;
    }

    @Override
    public KeywordMap<Element2> getKeywords()
    {
        return keywordValues;
    }
}
