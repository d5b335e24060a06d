/*
 * Maps the play-state keywords running and paused to and from CodeSetK2 constants. It uses a
 * two-entry lookup table and has the same parse and format shape as the other keyword handlers in
 * this package.
 */
package a.a.a.x5.b.a.cssconv;

import app.codes2.CodeSetK2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;

final class AnimationPlayStateHandler extends KeywordMapperBase {
    private static final StringIndexMap KEYWORDS = new StringIndexMap(new String[]{"running", "paused"});

    AnimationPlayStateHandler() {
    }

    @Override
    public final boolean parseInto(String value, BitFlags[] result) {
        // Only slot 0 of the caller's array is written, and only when the keyword matches.
        CodeSetK2[] bits = (CodeSetK2[]) result;
        // The table entries are all lowercase, and the input goes through
        // StringUtils2.toLowerCurrent before the lookup.
        switch (KEYWORDS.indexOf(StringUtils2.toLowerCurrent(value))) {
            case 0:
                bits[0] = CodeSetK2.RUNNING;
                return true;
            case 1:
                bits[0] = CodeSetK2.PAUSED;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }

    @Override
    public final String format(BitFlags bits) {
        // Only bit values 0 and 1 have keyword text; any other value throws ArgumentException with
        // the message value.
        switch (((CodeSetK2) bits).getBits()) {
            case 0:
                return "running";
            case 1:
                return "paused";
            default:
                throw new ArgumentException("value");
        }
    }
}
