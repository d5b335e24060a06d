package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.engine.html.render.style.core.errors.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.html.render.style.core.keywords.MediaType;

/**
 * Bit values run one above the keyword indices. "all" is index 0 but formats from bits 1, and "tv"
 * is index 9 but formats from bits 10.
 */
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

    /**
     * Bits 0 and anything above 10 have no keyword, so they throw ArgumentException.
     */
    public @Override String format(BitFlags value)  {
        switch (((MediaType)value).getBits()) {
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

    /**
     * Unlike the other keyword codecs here, this never throws on unknown text. A false return is
     * the only signal, and types[0] is overwritten either way. flags must be a MediaType array
     * with at least one slot.
     */
    public @Override boolean parse(String text, BitFlags[] flags)  {
        MediaType[] types = (MediaType[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                // unrecognised media types fall back to the unspecified value instead of throwing
                types[0] = MediaType.UNSPECIFIED;
                return false;

            case 0:
                types[0] = MediaType.ALL;
                return true;

            case 1:
                types[0] = MediaType.BRAILLE;
                return true;

            case 2:
                types[0] = MediaType.EMBOSSED;
                return true;

            case 3:
                types[0] = MediaType.HANDHELD;
                return true;

            case 4:
                types[0] = MediaType.PRINT;
                return true;

            case 5:
                types[0] = MediaType.PROJECTION;
                return true;

            case 6:
                types[0] = MediaType.SCREEN;
                return true;

            case 7:
                types[0] = MediaType.SPEECH;
                return true;

            case 8:
                types[0] = MediaType.TTY;
                return true;

            case 9:
                types[0] = MediaType.TV;
                return true;
        }
    }


}
