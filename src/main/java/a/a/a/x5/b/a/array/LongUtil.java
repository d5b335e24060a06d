/*
 * Parses a long starting at an offset in text by delegating to LongNumberParser with the given
 * context.
 */
package a.a.a.x5.b.a.array;

import app.core.shared.runtime.ported.system.numbers.LongNumberParser;

public final class LongUtil {
    public static long parseLongAt(String text, int offset, ParseContext ctx) {
        return LongNumberParser.parseWith(text, offset, ctx);
    }
}
