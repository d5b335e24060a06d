/*
 * Handles the cursor property by mapping eighteen keyword strings to CodeSetN2 constants and back.
 * parseInto lowercases the input, finds its index in the keyword table and stores the constant for
 * that index in slot 0 of the caller's array. format reads getBits from a CodeSetN2 and returns
 * the keyword for values 0 to 17. Both directions throw ArgumentException on anything outside
 * their tables.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetN2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class CursorHandler extends KeywordMapperBase {
    /**
     * Index order must match the switch in parseInto one-for-one. The last entry, url, is compared
     * as a bare word, because the lookup sees the whole lowercased string. A value such as
     * url(x.cur) is therefore not at index 17 and falls to the default branch.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"auto", "crosshair", "default", "pointer", "move", "e-resize", "ne-resize", "nw-resize", "n-resize", "se-resize", "sw-resize", "s-resize", "w-resize", "text", "wait", "progress", "help", "url"});

    CursorHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // The cast ties the caller to a CodeSetN2 array; a different BitFlags subtype array throws
        // ClassCastException here.
        CodeSetN2[] bits = (CodeSetN2[]) result;
        // For example, the input Move is lowercased to move, found at index 4, and stores
        // CodeSetN2.MOVE.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = CodeSetN2.AUTO;
                return true;
            case 1:
                bits[0] = CodeSetN2.CROSSHAIR;
                return true;
            case 2:
                bits[0] = CodeSetN2.DEFAULT;
                return true;
            case 3:
                bits[0] = CodeSetN2.POINTER;
                return true;
            case 4:
                bits[0] = CodeSetN2.MOVE;
                return true;
            case 5:
                bits[0] = CodeSetN2.E_RESIZE;
                return true;
            case 6:
                bits[0] = CodeSetN2.NE_RESIZE;
                return true;
            case 7:
                bits[0] = CodeSetN2.NW_RESIZE;
                return true;
            case 8:
                bits[0] = CodeSetN2.N_RESIZE;
                return true;
            case 9:
                bits[0] = CodeSetN2.SE_RESIZE;
                return true;
            case 10:
                bits[0] = CodeSetN2.SW_RESIZE;
                return true;
            case 11:
                bits[0] = CodeSetN2.S_RESIZE;
                return true;
            case 12:
                bits[0] = CodeSetN2.W_RESIZE;
                return true;
            case 13:
                bits[0] = CodeSetN2.TEXT;
                return true;
            case 14:
                bits[0] = CodeSetN2.WAIT;
                return true;
            case 15:
                bits[0] = CodeSetN2.PROGRESS;
                return true;
            case 16:
                bits[0] = CodeSetN2.HELP;
                return true;
            case 17:
                bits[0] = CodeSetN2.URL;
                return true;
            // No match in the table throws ArgumentException with the message token, so a false
            // return never happens.
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Bit values 0 to 17 each return one of the eighteen table keywords. Negative values, or
        // values of 18 and above, reach the default branch.
        switch (((CodeSetN2) bits).getBits()) {
            case 0:
                return "auto";
            case 1:
                return "crosshair";
            case 2:
                return "default";
            case 3:
                return "pointer";
            case 4:
                return "move";
            case 5:
                return "e-resize";
            case 6:
                return "ne-resize";
            case 7:
                return "nw-resize";
            case 8:
                return "n-resize";
            case 9:
                return "se-resize";
            case 10:
                return "sw-resize";
            case 11:
                return "s-resize";
            case 12:
                return "w-resize";
            case 13:
                return "text";
            case 14:
                return "wait";
            case 15:
                return "progress";
            case 16:
                return "help";
            case 17:
                return "url";
            // Any bit value without a keyword throws ArgumentException with the message value.
            default:
                throw new ArgumentException("value");
        }
    }
}
