/*
 * Front end over LongNumberParser.parseStyled with a 32-bit width; the overloads differ only in
 * style and in where the culture's signs and group separator come from.
 */
package app.core.shared.runtime.ported.system.numbers;

import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.ParseContext;
import a.a.a.x5.b.a.calendar.NumberFormatData;

/**
 * Parses 32-bit integers under number-style flags (see LongNumberParser): 7 = integer,
 * 515 = hex number.
 */
public final class IntNumberParser {

    public static int parse(String s) {
        return parseWith(s, 7, NumberFormatData.getCurrent());
    }

    public static int parse(String s, int style) {
        return parseWith(s, style, NumberFormatData.getCurrent());
    }

    public static int parseIn(String s, ParseContext pc) {
        return parseWith(s, 7, pc);
    }

    public static int parseWith(String s, int style, ParseContext pc) {
        // pc is used only when it is a FormatProvider; otherwise getInstance receives null.
        NumberFormatData nf = NumberFormatData.getInstance(pc instanceof FormatProvider ? (FormatProvider) pc : null);
        // The narrowing cast loses nothing because parseStyled has already range-checked to 32
        // bits; hex "FFFFFFFF" returns -1.
        return (int) LongNumberParser.parseStyled(s, style, nf.getNegativeSign(), nf.getPositiveSign(), nf.getNumberGroupSeparator(), 32);
    }
}
