/*
 * Maps the two keywords mix and repeat to and from CodeSetN1 values. format turns bit numbers 0
 * and 1 into text, and parseInto stores the matching constant in slot 0 of the array.
 */
package a.a.a.x5.b.a.cssconv;

import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.convert.BitFlags;
import a.a.a.x5.b.a.convert.StringIndexMap;
import app.codes2.CodeSetN1;

final class CompositeModeCodec extends KeywordMapperBase {
    private static final StringIndexMap keywords = new StringIndexMap(
            "mix",
            "repeat"
    );

    public @Override String format(BitFlags value) {

        switch (((CodeSetN1) value).getBits()) {
            case 0:
                return "mix";

            case 1:
                return "repeat";

            default:
                throw new ArgumentException("value");
        }
    }

    public @Override boolean parseInto(String text, BitFlags[] flags) {
        CodeSetN1[] modes = (CodeSetN1[]) flags;

        switch (keywords.indexOf(StringUtils2.toLowerCurrent(text))) {
            default:
                // Any text other than the two keywords ends here, so parseInto returns true or
                // throws and never returns false.
                throw new ArgumentException("token");

            case 0:
                modes[0] = CodeSetN1.MIX;
                return true;

            case 1:
                modes[0] = CodeSetN1.REPEAT;
                return true;
        }
    }


}
