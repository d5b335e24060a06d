/*
 * Keeps an integer and reports whether bit 16 of it is set once both operands go through
 * ValueConverter.toInt; e.g. 0x13 gives true and 0x0F false.
 */
package font.table;

import app.value.ValueConverter;

public class FlagTester {
    private int value;

    public FlagTester(int value) {
        this.value = value;
    }

    public boolean hasFlag() {
        return (ValueConverter.toInt(value, 8) & ValueConverter.toInt(16, 8)) != 0;
    }
}
