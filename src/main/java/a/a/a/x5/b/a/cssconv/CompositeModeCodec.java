package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.engine.html.render.style.core.errors.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.engine.html.render.style.core.aural.CompositeMode;

/**
 * Two modes: "mix" is index and bits 0, "repeat" is index and bits 1.
 */
final class CompositeModeCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "mix",
            "repeat"
    );

    public @Override String format(BitFlags value) {

        switch (((CompositeMode) value).getBits()) {
            case 0:
                return "mix";

            case 1:
                return "repeat";

            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Writes modes[0], so flags must be a CompositeMode array with at least one slot. Any other
     * keyword throws.
     */
    public @Override boolean parse(String text, BitFlags[] flags) {
        CompositeMode[] modes = (CompositeMode[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                throw new ArgumentException("token");

            case 0:
                modes[0] = CompositeMode.MIX;
                return true;

            case 1:
                modes[0] = CompositeMode.REPEAT;
                return true;
        }
    }


}
