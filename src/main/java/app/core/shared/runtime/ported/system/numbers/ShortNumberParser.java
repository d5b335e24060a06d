package app.core.shared.runtime.ported.system.numbers;

import a.a.a.x5.b.a.array.ParseContext;
import a.a.a.x5.b.a.calendar.NumberFormatData;

/**
 * Parses 16-bit integers under number-style flags (see LongNumberParser): 7 = integer,
 * 515 = hex number.
 */
public final class ShortNumberParser {

    public static short parse(String s, int style, ParseContext pc) {
        NumberFormatData nf = NumberFormatData.getInstance(pc);
        return (short) LongNumberParser.parseStyled(s, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), 16);
    }
}
