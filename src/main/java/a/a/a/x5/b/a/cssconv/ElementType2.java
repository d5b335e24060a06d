/*
 * Converts between pseudo-element and pseudo-class keywords such as "first-line", "hover" and
 * "marker" and PseudoKind values. format picks a keyword from value.getBits(), and parseInto picks
 * a PseudoKind constant from the keyword's position in KEYWORDS. The inherited parse calls
 * parseInto with a one-element PseudoKind array it builds by reflection from the superclass type
 * argument. Unlike the mappers that throw on unknown keywords, parseInto reports them by returning
 * false, which parse turns into ArgumentException.
 */
package a.a.a.x5.b.a.cssconv;

import app.convert.ArgumentException;
import app.codes2.PseudoKind;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class ElementType2 extends KeywordMapperBase<PseudoKind>
{
    /**
     * Positions 0 to 15 here are the case labels in parseInto, so inserting or reordering an entry
     * shifts every later mapping; format does not read this list.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap
        (
            "first-line",
            "first-letter",
            "before",
            "after",
            "first",
            "left",
            "right",
            "link",
            "visited",
            "focus",
            "active",
            "hover",
            "target",
            "default",
            "selection",
            "marker"
        );

    @Override
    public final String format(PseudoKind value)
    {
        // Bits run from 1 to 16 rather than from 0, so bits of 0 or above 16 fall to the default
        // and throw ArgumentException; a null value fails on getBits() with NullPointerException.
        switch (value.getBits())
        {
            case 1:
                return "first-line";
            case 2:
                return "first-letter";
            case 3:
                return "after";
            case 4:
                return "before";
            case 5:
                return "marker";
            case 6:
                return "first";
            case 7:
                return "left";
            case 8:
                return "right";
            case 9:
                return "link";
            case 10:
                return "visited";
            case 11:
                return "focus";
            case 12:
                return "active";
            case 13:
                return "hover";
            case 14:
                return "target";
            case 15:
                return "default";
            case 16:
                return "selection";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final boolean parseInto(String token, PseudoKind[] value)
    {
        // The token is looked up as given, without the StringUtils2.toLowerCurrent step the other
        // mappers use.
        switch (KEYWORDS.indexOf(token))
        {
            case 0:
                value[0] = PseudoKind.FIRST_LINE;
                return true;
            case 1:
                value[0] = PseudoKind.FIRST_LETTER;
                return true;
            case 2:
                value[0] = PseudoKind.BEFORE;
                return true;
            case 3:
                value[0] = PseudoKind.AFTER;
                return true;
            case 4:
                value[0] = PseudoKind.FIRST;
                return true;
            case 5:
                value[0] = PseudoKind.LEFT;
                return true;
            case 6:
                value[0] = PseudoKind.RIGHT;
                return true;
            case 7:
                value[0] = PseudoKind.LINK;
                return true;
            case 8:
                value[0] = PseudoKind.VISITED;
                return true;
            case 9:
                value[0] = PseudoKind.FOCUS;
                return true;
            case 10:
                value[0] = PseudoKind.ACTIVE;
                return true;
            case 11:
                value[0] = PseudoKind.HOVER;
                return true;
            case 12:
                value[0] = PseudoKind.TARGET;
                return true;
            case 13:
                value[0] = PseudoKind.DEFAULT;
                return true;
            case 14:
                value[0] = PseudoKind.SELECTION;
                return true;
            case 15:
                value[0] = PseudoKind.MARKER;
                return true;
            default:
                // value[0] is reset to NONE before returning false, so a reused array never keeps
                // an earlier result after a failed lookup.
                value[0] = PseudoKind.NONE;
                return false;
        }
    }
}
