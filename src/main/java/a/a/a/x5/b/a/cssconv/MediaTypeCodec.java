/*
 * Converts CSS media type names such as print or screen to and from IndexedKindS2 values. format
 * numbers its keywords from 1 to 10, while the lookup table used by parseInto is indexed from 0,
 * so each parse case is one below the format case for the same keyword. parseInto is the only
 * parser in this group that returns false, after storing UNSPECIFIED, instead of throwing.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.IndexedKindS2;

final class MediaTypeCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "all",
            "braille",
            "embossed",
            "handheld",
            "print",
            "projection",
            "screen",
            "speech",
            "tty",
            "tv"
    );

    public @Override String format(BitFlags value)  {
        // Bit number 0 has no case here, so a value whose bits are 0 falls to default and throws;
        // for example, bits 5 returns print.
        switch (((IndexedKindS2)value).getBits()) {
            case 1:
                return "all";

            case 2:
                return "braille";

            case 3:
                return "embossed";

            case 4:
                return "handheld";

            case 5:
                return "print";

            case 6:
                return "projection";

            case 7:
                return "screen";

            case 8:
                return "speech";

            case 9:
                return "tty";

            case 10:
                return "tv";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, BitFlags[] flags)  {
        IndexedKindS2[] types = (IndexedKindS2[]) flags;

        // Table index 0 is all and index 9 is tv; each case writes the constant named after that
        // keyword.
        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                // unrecognised media types fall back to the unspecified value instead of throwing
                types[0] = IndexedKindS2.UNSPECIFIED;
                // Returning false here lets the caller tell a fallback from a match, since every
                // matched case returns true.
                return false;

            case 0:
                types[0] = IndexedKindS2.ALL;
                return true;

            case 1:
                types[0] = IndexedKindS2.BRAILLE;
                return true;

            case 2:
                types[0] = IndexedKindS2.EMBOSSED;
                return true;

            case 3:
                types[0] = IndexedKindS2.HANDHELD;
                return true;

            case 4:
                types[0] = IndexedKindS2.PRINT;
                return true;

            case 5:
                types[0] = IndexedKindS2.PROJECTION;
                return true;

            case 6:
                types[0] = IndexedKindS2.SCREEN;
                return true;

            case 7:
                types[0] = IndexedKindS2.SPEECH;
                return true;

            case 8:
                types[0] = IndexedKindS2.TTY;
                return true;

            case 9:
                types[0] = IndexedKindS2.TV;
                return true;
        }
    }


}
