/*
 * Immutable wrapper around an IdentifierValue that compares by value and prints as a 64-bit
 * number.
 */
package app.convert;

import app.calendar.format.CultureInfo;
import app.util.support.identity.IdentifierValue;

public class Identifier {
    public static final Identifier Empty = new Identifier(IdentifierValue.empty);

    private final IdentifierValue value;

    public Identifier(IdentifierValue value) {
        // A null argument is replaced with the empty value, so value is never null after
        // construction.
        this.value = value == null?IdentifierValue.empty:value;
    }

    public static boolean equalValues(Identifier a, Identifier b) {
        // Both arguments must be non-null.
        return a.value.equals(b.value);
    }

    public boolean isEmpty() {
        return IdentifierValue.empty.equals(this.value);
    }

    public long toLong() {
        // Puts the high word in the upper 32 bits and ORs the low word below it, so high 1 and low
        // 2 give 4294967298.
        return (((long) this.value.getHigh()) << 32) | this.value.getLow();
    }

    public IdentifierValue getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Identifier) {
            return equalValues(this, (Identifier) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.value != null ? this.value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return LongOps.formatLongProvider(this.toLong(), CultureInfo.getFormatProvider());
    }
}
