package a.a.a.x5.b.a.cssconv;

import app.lib.base.docs.render.style.values.TextAlign;
import app.lib.base.docs.render.style.errors.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class TextAlignHandler extends KeywordMapperBase {
    /**
     * The array is alphabetical and the parseCss cases follow it, so "left" is index 2 and "right"
     * is 3.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"center", "justify", "left", "right"});

    TextAlignHandler() {
    }

    /**
     * result must be a TextAlign[] with at least one slot; only slot 0 is set. An unknown keyword
     * throws ArgumentException.
     */
    @Override
    public final boolean parseCss(String value, BitFlags[] result) {
        TextAlign[] bits = (TextAlign[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = TextAlign.CENTER;
                return true;
            case 1:
                bits[0] = TextAlign.JUSTIFY;
                return true;
            case 2:
                bits[0] = TextAlign.LEFT;
                return true;
            case 3:
                bits[0] = TextAlign.RIGHT;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public final String toCssString(BitFlags bits) {
        // Bit values follow their own order: 0 prints "left" and 2 prints "center", unlike the
        // KEYWORDS indexes.
        switch (((TextAlign) bits).getBits()) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "center";
            case 3:
                return "justify";
            default:
                throw new ArgumentException("value");
        }
    }
}
