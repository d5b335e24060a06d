/*
 * Provides two static helpers: signed bit-field extraction from a 16-bit value, and construction
 * of FontFlags from a TrueType font's OS/2 table.
 */
package font.table;

import app.convert.ArgumentException;
import app.convert.MathUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.ValueConverter;

public class FontUtil {

    // extracts a signed bit field of the given length from a 16-bit value
    public static byte extractBits(int y, int offset, int length) {
        // Fields ending past bit 16 are rejected. Example: y=0xF000, offset 0 and length 4 give
        // end 4 and mask 15, and the shift by 12 leaves 15; the field's top bit 8 is set, so
        // (~15+1)&15 = 1 is negated to -1.
        int end = offset + length;
        int mask = ValueConverter.toInt(MathUtils.pow(2.0, length) - 1.0, 14);

        if (end > 16)
            throw new ArgumentException(
                    StringUtil.format("incorrect arguments Offset={0}, Length = {1} in bit extraction",
                    ValueConverter.unwrap(offset),ValueConverter.unwrap(length)));

        Integer value = y;
        byte bits = ValueConverter.toByteLenient((end < 16
                ? (int) ValueConverter.toByteLenient(Integer.valueOf(ValueConverter.toUnsignedShort(value, 8) >> 16 - end), 9)
                : ValueConverter.toInt(value, 8)) & mask, 9);

        if ((ValueConverter.toInt(Double.valueOf(MathUtils.pow(2.0, length - 1)), 14) & bits) == 0)
            return bits;

        return ValueConverter.toByteLenient(-ValueConverter.toByteLenient(ValueConverter.toByteLenient(~bits + 1, 9) & mask, 9), 9);
    }

    public static FontFlags getFontHeader(TrueTypeFont fontFactory)
    {
        HintingTable localTable = fontFactory.getTableDirectory().getOs2();
        // With no OS/2 table a default FontFlags is returned; otherwise the table's limit value is
        // passed through.
        if (localTable == null)
            return new FontFlags();

        int limit = localTable.getLimit();
         return new FontFlags(limit);

    }
}
