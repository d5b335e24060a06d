package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindW0;

/**
 * Maps between the top/center/bottom/left/right keyword CSS values and <code>PositionKind</code> values.
 */
public class Position extends KeywordMapperBase<IndexedKindW0>
{
    /**
     * parseInto assigns VALUE_n from index n in this list, so reordering these names changes what
     * each keyword parses to.
     */
    private static final StringIndexMap KEYWORDS =
            new StringIndexMap("top", "center", "bottom", "left", "right");

    /**
     * Returns the keyword CSS value corresponding to the specified <code>PositionKind</code> value.
     * Throws <code>ArgumentException</code> if <code>value</code> has no keyword.
     *
     * @param value The <code>PositionKind</code> value for which to return the corresponding
     *              keyword CSS value.
     * @return The keyword value in String form.
     */
    @Override
    public String format(IndexedKindW0 value)
    {
        // Bits outside 0 to 4 throw ArgumentException. A null value throws NullPointerException
        // from getBits.
        switch (value.getBits())
        {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * This class is public and not final, but a subclass would break the inherited parse. parse
     * reads the element type from the direct generic superclass, which would then be Position
     * rather than KeywordMapperBase<PositionKind>.
     */
    @Override
    public boolean parseInto(String token, IndexedKindW0[] value)
    {
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(token)))
        {
            case 0:
                value[0] = IndexedKindW0.VALUE_0;
                return true;
            case 1:
                value[0] = IndexedKindW0.VALUE_1;
                return true;
            case 2:
                value[0] = IndexedKindW0.VALUE_2;
                return true;
            case 3:
                value[0] = IndexedKindW0.VALUE_3;
                return true;
            case 4:
                value[0] = IndexedKindW0.VALUE_4;
                return true;
            // Unknown tokens throw here, so parseInto never returns false and leaves value[0]
            // untouched on failure.
            default:
                throw new ArgumentException("token");
        }
    }
}
