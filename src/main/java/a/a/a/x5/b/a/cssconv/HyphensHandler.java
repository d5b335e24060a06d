/*
 * Maps the hyphens keywords none, manual and auto to Track constants and back. It uses a
 * three-entry lookup table for parsing and a switch on the bit value for formatting.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.Track;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class HyphensHandler extends KeywordMapperBase {
    /**
     * The entry order none, manual, auto gives the indexes 0, 1 and 2 used by the parseInto
     * switch.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"none", "manual", "auto"});

    HyphensHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // The cast requires a Track array; slot 0 receives the result.
        Track[] bits = (Track[]) result;
        // The input is lowercased first, so the lookup compares it against lowercase entries.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = Track.NONE;
                return true;
            case 1:
                bits[0] = Track.MANUAL;
                return true;
            case 2:
                bits[0] = Track.AUTO;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        switch (((Track) bits).getBits()) {
            case 0:
                return "none";
            case 1:
                return "manual";
            case 2:
                return "auto";
            // Bit values other than 0, 1 or 2 throw ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }
}
