package a.a.a.x5.b.a.cssconv;

import app.lib.base.docs.render.style.values.FillMode;
import app.lib.base.docs.render.style.errors.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class AnimationFillModeHandler extends KeywordMapperBase {
    /**
     * Position in this array selects the parseCss case. For example, "both" is index 3 and maps to
     * FillMode.BOTH.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"none", "forwards", "backwards", "both"});

    AnimationFillModeHandler() {
    }

    /**
     * result must be a FillMode[] with at least one slot; only slot 0 changes. An unlisted keyword
     * throws ArgumentException, so the boolean is always true.
     */
    @Override
    public final boolean parseCss(String value, BitFlags[] result) {
        FillMode[] bits = (FillMode[]) result;
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = FillMode.NONE;
                return true;
            case 1:
                bits[0] = FillMode.FORWARDS;
                return true;
            case 2:
                bits[0] = FillMode.BACKWARDS;
                return true;
            case 3:
                bits[0] = FillMode.BOTH;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String toCssString(BitFlags bits) {
        // Bit values 0 to 3 line up with the KEYWORDS order; other values throw.
        switch (((FillMode) bits).getBits()) {
            case 0:
                return "none";
            case 1:
                return "forwards";
            case 2:
                return "backwards";
            case 3:
                return "both";
            default:
                throw new ArgumentException("value");
        }
    }
}
